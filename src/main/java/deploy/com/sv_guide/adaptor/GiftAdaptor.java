/*
 * Lists gift entries as cards showing a name, a drawable derived from that name and the love text.
 * A tap routes the entry to a detail screen chosen by its category. onBindViewHolder fills the
 * views and attaches a listener that passes the entry's category and name to goDetail, which picks
 * the target activity. For a "Fish" entry the name field holds structured data instead of plain
 * text, and the detail screen also receives the static FishActivity.json value.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.CraftingDetailActivity;
import deploy.com.sv_guide.FishActivity;
import deploy.com.sv_guide.FishDetailActivity;
import deploy.com.sv_guide.FoodDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.gift;

import java.util.ArrayList;

import org.json.JSONObject;

public class GiftAdaptor extends RecyclerView.Adapter<GiftAdaptor.ItemRowHolder> {
    private ArrayList<gift> dataList;
    private Context mContext;
    private int row_index=0;

    public GiftAdaptor(Context context, ArrayList<gift> dataList){
        this.dataList = dataList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public GiftAdaptor.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
        return new GiftAdaptor.ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final GiftAdaptor.ItemRowHolder holder, final int position) {
        final gift singleItem = dataList.get(position);
        // Follows the same name-to-drawable rule as the other lists. Apostrophes are replaced
        // before hyphens here, which gives the same result because both become underscores: "Rock
        // Candy" becomes item_rock_candy.
        int resID = mContext.getResources().getIdentifier("item_"+ singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("'","_").replaceAll("-", "_"), "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);
        holder.love.setText(singleItem.getLove());

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category and name are read when the card is tapped, from the entry captured when
                // the row was bound.
                goDetail(singleItem.getCategory(), singleItem.getName());
            }
        });
    }

    /**
     * The "Cooked Dish" case opens FoodDetailActivity with the gift's name. The "Fish" case parses
     * the name string as a JSON object and opens FishDetailActivity; any JSON or missing-key error
     * lands in the catch and is printed, and the tap then opens nothing.
     */
    private void goDetail(String category, String name){
        try {
            // A null category makes a String switch throw NullPointerException. The catch below
            // absorbs it, so the tap does nothing.
            switch (category){
                case "Bomb": {
                    Intent intent = new Intent(mContext, CraftingDetailActivity.class);
                }break;
                case "Fence": {
                    Intent intent = new Intent(mContext, CraftingDetailActivity.class);
                }break;
                case "Craftable Lighting": {
                    Intent intent = new Intent(mContext, CraftingDetailActivity.class);
                }break;
                case "Cooked Dish": {
                    Intent intent = new Intent(mContext, FoodDetailActivity.class);
                    intent.putExtra("name",name);
                    mContext.startActivity(intent);
                }break;
                case "Fish": {
                    JSONObject fish = new JSONObject(name);
                    Intent intent = new Intent(mContext, FishDetailActivity.class);
                    intent.putExtra("name",fish.getString("name"));
                    intent.putExtra("time",fish.getString("time"));
                    // FishActivity.json is a static field read at tap time, so the detail screen
                    // gets whatever value it holds at that moment.
                    intent.putExtra("json", FishActivity.json);
                    mContext.startActivity(intent);
                }break;
                // A category with no matching case ends here, and the tap has no effect.
                default: {}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero cards.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public CardView cardView;
        public ImageView image;
        public ImageView image2;
        public TextView love;
        public LinearLayout lyt_parent;

        public ItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.image = itemView.findViewById(R.id.image);
            this.image2 = itemView.findViewById(R.id.image2);
            this.love = itemView.findViewById(R.id.love);

            // A TextView set to marquee ellipsizing in its layout scrolls only while it is
            // selected.
            this.text.setSelected(true);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
            this.cardView = itemView.findViewById(R.id.card_view_category);
        }
    }
}
