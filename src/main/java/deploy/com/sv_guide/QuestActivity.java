/*
 * Shows a fixed menu of three quest categories (Special Order, Mr Qi Order and Story Order) in a
 * three-column grid through QuestGridAdaptor. Each entry pairs a display name with an image given
 * as a drawable name string. No data file is read, so the list is the same on every open.
 */
package deploy.com.sv_guide;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.QuestGridAdaptor;
import deploy.com.sv_guide.entity.grid_item;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;

public class QuestActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    Activity activity;
    QuestGridAdaptor gridAdaptor;
    ArrayList<grid_item> mList;
    ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quest);

        activity = this;

        mList = new ArrayList<>();
        this.recyclerView=findViewById(R.id.recycleview);
        // The grid span below is fixed at 3, not taken from this value.
        int gridColumnCount = getResources().getInteger(R.integer.number_of_column);


        this.recyclerView.setHasFixedSize(true);
        // With three columns, the three entries fill a single row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        this.recyclerView.addItemDecoration(itemDecoration);

        progressBar = findViewById(R.id.progress);

        displayData();

    }

    private void displayData(){
        try {
            // Clearing first keeps a repeated call from duplicating the three entries.
            mList.clear();

            grid_item item = new grid_item();
            item.setName("Special Order");
            // The image is stored as a resource name, not a resource id.
            item.setImage("item_quests");
            mList.add(item);

            grid_item item1 = new grid_item();
            item1.setName("Mr Qi Order");
            item1.setImage("villager_mr_qi_icon");
            mList.add(item1);

            grid_item item2 = new grid_item();
            item2.setName("Story Order");
            item2.setImage("item_friendship");
            mList.add(item2);


            gridAdaptor = new QuestGridAdaptor(activity,mList);
            recyclerView.setAdapter(gridAdaptor);


        }catch (Exception e){
            e.printStackTrace();
            Log.d("APIURL",e.toString());

        }

    }
}
