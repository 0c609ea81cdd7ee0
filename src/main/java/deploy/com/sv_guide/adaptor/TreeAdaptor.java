/*
 * Binds tree entries into checkable rows showing the tree's name, its description and an icon
 * derived from the name. A private preferences file named after title holds one boolean per tree,
 * stored under title plus the tree name. Each bind reads that value into the checkbox and attaches
 * a listener that writes the new state back. Tapping the row increments Constant.popup_ads and
 * opens TreeDetailActivity with the tree's name as the only extra, so the detail screen gets a
 * name rather than a position.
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

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.TreeDetailActivity;
import deploy.com.sv_guide.entity.tree;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class TreeAdaptor extends RecyclerView.Adapter<TreeAdaptor.ItemRowHolder> {

    private ArrayList<tree> dataList;
    private Context mContext;
    private int row_index = 0;

    /**
     * Used both as the preferences file name and as the key prefix; keep the two uses in step, or
     * stored ticks are no longer found.
     */
    private String title = "Trees";
    SharedPreferences mSettings;

    public TreeAdaptor(Context context, ArrayList<tree> arrayList) {
        this.dataList = arrayList;
        this.mContext = context;
        mSettings = this.mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artifact, viewGroup, false);
        return new ItemRowHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        final tree singleItem = dataList.get(i);

        // "Wild Oak-Tree" becomes "item_wild_oak_tree". Unlike the reward adaptors there is no
        // trim, but spaces are already replaced, so a trailing space becomes an underscore: "Oak "
        // gives "item_oak_".
        int identifier = mContext.getResources().getIdentifier("item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_"), "drawable", mContext.getPackageName());

        itemRowHolder.text.setText(singleItem.getName());

        itemRowHolder.image.setImageResource(identifier);

        itemRowHolder.detail2.setText(singleItem.getDescription());

        // The key ties the tick to the name and not the position, for example "Trees" + "Oak"
        // gives "TreesOak". A key never written reads as false, so the row starts unchecked.
        if (read_sharedpreference(title + singleItem.getName())) {
            itemRowHolder.checkBox.setChecked(true);
        } else {
            itemRowHolder.checkBox.setChecked(false);
        }

        // A fresh listener is set on every bind so that a recycled holder writes under the tree it
        // now shows, not the one it showed before.
        itemRowHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when this runs, so isChecked() is the state to
                // persist.
                if (itemRowHolder.checkBox.isChecked()) {
                    itemRowHolder.checkBox.setSelected(true);
                    add_sharedpreference(title + singleItem.getName(), true);
                } else {
                    itemRowHolder.checkBox.setSelected(false);
                    add_sharedpreference(title + singleItem.getName(), false);
                }
            }
        });

        itemRowHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, TreeDetailActivity.class);
                // The name is the only data passed to the detail screen.
                intent.putExtra("name", singleItem.getName());

                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView text;
        public TextView detail2;
        public ImageView image;
        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.detail2 = view.findViewById(R.id.detail2);
            this.checkBox = view.findViewById(R.id.checkbox);

            this.text.setSelected(true);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);
        }
    }

    private void add_sharedpreference(String key, Boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private boolean read_sharedpreference(String key) {
        // Missing keys default to false.
        return mSettings.getBoolean(key, false);
    }


}
