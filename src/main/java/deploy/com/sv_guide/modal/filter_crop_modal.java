/*
 * Bottom sheet for choosing which attribute the crop list is ordered by and whether the order runs
 * ascending or descending. The choices live in static Constant fields: filter_crop holds the
 * attribute and filter_crop_type holds the direction. Because they are shared, onCreateView can
 * read them back and restore the highlighted card and the direction label each time the sheet
 * opens. Tapping an attribute card stores the choice and updates CropActivity's sort label.
 * show_filter then reloads the list for the current season and search text through CropActivity's
 * static methods and closes the sheet.
 */
package deploy.com.sv_guide.modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import deploy.com.sv_guide.CropActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.utils.Constant;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no crop data itself: it only reads and writes Constant fields and calls CropActivity's
 * static views and loaders. CropActivity.text_sort, text_season and search must therefore be set
 * before a card is tapped.
 */
public class filter_crop_modal extends BottomSheetDialogFragment {

    private seasonModalListener mListener;
    /**
     * Selectable attribute cards; when a choice is stored, selected_card tints exactly one of them
     * with the primary colour.
     */
    CardView name, price, earning, time, regrow;
    /**
     * Label that both shows the current sort direction and toggles it when tapped.
     */
    TextView sort;

    public interface seasonModalListener {
        void onButtonClicked(String text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up once and kept in fields because selected_card and the click
        // handlers use them after this method returns.
        View view = inflater.inflate(R.layout.filter_crop_modal, container, false);
        name = view.findViewById(R.id.card_name);
        price = view.findViewById(R.id.card_seed_price);
        earning = view.findViewById(R.id.card_earning);
        time = view.findViewById(R.id.card_harvest);
        regrow = view.findViewById(R.id.card_regrowth);
        sort = view.findViewById(R.id.sort);

        // Every card handler follows the same order: store the attribute code 1 to 5 in
        // Constant.filter_crop, show its name on CropActivity's sort label, then reload through
        // show_filter. The reload uses whatever is currently typed in CropActivity's search box,
        // so the search term is kept across a sort change.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_crop = 1;

                CropActivity.text_sort.setText(getActivity().getResources().getString(R.string.name));
                show_filter(CropActivity.search.getText().toString());
            }});

        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_crop = 2;

                CropActivity.text_sort.setText(getActivity().getResources().getString(R.string.seed_price));
                show_filter(CropActivity.search.getText().toString());
            }});

        earning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_crop = 3;

                CropActivity.text_sort.setText(getActivity().getResources().getString(R.string.earning_per_day));
                show_filter(CropActivity.search.getText().toString());
            }});

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_crop = 4;

                CropActivity.text_sort.setText(getActivity().getResources().getString(R.string.harvest_time));
                show_filter(CropActivity.search.getText().toString());
            }});

        regrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.filter_crop = 5;

                CropActivity.text_sort.setText(getActivity().getResources().getString(R.string.regrowth_day));
                show_filter(CropActivity.search.getText().toString());
            }});

        // Flips the shared direction flag between 1 and 0 and relabels itself: 1 shows low_to_high
        // and 0 shows high_to_low. Only the flag changes here; the list picks up the new direction
        // on the next card tap.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.filter_crop_type == 1){
                    Constant.filter_crop_type = 0;
                    sort.setText(getActivity().getResources().getString(R.string.high_to_low));
                } else {
                    Constant.filter_crop_type = 1;
                    sort.setText(getActivity().getResources().getString(R.string.low_to_high));
                }
            }
        });

        // Restores the label from the stored direction. Any value other than 0 shows low_to_high,
        // which matches the toggle above because it only ever writes 0 or 1.
        if (Constant.filter_crop_type == 0) {
            sort.setText(getActivity().getResources().getString(R.string.high_to_low));
        } else {
            sort.setText(getActivity().getResources().getString(R.string.low_to_high));
        }

        // Runs after all lookups so every card field is set before it is coloured.
        selected_card();

        return view;
    }

    /**
     * Colours the card matching Constant.filter_crop with the primary colour and the other four
     * white; for example, a stored 3 tints earning only. A value of 0, or anything outside 1 to 5,
     * leaves the layout's own backgrounds untouched.
     */
    private void selected_card() {
        switch (Constant.filter_crop) {
            case 0: // Do Nothing
                break;
            case 1:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                earning.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                time.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                regrow.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 2:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                earning.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                time.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                regrow.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 3:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                earning.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                time.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                regrow.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 4:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                earning.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                time.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                regrow.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            case 5:
                name.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                price.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                earning.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                time.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                regrow.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Maps Constant.crop_season to a season label and a loader. Case 1 shows all and calls
     * read_json with the search word only. Cases 2 to 5 pass the season name string from resources
     * to read_json_season along with the word. dismiss is called only inside a matched case, so an
     * unmatched season value leaves the sheet open and the list unchanged.
     */
    private void show_filter(String word){
        switch (Constant.crop_season) {
            case 1:
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.all));
                CropActivity.read_json(word);
                dismiss();
                break;
            case 2:
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.spring));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.spring), word);
                dismiss();
                break;
            case 3:
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.summer));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.summer), word);
                dismiss();
                break;
            case 4:
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.fall));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.fall), word);
                dismiss();
                break;
            case 5:
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.winter));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.winter), word);
                dismiss();
                break;
        }
    }
}
