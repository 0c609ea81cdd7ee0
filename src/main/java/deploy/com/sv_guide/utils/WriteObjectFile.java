package deploy.com.sv_guide.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one object per file in the app's internal storage. A file that is missing or unreadable
 * reads as null.
 */
public class WriteObjectFile {

    private final Context context;

    public WriteObjectFile(Context context) {
        this.context = context;
    }

    public boolean checkObject(String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    public Object readObject(String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(Constant.TAG, "Error reading " + fileName);
            return null;
        }
    }

    /** Replaces the file's content with data. */
    public void writeObject(Object data, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(data);
        } catch (Exception e) {
            Log.e(Constant.TAG, "Error writing " + fileName);
        }
    }
}
