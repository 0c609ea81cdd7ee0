/*
 * Shows minerals as cards with a name, an image, a description and a checkbox, and opens a detail
 * screen when a card is tapped. Each checkbox's state is kept in the private "Mineral" preferences
 * file under the key "mineral_" plus the mineral name. onBindViewHolder reads that key on every
 * bind, and the checkbox listener writes it on every click. The image is looked up from a drawable
 * name built from the mineral name.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.MineralDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.mineral;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class MineralAdaptor extends RecyclerView.Adapter<MineralAdaptor.ItemRowHolder> {

    private ArrayList<mineral> dataList;
    private Context mContext;
    private int row_index = 0;

    /**
     * Opened once in the constructor, and both preference helpers use this instance.
     */
    SharedPreferences mSettings ;

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;

        public TextView detail2;

        // CheckBox
        public CheckBox checkBox;

        public LinearLayout lyt_parent;
        public CardView cardView ;

        public ItemRowHolder(View itemView) {

            super(itemView);

            text = itemView.findViewById(R.id.text);

            image = itemView.findViewById(R.id.image);

            detail2 = itemView.findViewById(R.id.detail2);

            // checkbox
            checkBox = itemView.findViewById(R.id.checkbox);

            // Selects the title so that it can scroll as a marquee, if its layout sets marquee
            // ellipsizing.
            text.setSelected(true);

            // Layout Parent
            lyt_parent = itemView.findViewById(R.id.rootLayout);

            // CardView
            cardView = itemView.findViewById(R.id.card_view_category);
        }
    }

    public MineralAdaptor(Context mContext, ArrayList<mineral> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.mSettings   = mContext.getSharedPreferences("Mineral", Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mineral row uses the shared item_artifact layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artifact, parent, false);
        return new ItemRowHolder(v);
    }



    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int i) {

        final mineral singleItem = dataList.get(i);
        // Builds the drawable name from the mineral name. Example: "Red Stone-Shard" becomes
        // item_red_stone_shard. getIdentifier returns 0 when no drawable has that name.
        int resID = mContext.getResources().getIdentifier("item_"+singleItem.getName().toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", mContext.getPackageName());

        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);

        holder.detail2.setText(singleItem.getDescription());

        // Both branches set the box, because a recycled holder still shows the check of the row it
        // showed before.
        if( read_sharedpreference("mineral_"+singleItem.getName())) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(             new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state to store.
                if (holder.checkBox.isChecked()){
                    holder.checkBox.setSelected(true);
                    add_sharedpreference("mineral_"+singleItem.getName(), true);
                }else {
                    holder.checkBox.setSelected(false);
                    add_sharedpreference("mineral_"+singleItem.getName(), false);
                }

            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments the shared counter in Constant each time a detail screen is opened.
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, MineralDetailActivity.class);
                // The detail screen receives only the mineral name, as the extra "name".
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    private void add_sharedpreference(String name, Boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(name,value);
        // apply queues the disk write without blocking, and the in-memory value changes at once,
        // so the next bind already reads the new state.
        editor.apply();
    }

    private boolean read_sharedpreference(String name) {

        // A key that was never written reads as false, so a mineral that was never clicked shows
        // unchecked.
        return mSettings.getBoolean(name,false);

    }

}
