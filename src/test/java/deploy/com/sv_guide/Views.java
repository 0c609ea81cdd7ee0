/*
 * Static helpers that the screen tests share. They run the paused main looper, read a TextView's
 * text or an ImageView's source resource id, fetch a RecyclerView row, type into the search box
 * and press a button on the latest alert dialog.
 */
package deploy.com.sv_guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * View helpers that the screen tests share.
 */
final class Views {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * For a position that is not laid out the holder is null, so this throws.
     */
    static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static void search(Activity a, String s) {
        ((EditText) a.findViewById(R.id.search)).setText(s);
    }

    /**
     * Robolectric's shadow records the resource id a drawable was created from, so tests compare
     * ids instead of pixels.
     */
    static int drawableRes(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
