/*
 * Lists food entries as rows from R.layout.item_artifact, each with a name, an image, a
 * description and a checkbox. The checkbox is backed by the private SharedPreferences file "Food".
 * Each entry's state is read on bind under "food_" plus its name and written back on every tap of
 * the box. Tapping elsewhere on the row increments Constant.popup_ads and opens FoodDetailActivity
 * with the food name as the "name" extra. Because keys are built from names, entries with the same
 * name share one stored state.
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

import deploy.com.sv_guide.FoodDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.food;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class FoodAdaptor extends RecyclerView.Adapter<FoodAdaptor.ItemRowHolder> {

    private ArrayList<food> dataList;
    private Context mContext;
    private int row_index = 0;
    SharedPreferences mSettings;

    public FoodAdaptor(Context context, ArrayList<food> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        // The preferences file is opened once in the constructor, so the context must be non-null
        // when the adapter is created.
        mSettings = mContext.getSharedPreferences("Food", Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_artifact, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder mainHolder, final int i) {
        final food singleItem = dataList.get(i);
        // Spaces, hyphens and apostrophes become underscores, but periods are kept here, unlike in
        // DonationAdaptor; "Fried Egg" maps to "item_fried_egg".
        String mDrawableName = "item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());

        mainHolder.text.setText(singleItem.getName());
        mainHolder.image.setImageResource(resID);
        mainHolder.detail2.setText(singleItem.getDescription());

        // Both branches set the box, because a recycled holder would otherwise show the tick of
        // the row it last displayed.
        if (read_sharedpreference("food_" + singleItem.getName())) {
            mainHolder.checkBox.setChecked(true);
        } else {
            mainHolder.checkBox.setChecked(false);
        }

        mainHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The CheckBox has already toggled when this listener runs, so isChecked() is the
                // new state that gets stored.
                if (mainHolder.checkBox.isChecked()) {
                    mainHolder.checkBox.setSelected(true);
                    add_sharedpreference("food_" + singleItem.getName(), true);

                } else {
                    mainHolder.checkBox.setSelected(false);
                    add_sharedpreference("food_" + singleItem.getName(), false);
                }
            }
        });

        mainHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, FoodDetailActivity.class);
                // Only the name goes into the intent; no other food field reaches the detail
                // screen through it.
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView detail2;
        public CheckBox checkBox;
        public CardView cardView;

        public LinearLayout lyt_parent;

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
        // apply() updates memory at once and writes to disk in the background, so a rebind right
        // after a tap reads the new value.
        editor.apply();
    }

    private boolean read_sharedpreference(String id) {
        // Missing keys read as false, so an entry that was never ticked shows unchecked.
        return mSettings.getBoolean(id, false);
    }


}
