/*
 * Lists the entries of one bundle as expandable rows, each showing a name, a reward with its count
 * and image, and how many of its sub-items are checked; tapping the title toggles a nested list of
 * those sub-items. Each sub-item comes from a string "name|description" in the row's array. Its
 * checked flag lives in the "bundle" preferences file under rowName_itemName_index, the same key
 * BundleSubDetailAdaptor writes as header_id. Every bind also stores whether the whole row is
 * complete under the row's id. The expand flag lives on the bundle_detail object itself, so it
 * survives recycling and rebinding.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.bundle_detail;
import deploy.com.sv_guide.entity.bundle_sub_detail;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;

public class BundleDetailAdaptor extends RecyclerView.Adapter<BundleDetailAdaptor.ItemRowHolder> {
    private ArrayList<bundle_detail> dataList;
    private Context mContext;
    private int row_index = 0;
    SharedPreferences mSettings;
    private String title = "bundle";
    /**
     * datadetail, mList, subDetailAdaptor and done are single fields shared by every row and every
     * click; each use resets them first, so they only hold the row most recently bound or clicked.
     */
    private ArrayList<String> datadetail;
    BundleSubDetailAdaptor subDetailAdaptor;
    ArrayList<bundle_sub_detail> mList;
    int done = 0;

    public BundleDetailAdaptor(Context context, ArrayList<bundle_detail> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        mSettings = this.mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
        datadetail = new ArrayList<>();
        mList = new ArrayList<>();
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bundle, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int i) {
        final bundle_detail singleItem = dataList.get(i);
        // The item image name is the lower-cased name with spaces and hyphens turned into
        // underscores, commas dropped and apostrophes turned into underscores. The reward image
        // also drops colons, and it drops apostrophes instead of replacing them.
        int resourceId = mContext.getResources()
                .getIdentifier("item_" + singleItem.getName().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll(",","").replaceAll("'", "_"),
                        "drawable", mContext.getPackageName());
        int resourceId2 = mContext.getResources()
                .getIdentifier("item_" + singleItem.getReward().toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll(",","").replaceAll(":","").replaceAll("'", ""),
                        "drawable", mContext.getPackageName());
        holder.title.setText(singleItem.getName());
        holder.image.setImageResource(resourceId);
        holder.subimage.setImageResource(resourceId2);
        holder.reward.setText(singleItem.getReward()+ " ("+singleItem.getReward_count()+")");
        // Reset because the field still holds the previous row's count.
        done = 0;
        datadetail = singleItem.getArray();
        for(int x=0;x<datadetail.size();x++) {
            // Only the text before the first "|" is used here. For row "Box" and entry "Apple|Any"
            // at index 2 the key is Box_Apple_2, which matches header Box plus id Apple_2 as
            // written by the sub-list.
            String[] parts = datadetail.get(x).split("\\|");
            if(read_sharedpreference(singleItem.getName()+"_"+parts[0]+"_"+x)){
                done=done+1;
            }

        }
        // Remember whether every entry of this bundle is checked
        if(done==datadetail.size()){
            // An empty array gives done 0 equal to size 0, so such a row is stored as complete.
            add_sharedpreference(singleItem.getId(),true);
        }
        else{
            add_sharedpreference(singleItem.getId(),false);
        }


        holder.done_detail.setText("("+done+"/"+singleItem.getArray().size()+")");

        // Expanded rows rebuild the nested list on every bind, because the holder may have shown
        // another row's sub-items before it was recycled.
        if(singleItem.getExpand()==true){
            holder.child.setVisibility(View.VISIBLE);
            done = 0;
            datadetail = singleItem.getArray();
            mList = new ArrayList<>();
            for(int x=0;x<datadetail.size();x++) {
                // Each entry needs a "|" followed by text, or parts[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = datadetail.get(x).split("\\|");


                bundle_sub_detail detail = new bundle_sub_detail();
                detail.setName(parts[0]);
                detail.setDescription(parts[1]);
                detail.setHeader(singleItem.getName());
                // The id joins the name and its position, so two entries with the same name in one
                // row keep separate flags.
                detail.setId(parts[0]+"_"+x);
                mList.add(detail);
                if(read_sharedpreference(singleItem.getName()+"_"+detail.getId())){
                    done=done+1;
                }
            }
            // The parent list goes in as headerList; the fresh adapter replaces any earlier one on
            // this holder's nested RecyclerView.
            subDetailAdaptor = new BundleSubDetailAdaptor(mContext, mList, dataList);
            holder.recycleviewdetail.setAdapter(subDetailAdaptor);

        }
        else{
            holder.child.setVisibility(View.GONE);
        }

        holder.lineartitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing only hides the child view. Expanding rebuilds the sub-list the same
                // way as the bind above, then sets the flag so later binds keep the row open.
                if (singleItem.getExpand() == true) {
                    singleItem.setExpand(false);
                    holder.child.setVisibility(View.GONE);

                } else {
                    datadetail = singleItem.getArray();
                    mList = new ArrayList<>();
                    done = 0;
                    for(int x=0;x<datadetail.size();x++) {
                        String[] parts = datadetail.get(x).split("\\|");

                        bundle_sub_detail detail = new bundle_sub_detail();
                        detail.setName(parts[0]);
                        detail.setDescription(parts[1]);
                        detail.setHeader(singleItem.getName());
                        detail.setId(parts[0]+"_"+x);

                        mList.add(detail);

                        if(read_sharedpreference(singleItem.getName()+"_"+detail.getId())){
                            done=done+1;
                        }
                    }
                    subDetailAdaptor = new BundleSubDetailAdaptor(mContext, mList, dataList);
                    holder.recycleviewdetail.setAdapter(subDetailAdaptor);
                    singleItem.setExpand(true);
                    holder.child.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView title, reward, done_detail;
        public ImageView image, subimage;
        public RecyclerView recycleviewdetail;
        public LinearLayout lineartitle;
        public ConstraintLayout child;
        public ItemRowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
            child = view.findViewById(R.id.child);
            recycleviewdetail = view.findViewById(R.id.recycleviewdetail);
            lineartitle = view.findViewById(R.id.lineartitile);
            subimage = view.findViewById(R.id.subimage);
            reward = view.findViewById(R.id.reward);
            done_detail = view.findViewById(R.id.done_detail);

            // The layout manager and item decoration are set once per holder here, not on each
            // bind, because every addItemDecoration call adds another decoration and the offsets
            // would stack.
            recycleviewdetail.setHasFixedSize(true);
            recycleviewdetail.setLayoutManager(new GridLayoutManager(mContext, 1));
            recycleviewdetail.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.item_offset));

        }

    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background.
     */
    private void add_sharedpreference(String key, Boolean value){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    private boolean read_sharedpreference(String key){
        return (mSettings.getBoolean(key, false));
    }
}
