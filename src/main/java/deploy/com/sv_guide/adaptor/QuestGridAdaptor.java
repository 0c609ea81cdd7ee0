/*
 * Shows quest categories as a grid of cards, each with a name and an image whose drawable name
 * comes from the item itself. Tapping a card opens QuestDetailActivity and passes only the card's
 * position, as a string extra named "position"; no other field of the item goes with it. No state
 * is kept beyond the list and context given to the constructor.
 */
package deploy.com.sv_guide.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.QuestDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.grid_item;

import java.util.ArrayList;

public class QuestGridAdaptor extends RecyclerView.Adapter<QuestGridAdaptor.ItemRowHolder> {

    private ArrayList<grid_item> dataList;
    private Context mContext;
    private int row_index = 0;

    public QuestGridAdaptor(Context context, ArrayList<grid_item> arrayList) {
        this.dataList = arrayList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_animal, viewGroup, false);
        return new ItemRowHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        final grid_item singleItem = dataList.get(i);

        // getImage() must already be a drawable resource name: a value of "abc" resolves to
        // R.drawable.abc, and a name with no such drawable yields 0.
        int identifier = mContext.getResources().getIdentifier(singleItem.getImage(), "drawable", mContext.getPackageName());

        itemRowHolder.text.setText(singleItem.getName());
        itemRowHolder.image.setImageResource(identifier);

        itemRowHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, QuestDetailActivity.class);
                // i is the position this holder had when it was bound, turned into text, so the
                // card at position 3 sends "3".
                intent.putExtra("position", "" + i);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards rather than an exception.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public CardView cardView;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            this.image = view.findViewById(R.id.image);
            this.cardView = view.findViewById(R.id.card_view);

        }
    }

}
