/*
 * Shows a bottom sheet with five season cards that filter the fish list held in FishActivity's
 * static members. A tap on a card writes the season label into text_season, reloads the list with
 * whatever text is in the activity's search field, stores a code from 1 to 5 in
 * Constant.fish_season and closes the sheet. The next time the sheet is created, selected_card
 * reads that shared code back to highlight the card chosen last, so the static code carries the
 * choice from one sheet instance to the next.
 */
package deploy.com.sv_guide.modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import deploy.com.sv_guide.FishActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.utils.Constant;

import org.jetbrains.annotations.Nullable;

public class season_modal_fish extends BottomSheetDialogFragment {

    private seasonModalListener mListener;

    /**
     * Card views from the season_modal layout, one per choice; onCreateView assigns all five
     * before selected_card runs, and selected_card dereferences every one of them.
     */
    CardView all, spring, summer, fall, winter;

    public interface seasonModalListener {
        void onButtonClicked(String season);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.season_modal, container, false);


        all = v.findViewById(R.id.card_all);
        spring = v.findViewById(R.id.card_spring);
        summer = v.findViewById(R.id.card_summer);
        fall = v.findViewById(R.id.card_fall);
        winter = v.findViewById(R.id.card_winter);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "All" resets the label and drops the season filter but keeps the current search
                // text, so only the query narrows the list.
                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.all));
                FishActivity.read_json(FishActivity.search.getText().toString());

                // Code 1 stands for no season filter and maps to case 1 in selected_card, which
                // highlights the All card.
                Constant.fish_season = 1;

                dismiss();
            }
        });

        spring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.spring));

                // The same localized spring label is used for both the display text and the season
                // argument, so read_json_season receives exactly the string the user sees.
                FishActivity.read_json_season(getActivity().getResources().getString(R.string.spring), FishActivity.search.getText().toString());

                // Set after the reload; the code only matters the next time a sheet is built and
                // selected_card reads it.
                Constant.fish_season = 2;

                dismiss();
            }
        });

        summer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.summer));

                FishActivity.read_json_season(getActivity().getResources().getString(R.string.summer), FishActivity.search.getText().toString());

                // Code 3 pairs with case 3 in selected_card; the code written here and the case
                // there must stay in step, or a reopened sheet highlights the wrong card.
                Constant.fish_season = 3;

                dismiss();
            }
        });

        fall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.fall));

                FishActivity.read_json_season(getActivity().getResources().getString(R.string.fall), FishActivity.search.getText().toString());

                // Code 4 pairs with case 4, which colours Fall.
                Constant.fish_season = 4;

                dismiss();
            }
        });


        winter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FishActivity.text_season.setText(getActivity().getResources().getString(R.string.winter));

                FishActivity.read_json_season(getActivity().getResources().getString(R.string.winter), FishActivity.search.getText().toString());

                // Code 5 pairs with case 5, which colours Winter.
                Constant.fish_season = 5;

                dismiss();
            }
        });

        // Runs only after every card is looked up and wired, and reads the code left by whichever
        // card was tapped in an earlier sheet.
        selected_card();

        return v;
    }


    /**
     * Paints the card whose code matches Constant.fish_season with colorPrimary and the other four
     * with colorWhite; for example, 4 makes Fall primary and All, Spring, Summer and Winter white.
     * A code outside 1 to 5 matches no case, so every card keeps the background the layout gave
     * it.
     */
    private void selected_card() {


        switch (Constant.fish_season) {

            case 1:

                all.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                spring.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                summer.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                fall.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                winter.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));

                break;

            case 2:

                all.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                spring.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                summer.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                fall.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                winter.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));

                break;

            case 3:

                all.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                spring.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                summer.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                fall.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                winter.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));

                break;

            case 4:

                all.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                spring.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                summer.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                fall.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                winter.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));

                break;

            case 5:

                all.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                spring.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                summer.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                fall.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
                winter.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

                break;
        }
    }
}
