/*
 * Binds each animals entry to an item_tools row, showing its name, an icon found from the name,
 * and its cost. Tapping a row increments the static Constant.popup_ads counter and opens
 * AnimalsDetailActivity with the animal's name and header as extras. The adapter keeps the list it
 * is given, so later changes to that list show only after the adapter is notified.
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

import deploy.com.sv_guide.AnimalsDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.animals;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

/**
 * Binds each animal to an item_tools row with its name, icon and cost. Tapping a row opens
 * AnimalsDetailActivity.
 */
public class AnimalsAdaptor extends RecyclerView.Adapter<AnimalsAdaptor.ItemRowHolder> {

    /**
     * Held as passed in. A null list counts as empty in getItemCount.
     */
    private ArrayList<animals> dataList;
    private Context mContext;

    public AnimalsAdaptor(Context context, ArrayList<animals> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tools, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder mainHolder, final int i) {
        final animals singleItem = dataList.get(i);
        // "Test Beast" becomes "item_test_beast".
        String mDrawableName = "item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        // Returns 0 when no drawable has that name.
        int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());

        mainHolder.text.setText(singleItem.getName());
        mainHolder.image.setImageResource(resID);
        // Cost is a String, so it goes to setText(CharSequence) as text and is not read as a
        // resource id.
        mainHolder.detail2.setText(singleItem.getCost());

        mainHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented on every row tap, before the detail screen starts.
                Constant.popup_ads++;

                // The detail screen looks the animal up as header (category), then name.
                Intent intent = new Intent(mContext, AnimalsDetailActivity.class);
                intent.putExtra("name", singleItem.getName());
                intent.putExtra("header", singleItem.getHeader());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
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
            this.detail2 = view.findViewById(R.id.detail2);
            // Selecting the title lets it scroll as a marquee if the layout sets that ellipsize
            // mode.
            this.text.setSelected(true);
            // Taps are caught on the root layout, not on the card.
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);
        }
    }

}
