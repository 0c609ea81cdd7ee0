/*
 * Shows donation entries as rows from R.layout.item_donation, each with an image, a name, a total,
 * a checkbox and a nested one-column list of items. The checkbox state is stored per entry in the
 * private SharedPreferences file "Donation", under "donation_" plus the entry name.
 * onBindViewHolder reads that state through read_sharedpreference, and the checkbox listener
 * writes it through add_sharedpreference. On each bind, the entry's JSONArray of strings is
 * wrapped as item_drop objects with an empty percent and handed to a new DropAdaptor for the
 * nested list.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.donation;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;

import org.json.JSONArray;

public class DonationAdaptor extends RecyclerView.Adapter<DonationAdaptor.ItemRowHolder> {

    private ArrayList<donation> dataList;
    private Context mContext;
    private int row_index = 0;
    /**
     * The preferences file is opened once in the constructor, so the context must be non-null when
     * the adapter is created.
     */
    SharedPreferences mSettings;
    /**
     * Both fields are overwritten on every bind that has items, so they only refer to the most
     * recently bound row's nested list and adapter.
     */
    ArrayList<item_drop> mListloot;
    DropAdaptor AdaptorLoot;

    public DonationAdaptor(Context context, ArrayList<donation> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        mSettings = mContext.getSharedPreferences("Donation", Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_donation, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder mainHolder, final int i) {
        final donation singleItem = dataList.get(i);
        // Besides turning spaces, hyphens and apostrophes into underscores, this strips periods,
        // because the regex "\\." matches a literal dot. For example "No. 5 Box" becomes
        // "no._5_box" and then "item_no_5_box".
        String mDrawableName = "item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_").replaceAll("\\.", "");
        int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());

        mainHolder.text.setText(singleItem.getName());
        mainHolder.image.setImageResource(resID);
        mainHolder.detail2.setText(singleItem.getTotal_donation());


        // The checkbox is set in both branches because holders are reused, and a recycled view
        // would otherwise keep the previous row's tick.
        if (read_sharedpreference("donation_" + singleItem.getName())) {
            mainHolder.checkBox.setChecked(true);
        } else {
            mainHolder.checkBox.setChecked(false);
        }

        mainHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A CheckBox toggles before its click listener runs, so isChecked() here already
                // reports the new state that gets saved.
                if (mainHolder.checkBox.isChecked()) {
                    mainHolder.checkBox.setSelected(true);
                    add_sharedpreference("donation_" + singleItem.getName(), true);

                } else {
                    mainHolder.checkBox.setSelected(false);
                    add_sharedpreference("donation_" + singleItem.getName(), false);
                }
            }
        });

        // A decoration object is created on every bind, but it is only attached when the nested
        // list has none yet.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        mainHolder.recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the nested items out as a single column.
        mainHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // recycled holders already carry the decoration
        if (mainHolder.recyclerView.getItemDecorationCount() == 0) {
            mainHolder.recyclerView.addItemDecoration(itemDecoration);
        }

        mainHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        JSONArray items = singleItem.getItem();
        // When the array is null or empty, the nested list is hidden.
        if (items != null) {
            if (items.length() != 0) {
                try {
                    mListloot = new ArrayList<>();

                    // Each array element is read as a string and becomes the name of one
                    // item_drop. The percent is set to "", so the nested row's percent text shows
                    // nothing.
                    for (int j = 0; j < items.length(); j++) {
                        item_drop mDrop = new item_drop();
                        mDrop.setName(items.getString(j));
                        mDrop.setPercent("");
                        mListloot.add(mDrop);
                    }
                    // A fresh DropAdaptor replaces whatever adapter the recycled holder's nested
                    // list had, so rows never share item lists.
                    AdaptorLoot = new DropAdaptor(mContext, mListloot);
                    mainHolder.recyclerView.setAdapter(AdaptorLoot);
                    mainHolder.recyclerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // A JSONException from getString lands here and is only printed;
                    // onBindViewHolder then returns normally.
                    e.printStackTrace();
                }
            } else {
                mainHolder.recyclerView.setVisibility(View.GONE);
            }
        } else {
            mainHolder.recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView detail1;
        public TextView detail2;
        public RecyclerView recyclerView;
        public CheckBox checkBox;
        public CardView cardView;

        public LinearLayout lyt_parent;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.detail1 = view.findViewById(R.id.detail1);

            this.detail2 = view.findViewById(R.id.detail2);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.text.setSelected(true);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);
            // The nested RecyclerView is looked up once per holder and reused across binds, which
            // is why its layout manager and decoration are handled in onBindViewHolder.
            this.recyclerView = view.findViewById(R.id.recycleview);


        }
    }

    private void add_sharedpreference(String key, Boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read_sharedpreference during a rebind sees the new value.
        editor.apply();
    }

    private boolean read_sharedpreference(String id) {
        // Missing keys read as false, so an entry that was never ticked shows unchecked.
        return mSettings.getBoolean(id, false);
    }

}
