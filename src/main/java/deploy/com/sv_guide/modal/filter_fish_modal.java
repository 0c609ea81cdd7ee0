/*
 * Sets the fish list's ordering attribute and direction, plus an optional time-of-day window. All
 * of these are held in static Constant fields (filter_fish, filter_fish_type, time_start,
 * time_end, enable_fish_time_filter), so the sheet restores them each time it is created. Tapping
 * an attribute card stores it, updates FishActivity's sort label and calls show_filter.
 * show_filter picks one of four FishActivity loaders from the stored season and whether the time
 * window is enabled, then dismisses the sheet. The range bar and checkbox only write the shared
 * fields; their effect reaches the list on the next card tap.
 */
package deploy.com.sv_guide.modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import deploy.com.sv_guide.FishActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.utils.Constant;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes only Constant fields and FishActivity's static views and loaders.
 * FishActivity.text_sort, text_season and search must therefore be set before a card is tapped.
 */
public class filter_fish_modal extends BottomSheetDialogFragment {

    private seasonModalListener mListener;
    /**
     * Four attribute cards; selected_card tints the one matching Constant.filter_fish.
     */
    CardView name, price, level, weather;
    TextView sort, timetext;
    /**
     * Two-thumb bar that selects an hour window; its selected values are copied into
     * Constant.time_start and time_end.
     */
    RangeSeekBar timerange;
    /**
     * Mirrors Constant.enable_fish_time_filter, which decides whether show_filter uses the
     * time-window loaders.
     */
    CheckBox checkBoxFilter;

