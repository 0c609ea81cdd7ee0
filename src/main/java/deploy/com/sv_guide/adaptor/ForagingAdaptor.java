/*
 * Shows foraging entries as cards with a name, a drawable looked up from that name, a description
 * and a checkbox, and opens a detail screen when a card is tapped. The checkbox state is stored in
 * a private SharedPreferences file named by title. Each key is title plus the item name, so the
 * same strings must be used when onBindViewHolder reads the state back and when the checkbox
 * listener writes it. Both the drawable lookup and the stored state depend on the exact item name.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.ForagingDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.foraging;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class ForagingAdaptor extends RecyclerView.Adapter<ForagingAdaptor.ItemRowHolder> {
    /**
     * Rows are bound from this list by position, and getItemCount reports a null list as zero
     * rows.
     */
    private ArrayList<foraging> dataList;
    private Context mContext;
    private int row_index=0;
    /**
     * Used both as the SharedPreferences file name and as the key prefix. Changing it leaves every
     * saved checkbox state behind under the old file and keys.
     */
    private String title = "Foraging";
    SharedPreferences mSettings;

    public ForagingAdaptor(Context context, ArrayList<foraging> dataList){
        this.dataList = dataList;
        this.mContext = context;
        // Opened once per adapter, and every read and write below goes through this instance.
        this.mSettings = this.mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artifact, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemRowHolder holder, final int position) {
        final foraging singleItem = dataList.get(position);
        // Builds the drawable name from the item name by lowercasing it and turning spaces,
        // hyphens and apostrophes into underscores, so "Spice Berry" becomes item_spice_berry.
        // getIdentifier returns 0 when no drawable has that name.
        int resID = mContext.getResources().getIdentifier("item_"+ singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'","_"), "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);
        holder.detail2.setText(singleItem.getDescription());

        // Both branches set the checkbox because holders are recycled. Setting only true would
        // leave an earlier row's tick showing, and an item never saved reads as unchecked.
        if(read_sharedpreference(title+singleItem.getName())){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state to save.
                if(holder.checkBox.isChecked()){
                    holder.checkBox.setSelected(true);
                    add_sharedpreference(title+singleItem.getName(), true);
                }else {
                    holder.checkBox.setSelected(false);
                    add_sharedpreference(title+singleItem.getName(), false);
                }
            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bumps the shared static counter in Constant on every card tap, before the detail
                // screen starts.
                Constant.popup_ads++;
                Intent intent = new Intent(mContext, ForagingDetailActivity.class);
                // The detail screen receives only the item name, under the key "name".
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public CardView cardView;
        public ImageView image;
        public TextView detail2;
        public CheckBox checkBox;
        public LinearLayout lyt_parent;

        public ItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.image = itemView.findViewById(R.id.image);
            this.detail2 = itemView.findViewById(R.id.detail2);
            this.checkBox = itemView.findViewById(R.id.checkbox);

            // A TextView set to marquee ellipsizing in its layout scrolls only while it is
            // selected.
            this.text.setSelected(true);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
            this.cardView = itemView.findViewById(R.id.card_view_category);
        }
    }

    private void add_sharedpreference(String key, Boolean value)
    {
        SharedPreferences.Editor prefsEditor = mSettings.edit();
        prefsEditor.putBoolean(key,value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // read_sharedpreference sees the new value immediately.
        prefsEditor.apply();
    }
    
    private boolean read_sharedpreference(String key){
        // A key that was never written defaults to false, which shows as unchecked.
        return mSettings.getBoolean(key,false);
    }
}
