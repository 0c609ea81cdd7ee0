/*
 * Binds a list of crops entries to rows inflated from R.layout.item_crops in a RecyclerView. For
 * each row, onBindViewHolder turns the crop name and its seed name into drawable resource names
 * and looks both up by name at runtime. It then fills the text fields with seed price, gold per
 * day, harvest time and regrowth day. Tapping a row increments the shared Constant.popup_ads
 * counter and opens CropDetailActivity with the crop name as the "name" extra.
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

import deploy.com.sv_guide.CropDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.crops;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class CropsAdaptor extends RecyclerView.Adapter<CropsAdaptor.ItemRowHolder> {

    private ArrayList<crops> dataList;
    private Context mContext;
    private int row_index = 0;

    public CropsAdaptor(Context context, ArrayList<crops> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crops, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder mainHolder, final int i) {
        final crops singleItem = dataList.get(i);
        // The drawable name is "item_" plus the lower-cased name with spaces, hyphens and
        // apostrophes turned into underscores, so "Red Cabbage" gives "item_red_cabbage".
        // getIdentifier returns 0 when no drawable of that name exists.
        String mDrawableName = "item_" + singleItem.getName().toLowerCase().replaceAll(" ","_").replaceAll("-", "_").replaceAll("'","_");
        int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());

        // The seed icon is resolved with the same rule applied to getSeed(), so a seed named "Kale
        // Seeds" maps to "item_kale_seeds".
        String mDrawableName_detail1 = "item_" + singleItem.getSeed().toLowerCase().replaceAll(" ","_").replaceAll("-", "_").replaceAll("'","_");
        int resID_detail1 = mContext.getResources().getIdentifier(mDrawableName_detail1, "drawable", mContext.getPackageName());

        mainHolder.text.setText(singleItem.getName());
        mainHolder.image.setImageResource(resID);
        mainHolder.detail1.setText(singleItem.getSeed_price());
        mainHolder.detail2.setText(singleItem.getGold_per_day());
        mainHolder.detail3.setText(singleItem.getHarvest_time());
        mainHolder.image_detail1.setImageResource(resID_detail1);
        // The label joins the localized R.string.regrowth_day text, a " : " separator and the
        // regrowth value.
        mainHolder.text_grow.setText(mContext.getResources().getString(R.string.regrowth_day) + " : " +singleItem.getRegrowth_day());

        mainHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, CropDetailActivity.class);
                // Only the name is put in the intent; no other crop field reaches the detail
                // screen through it.
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks onBindViewHolder to read
        // from it.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView detail1;
        public TextView detail2;
        public TextView detail3;
        public ImageView image_detail1;
        public TextView text_grow;
        public CardView cardView;

        public LinearLayout lyt_parent;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.text_grow = view.findViewById(R.id.text_regrow);
            this.image = view.findViewById(R.id.image);
            this.image_detail1 = view.findViewById(R.id.image_detail1);
            this.detail1 = view.findViewById(R.id.detail1);

            this.detail2 = view.findViewById(R.id.detail2);
            this.detail3 = view.findViewById(R.id.detail3);
            // Marking the title selected is what lets a TextView with marquee ellipsizing scroll
            // its text.
            this.text.setSelected(true);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);


        }
    }


}
