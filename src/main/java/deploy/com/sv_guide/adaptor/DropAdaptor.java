/*
 * Displays item_drop entries, each a name and a percent string, as rows from
 * R.layout.item_artifact_drop; DonationAdaptor uses it for its nested lists. The icon is found by
 * a drawable name derived from the item name. A name starting with "#" is shown as an indented,
 * text-only row without that first character.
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
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;

public class DropAdaptor extends RecyclerView.Adapter<DropAdaptor.ItemRowHolder> {

    private ArrayList<item_drop> dataList;
    private Context mContext;
    private int row_index = 0;
    SharedPreferences mSettings;

    public DropAdaptor(Context context, ArrayList<item_drop> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_artifact_drop, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder mainHolder, final int i) {
        final item_drop singleItem = dataList.get(i);
        try {
            // This applies the same rule as the other adapters and also drops periods and colons
            // before trim(). For example "Ore: Copper" becomes "ore:_copper" and then
            // "item_ore_copper". Spaces are already underscores at that point, so trim() only
            // removes other leading or trailing whitespace.
            String mDrawableName = "item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_").replaceAll("\\.", "").replaceAll(":", "").trim();
            int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());
            mainHolder.image.setImageResource(resID);
        } catch (Exception ignored) {
            mainHolder.image.setImageResource(R.drawable.ic_location);
        }

        // The name must be non-empty here, because substring(0, 1) needs a first character. Every
        // branch sets visibility, text and padding, since recycled holders keep the values of the
        // row they last showed.
        if (singleItem.getName().substring(0, 1).equals("#")) {
            mainHolder.image.setVisibility(View.GONE);
            // The label is tools.removeCharAt applied at index 0, and 20 pixels of left padding
            // take the place of the hidden icon.
            mainHolder.text.setText(tools.removeCharAt(singleItem.getName(),0));
            mainHolder.text.setPadding(20, 0,0,0);
        } else {
            mainHolder.image.setVisibility(View.VISIBLE);
            mainHolder.text.setText(singleItem.getName());
            mainHolder.text.setPadding(0, 0,0,0);
        }
        // DonationAdaptor passes "" as the percent, so this text is empty in its nested rows.
        mainHolder.detail2.setText(singleItem.getPercent());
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
        public CardView cardView;


        public LinearLayout lyt_parent;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.detail2 = view.findViewById(R.id.percent);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);


        }
    }

    private void add_sharedpreference(String key, Boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private boolean read_sharedpreference(String id) {
        return mSettings.getBoolean(id, false);
    }


}