    public interface seasonModalListener {
        void onButtonClicked(String text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All view fields below come from this layout and are used later by time_range,
        // selected_card and the listeners.
        View view = inflater.inflate(R.layout.sort_fish_modal, container, false);
        name = view.findViewById(R.id.card_name);
        price = view.findViewById(R.id.card_fish_price);
        level = view.findViewById(R.id.card_level);
        weather = view.findViewById(R.id.card_weather);
        sort = view.findViewById(R.id.sort);
        timerange = view.findViewById(R.id.time_range);
        timetext = view.findViewById(R.id.time);
        checkBoxFilter = view.findViewById(R.id.checkbox_filter);

        // Each card uses the same order: store its code 1 to 4 in Constant.filter_fish, label
        // FishActivity's sort text, then reload with the current search text so the query is kept.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_fish = 1;

                FishActivity.text_sort.setText(getActivity().getResources().getString(R.string.name));
                show_filter(FishActivity.search.getText().toString());
            }});

        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_fish = 2;

                FishActivity.text_sort.setText(getActivity().getResources().getString(R.string.fish_price));
                show_filter(FishActivity.search.getText().toString());
            }});

        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_fish = 3;

                FishActivity.text_sort.setText(getActivity().getResources().getString(R.string.fishing_level));
                show_filter(FishActivity.search.getText().toString());
            }});

        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_fish = 4;

                FishActivity.text_sort.setText(getActivity().getResources().getString(R.string.weather));
                show_filter(FishActivity.search.getText().toString());
            }});

        // Flips the shared direction flag between 1 and 0 and relabels itself: 1 shows low_to_high
        // and 0 shows high_to_low. The list is not reloaded until a card is tapped.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.filter_fish_type == 1){
                    Constant.filter_fish_type = 0;
                    sort.setText(getActivity().getResources().getString(R.string.high_to_low));
                } else {
                    Constant.filter_fish_type = 1;
                    sort.setText(getActivity().getResources().getString(R.string.low_to_high));
                }
            }
        });

        // Stores the new window in Constant first, then rebuilds the "start - end" text. The bar
        // only records the range, which is applied at the next reload.
        timerange.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // The casts require the bar to report Integer values; any other boxed number type
                // would throw ClassCastException here.
                int start = (int) minValue;
                int end = (int) maxValue;

                Constant.time_start = start;
                Constant.time_end = end;

                String startLabel, endLabel;

                // Hour-to-label rules: below 12 is AM and 12 is PM. From 13 to 23, subtract 12 and
                // label PM. Larger values subtract 24 and label AM. For example, 15 gives "3 PM"
                // and 26 gives "2 AM".
                if (start < 12) {
                    startLabel = String.valueOf(start) + " AM";
                } else if (start == 12) {
                    startLabel = String.valueOf(start) + " PM";
                } else {
                    int ntime = start - 12;
                    if (ntime < 12) {
                        startLabel = String.valueOf(ntime) + " PM";
                    } else {
                        startLabel = String.valueOf(ntime - 12) + " AM";
                    }
                }

                // The end hour follows the same rules, so 6 and 14 produce "6 AM - 2 PM", and 0
                // produces "0 AM".
                if (end < 12) {
                    endLabel = String.valueOf(end) + " AM";
                } else if (end == 12) {
                    endLabel = String.valueOf(end) + " PM";
                } else {
                    int ntime = end - 12;
                    if (ntime < 12) {
                        endLabel = String.valueOf(ntime) + " PM";
                    } else {
                        endLabel = String.valueOf(ntime - 12) + " AM";
                    }
                }

                timetext.setText(startLabel + " - " + endLabel);
            }});

        // Reads the checkbox state after each click and copies it into the shared flag; the list
        // is not reloaded here.
        checkBoxFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                if (checkBoxFilter.isChecked()) {
                    Constant.enable_fish_time_filter = true;
                } else {
                    Constant.enable_fish_time_filter = false;
                }
            }});

        // Restores the direction label from the stored flag. Any value other than 0 shows
        // low_to_high.
        if (Constant.filter_fish_type == 0) {
            sort.setText(getActivity().getResources().getString(R.string.high_to_low));
        } else {
            sort.setText(getActivity().getResources().getString(R.string.low_to_high));
        }

        // Restores the checkbox from the shared flag. setChecked does not fire the click listener,
        // so restoring does not write the flag back.
        if (Constant.enable_fish_time_filter == true) {
            checkBoxFilter.setChecked(true);
        } else {
            checkBoxFilter.setChecked(false);
        }

        // time_range positions the thumbs and label from the stored window, then selected_card
        // tints the stored card.
        time_range();
        selected_card();

        return view;
    }

    /**
     * Pushes Constant.time_start and time_end into the bar and writes the label using the same
     * hour rules as the change listener. This way a reopened sheet shows the last chosen window
     * before any drag.
     */
    private void time_range() {

        timerange.setSelectedMinValue(Constant.time_start);
        timerange.setSelectedMaxValue(Constant.time_end);

        String startLabel, endLabel;

        if (Constant.time_start < 12) {
            startLabel = String.valueOf(Constant.time_start) + " AM";
        } else if (Constant.time_start == 12) {
            startLabel = String.valueOf(Constant.time_start) + " PM";
        } else {
            int ntime = Constant.time_start - 12;
            if (ntime < 12) {
                startLabel = String.valueOf(ntime) + " PM";
            } else {
                startLabel = String.valueOf(ntime - 12) + " AM";
            }
        }

        if (Constant.time_end < 12) {
            endLabel = String.valueOf(Constant.time_end) + " AM";
        } else if (Constant.time_end == 12) {
            endLabel = String.valueOf(Constant.time_end) + " PM";
        } else {
            int ntime = Constant.time_end - 12;
            if (ntime < 12) {
                endLabel = String.valueOf(ntime) + " PM";
            } else {
                endLabel = String.valueOf(ntime - 12) + " AM";
            }
        }

        timetext.setText(startLabel + " - " + endLabel);
    }

    /**
     * Tints the card matching Constant.filter_fish with the primary colour and the rest white; for
     * example, 2 highlights price. Values 4 and 5 both tint weather. A value of 0, or any other
     * value, leaves the backgrounds as the layout set them.
     */
    private void selected_card() {
        switch (Constant.filter_fish) {
            case 0: // Do Nothing
                break;
            case 1:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                level.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                weather.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 2:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                level.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                weather.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 3:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                level.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                weather.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 4:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                level.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                weather.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                break;
            case 5:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                level.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                weather.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Chooses the loader from Constant.fish_season and the time-filter flag. Season 1 shows all
     * and calls read_json_filter or read_json. Seasons 2 to 5 pass the season name from resources
     * to read_json_season_filter or read_json_season. The filter variants also receive the stored
     * time_start and time_end. For example, with the flag on and season 3, it calls
     * read_json_season_filter with the summer text, the word, the start and the end. A season
     * outside 1 to 5 matches no case, so nothing loads and the sheet stays open.
     */
    private void show_filter(String word){
        switch (Constant.fish_season) {
            case 1:
                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.all));
                if (Constant.enable_fish_time_filter == true) {
                    FishActivity.read_json_filter(word, Constant.time_start, Constant.time_end);
                } else {
                    FishActivity.read_json(word);
                }
                // dismiss comes after the loader call in every matched case, so the sheet closes
                // only once that call has returned.
                dismiss();
                break;
            case 2:
                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.spring));
                if (Constant.enable_fish_time_filter == true) {
                    FishActivity.read_json_season_filter(getActivity().getResources().getString(R.string.spring), word, Constant.time_start, Constant.time_end);
                } else {
                    FishActivity.read_json_season(getActivity().getResources().getString(R.string.spring), word);
                }
                dismiss();
                break;
            case 3:
                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.summer));
                if (Constant.enable_fish_time_filter == true) {
                    FishActivity.read_json_season_filter(getActivity().getResources().getString(R.string.summer), word, Constant.time_start, Constant.time_end);
                } else {
                    FishActivity.read_json_season(getActivity().getResources().getString(R.string.summer), word);
                }
                dismiss();
                break;
            case 4:
                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.fall));
                if (Constant.enable_fish_time_filter == true) {
                    FishActivity.read_json_season_filter(getActivity().getResources().getString(R.string.fall), word, Constant.time_start, Constant.time_end);
                } else {
                    FishActivity.read_json_season(getActivity().getResources().getString(R.string.fall), word);
                }
                dismiss();
                break;
            case 5:
                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.winter));
                if (Constant.enable_fish_time_filter == true) {
                    FishActivity.read_json_season_filter(getActivity().getResources().getString(R.string.winter), word, Constant.time_start, Constant.time_end);
                } else {
                    FishActivity.read_json_season(getActivity().getResources().getString(R.string.winter), word);
                }
                dismiss();
                break;
        }
    }
}
