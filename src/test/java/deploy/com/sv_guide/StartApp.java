/*
 * Drives the app under Robolectric on a 360x640dp xhdpi screen instead of checking anything. It
 * launches MainActivity and, if a tile name is given, taps the matching view and follows what
 * opened: an activity built from the captured intent, or else the latest dialog's window. The
 * visible texts of the final view tree are printed depth first, and the tree is drawn to a PNG.
 */
package deploy.com.sv_guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start, not a test (the test run leaves it out): launches MainActivity, taps the home
 * tile (or tab) named by -Dtile if one is given, prints the texts on screen and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // An absent property reads as empty, which skips the tap and captures the first screen as
        // launched.
        String tile = System.getProperty("tile", "");
        if (!tile.isEmpty()) {
            tap(root, tile);
            // One second of looper time runs work the tap posted with a delay, such as page
            // changes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // a frame lets a tab's page scroll finish
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            // Drains anything the drawn frame posted.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A started activity takes precedence over a dialog; an intent with no component falls
            // through to the dialog check.
            if (next != null && next.getComponent() != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Passing the captured intent gives the new screen its extras, as a real launch
                // would.
                screen = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                root = screen.getWindow().getDecorView();
            } else if (dialog != null) {
                root = dialog.getWindow().getDecorView();
            }
        }
        // When a dialog was captured, the name printed is still the underlying activity's.
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        // Sized to the root's laid-out bounds; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent parts of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }

    /** Clicks the clickable view that holds the text, as a finger on the tile would. */
    private static boolean tap(View v, String text) {
        // Depth first: a TextView whose text equals the target ignoring case reports true, and
        // each ancestor passes that up to the nearest clickable one. That ancestor is clicked and
        // returns false, so no higher ancestor clicks again. Ancestors above it keep scanning
        // their other children.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    if (v.isClickable()) {
                        v.performClick();
                        return false;
                    }
                    return true;
                }
            }
        }
        // A ViewGroup is never a TextView, so a group with no matching descendant ends here with
        // false.
        return v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text);
    }

    /**
     * Prints each non-empty text in depth-first order, skipping any view that is not VISIBLE or
     * has no on-screen area, together with all of its children.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
