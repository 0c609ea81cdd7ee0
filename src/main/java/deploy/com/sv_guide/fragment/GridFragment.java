/*
 * Shows the app's top-level menu as a grid of category tiles. onCreateView inflates the layout,
 * sets up a four-column RecyclerView with an offset decoration, then calls displayData.
 * displayData fills mList with a fixed sequence of grid_item entries and attaches a GridAdaptor
 * over that list. Each entry pairs an image name string with a label read from string resources,
 * and the order in which entries are added is the order they appear in the grid.
 */
package deploy.com.sv_guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.GridAdaptor;
import deploy.com.sv_guide.entity.grid_item;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;

public class GridFragment extends Fragment {
    View rootView;
    GridAdaptor gridAdaptor;
    public RecyclerView recyclerView;
    /**
     * Backing list for the adapter; a fresh list is created on every onCreateView, so recreating
     * the view does not append a second copy of the tiles.
     */
    ArrayList<grid_item> mList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grid, container, false);
        mList = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recycleview);
        getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        // With four columns, the nineteen tiles added in displayData fill four full rows plus
        // three tiles on a fifth row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        // The decoration is built from the item_offset dimension resource id.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Must run after the layout manager is set and mList is created, because displayData
        // appends to mList and sets the adapter on recyclerView.
        displayData();



        return rootView;
    }

    /**
     * Builds the nineteen menu entries in display order and binds them in one step; the image is
     * passed as a name string, not a resource id, and each label is resolved from resources when
     * the view is created, so it follows the current locale.
     */
    private void displayData() {

        // One variable is reused for every tile, but each block allocates a new grid_item before
        // setting its fields, so the list never holds the same object twice.
        grid_item grid_item = new grid_item();
        grid_item.setImage("fish_grid");
        grid_item.setName(getResources().getString(R.string.fishs));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("crops_grid");
        grid_item.setName(getResources().getString(R.string.title_crops));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("villager_grid");
        grid_item.setName(getResources().getString(R.string.villager));
        mList.add(grid_item);


        grid_item = new grid_item();
        grid_item.setImage("tool_grid");
        grid_item.setName(getResources().getString(R.string.tool));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("animal_grid");
        grid_item.setName(getResources().getString(R.string.animal));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("artifact_grid");
        grid_item.setName(getResources().getString(R.string.artifact));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("mineral_grid");
        grid_item.setName(getResources().getString(R.string.mineral));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_food");
        grid_item.setName(getResources().getString(R.string.food));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_building");
        grid_item.setName(getResources().getString(R.string.building));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_weapon");
        grid_item.setName(getResources().getString(R.string.weapon));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_foraging");
        grid_item.setName(getResources().getString(R.string.foraging));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_bundles");
        grid_item.setName(getResources().getString(R.string.bundles));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_crafting");
        grid_item.setName(getResources().getString(R.string.crafting));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_quests");
        grid_item.setName(getResources().getString(R.string.quest));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_mines");
        grid_item.setName(getResources().getString(R.string.mines));
        mList.add(grid_item);

        // The museum and guild tiles take their pictures from character image names rather than
        // item image names.
        grid_item = new grid_item();
        grid_item.setImage("villager_gunther");
        grid_item.setName(getResources().getString(R.string.museum));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("villager_marlon");
        grid_item.setName(getResources().getString(R.string.guild));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("item_trees");
        grid_item.setName(getResources().getString(R.string.trees));
        mList.add(grid_item);

        grid_item = new grid_item();
        grid_item.setImage("ic_baseline_shop");
        grid_item.setName(getResources().getString(R.string.pro_version));
        mList.add(grid_item);

        // The adapter is created only after all entries are added, so it sees the complete list on
        // its first layout.
        gridAdaptor = new GridAdaptor(getActivity(),mList);
        recyclerView.setAdapter(gridAdaptor);

    }

}
