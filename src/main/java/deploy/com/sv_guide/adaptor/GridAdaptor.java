/*
 * Renders the home menu as cards, each with an icon and a label, and maps each card's adapter
 * position to a screen to open. The drawable name comes from the entry's image field, not its
 * name, and gets no prefix. Navigation depends only on position and never on the grid_item
 * contents, so the order of dataList must match the cases in the click listener. Position 18 asks
 * for confirmation and then opens a store listing instead of an in-app screen. Every card tap also
 * bumps the shared counter in Constant.
 */
package deploy.com.sv_guide.adaptor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.AnimalsActivity;
import deploy.com.sv_guide.ArtifactsListActivity;
import deploy.com.sv_guide.BuildingActivity;
import deploy.com.sv_guide.BundleActivity;
import deploy.com.sv_guide.CraftingActivity;
import deploy.com.sv_guide.CropActivity;
import deploy.com.sv_guide.FishActivity;
import deploy.com.sv_guide.FoodActivity;
import deploy.com.sv_guide.GuildActivity;
import deploy.com.sv_guide.MineActivity;
import deploy.com.sv_guide.MineralListActivity;
import deploy.com.sv_guide.MuseumActivity;
import deploy.com.sv_guide.QuestActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.ToolsActivity;
import deploy.com.sv_guide.TreeActivity;
import deploy.com.sv_guide.VillagerActivity;
import deploy.com.sv_guide.WeaponActivity;
import deploy.com.sv_guide.entity.grid_item;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ForagingActivity;

import java.util.ArrayList;

public class GridAdaptor extends RecyclerView.Adapter<GridAdaptor.ItemRowHolder>{
    /**
     * The order of this list decides which screen each card opens, because the click switch keys
     * on position.
     */
    private ArrayList<grid_item> dataList;
    private Context mContext;
    private int row_index=0;
    private FragmentManager fragmentManager;

    public GridAdaptor(Context context, ArrayList<grid_item> dataList){
        this.dataList = dataList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_category, parent, false);
        return new ItemRowHolder(v);
    }

    /**
     * The click listener captures the position from the time of binding, which is why the
     * parameter is final and the lint warning about it is suppressed.
     */
    @Override
    public void onBindViewHolder(@NonNull final ItemRowHolder holder, @SuppressLint("RecyclerView") final int position) {
        final grid_item singleItem = dataList.get(position);
        // Lowercases the image field and turns spaces, hyphens and apostrophes into underscores,
        // so "Fish Icon" becomes fish_icon. Unlike the item lists, no item_ prefix is added, and
        // getIdentifier returns 0 when no drawable matches.
        int resID = mContext.getResources().getIdentifier(singleItem.getImage().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'","_"), "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);

        // The listener is attached to the CardView found in the holder. It is replaced on each
        // bind, so a recycled card always routes by its newest position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incremented on every card tap before the switch, including position 18 and
                // positions that match no case.
                Constant.popup_ads++;
                // Positions 0 to 17 each start one activity. For example, a tap on the card at
                // position 4 opens AnimalsActivity no matter what its label says, so reordering or
                // inserting entries in dataList means these cases must shift with them.
                switch (position){
                    case 0:
                        mContext.startActivity(new Intent(mContext, FishActivity.class));
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, CropActivity.class));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext, VillagerActivity.class));
                        break;
                    case 3:
                        mContext.startActivity(new Intent(mContext, ToolsActivity.class));
                        break;
                    case 4:
                        mContext.startActivity(new Intent(mContext, AnimalsActivity.class));
                        break;
                    case 5:
                        mContext.startActivity(new Intent(mContext, ArtifactsListActivity.class));
                        break;
                    case 6:
                        mContext.startActivity(new Intent(mContext, MineralListActivity.class));
                        break;
                    case 7:
                        mContext.startActivity(new Intent(mContext, FoodActivity.class));
                        break;
                    case 8:
                        mContext.startActivity(new Intent(mContext, BuildingActivity.class));
                        break;
                    case 9:
                        mContext.startActivity(new Intent(mContext, WeaponActivity.class));
                        break;
                    case 10:
                        mContext.startActivity(new Intent(mContext, ForagingActivity.class));
                        break;
                    case 11:
                        mContext.startActivity(new Intent(mContext, BundleActivity.class));
                        break;
                    case 12:
                        mContext.startActivity(new Intent(mContext, CraftingActivity.class));
                        break;
                    case 13:
                        mContext.startActivity(new Intent(mContext, QuestActivity.class));
                        break;
                    case 14:
                        mContext.startActivity(new Intent(mContext, MineActivity.class));
                        break;
                    case 15:
                        mContext.startActivity(new Intent(mContext, MuseumActivity.class));
                        break;
                    case 16:
                        mContext.startActivity(new Intent(mContext, GuildActivity.class));
                        break;
                    case 17:
                        mContext.startActivity(new Intent(mContext, TreeActivity.class));
                        break;
                    // Position 18 does not navigate directly. It builds a confirmation dialog, and
                    // only OK leaves for the store listing.
                    case 18: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("You are about to exit this app, are you sure ?")
                                .setTitle("Go visit playstore")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // Tries the market: scheme first, which is handled by
                                            // a store app installed on the device.
                                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "deploy.com.sv_guidepro")));
                                        } catch (ActivityNotFoundException anfe) {
                                            // If no app handles market: links, startActivity
                                            // throws ActivityNotFoundException, and the same
                                            // listing is opened as an https web address instead,
                                            // usually in a browser.
                                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "deploy.com.sv_guidepro")));
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    // The empty handler means Cancel only closes the dialog, which
                                    // AlertDialog does by itself after any button press.
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.create().show();
                    }break;
                    // Any position above 18 falls through here, and the tap only increments the
                    // counter above.
                    default:
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero cards.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        /**
         * Filled with the entry's name, while the icon comes from its separate image field.
         */
        public TextView  text;
        public CardView cardView;
        public ImageView image;

        public ItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.image = itemView.findViewById(R.id.image);
            // The click target registered in onBindViewHolder is this CardView.
            this.cardView =  itemView.findViewById(R.id.card_view);
        }
    }
}
