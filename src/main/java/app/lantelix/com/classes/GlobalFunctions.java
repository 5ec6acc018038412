package app.lantelix.com.classes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.lantelix.com.SelectCountryActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.client.Response;

public class GlobalFunctions {

    /**
     * Turns every view inside the layout off, so nothing takes a tap while a request runs.
     */
    public static void DisableLayout(ViewGroup layout) {
        setEnabled(layout, false);
    }

    public static void EnableLayout(ViewGroup layout) {
        setEnabled(layout, true);
    }

    private static void setEnabled(ViewGroup layout, boolean enabled) {
        if (layout == null) {
            return;
        }
        layout.setEnabled(enabled);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenWidthAndHeight(Activity act) {
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Encodes a value for a query string that RequestParameters builds by hand.
     */
    public static String EncodeParameter(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The text of a web service reply without quotes and line breaks, e.g. "\"12\"\n" gives 12.
     */
    public static String responseText(Response response) {
        StringBuilder out = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } catch (IOException e) {
            Log.e("responseText", "" + e.getMessage());
        }
        return out.toString().replace("\"", "").trim();
    }

    /**
     * Starts the app over from its first screen.
     */
    public static void returnToFirstActivity(FragmentActivity act) {
        act.startActivity(new Intent(act, SelectCountryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        act.finish();
    }
}
