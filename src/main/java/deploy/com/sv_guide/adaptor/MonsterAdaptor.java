/*
 * Shows monsters as expandable cards with a name, an image, health, attack, a note and a nested
 * list of item drops. Each monster object holds its own open or closed state through isCollapse
 * and setCollapse. onBindViewHolder restores that state, and a card click toggles both the object
 * and the visible views. On each bind, drops come from a JSONArray of "name|percent" strings,
 * which are parsed into item_drop objects and handed to a new DropAdaptor inside the card.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.entity.monster;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;

import org.json.JSONArray;

public class MonsterAdaptor extends RecyclerView.Adapter<MonsterAdaptor.ItemRowHolder> {

    private ArrayList<monster> dataList;
    private Context mContext;
    private int row_index = 0;

    /**
     * Both fields are replaced on every bind. Each nested RecyclerView keeps its own reference to
     * the adapter it was given, so rows bound earlier are not affected.
     */
    DropAdaptor   AdaptorLoot;
    ArrayList<item_drop> mListloot;


    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView detail2 ;
        public TextView detail3 ;
        public LinearLayout lyt_parent;
        public CardView cardView ;

        // collaps
        public ImageView arrow ;
        public TextView note ;

        // recycleview Loot
        public RecyclerView recyclerView;

        public ItemRowHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            detail2 = itemView.findViewById(R.id.detail2);
            detail3 = itemView.findViewById(R.id.detail3);

            // Selects the title so that it can scroll as a marquee, if its layout sets marquee
            // ellipsizing.
            text.setSelected(true);

            // Layout Parent
            lyt_parent = itemView.findViewById(R.id.rootLayout);

            // CardView
            cardView = itemView.findViewById(R.id.card_view_category);

            // collaps
            arrow = itemView.findViewById(R.id.imageArrow) ;
            note = itemView.findViewById(R.id.note);

            // LOOT
            recyclerView = itemView.findViewById(R.id.recycleview);


        }
    }

    public MonsterAdaptor(Context mContext, ArrayList<monster> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monster, parent, false);
        return new ItemRowHolder(v);
    }



    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int i) {


        final monster singleItem = dataList.get(i);
        // The drawable key comes from getImage, not from the name. It is lowercased, with spaces,
        // hyphens and apostrophes turned into underscores, and item_ is put in front.
        int resID = mContext.getResources().getIdentifier("item_"+singleItem.getImage().toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", mContext.getPackageName());

        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);

        holder.detail2.setText(singleItem.getHealth());
        holder.detail3.setText(singleItem.getAttack());
        holder.note.setText(singleItem.getNote());
        // A recycled holder takes this monster's own open or closed state.
        holder.arrow.setImageResource(singleItem.isCollapse() ? R.drawable.ic_baseline_arrow_forward : R.drawable.ic_baseline_keyboard_arrow_down);
        holder.note.setVisibility(singleItem.isCollapse() ? View.GONE : View.VISIBLE);
        holder.recyclerView.setVisibility(singleItem.isCollapse() ? View.GONE : View.VISIBLE);


        // A decoration is built on every bind, but the check below adds it only to a nested list
        // that has none yet.
        final ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);

        holder.recyclerView.setHasFixedSize(true);
        // A single-column grid stacks the drops vertically.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // recycled holders already carry the decoration
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(itemDecoration);
        }

        try {
            // Logs the drops with 4-space indentation. A null drop array throws here and ends in
            // the catch.
            Log.d(Constant.TAG,singleItem.getDrop().toString(4));
                JSONArray jsonArray = singleItem.getDrop();

                mListloot = new ArrayList<>();

                for (int index = 0; index < jsonArray.length(); index++) {

                    item_drop drop = new item_drop();

                    // entries are "name|percent"
                    String[] parts = jsonArray.getString(index).split("\\|");
                    drop.setName(parts[0]);
                    // Example: "Slime|75%" gives the name Slime and the percent 75%. An entry
                    // without a pipe leaves only one part, so parts[1] throws and no drops are
                    // shown for this monster.
                    drop.setPercent(parts[1]);

                    // add array list
                    mListloot.add(drop);
                }

                // A new adapter on each bind makes the nested list match this monster even on a
                // recycled holder.
                AdaptorLoot = new DropAdaptor(mContext, mListloot);
                holder.recyclerView.setAdapter(AdaptorLoot);

        } catch (Exception e) {
            e.printStackTrace();
            // No drops from an earlier monster stay on a recycled holder.
            holder.recyclerView.setAdapter(null);
        }

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click reads the state from the monster rather than from the views, so the
                // toggle stays correct after the holder is recycled.
                if(singleItem.isCollapse()) // is collapse
                {
                    singleItem.setCollapse(false);
                    holder.arrow.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down);
                    holder.note.setVisibility(View.VISIBLE);
                    holder.recyclerView.setVisibility(View.VISIBLE);
                }else
                {
                    singleItem.setCollapse(true);
                    holder.arrow.setImageResource(R.drawable.ic_baseline_arrow_forward);
                    holder.note.setVisibility(View.GONE);
                    holder.recyclerView.setVisibility(View.GONE);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }



}
