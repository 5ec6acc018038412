package app.lantelix.com.classes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.lantelix.com.SelectCountryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
     * Starts the app over from its first screen.
     */
    public static void returnToFirstActivity(FragmentActivity act) {
        act.startActivity(new Intent(act, SelectCountryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        act.finish();
    }
}
