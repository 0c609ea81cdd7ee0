/*
 * Bottom sheet for choosing how the foraging list is ordered. Tapping one of four cards stores a
 * sort code from 1 to 4 in Constant.filter_foraging and writes the matching label into
 * ForagingActivity.text_sort. It then calls show_filter, which reloads ForagingActivity's list for
 * the season code in Constant.crop_season with the current search text and closes the sheet. The
 * sort text toggles Constant.filter_foraging_type between 0 and 1 and relabels itself, but it
 * neither reloads nor closes. All these choices live in static fields of Constant and
 * ForagingActivity, so they outlast the sheet and are read back to set the highlight and label
 * when it is opened again.
 */
package deploy.com.sv_guide.modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ForagingActivity;

import org.jetbrains.annotations.Nullable;

public class filter_foraging_modal extends BottomSheetDialogFragment {
    /**
     * Tappable label that both shows and toggles the sort direction held in
     * Constant.filter_foraging_type.
     */
    TextView sort;
    private seasonModalListener mListener;
    /**
     * Four option cards, each tied to one sort code: name is 1, energy is 2, health is 3 and price
     * is 4. selected_card colors the card whose code is current.
     */
    CardView energy, health, name,price;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_foraging_modal,container,false);
        name = view.findViewById(R.id.card_name);
        energy = view.findViewById(R.id.card_energy);
        health = view.findViewById(R.id.card_health);
        price = view.findViewById(R.id.card_price);
        sort = view.findViewById(R.id.sort);

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 goes with the name label. Every card listener takes the same three steps:
                // store the code, set the header label from string resources, then reload with the
                // text currently in ForagingActivity.search.
                Constant.filter_foraging = 1;
                ForagingActivity.text_sort.setText(getActivity().getResources().getString(R.string.name));
                show_filter(ForagingActivity.search.getText().toString());
            }
        });
        energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The energy card stores code 2 and uses the seed_price string as the header
                // label. Changing which string goes with a card changes only the label, not the
                // stored code.
                Constant.filter_foraging = 2;
                ForagingActivity.text_sort.setText(getActivity().getResources().getString(R.string.seed_price));
                show_filter(ForagingActivity.search.getText().toString());
            }
        });

        health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The health card stores code 3 and uses the earning_per_day string as its label.
                Constant.filter_foraging = 3;
                ForagingActivity.text_sort.setText(getActivity().getResources().getString(R.string.earning_per_day));
                show_filter(ForagingActivity.search.getText().toString());
            }
        });

        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price card stores code 4 and uses the harvest_time string as its label.
                Constant.filter_foraging = 4;
                ForagingActivity.text_sort.setText(getActivity().getResources().getString(R.string.harvest_time));
                show_filter(ForagingActivity.search.getText().toString());
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the direction: 1 becomes 0, and any other value, 0 included, becomes 1.
                // The label then names the new state, high_to_low for 0 and low_to_high for 1.
                // Only the flag and the label change here, and the list is not reloaded.
                if (Constant.filter_foraging_type==1) {
                    Constant.filter_foraging_type = 0;
                    sort.setText(getActivity().getResources().getString(R.string.high_to_low));
                }else {
                    Constant.filter_foraging_type = 1;
                    sort.setText(getActivity().getResources().getString(R.string.low_to_high));
                }
            }
        });

        // Sets the label from the stored direction each time the sheet is built: 0 reads
        // high_to_low and any other value reads low_to_high, matching what the toggle writes.
        if(Constant.filter_foraging_type==0) sort.setText(getActivity().getResources().getString(R.string.high_to_low));
        else sort.setText(getActivity().getResources().getString(R.string.low_to_high));

        // Runs only after all four cards are bound, because selected_card writes to each of them.
        selected_card();
        return view;
    }

    /**
     * Gives the card whose code is in Constant.filter_foraging colorPrimary and the other three
     * colorWhite. A code outside 1 to 4 matches no case, so every card keeps its layout
     * background.
     */
    private void selected_card(){
        switch (Constant.filter_foraging){
            case 1:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                energy.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                health.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 2:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                energy.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                health.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 3:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                energy.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                health.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 4:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                energy.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                health.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    public interface seasonModalListener {
        void onButtonClicked(String text);
    }

    /**
     * Reloads the foraging list for the season stored in Constant.crop_season (1 all, 2 to 5 a
     * single season) with search text word, and resets the season header to match. Dismissal happens
     * only inside a case, so any other code leaves the list unreloaded and the sheet open.
     */
    private void show_filter(String word){
        // Each case sets the season header before reloading. Codes 2 to 5 pass the season's name
        // string to read_json_season together with the search text, while code 1 calls displayData
        // with the search text alone.
        switch (Constant.crop_season){
            case 1:
                ForagingActivity.text_season.setText(getActivity().getResources().getString(R.string.all));
                ForagingActivity.displayData(word);
                dismiss();
                break;
            case 2:
                ForagingActivity.text_season.setText(getActivity().getResources().getString(R.string.spring));
                ForagingActivity.read_json_season(getActivity().getResources().getString(R.string.spring),word);
                dismiss();
                break;
            case 3:
                ForagingActivity.text_season.setText(getActivity().getResources().getString(R.string.summer));
                ForagingActivity.read_json_season(getActivity().getResources().getString(R.string.summer),word);
                dismiss();
                break;
            case 4:
                ForagingActivity.text_season.setText(getActivity().getResources().getString(R.string.fall));
                ForagingActivity.read_json_season(getActivity().getResources().getString(R.string.fall),word);
                dismiss();
                break;
            case 5:
                ForagingActivity.text_season.setText(getActivity().getResources().getString(R.string.winter));
                ForagingActivity.read_json_season(getActivity().getResources().getString(R.string.winter),word);
                dismiss();
                break;
        }
    }
}
