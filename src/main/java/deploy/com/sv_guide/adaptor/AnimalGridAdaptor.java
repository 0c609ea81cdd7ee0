/*
 * Binds a list of grid_item objects to card cells. Each cell is inflated from row_item_animal and
 * shows the item's name beside the drawable whose resource name equals the item's image string.
 * Tapping the card starts AnimalListDetailActivity with the item's name as the "name" extra. The
 * constructor stores the context and the list as given.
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

import deploy.com.sv_guide.AnimalListDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.grid_item;

import java.util.ArrayList;

/**
 * Grid of animal categories, each showing a drawable named by the item. Tapping a cell opens
 * AnimalListDetailActivity for that category.
 */
public class AnimalGridAdaptor extends RecyclerView.Adapter<AnimalGridAdaptor.ItemRowHolder> {

    private ArrayList<grid_item> dataList;
    private Context mContext;

    public AnimalGridAdaptor(Context context, ArrayList<grid_item> arrayList) {
        this.dataList = arrayList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The view is not attached here (false) because RecyclerView adds each holder's view to
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_animal, viewGroup, false);
        return new ItemRowHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        // Final, so the click listener below keeps this position's item.
        final grid_item singleItem = dataList.get(i);

        // The image string is resolved by name at bind time; getIdentifier returns 0 when no
        // drawable of that name exists.
        int identifier = mContext.getResources().getIdentifier(singleItem.getImage(), "drawable", mContext.getPackageName());

        itemRowHolder.text.setText(singleItem.getName());
        itemRowHolder.image.setImageResource(identifier);

        itemRowHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, AnimalListDetailActivity.class);
                // The category is the top-level key the list screen looks up.
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    /**
     * Looks up the three child views once per holder, so each rebind only sets their content.
     */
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
