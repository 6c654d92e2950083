/*
 * Loads a table of ad message strings from an app asset once and keeps it in a process-wide
 * singleton. getStrings reads the asset text with readAssetText, passes it through
 * TextHelper.decode, parses the result with Gson into a Strings object and caches it in the
 * strings field, so later calls reuse it. format and parseDoubleOr are small helpers for values
 * taken from that table.
 */
package ad.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.Strings;
import app.common.util.text.codec.TextHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class AdStrings {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public volatile static AdStrings instance;
    public Strings strings;

    public static AdStrings getInstance() {
        if (instance == null) {
            synchronized (AdStrings.class) {
                if (instance == null) {
                    instance = new AdStrings();
                }
            }
        }
        return instance;
    }

    /**
     * Loading runs only while strings is null. If Gson yields null, an empty Strings is stored so
     * callers' getters have an object to call. Any Throwable is printed and the field is returned
     * as it stands, which is still null when the first load throws before assignment.
     */
    public Strings getStrings() {
        try {
            if (strings == null) {
                Context context = BookApplication.getInstance().getContext();
                String base64Text = readAssetText(context, "string.json");
                // new String(byte[]) uses the platform default charset.
                String jsonText = new String(TextHelper.decode(base64Text));
                // The TypeToken subclass carries the Strings type to Gson for fromJson.
                Type type = new TypeToken<Strings>() {
                }.getType();
                strings = new Gson().fromJson(jsonText, type);
            }
            if (strings == null) {
                strings = new Strings();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * String.format for a table entry, which may be missing: a missing entry gives null.
     */
    public static String format(String format, Object... args) {
        return format == null ? null : String.format(format, args);
    }

    /**
     * Null and non-numeric input both throw a RuntimeException from Double.parseDouble and give
     * defaultValue: "1.5" gives 1.5, "abc" or null gives the default.
     */
    public double parseDoubleOr(String s, double defaultValue) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * readLine strips line terminators and the lines are joined with no separator, so an asset
     * holding "ab", a newline and "cd" yields "abcd". On any exception the readers are closed and
     * null is returned.
     */
    public String readAssetText(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
            inputStreamReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }
}
