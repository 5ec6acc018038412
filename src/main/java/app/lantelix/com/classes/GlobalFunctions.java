package app.lantelix.com.classes;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.lantelix.com.R;
import app.lantelix.com.SelectCountryActivity;
import app.lantelix.com.adapters.StringListDialogAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;
import retrofit.Callback;
import retrofit.RetrofitError;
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

    /** What a list dialog does with the position of the title tapped. */
    public interface Choice {
        void chosen(int position);
    }

    /**
     * Shows the titles under title in a list dialog with Cancel last. Tapping a title closes it
     * and hands on its position; Cancel only closes it.
     */
    public static void chooseFrom(FragmentActivity act, String title, final ArrayList<String> titles, final Choice choice) {
        final int count = titles.size();
        titles.add(act.getString(R.string.CancelLabel));
        View v = act.getLayoutInflater().inflate(R.layout.country_dialog, null);
        ((TextView) v.findViewById(R.id.tv_title)).setText(title);
        ListView list = (ListView) v.findViewById(R.id.lv);
        list.setAdapter(new StringListDialogAdapter(act, titles));
        FixControl.setListViewHeightBasedOnChildren(list);
        final MaterialDialog dialog = new MaterialDialog(act).setContentView(v);
        dialog.show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position < count) {
                    choice.chosen(position);
                }
            }
        });
    }

    /**
     * The reply to a change the web service makes: next runs when it answers an id, and the
     * layout says the operation failed on a negative code or no answer.
     */
    public static Callback<Response> thenOrFailed(final View layout, final Runnable next) {
        return new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                if (responseText(response).startsWith("-")) {
                    Snackbar.make(layout, layout.getContext().getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                } else {
                    next.run();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(layout, layout.getContext().getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
            }
        };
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
