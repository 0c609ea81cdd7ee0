/*
 * Lists the crops the user has planted, each with a name, an image and a description. Tapping a
 * row opens a crop detail screen, and the delete image removes the crop after a confirmation
 * dialog. Deletion rewrites plant.json through WriteObjectFile, matching entries by id, and then
 * calls CalendarFragment.loadData. This adapter's own dataList is not changed by a deletion.
 */
package deploy.com.sv_guide.adaptor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.CropDetailActivity;
import deploy.com.sv_guide.entity.plant;
import deploy.com.sv_guide.fragment.CalendarFragment;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.WriteObjectFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists planted crops read from plant.json. The ImageView named deleteButton acts as a delete
 * button with a confirmation dialog.
 */
public class PlantAdaptor extends RecyclerView.Adapter<PlantAdaptor.ItemRowHolder> {

    private ArrayList<plant> dataList;
    private Context mContext;
    private int row_index = 0;
    /**
     * Also used as the name of the preferences file opened in the constructor.
     */
    private String title = "Plant" ;

    SharedPreferences mSettings ;

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;

        public TextView detail2;

        // Delete button
        public ImageView deleteButton;

        public LinearLayout lyt_parent;
        public CardView cardView ;

        public ItemRowHolder(View itemView) {

            super(itemView);

            text = itemView.findViewById(R.id.text);

            image = itemView.findViewById(R.id.image);

            detail2 = itemView.findViewById(R.id.detail2);

            // delete button
            deleteButton = itemView.findViewById(R.id.checkbox);

            // Selects the title so that it can scroll as a marquee, if its layout sets marquee
            // ellipsizing.
            text.setSelected(true);

            // Layout Parent
            lyt_parent = itemView.findViewById(R.id.rootLayout);

            // CardView
            cardView = itemView.findViewById(R.id.card_view_category);
        }
    }

    public PlantAdaptor(Context mContext, ArrayList<plant> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        // Only read_sharedpreference reads from this preferences file; nothing in this class writes
        // to it.
        this.mSettings   = mContext.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant, parent, false);
        return new ItemRowHolder(v);
    }



    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int i) {

       final plant singleItem = dataList.get(i);
        // The image field holds a file name such as "parsnip.png". Removing ".png" leaves the
        // drawable name parsnip, and getIdentifier gives 0 when no drawable matches.
        int resID = mContext.getResources().getIdentifier(singleItem.getImage().replaceAll(".png",""), "drawable", mContext.getPackageName());

        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);

        holder.detail2.setText(singleItem.getDescription());



        // A new listener is attached on every bind and captures this row's plant, so a recycled
        // holder deletes the id of the crop it now shows.
        holder.deleteButton.setOnClickListener(             new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.do_you_want_to_delete_this_crop));
                builder.setTitle(mContext.getResources().getString(R.string.confirmation));
                // Set Cancelable false
                // for when the user clicks on the outside
                // the Dialog Box then it will remain show
                builder.setCancelable(false);

                // Cancel only closes the dialog and leaves plant.json untouched.
                builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // The file is rewritten before loadData runs, so the calendar reloads the new
                // contents.
                builder.setPositiveButton(
                        mContext.getResources().getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // delete from json
                                deleteJSON(singleItem.getId());

                                // update calendar view
                                CalendarFragment.loadData();
                            }
                        });

                // Shows the dialog on mContext, which must be able to host a dialog, such as an
                // Activity.
                builder.create().show();

            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments the shared counter in Constant each time a detail screen is opened.
                Constant.popup_ads++;
                Intent intent = new Intent(mContext, CropDetailActivity.class);
                // The detail screen receives only the crop name, as "name", not its id or
                // calendar.
                intent.putExtra("name", singleItem.getName());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }


    /**
     * Deletes every object in plant.json whose "id" equals id, rewriting the file after each
     * removal. A read or parse error, or an entry without "id", throws. The exception is only
     * logged, and any removal not yet written is lost.
     */
    private void deleteJSON(String id){

        try {
            WriteObjectFile writeObjectFile = new WriteObjectFile(mContext);
            // readObject's result is passed through String.valueOf, so a null read becomes the
            // text "null", which the JSONArray constructor rejects by throwing.
            JSONArray plants = new JSONArray(String.valueOf(writeObjectFile.readObject("plant.json")));

            for (int i = 0; i < plants.length(); i++) {
                final JSONObject plant = plants.getJSONObject(i);

                if (plant.getString("id").equals(id) ) {

                    // remove moves every later entry down by one index before the array is written
                    // back.
                    plants.remove(i);

                    // file write
                    writeObjectFile.writeObject(plants.toString(4), "plant.json");

                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /* SharedPrefrence */

    private boolean read_sharedpreference(String name) {

        // A missing key reads as false.
        return mSettings.getBoolean(name,false);

    }

}
