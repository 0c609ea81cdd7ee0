/*
 * Shows villagers as cards with a portrait, the name, a birthday text, a season icon and a heart
 * when the villager can marry. Drawables are found by name from the villager's name and birth
 * season. That binding runs inside a try block, so a failure there is printed and the bind carries
 * on. Tapping a card increments Constant.popup_ads and opens VillagerDetailActivity with the name,
 * day, season and marriage flag as string extras. getDrawable is the name-to-id lookup used for
 * the portrait.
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

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.VillagerDetailActivity;
import deploy.com.sv_guide.entity.villagers;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class VillagerAdaptor extends RecyclerView.Adapter<VillagerAdaptor.ItemRowHolder> {

    private ArrayList<villagers> dataList;
    private Context mContext;
    private int row_index = 0;

    public VillagerAdaptor(Context context, ArrayList<villagers> arrayList) {
        this.dataList = arrayList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_villager, viewGroup, false);
        return new ItemRowHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        final villagers singleItem = dataList.get(i);
        try {
            mContext.getResources().getIdentifier("villager_" + singleItem.getName().toLowerCase(), "drawable", "deploy.com.sv_guide");
            // Season icon by name: "Spring" gives season_spring, looked up in the package named in
            // the call rather than through getPackageName().
            int seasonIconId = mContext.getResources().getIdentifier("season_" + singleItem.getBirth_season().toLowerCase(), "drawable", "deploy.com.sv_guide");

            itemRowHolder.text.setText(singleItem.getName());

            // Portrait by name: "Abigail" gives villager_abigail; an unknown name resolves to 0.
            itemRowHolder.image.setImageResource(getDrawable(mContext, "villager_" + singleItem.getName().toLowerCase()));

            // Day and season are joined with a space: day 13 in "Fall" shows "13 Fall".
            itemRowHolder.birthday.setText(singleItem.getBirth_day() + " " + singleItem.getBirth_season());
            itemRowHolder.image2.setImageResource(seasonIconId);

            // Both branches are needed because holders are reused; a heart left visible by a
            // previous villager would otherwise remain.
            if (singleItem.isCanMarried()) {
                itemRowHolder.love.setVisibility(View.VISIBLE);
            } else {
                itemRowHolder.love.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception above, such as toLowerCase on a null name or season, is printed and
            // swallowed; the click listener below is still attached.
            e.printStackTrace();
        }

        itemRowHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, VillagerDetailActivity.class);
                intent.putExtra("name", singleItem.getName());
                // The day and marriage flag arrive as strings built by concatenation, so 13
                // becomes "13" and true becomes "true".
                intent.putExtra("day", "" + singleItem.getBirth_day());
                intent.putExtra("season", singleItem.getBirth_season());
                intent.putExtra("love", "" + singleItem.isCanMarried());

                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TextView text1;
        public ImageView image;
        public ImageView image2;
        public ImageView love;
        public TextView birthday;
        public LinearLayout lyt_parent;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.image2 = view.findViewById(R.id.image2);
            this.love = view.findViewById(R.id.love);
            this.text1 = view.findViewById(R.id.text1);
            this.birthday = view.findViewById(R.id.birthday);

            this.text.setSelected(true);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);
        }
    }

    /**
     * Resolves a drawable name in this app's package to its resource id, returning 0 when there is
     * no drawable by that name.
     */
    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name,
                "drawable", context.getPackageName());
    }

}
