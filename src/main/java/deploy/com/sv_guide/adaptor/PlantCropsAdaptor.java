/*
 * Lists crops the user can plant, showing the name, the crop and seed images, seed price, gold per
 * day, harvest time and regrowth day. Tapping a card builds that crop's calendar as a JSON object,
 * starting from the day and season stored in the "sv_cal" preferences. The object is appended to
 * plant.json through WriteObjectFile, CalendarFragment is asked to reload, and CalendarFragment's
 * plant modal is then dismissed. The calendar has an entry for planting and one for each nonzero
 * growth stage. For a crop that regrows, it also has one entry per regrowth harvest across the
 * crop's remaining seasons, using 28-day seasons that wrap from winter back to spring.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.entity.crops;
import deploy.com.sv_guide.fragment.CalendarFragment;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.WriteObjectFile;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlantCropsAdaptor extends RecyclerView.Adapter<PlantCropsAdaptor.ItemRowHolder> {

    private ArrayList<crops> dataList;
    private Context mContext;
    private int row_index = 0;

    /**
     * The preferences file holds the chosen calendar day, stored as a string under DATE, and the
     * season, stored as an int under SEASON.
     */
    private static final String SHARED_PREFS = "sv_cal" ;

    private static final String DATE =  "date" ;
    private static final String SEASON = "season" ;

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TextView text_grow;
        public ImageView image;
        public ImageView image_detail1;
        public TextView detail1 ;
        public TextView detail2 ;
        public TextView detail3 ;
        public LinearLayout lyt_parent;
        public CardView cardView ;

        public ItemRowHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            text_grow = itemView.findViewById(R.id.text_regrow);
            image = itemView.findViewById(R.id.image);
            image_detail1 = itemView.findViewById(R.id.image_detail1);
            detail1 = itemView.findViewById(R.id.detail1);
            detail2 = itemView.findViewById(R.id.detail2);
            detail3 = itemView.findViewById(R.id.detail3);
            text.setSelected(true);

            // Layout Parent
            lyt_parent = itemView.findViewById(R.id.rootLayout);

            // CardView
            cardView = itemView.findViewById(R.id.card_view_category);
        }
    }

    public PlantCropsAdaptor(Context mContext, ArrayList<crops> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crops, parent, false);
        return new ItemRowHolder(v);
    }



    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int i) {

        final crops singleItem = dataList.get(i);
        // Both drawables use the same naming: item_ plus the lowercased name, with spaces, hyphens
        // and apostrophes turned into underscores. The second one is built from the seed name.
        int resID = mContext.getResources().getIdentifier("item_"+singleItem.getName().toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", mContext.getPackageName());
        int resID1 = mContext.getResources().getIdentifier("item_"+singleItem.getSeed().toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", mContext.getPackageName());


        holder.text.setText(singleItem.getName());
        holder.image.setImageResource(resID);

        holder.detail1.setText(singleItem.getSeed_price());
        holder.detail2.setText(singleItem.getGold_per_day());
        holder.detail3.setText(singleItem.getHarvest_time());


        holder.image_detail1.setImageResource(resID1);
        // Shows the regrowth day after a localized label, as "label : value".
        holder.text_grow.setText(this.mContext.getResources().getString(R.string.regrowth_day)+" : "+singleItem.getRegrowth_day());

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constant.popup_ads++;

                // build the crop's calendar entries and add them to plant.json

                Random random = new Random() ;

                 try {

                     // current date
                     Date currentTime = new Date();

                     // Getting Share Prefrence
                     SharedPreferences pref = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
                     // The day is stored as a string and parsed here, while the season is an int.
                     // A day that is not a number throws, and everything up to the dismiss is
                     // skipped.
                     int startDay = Integer.valueOf(pref.getString(DATE, "1"));
                     int seasonNumber = pref.getInt(SEASON, 1);

                    // day moves forward through the stages and regrowths, while startDay stays the
                    // planting day.
                    int day = startDay ;
                     JSONArray plants ;
                     WriteObjectFile objectFile = new WriteObjectFile(mContext);

                     // When plant.json does not exist, the code starts from an empty array, so the
                     // first planted crop creates the file.
                     if(objectFile.checkObject("plant.json")) {
                        plants = new JSONArray(String.valueOf(objectFile.readObject("plant.json"))) ;
                     }else {
                         plants = new JSONArray() ;
                     }

                     JSONObject plantEntry = new JSONObject() ;
                     // The id is a 14-digit timestamp followed by random.nextInt(9999), a number
                     // from 0 to 9998 with no padding. PlantAdaptor deletes entries by this
                     // string.
                     plantEntry.put("id", tools.formatDate(currentTime,"yyyyMMddHHmmss")+random.nextInt(9999));
                     plantEntry.put("name",singleItem.getName());
                     plantEntry.put("seed",singleItem.getSeed() );

                     JSONArray array = new JSONArray();

                     // Starts as the number of seasons the crop grows in and drops by one each
                     // time a growth stage crosses into the next season. It bounds the regrowth
                     // loop.
                     int max_season = total_season(singleItem);
                     int day_to_harvest = 0 ;

                     String season =season_string(seasonNumber) ;

                     // creating start plant
                     JSONObject firstStage = new JSONObject() ;
                     // The first entry stores harvest_time as the string from getHarvest_time,
                     // while later entries store an int count of days left.
                     firstStage.put("day", String.valueOf(startDay));
                     firstStage.put("season", season);
                     firstStage.put("harvest_time", singleItem.getHarvest_time());
                     firstStage.put("stage","item_"+singleItem.getName().replaceAll(" ","_").toLowerCase()+"_phase_1.png");

                     array.put(firstStage);

                     // Each nonzero stage length adds one entry. Example: planting on day 5 with
                     // stages 1, 2 and 2 and a harvest time of 5 gives entries on days 6, 8 and 10
                     // with 4, 2 and 0 days left, named phase_2, phase_3 and phase_4. A zero stage
                     // is skipped but still uses up a phase number, because the number comes from
                     // x.
                     for (int x = 0; x < singleItem.getStage().length(); x++) {
                         if (singleItem.getStage().getInt(x) != 0) {
                             day_to_harvest = day_to_harvest + singleItem.getStage().getInt(x);
                             day += singleItem.getStage().getInt(x) ;
                             // A stage that goes past day 28 moves into the next season, so day 27
                             // plus a 4-day stage becomes day 3.
                             if (day > 28) {
                                 seasonNumber = seasonNumber % 4 + 1; // after winter comes spring
                                 season = season_string(seasonNumber);
                                 max_season--;
                                 day -= 28;
                             }

                             // The days still left before harvest. If the harvest time is not a
                             // number, Integer.valueOf throws and no plant is saved.
                             int harvest_left = Integer.valueOf( singleItem.getHarvest_time() )-day_to_harvest ;

                             JSONObject phaseEntry = new JSONObject() ;
                             phaseEntry.put("day", String.valueOf(day));
                             phaseEntry.put("season", season);
                             phaseEntry.put("harvest_time", harvest_left);
                             phaseEntry.put("stage","item_"+singleItem.getName().replaceAll(" ","_").toLowerCase()+"_phase_"+(x+2)+".png");
                             array.put(phaseEntry);
                         }
                     }

                     // loop for regrowth time
                      if (Integer.valueOf(singleItem.getRegrowth_day())!=0) {
                          // Makes one pass for each of the remaining seasons counted in
                          // max_season.
                          for(int y=0;y< max_season ; y++) {

                             // lst_day starts at one season's length. Each step that goes past day
                             // 28 adds one more interval, and the total is subtracted from day
                             // when the season changes.
                             int lst_day = 28 ;
                             // This is a do-while, so it adds at least one interval even when
                             // day is already at 28 or beyond.
                             do {

                                 // add per day
                                 day += Integer.valueOf(singleItem.getRegrowth_day());

                                 // Example: with growth ending on day 10 and a regrowth of 3,
                                 // harvests are added on days 13, 16, 19, 22, 25 and 28. Reaching
                                 // day 28 ends the do-while, and day then drops to 0 for the next
                                 // season.
                                 if (day <= 28) {

                                     JSONObject regrowthEntry = new JSONObject() ;
                                     regrowthEntry.put("day", String.valueOf(day));
                                     regrowthEntry.put("season", season);
                                     regrowthEntry.put("harvest_time", 0);
                                     regrowthEntry.put("stage","item_"+singleItem.getName().replaceAll(" ","_").toLowerCase()+"_regrowth.png");
                                     array.put(regrowthEntry);

                                } else {
                                   lst_day += Integer.valueOf(singleItem.getRegrowth_day());

                                 }

                             } while (day < 28);

                             // carry the overflow into the next season
                             seasonNumber = seasonNumber % 4 + 1; // after winter comes spring
                             season = season_string(seasonNumber);
                             day -= lst_day;

                          }
                      }

                     // The calendar keeps the order in which entries were added: planting, then
                     // stages, then regrowths.
                     plantEntry.put("calendar", array);
                     plants.put(plantEntry);

                     // Rewrites the whole file with 4-space indentation, including the entries
                     // that were already in it.
                     objectFile.writeObject(plants.toString(4), "plant.json");

                     // The reload runs only after the write has succeeded.
                     CalendarFragment.loadData();

                 }catch (Exception ex ){
                     ex.printStackTrace();

                 }

                 // This call sits outside the try, so the modal closes even when building or
                 // writing the calendar failed.
                 CalendarFragment.plantModal.dismiss();

            }
        });

    }


    /**
     * Maps 1 to 4 to spring, summer, fall and winter. Any other number gives an empty string; the
     * callers wrap winter back to spring before they ask.
     */
    private String season_string(int start){

        // Values 1 to 4 pass through the first switch unchanged. Any other value becomes 5, which
        // no case of the second switch matches.
        int def_string = 1 ;
        switch(start) {
            case 4 :
                def_string = 4 ;
                break;
            case 3 :
                def_string =3 ;
                break;
            case 2 :
                def_string = 2 ;
                break;
            case 1 :
               def_string = 1 ;
                break;
            default:
                def_string = 5 ;
        }
        String season ;
        switch(def_string) {
            case 4 : // Winter
                season = this.mContext.getResources().getString(R.string.winter);
                break;
            case 3 : // Fall
                season = this.mContext.getResources().getString(R.string.fall);
                break;
            case 2 :
                season = this.mContext.getResources().getString(R.string.summer);
                break;
            case 1 :
                season = this.mContext.getResources().getString(R.string.spring);
                break;
            default: season ="" ;
        }

        return season ;
    }

    /**
     * Counts the season flags set on the crop, giving 0 to 4. Example: a crop for spring and
     * summer returns 2.
     */
    private int total_season(crops crop){

        int total = 0 ;

        if(crop.getSpring()){total++;}
        if(crop.getSummer()){total++;}
        if(crop.getFall()){total++;}
        if(crop.getWinter()){total++;}

        return total;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }
}
