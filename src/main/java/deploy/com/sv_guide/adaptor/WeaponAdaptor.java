/*
 * Binds a list of weapon entries to recycled card rows that show the name, a drawable looked up
 * from the name, the description and a checkbox. Each checkbox state is stored in a private
 * SharedPreferences file named by title, under the key title plus the item name. Binding reads
 * that key to set the box, and clicking the box writes the new state back. Tapping a row
 * increments Constant.popup_ads and opens WeaponDetailActivity with the item name as the "name"
 * extra.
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
import deploy.com.sv_guide.WeaponDetailActivity;
import deploy.com.sv_guide.entity.weapon;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class WeaponAdaptor extends RecyclerView.Adapter<WeaponAdaptor.ItemRowHolder> {
    private Context mContext;
    private ArrayList<weapon> dataList;

    /**
     * Opened once in the constructor and used by both preference helpers, so every row reads and
     * writes the same file; items with identical names share one checked state.
     */
    SharedPreferences mSettings;
    private String title = "Weapon";
    private int row_index = 0;

    public WeaponAdaptor(Context context, ArrayList<weapon> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        mSettings = mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artifact, parent, false);
        return new ItemRowHolder(v);
    }


    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
        final weapon singleItem = dataList.get(position);

        String name = singleItem.getName();
        // Lowercases the name and turns spaces, hyphens and apostrophes into underscores, e.g.
        // "Old-Man's Blade" becomes "old_man_s_blade", giving the resource "item_old_man_s_blade";
        // getIdentifier returns 0 when no drawable has that name.
        name = name.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        final int resourceId = mContext.getResources().getIdentifier("item_" + name, "drawable",
                mContext.getPackageName());

        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        holder.detail2.setText(singleItem.getDescription());
        // The box is set explicitly on both branches because holders are reused, so a recycled row
        // would otherwise keep the previous item's check.
        if (read_sharedpreference(title + singleItem.getName())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the box has toggled, so isChecked already holds
                // the new state that gets saved.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setSelected(true);
                    add_sharedpreference(title + singleItem.getName(), true);
                } else {
                    holder.checkBox.setSelected(false);
                    add_sharedpreference(title + singleItem.getName(), false);
                }
            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;
                Intent intent = new Intent(mContext, WeaponDetailActivity.class);
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;
        public TextView detail2;
        public CheckBox checkBox;
        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.detail2 = view.findViewById(R.id.detail2);
            this.checkBox = view.findViewById(R.id.checkbox);
            // Putting the title in the selected state is what lets a TextView marquee scroll when
            // the layout sets marquee ellipsizing.
            text.setSelected(true);
            lyt_parent = view.findViewById(R.id.rootLayout);
            cardView = view.findViewById(R.id.card_view_category);
        }
    }

    /**
     * apply() queues the write in the background, so a read right after it still sees the new
     * value through the same SharedPreferences instance.
     */
    private void add_sharedpreference(String name, Boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    private boolean read_sharedpreference(String key) {
        // An item never toggled has no key and reads as false, so it starts unchecked.
        return mSettings.getBoolean(key, false);
    }
}
