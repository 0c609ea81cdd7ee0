/*
 * Bottom sheet for choosing which season's crops CropActivity lists. Each of five cards writes its
 * season name into CropActivity.text_season, reloads the list with the text in
 * CropActivity.search, stores a code in Constant.crop_season and closes the sheet. The codes are 1
 * for all, 2 for spring, 3 for summer, 4 for fall and 5 for winter, the same mapping that
 * filter_foraging_modal.show_filter reads back. When the sheet opens, selected_card uses the
 * stored code to mark the current choice.
 */
package deploy.com.sv_guide.modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import deploy.com.sv_guide.CropActivity;
import deploy.com.sv_guide.R;
import deploy.com.sv_guide.utils.Constant;

import org.jetbrains.annotations.Nullable;

public class season_modal extends BottomSheetDialogFragment {
    /**
     * One card for each choice. Every card must be found in the layout before selected_card runs,
     * because it colors all five.
     */
    CardView all, spring, summer, fall, winter;
    private seasonModalListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.season_modal,container,false);
        all = view.findViewById(R.id.card_all);
        spring = view.findViewById(R.id.card_spring);
        summer = view.findViewById(R.id.card_summer);
        fall = view.findViewById(R.id.card_fall);
        winter = view.findViewById(R.id.card_winter);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all card is the only one that calls read_json, passing just the search text.
                // The other four pass a season name to read_json_season.
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.all));
                CropActivity.read_json(CropActivity.search.getText().toString());
                // Code 1 is the value that filter_foraging_modal.show_filter turns back into the
                // all header and a displayData call.
                Constant.crop_season = 1;
                dismiss();
            }
        });
        spring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.spring));
                // The season argument is the same localized string that is shown in the header.
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.spring),CropActivity.search.getText().toString());
                // Code 2 is what show_filter maps back to the spring header and a spring reload.
                Constant.crop_season = 2;
                dismiss();
            }
        });

        summer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.summer));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.summer),CropActivity.search.getText().toString());
                // Code 3 is what show_filter maps back to summer.
                Constant.crop_season = 3;
                dismiss();
            }
        });

        fall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.fall));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.fall),CropActivity.search.getText().toString());
                // Code 4 is what show_filter maps back to fall.
                Constant.crop_season = 4;
                dismiss();
            }
        });

        winter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.text_season.setText(getActivity().getResources().getString(R.string.winter));
                CropActivity.read_json_season(getActivity().getResources().getString(R.string.winter),CropActivity.search.getText().toString());
                // Code 5 is what show_filter maps back to winter.
                Constant.crop_season = 5;
                dismiss();
            }
        });

        // Called after all five cards are found, so that the choice stored from an earlier visit
        // is highlighted as soon as the sheet appears.
        selected_card();
        return view;
    }

    /**
     * Gives the card for Constant.crop_season colorPrimary and the other four colorWhite. A code
     * outside 1 to 5 matches no case, so every card keeps its layout background.
     */
    private void selected_card(){
        switch (Constant.crop_season){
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
        }
    }
    public interface seasonModalListener {
        void onButtonClicked(String text);
    }
}
