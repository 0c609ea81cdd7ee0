/*
 * Shows crafting recipes as cards with a name, image, description and a checkbox that marks the
 * recipe as done. The checkbox is saved in its own private preferences file "Crafting", under the
 * key "Crafting" followed by the recipe name, so two recipes with the same name share one flag.
 * Tapping a card opens CraftingDetailActivity with the name and image strings.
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

import deploy.com.sv_guide.CraftingDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.crafting;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class CraftingAdaptor extends RecyclerView.Adapter<CraftingAdaptor.ItemRowHolder> {
    private ArrayList<crafting> dataList;
    private Context mContext;
    private int row_index = 0;
    SharedPreferences mSettings;
    private String title = "Crafting";

    public CraftingAdaptor(Context context, ArrayList<crafting> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        mSettings = this.mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artifact, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int i) {
        final crafting singleItem = dataList.get(i);
        // The image comes from getImage(), not the name: it is lower-cased, spaces, hyphens and
        // apostrophes become underscores and colons are dropped. So "Tool: Box-A" becomes
        // "tool:_box_a" and then item_tool_box_a; getIdentifier gives 0 if no drawable matches.
        int resourceId = mContext.getResources()
                .getIdentifier("item_" + singleItem.getImage().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_").replaceAll(":", ""),
                        "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        holder.detail2.setText(singleItem.getDescription());
        // The state is set explicitly on every bind because a recycled holder may still show the
        // previous recipe's check.
        if(read_sharedpreference(title+singleItem.getName())){
            holder.checkBox.setChecked(true);
        }
        else{
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled before onClick, so isChecked() is the new state
                // to store.
                if(holder.checkBox.isChecked()){
                    holder.checkBox.setSelected(true);
                    add_sharedpreference(title+singleItem.getName(),true);
                }
                else{
                    holder.checkBox.setSelected(false);
                    add_sharedpreference(title+singleItem.getName(),false);
                }
            }
        });
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bumps the shared static counter, then passes the raw image string so the detail
                // screen gets the same value used for the lookup here.
                Constant.popup_ads++;
                Intent intent =new Intent(mContext, CraftingDetailActivity.class);
                intent.putExtra("name",singleItem.getName());
                intent.putExtra("image",singleItem.getImage());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text,detail2;
        public ImageView image;


        public CheckBox checkBox;
        public LinearLayout lyt_parent;
        public CardView cardView;
        public ItemRowHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            image = view.findViewById(R.id.image);
            detail2 = view.findViewById(R.id.detail2);

            checkBox = view.findViewById(R.id.checkbox);
            text.setSelected(true);
            lyt_parent = view.findViewById(R.id.rootLayout);
            cardView = view.findViewById(R.id.card_view_category);


        }

    }

    /**
     * apply() updates the in-memory value at once, so a rebind reads it right away, and writes to
     * disk in the background.
     */
    private void add_sharedpreference(String key, Boolean value){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }
    private boolean read_sharedpreference(String key){
        return (mSettings.getBoolean(key, false));
    }
}
