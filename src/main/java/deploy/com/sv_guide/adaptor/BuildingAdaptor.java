/*
 * Binds each building to a row that uses the artifact row layout, so building rows look the same
 * as artifact rows. The item read at the bound position is captured as final, so the click
 * listener opens the building that the row showed when it was bound. Each tap first increments the
 * static Constant.popup_ads counter, then starts the detail screen with only the name as an extra.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.BuildingDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.building;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

/**
 * Lists buildings with their image and description; the row's checkbox stays hidden. A tap opens
 * BuildingDetailActivity with the name.
 */
public class BuildingAdaptor extends RecyclerView.Adapter<BuildingAdaptor.ItemRowHolder> {

    /**
     * Held as passed in. A null list counts as empty in getItemCount.
     */
    private ArrayList<building> dataList;
    private Context mContext;

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;

        public TextView detail2;

        // CheckBox
        public CheckBox checkBox;

        public LinearLayout lyt_parent;
        public CardView cardView ;

        /**
         * Looks up every row view once per inflated row, so onBindViewHolder only sets values on
         * them.
         */
        public ItemRowHolder(View itemView) {

            super(itemView);

            text = itemView.findViewById(R.id.text);

            image = itemView.findViewById(R.id.image);

            detail2 = itemView.findViewById(R.id.detail2);

            // checkbox
            checkBox = itemView.findViewById(R.id.checkbox);

            // Selecting the title lets it scroll as a marquee if the layout sets that ellipsize
            // mode.
            text.setSelected(true);

            // Layout Parent
            lyt_parent = itemView.findViewById(R.id.rootLayout);

            // CardView
            cardView = itemView.findViewById(R.id.card_view_category);
        }
    }

    public BuildingAdaptor(Context mContext, ArrayList<building> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_artifact, so that layout must keep the text, image, detail2, checkbox and
        // rootLayout ids read in the holder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artifact, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int i) {

        // Read on every bind, because recycled rows are bound to different positions.
        final building singleItem = dataList.get(i);
        // "item_" plus the lowercased name, with spaces, hyphens and apostrophes turned into
        // underscores. getIdentifier returns 0 when no such drawable exists.
        int resID = mContext.getResources().getIdentifier("item_"+singleItem.getName().toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", mContext.getPackageName());

        holder.text.setText(singleItem.getName());
        // A resID of 0 means no drawable matched the name.
        holder.image.setImageResource(resID);

        holder.detail2.setText(singleItem.getDescription());
        // Hidden again on every bind, because a recycled row keeps the state of its views.
        holder.checkBox.setVisibility(View.GONE);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the detail screen starts, once per tap.
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, BuildingDetailActivity.class);
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

}
