/*
 * Binds fish entries to rows from R.layout.item_fishs showing the name, image, level, price,
 * weather and an hour range. onBindViewHolder picks a weather icon from the weather text and
 * converts the entry's from and to hours into AM/PM labels. A row click increments
 * Constant.popup_ads. It then passes the fish name, the formatted hour label and the static
 * FishActivity.json to FishDetailActivity. The click reads the hour label back from the holder's
 * TextView, so that text must be set during the bind.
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

import deploy.com.sv_guide.FishActivity;
import deploy.com.sv_guide.FishDetailActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.fish;
import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;

public class FishsAdaptor extends RecyclerView.Adapter<FishsAdaptor.ItemRowHolder> {

    private ArrayList<fish> dataList;
    private Context mContext;
    private int row_index = 0;

    public FishsAdaptor(Context context, ArrayList<fish> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fishs, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder mainHolder, final int i) {
        final fish singleItem = dataList.get(i);
        // The drawable name uses the same rule as the crop rows: lower case, with spaces, hyphens
        // and apostrophes turned into underscores.
        String mDrawableName = "item_" + singleItem.getName().toLowerCase().replaceAll(" ","_").replaceAll("-", "_").replaceAll("'","_");
        int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());

        mainHolder.text.setText(singleItem.getName());
        mainHolder.image.setImageResource(resID);
        mainHolder.detail1.setText(singleItem.getLevel());
        mainHolder.detail2.setText(singleItem.getPrice());
        mainHolder.detail3.setText(singleItem.getWeather());

        // "Any" hides the icon with INVISIBLE, which keeps its space in the row; "Sunny" shows
        // ic_sunny, and any other value shows ic_rain. Visibility is set in every branch because
        // holders are recycled.
        if (singleItem.getWeather().equals("Any")) {
            mainHolder.weatherIcon.setVisibility(View.INVISIBLE);
        } else if (singleItem.getWeather().equals("Sunny")){
            mainHolder.weatherIcon.setVisibility(View.VISIBLE);
            mainHolder.weatherIcon.setImageResource(R.drawable.ic_sunny);
        }else{
            mainHolder.weatherIcon.setVisibility(View.VISIBLE);
            mainHolder.weatherIcon.setImageResource(R.drawable.ic_rain);
        }


        String time_from, time_to;

        // Hours below 12 are AM and exactly 12 is PM. Above 12, twelve is subtracted, and results
        // still at or above 12 wrap into AM. So 0 gives "0 AM", 18 gives "6 PM", 24 gives "0 AM"
        // and 25 gives "1 AM".
        if (singleItem.getFrom() < 12){
            time_from = singleItem.getFrom() + " AM";
        }else if (singleItem.getFrom() == 12){
            time_from = singleItem.getFrom() + " PM";
        }else{
            int time = singleItem.getFrom() - 12;
            if (time < 12){
                time_from = time + " PM";
            }else{
                time_from = (time - 12) + " AM";
            }
        }

        // The end hour goes through the same conversion, so a from of 6 and a to of 26 displays "6
        // AM - 2 AM".
        if (singleItem.getTo() < 12){
            time_to = singleItem.getTo() + " AM";
        }else if (singleItem.getTo() == 12){
            time_to = singleItem.getTo() + " PM";
        }else{
            int time = singleItem.getTo() - 12;
            if (time < 12){
                time_to = time + " PM";
            }else{
                time_to = (time - 12) + " AM";
            }
        }
        mainHolder.hours.setText(time_from + " - " + time_to);

        mainHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.popup_ads++;

                Intent intent = new Intent(mContext, FishDetailActivity.class);
                intent.putExtra("name", singleItem.getName());
                // The detail screen receives the label exactly as displayed, such as "6 AM - 2
                // AM", not the raw hour numbers.
                intent.putExtra("time", mainHolder.hours.getText().toString());
                // The static field is read at tap time, so the extra carries whatever
                // FishActivity.json holds when the row is clicked.
                intent.putExtra("json", FishActivity.json);
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView detail1;
        public TextView detail2;
        public TextView detail3;
        public ImageView weatherIcon;
        public TextView hours;
        public CardView cardView;

        public LinearLayout lyt_parent;

        public ItemRowHolder(View view) {
            super(view);

            this.text = view.findViewById(R.id.text);
            // The hour range reuses the text_regrow id, and the weather icon reuses image_detail3
            // from the row layout.
            this.hours = view.findViewById(R.id.text_regrow);
            this.image = view.findViewById(R.id.image);
            this.weatherIcon = view.findViewById(R.id.image_detail3);
            this.detail1 = view.findViewById(R.id.detail1);

            this.detail2 = view.findViewById(R.id.detail2);
            this.detail3 = view.findViewById(R.id.detail3);
            this.text.setSelected(true);
            this.lyt_parent = view.findViewById(R.id.rootLayout);
            this.cardView = view.findViewById(R.id.card_view_category);


        }
    }


}
