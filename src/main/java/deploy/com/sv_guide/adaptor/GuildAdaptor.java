/*
 * Lists guild shop entries as expandable cards showing the name, a drawable derived from the name,
 * buy and sell prices, a note and an unlock condition. The open or closed state is kept on each
 * guild entity through isCollapse and setCollapse, not in the holder. onBindViewHolder restores
 * that state on recycled holders, and the row listener flips it and updates the views directly
 * without notifying the adapter. The unlock row appears only when an entry is expanded and its
 * unlock text is non-empty.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.guild;
import deploy.com.sv_guide.entity.item_drop;

import java.util.ArrayList;

public class GuildAdaptor extends RecyclerView.Adapter<GuildAdaptor.ItemRowHolder> {
    /**
     * Each entry carries its own collapse flag, so the list doubles as the store of which cards
     * are expanded.
     */
    private ArrayList<guild> dataList;
    private Context mContext;
    private int row_index=0;
    SharedPreferences mSettings;
    DropAdaptor AdaptorLoot;
    ArrayList<item_drop> mListloot;

    public GuildAdaptor(Context context, ArrayList<guild> dataList){
        this.dataList = dataList;
        this.mContext = context;
        this.mSettings = this.mContext.getSharedPreferences("Guild",Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public GuildAdaptor.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guild, parent, false);
        return new GuildAdaptor.ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final GuildAdaptor.ItemRowHolder holder, final int position) {
        final guild singleItem = dataList.get(position);
        // Uses the same name-to-drawable rule as the other lists, and also removes periods. The
        // dot is escaped because replaceAll takes a regex, where a bare dot would match every
        // character. "Lv. 2 Ring" becomes lv._2_ring after the spaces are replaced, then
        // item_lv_2_ring once the period is dropped.
        int resID = mContext.getResources().getIdentifier("item_"+ singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'","_").replaceAll("\\.",""), "drawable", mContext.getPackageName());
        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);
        // Buy and sell are bound to the views found as detail2 and detail3 in the holder.
        holder.buy.setText(singleItem.getBuy());
        holder.sell.setText(singleItem.getSell());
        holder.note.setText(singleItem.getDescription());
        holder.unlock.setText(singleItem.getUnlock());
        // A recycled holder takes this entry's own open or closed state.
        holder.linear_note.setVisibility(singleItem.isCollapse() ? View.GONE : View.VISIBLE);
        // getUnlock must not be null here, or calling length on it throws while the row is bound.
        holder.linear_unlock.setVisibility(!singleItem.isCollapse() && singleItem.getUnlock().length()!=0 ? View.VISIBLE : View.GONE);
        // A forward arrow marks a collapsed card and a down arrow marks an expanded one, matching
        // the listener below.
        holder.arrow.setImageResource(singleItem.isCollapse() ? R.drawable.ic_baseline_arrow_forward : R.drawable.ic_baseline_keyboard_arrow_down);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a collapsed entry with empty unlock text, when tapped, is marked
                // expanded, shows its note, keeps the unlock row hidden and turns its arrow down.
                // A second tap hides both rows again and turns the arrow forward.
                if(singleItem.isCollapse()){
                    // The flag is written to the entity so that a later rebind of this position,
                    // in any holder, shows the same state the user just chose.
                    singleItem.setCollapse(false);
                    holder.linear_note.setVisibility(View.VISIBLE);
                    if(singleItem.getUnlock().length()!=0) {
                        holder.linear_unlock.setVisibility(View.VISIBLE);
                    }else{
                        holder.linear_unlock.setVisibility(View.GONE);
                    }
                    holder.arrow.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down);
                }else {
                    singleItem.setCollapse(true);
                    holder.linear_note.setVisibility(View.GONE);
                    // The unlock row is hidden whatever its text, so a collapsed card never shows
                    // it.
                    holder.linear_unlock.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.drawable.ic_baseline_arrow_forward);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero cards.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public CardView cardView;
        public ImageView image;
        public TextView buy;
        public TextView sell;
        public TextView unlock;
        public TextView note;
        public CheckBox checkBox;
        public RecyclerView recyclerView;
        public LinearLayout lyt_parent;
        public LinearLayout linear_note;
        public LinearLayout linear_unlock;
        public ImageView arrow;

        public ItemRowHolder(@NonNull View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.image = itemView.findViewById(R.id.image);
            this.buy = itemView.findViewById(R.id.detail2);
            this.sell = itemView.findViewById(R.id.detail3);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            // A TextView set to marquee ellipsizing in its layout scrolls only while it is
            // selected.
            this.text.setSelected(true);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
            this.cardView = itemView.findViewById(R.id.card_view_category);
            this.recyclerView = itemView.findViewById(R.id.recycleview);
            this.note = itemView.findViewById(R.id.note);
            this.linear_note = itemView.findViewById(R.id.linear_note);
            this.unlock = itemView.findViewById(R.id.unlock);
            this.linear_unlock = itemView.findViewById(R.id.linear_unlock);
            // The arrow's drawable is the only visual cue of the collapse state besides the note
            // and unlock rows.
            this.arrow = itemView.findViewById(R.id.imageArrow);
        }
    }

    private void add_sharedpreference(String key, Boolean value)
    {
        SharedPreferences.Editor prefsEditor = mSettings.edit();
        prefsEditor.putBoolean(key,value);
        prefsEditor.apply();
    }

    private boolean read_sharedpreference(String key){
        return mSettings.getBoolean(key,false);
    }
}
