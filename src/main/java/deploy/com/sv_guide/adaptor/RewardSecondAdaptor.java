/*
 * Lists reward items in the same way as RewardAdaptor, but takes the icon name from the item's
 * image field and shows a percent line when the item has one. Each bind resolves the drawable by
 * name, sets the name text, and switches the percent view between visible and gone. There are no
 * click listeners, so the rows are for display only.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.item_drop;

import java.util.ArrayList;

public class RewardSecondAdaptor extends RecyclerView.Adapter<RewardSecondAdaptor.ItemRowHolder> {

    private ArrayList<item_drop> dataList;
    private Context mContext;
    private int row_index = 0;


    SharedPreferences mSettings;


    public RewardSecondAdaptor(Context context, ArrayList<item_drop> arrayList) {
        this.dataList = arrayList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artifact_drop, viewGroup, false);
        return new ItemRowHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        final item_drop singleItem = dataList.get(i);

        // The same normalisation as RewardAdaptor, applied to getImage() instead of the name, so
        // the picture can differ from the shown text: an image of "Gold Bar" gives "item_gold_bar"
        // whatever the name is.
        int identifier = mContext.getResources().getIdentifier("item_" + singleItem.getImage().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_").trim(), "drawable", mContext.getPackageName());

        itemRowHolder.text.setText(singleItem.getName());

        itemRowHolder.image.setImageResource(identifier);

        // Both branches set visibility because holders are reused; without the VISIBLE call, a row
        // bound after one without a percent would stay hidden. A non-null empty string still takes
        // the visible branch and shows an empty line.
        if (singleItem.getPercent() != null) {
            itemRowHolder.detail2.setText(singleItem.getPercent());
            itemRowHolder.detail2.setVisibility(View.VISIBLE);
        } else
            itemRowHolder.detail2.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TextView detail2;
        public ImageView image;

        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            // detail2 is the layout's percent view, which is filled or hidden in onBindViewHolder.
            this.detail2 = view.findViewById(R.id.percent);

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
        return mSettings.getBoolean(key, false);
    }


}
