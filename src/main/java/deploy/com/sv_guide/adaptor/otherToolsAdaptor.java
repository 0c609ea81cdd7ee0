/*
 * Shows a list of tool items as display-only rows: name, an image resolved from the normalized
 * name, cost, and improvement and location lines that each start with a localized label. No click
 * listeners are attached, so the rows do nothing when tapped.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.tools_item;

import java.util.ArrayList;

public class otherToolsAdaptor extends RecyclerView.Adapter<otherToolsAdaptor.ItemRowHolder> {
    private Context mContext;
    private ArrayList<tools_item> dataList;

    private int row_index = 0;

    public otherToolsAdaptor(Context context, ArrayList<tools_item> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_tools, parent, false);
        return new ItemRowHolder(v);
    }


    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
        tools_item singleItem = dataList.get(position);

        String name = singleItem.getName();
        // Same normalization as the other adapters: lowercase, with spaces, hyphens and
        // apostrophes replaced by underscores, so "Gold Pan" resolves to "item_gold_pan" or to id
        // 0 if no such drawable exists.
        name = name.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        final int resourceId = mContext.getResources().getIdentifier("item_" + name, "drawable",
                mContext.getPackageName());

        holder.name.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        holder.cost.setText(singleItem.getCost());
        // Produces text such as "<improvement label> : <value>", where the label comes from string
        // resources so it follows the device locale.
        holder.improve.setText(mContext.getResources().getString(R.string.improvement) + " : " + singleItem.getImprovement());
        holder.location.setText(mContext.getResources().getString(R.string.location) + " : " + singleItem.getLocation());


    }

    @Override
    public int getItemCount() {
        // Returns zero rows for a null list.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView cost;
        public TextView improve;
        public TextView location;
        public ImageView image;
        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.image = view.findViewById(R.id.image);
            this.cost = view.findViewById(R.id.cost);
            this.improve = view.findViewById(R.id.improve);
            this.location = view.findViewById(R.id.location);
            // The selected state lets the name scroll as a marquee when the layout enables it.
            name.setSelected(true);
            lyt_parent = view.findViewById(R.id.rootLayout);
            cardView = view.findViewById(R.id.card_view_category);
        }
    }

}
