/*
 * Shows the checklist of sub-items inside one expanded bundle row, each with a name, image,
 * description and checkbox. The checkbox state is read and written in the "bundle" preferences
 * file under header_id. Every toggle asks the static BundleDetailActivity.adaptor to rebind its
 * rows, so they reread the new flags.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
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

import deploy.com.sv_guide.BundleDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.bundle_detail;
import deploy.com.sv_guide.entity.bundle_sub_detail;

import java.util.ArrayList;

public class BundleSubDetailAdaptor extends RecyclerView.Adapter<BundleSubDetailAdaptor.ItemRowHolder> {
    private ArrayList<bundle_sub_detail> dataList;
    private ArrayList<bundle_detail> headerList;
    private Context mContext;
    private int row_index = 0;
    SharedPreferences mSettings;
    private String title = "bundle";

    public BundleSubDetailAdaptor(Context context, ArrayList<bundle_sub_detail> dataList, ArrayList<bundle_detail> headerList) {
        this.dataList = dataList;
        this.headerList = headerList;
        this.mContext = context;
        mSettings = this.mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_bundle, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int i) {
        final bundle_sub_detail singleItem = dataList.get(i);
        // Only the text before the first "(" names the image: "Red Apple (5)" splits into "red
        // apple " and "5)", is trimmed to "red apple" and looked up as item_red_apple. With no "("
        // the whole name is used. With two or more, the first part is not trimmed, so a trailing
        // space becomes an underscore.
        String[] nameParts = singleItem.getName().toLowerCase().split("\\(");
        String baseName = nameParts.length==2?nameParts[0].trim():nameParts[0];
        int resourceId = mContext.getResources()
                .getIdentifier("item_" + baseName.replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_").replaceAll(" \\(","").replaceAll("\\)",""),
                        "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        holder.detail2.setText(singleItem.getDescription());
        // The checked state is set on every bind because a recycled holder may still show the
        // previous item's state.
        if(read_sharedpreference(singleItem.getHeader()+"_"+singleItem.getId())){
            holder.checkBox.setChecked(true);
        }
        else{
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When onClick runs, the CheckBox has already toggled, so isChecked() returns the
                // new state.
                if(holder.checkBox.isChecked()){
                    holder.checkBox.setSelected(true);
                    add_sharedpreference(singleItem.getHeader()+"_"+singleItem.getId(),true);
                }
                else{
                    holder.checkBox.setSelected(false);
                    add_sharedpreference(singleItem.getHeader()+"_"+singleItem.getId(),false);
                }
                // Forces every row of the list behind that static adapter to rebind, so it reads
                // the flag just stored.
                BundleDetailActivity.adaptor.notifyDataSetChanged();
            }
        });
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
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

    private void add_sharedpreference(String key, Boolean value){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }
    private boolean read_sharedpreference(String key){
        return (mSettings.getBoolean(key, false));
    }
    /**
     * Reads an int from the same preferences file, with 0 as the default when the key is absent.
     */
    private int counting(String key){
        return (mSettings.getInt(key, 0));
    }
}
