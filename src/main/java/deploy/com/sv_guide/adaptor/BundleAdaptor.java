/*
 * Shows one card per bundle with its name, an image looked up from that name, and how many of its
 * numbered steps are marked done in the private preferences file "bundle". Each step's flag is
 * read under the key name_1, name_2 and so on, up to the count held in the bundle's description.
 * Tapping a card opens BundleDetailActivity with the bundle name. BundleDetailAdaptor and
 * BundleSubDetailAdaptor open the same preferences file by the same name.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.BundleDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.bundle;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class BundleAdaptor extends RecyclerView.Adapter<BundleAdaptor.ItemRowHolder> {
    private ArrayList<bundle> dataList;
    private Context mContext;
    private int row_index = 0;
    /**
     * Opened once in the constructor from the file "bundle"; every read and write in this adapter
     * goes through it.
     */
    SharedPreferences mSettings;
    private String title = "bundle";

    public BundleAdaptor(Context context, ArrayList<bundle> dataList) {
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
        int done = 0;
        final bundle singleItem = dataList.get(i);
        // The drawable name is built from the bundle name, lower-cased, with spaces, hyphens and
        // apostrophes turned into underscores, so "Big Red-Box" looks up item_big_red_box;
        // getIdentifier yields 0 when no such drawable exists.
        int resourceId = mContext.getResources()
                .getIdentifier("item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_"),
                        "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        // The description must hold a plain integer string, or Integer.valueOf throws
        // NumberFormatException. With needed 3 and flags set only for name_1 and name_3, the label
        // reads (2/3); a missing key counts as not done.
        int needed = Integer.valueOf(singleItem.getDescription());
        for(int temp=0;temp<needed;temp++){
            if(read_sharedpreference(singleItem.getName()+"_"+(temp+1))){
                done++;
                Log.d("API_URL","A");
            }
            else{
                Log.d("API_URL","B");
            }
        }
        holder.detail2.setText(
                mContext.getResources().getString(R.string.task_complete) + " : (" + done+ "/" + needed + ")");
        // The checkbox is hidden on every row; its listener still records state under the key
        // "bundle" followed by the name.
        holder.checkBox.setVisibility(View.GONE);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Bumps the shared static counter before the detail screen opens, which gets only
                // the bundle name in the extra "name".
                Constant.popup_ads++;
                Intent intent =new Intent(mContext, BundleDetailActivity.class);
                intent.putExtra("name",singleItem.getName());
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
     * apply() updates the in-memory values at once, so read_sharedpreference sees them right away,
     * and writes to disk in the background.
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
