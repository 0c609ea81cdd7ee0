/*
 * Static helpers for the app: date strings for the current time, number formatting, an email
 * check, a reversible character-shift cipher, a numeric challenge response built from a token,
 * toasts, status bar coloring, asset text loading and a counter that starts ad loading on every
 * fifth call. The only state they touch is the chain of shift keys and the popup_ads counter kept
 * in Constant. Text from encrypt only reads back through decrypt while the chain stays unchanged.
 */
package deploy.com.sv_guide.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class tools {

    /**
     * Per-position character offsets shared by encrypt and decrypt; both walk it with the same
     * index sequence, so changing a key or its order breaks text encrypted earlier.
     */
    private static final int chain[] = {Constant.keyone,  Constant.keytwo,  Constant.keythree,  Constant.keyfour};

    public static Object numberFormat(Object o) {
        // Uses US grouping whatever the device locale, so 1234567 becomes "1,234,567"; a
        // non-numeric argument makes format throw IllegalArgumentException.
        return java.text.NumberFormat.getInstance(Locale.US).format(o);
    }

    public static String today() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

    public static String Calendar()
    {
        Date currentTime = new Date();
        // MMMM prints the full month name in the device's default locale, so the text differs
        // between languages.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMMM-yyyy");
        return formatter.format(currentTime);
    }

    public static String formatDate(Date input, String pattern)
    {
        return new SimpleDateFormat(pattern).format(input);
    }

    public static String Createat() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    public static boolean emailCheck(String email) {
        String regex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
        // Throws NullPointerException on a null email; matches requires the whole string to fit
        // the pattern, not just part of it.
        return email.matches(regex);
    }

    public static String encrypt(String Data)
    {
        //each char is shifted by the next key of the chain
        String newData = "";
        int dataLen = Data.length();
        int i2 = 0;
        for(int i=0;i<dataLen;i++){
            if(i2 >= (chain.length -1))i2 = 0;
            // The sum is cast back to char, so it wraps modulo 65536 and the subtraction in
            // decrypt restores the original character exactly.
            char c = (char) (Data.charAt(i) + chain[i2]);
            newData = newData + c;

            i2++;
        }
        return newData;
    }

    public static String decrypt(String Data)
    {
        String newData = "";
        int dataLen = Data.length();//get length Data
        int i2 = 0;
        for(int i=0;i<dataLen;i++){
            if(i2 >= (chain.length -1))i2 = 0;
            // Mirrors encrypt step for step: the same index reset and the same key order are
            // needed, or characters are shifted by the wrong key.
            char c = (char) (Data.charAt(i) - chain[i2]);
            newData = newData + c;
            i2++;
        }
        return newData;
    }

    public static void shortToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }
    public static void longToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_LONG).show();
    }
    public static int challengToken(String token, int challenge) {
        // The challenge needs at least eight digits, split into four two-digit parts; 12345678
        // gives a divisor of 12, a multiplier of 34 and add terms 56 and 78, and a shorter value
        // throws StringIndexOutOfBoundsException.
        int second_div = Integer.parseInt(String.valueOf(challenge).substring(0, 2));
        int mul = Integer.parseInt(String.valueOf(challenge).substring(2, 4));
        int add_x = Integer.parseInt(String.valueOf(challenge).substring(4, 6));
        int add_y = Integer.parseInt(String.valueOf(challenge).substring(6, 8));
        String data = "";
        String twinData = "";
        // Each token character becomes one digit, so data is as long as the token; the loop below
        // reads up to index 13, so the token needs at least 14 characters.
        for (int i = 0; i < token.length(); i++) data = data + alphabethTonumber(token.substring(i, i + 1));
        for (int i = 0; i < 8; i++) {
            int newData = Integer.parseInt(data.substring(i + 6, i + 7));
            for (int b = 0; b < data.length(); b++) {
                // Every pass adds the same weighted sum of all digits, so output digits differ
                // only through the start digit taken at i+6.
                newData += (Integer.parseInt(data.substring(b, b + 1)) * mul) + (add_x * add_y);
            }
            int rs = 1;
            for (int c = 0; c < String.valueOf(newData).length(); c++) {
                int dt = Integer.parseInt(String.valueOf(newData).substring(c, c + 1));
                // Multiplies the nonzero decimal digits of newData; for example 1234 gives 24, and
                // 24 % 12 from the divisor above leaves 0.
                if(dt != 0) rs = rs * Integer.parseInt(String.valueOf(newData).substring(c, c + 1));
            }
            rs = rs % second_div;
            if (rs >= 10) rs = rs % 10;
            twinData += String.valueOf(rs);
        }
        // Eight single digits always fit in an int, but leading zeros are dropped, so the result
        // can have fewer than eight digits.
        return Integer.parseInt(twinData);
    }

    public static void setStatusBarColor(String color, android.view.Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
            int color_def = Color.parseColor(color);
            // The system bar background flag is cleared only when both the requested status bar
            // colour and the current navigation bar colour are black.
            if(color_def == Color.BLACK && window.getNavigationBarColor() == Color.BLACK){
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }else{
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color_def);
        }
    }

    private static int  alphabethTonumber(String digit) {
        switch (digit.toLowerCase()) {
            case "a":
            case "q":
                return 1;
            case "b":
            case "n":
            case "u":
            case "z":
                return 2;
            case "c":
            case "0":
            case "v":
            case "x":
                return 3;
            case "e":
            case "k":
                return 4;
            case "f":
            case "m":
                return 5;
            case "g":
            case "s":
                return 6;
            case "h":
            case "r":
            case "w":
                return 7;
            case "i":
            case "y":
             return 8;
            case "j":
            case "l":
            case "p":
            case "t":
            return 9;
            default:
                // Characters without a case must be decimal digits; any other letter or symbol
                // makes parseInt throw NumberFormatException.
                return Integer.parseInt(digit);
        }

    }

    public static String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            // readLine strips line terminators, so lines are joined with single '\n' characters
            // and there is no trailing newline.
            while ( (str = in.readLine()) != null ) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e(Constant.TAG, "Error opening asset " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(Constant.TAG, "Error closing asset " + name);
                }
            }
        }

        // Reached only after an IOException, so callers must handle null.
        return null;

    }
    public static void popup_ads(Context ctx){
        Constant.popup_ads++;
        // The counter lives in Constant and is shared across calls, so every fifth call resets it
        // and starts LoadAds.
        if(Constant.popup_ads == 5){
            Constant.popup_ads = 0;
            LoadAds loadAds = new LoadAds(ctx, true);
            loadAds.execute();
        }
    }

    //removes the char at the given position
    public static String removeCharAt(String string, int position) {
        StringBuilder sb = new StringBuilder(string);
        // Throws StringIndexOutOfBoundsException when position is negative or not less than the
        // string length.
        sb.deleteCharAt(position);
        return sb.toString();
    }
}
