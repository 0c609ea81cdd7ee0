/*
 * Binds tool items to rows that show the name, an image resolved from the normalized name, and the
 * description. A row tap increments Constant.popup_ads and then routes by name. The entry named
 * exactly "Other Tool" opens OtherToolActivity with no extras. Every other entry opens
 * ToolsDetailActivity with its name, description and location.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.OtherToolActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.ToolsDetailActivity;
import deploy.com.sv_guide.entity.tools_item;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class toolsAdaptor extends RecyclerView.Adapter<toolsAdaptor.ItemRowHolder> {
    private Context mContext;
    private ArrayList<tools_item> dataList;


    private int row_index = 0;

    public toolsAdaptor(Context context, ArrayList<tools_item> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tools, parent, false);
        return new ItemRowHolder(v);
    }


    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
        final tools_item singleItem = dataList.get(position);

        String name = singleItem.getName();
        // Lowercases and replaces spaces, hyphens and apostrophes with underscores, so "Copper
        // Hoe" looks up "item_copper_hoe"; a missing drawable gives id 0.
        name = name.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        final int resourceId = mContext.getResources().getIdentifier("item_" + name, "drawable",
                mContext.getPackageName());

        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        holder.detail2.setText(singleItem.getDescription());

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;
                // The comparison is exact and case sensitive, so "other tool" or a name with
                // trailing spaces goes to the detail screen instead.
                if (!singleItem.getName().equals("Other Tool")) {
                    Intent intent = new Intent(mContext, ToolsDetailActivity.class);
                    intent.putExtra("name", singleItem.getName());
                    // Appending an empty string always makes the extra a String, so a null
                    // description arrives as the text "null".
                    intent.putExtra("desc", singleItem.getDescription()+"");
                    intent.putExtra("location", singleItem.getLocation());
                    mContext.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(mContext, OtherToolActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;
        public TextView detail2;
        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.detail2 = view.findViewById(R.id.detail2);
            text.setSelected(true);
            lyt_parent = view.findViewById(R.id.rootLayout);
            cardView = view.findViewById(R.id.card_view_category);
        }
    }
}
