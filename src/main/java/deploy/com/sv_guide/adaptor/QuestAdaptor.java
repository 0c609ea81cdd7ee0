/*
 * Binds a list of quest entries into checkable rows, each showing the quest's title, its text and
 * one common quest icon. The constructor opens a private preferences file named after title. Each
 * bind reads the row's tick from that file and attaches a checkbox listener that writes it back,
 * so ticks survive restarts. Tapping the rest of the row bumps the shared Constant.popup_ads
 * counter and opens QuestSubDetailActivity for that quest. Each ItemRowHolder looks its views up
 * once and is then reused for whichever quest is bound next.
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

import deploy.com.sv_guide.QuestSubDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.quest;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class QuestAdaptor extends RecyclerView.Adapter<QuestAdaptor.ItemRowHolder> {

    private ArrayList<quest> dataList;
    private Context mContext;
    private int row_index = 0;
    /**
     * Serves twice: as the name of the preferences file and as the prefix of every tick key stored
     * in it.
     */
    private String title = "Quest";
    SharedPreferences mSettings;

    public QuestAdaptor(Context context, ArrayList<quest> arrayList) {
        this.dataList = arrayList;
        this.mContext = context;
        mSettings = this.mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artifact, viewGroup, false);
        return new ItemRowHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        final quest singleItem = dataList.get(i);

        // Every row gets the same drawable, item_quests, looked up again on each bind;
        // getIdentifier returns 0 when the package has no drawable by that name.
        int identifier = mContext.getResources().getIdentifier("item_quests", "drawable", mContext.getPackageName());

        itemRowHolder.text.setText(singleItem.getTitle());
        itemRowHolder.image.setImageResource(identifier);
        itemRowHolder.detail2.setText(singleItem.getText());

        // The key joins title and quest title. For example "Quest" + "Foo" gives "QuestFoo", so a
        // tick stays with its quest when a search moves it. A missing key reads as false, so
        // quests start unchecked.
        if (read_sharedpreference(title + singleItem.getTitle())) {
            itemRowHolder.checkBox.setChecked(true);
        } else {
            itemRowHolder.checkBox.setChecked(false);
        }

        // Holders are recycled, so the tick above is set in both branches and a new listener
        // replaces the previous row's one on every bind; otherwise a reused row could show or
        // store another quest's tick.
        itemRowHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A CheckBox toggles itself before its click listener runs, so isChecked() already
                // gives the new state, and that new state is what gets stored.
                if (itemRowHolder.checkBox.isChecked()) {
                    itemRowHolder.checkBox.setSelected(true);
                    add_sharedpreference(title + singleItem.getTitle(), true);
                } else {
                    itemRowHolder.checkBox.setSelected(false);
                    add_sharedpreference(title + singleItem.getTitle(), false);
                }
            }
        });

        itemRowHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static counter is incremented before the detail screen opens; TreeAdaptor
                // and VillagerAdaptor increment the same field on their row taps.
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, QuestSubDetailActivity.class);
                // Both extras are strings. "type" carries the tapped row's position, and "object"
                // carries the string form of getObject().
                intent.putExtra("type", "" + i);
                intent.putExtra("object", singleItem.getObject().toString());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView text;
        public TextView detail2;
        public ImageView image;
        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.detail2 = view.findViewById(R.id.detail2);
            this.checkBox = view.findViewById(R.id.checkbox);

            // Marks the title selected, which a marquee ellipsize setting in the layout needs
            // before it will scroll without focus.
            this.text.setSelected(true);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);
        }
    }

    private void add_sharedpreference(String key, Boolean value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read_sharedpreference already sees the new value.
        editor.apply();
    }

    private boolean read_sharedpreference(String key) {
        return mSettings.getBoolean(key, false);
    }


}
