/*
 * Lets the user pick an event start date and time, shows the running cart total, and forwards the
 * chosen date to the shopping-address step. onCreate sets up the screen size and session helpers,
 * onCreateView inflates the layout and has initViews bind and style its views, and onStart puts
 * back the last chosen date text and refreshes the total. Tapping the date field opens a slide
 * date-time picker whose listener stores both the Date and its formatted text. Tapping Next only
 * moves on once a date has been picked, passing the shown text in a Bundle.
 */
package app.lantelix.com.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetProductProperties;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SelectEventDateFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = SelectEventDateFragment.class.getSimpleName();
    RelativeLayout mainLayout;
    /**
     * Static, so every instance shares it; newInstance overwrites it each time it is called.
     */
    static SelectEventDateFragment fragment;
    static ProgressBar mloading;
    static FragmentActivity act;
    int[] XY;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    LinearLayout linear_options;
    TextView tv_event_date_label, tv_options_label;
    TextView tv_next, tv_from_date, tv_feature, tv_price, tv_company_name;
    Date fromDate = null;
    /**
     * Produces the full English month name, a two-digit day, a four-digit year, a 12-hour time and
     * an AM/PM marker. Locale.ENGLISH keeps the month name and marker in English whatever the
     * device language is.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa", Locale.ENGLISH);
    /**
     * Keeps the formatted text on the fragment instance so onStart can show it again when the view
     * is rebuilt, for example on returning to this screen; it stays empty until the picker
     * confirms a date.
     */
    String fromEventDate = "";
    ArrayList<GetProductProperties> getProductPropertiesArrayList = new ArrayList<GetProductProperties>();
    public static SelectEventDateFragment newInstance(FragmentActivity act) {
        fragment = new SelectEventDateFragment();
        SelectEventDateFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity given to newInstance with the one the fragment is actually
        // attached to, so later calls use the current host.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            if (getArguments() != null) {
                Gson gson = new Gson();
            }
        } catch (Exception ex) {
            // Errors are logged rather than thrown, so the fragment carries on with whichever
            // helpers were created before the failure.
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated with no parent, so the container's layout params are not applied; if
            // inflation throws, mainLayout is returned as it was.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.select_event_date, null);
            initViews(mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    /**
     * Every lookup and listener is skipped when inflation gave no layout. onStart and onClick
     * still use these views, so they rely on this binding having run.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            tv_event_date_label = (TextView) mainLayout.findViewById(R.id.tv_event_date_label);
            tv_options_label = (TextView) mainLayout.findViewById(R.id.tv_options_label);
            linear_options = (LinearLayout) mainLayout.findViewById(R.id.linear_options);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            tv_next = (TextView) mainLayout.findViewById(R.id.tv_next);
            tv_from_date = (TextView) mainLayout.findViewById(R.id.tv_from_date);
            tv_feature = (TextView) mainLayout.findViewById(R.id.tv_feature);
            tv_price = (TextView) mainLayout.findViewById(R.id.tv_price);
            tv_company_name = (TextView) mainLayout.findViewById(R.id.tv_company_name);

            // Fonts are first applied to the whole view tree; the explicit setTypeface calls below
            // then override particular views, with the price shown in bold.
            ContentActivity.setTextFonts(mainLayout);

            tv_next.setTypeface(ContentActivity.tf);
            tv_event_date_label.setTypeface(ContentActivity.tf);
            tv_event_date_label.setVisibility(View.VISIBLE);
            tv_from_date.setTypeface(ContentActivity.tf);
            tv_feature.setTypeface(ContentActivity.tf);
            tv_price.setTypeface(ContentActivity.tf, Typeface.BOLD);
            tv_company_name.setTypeface(ContentActivity.tf);

            tv_from_date.setOnClickListener(this);
            tv_next.setOnClickListener(this);

            tv_feature.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            tv_options_label.setVisibility(View.GONE);
            tv_next.setText(act.getString(R.string.Next));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, so the cart badge and total reflect changes
        // made on other screens.
        ContentActivity.setProductInCartCounter();
        // Only a non-empty saved date replaces the text, so the layout's own default stays until a
        // date is picked.
        if (fromEventDate.length() > 0) {
            tv_from_date.setText(fromEventDate);
        }
        // The label and the amount are separated by a blank line; the amount and currency come
        // from CartFragment's static state at the moment this runs.
        tv_company_name.setText(act.getString(R.string.TotalLabel) + "\n\n" + CartFragment.calculateTotalPrice() + " " + CartFragment.currencySymbol);
        tv_company_name.setTextColor(Color.parseColor("#FF6F6F"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // fromDate stays null until the picker confirms a date; cancelling the picker
                // leaves it as it was.
                if (fromDate == null) {
                    Snackbar.make(mainLayout, act.getString(R.string.FromDateEmpty), Snackbar.LENGTH_LONG).show();
                } else {
                    Log.d("date", "less than");
                    Bundle bundle = new Bundle();
                    // Sends the text shown in the field, which matches fromEventDate once a date
                    // has been picked. The end date is sent as an empty string because this screen
                    // collects only a start date.
                    bundle.putString("event_from_date", tv_from_date.getText().toString());
                    bundle.putString("event_to_date", "");
                    ContentActivity.openShoppingAddressFragmentFadeIn(bundle);
                }
                break;
            case R.id.tv_from_date:
                // The picker always opens at the current time rather than at an earlier selection.
                new SlideDateTimePicker.Builder(act.getSupportFragmentManager())
                        .setListener(fromDateListener)
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;
            case R.id.tv_to_date:
                new SlideDateTimePicker.Builder(act.getSupportFragmentManager())
                        .setListener(toDateListener)
                        .setInitialDate(new Date())
                        .build()
                        .show();
                break;
        }
    }

    private SlideDateTimeListener toDateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Updates the field, the Date used by the Next check, and the saved text used by onStart, all
     * from the same picked value.
     */
    private SlideDateTimeListener fromDateListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            tv_from_date.setText(mFormatter.format(date));
            fromDate = date;
            fromEventDate = mFormatter.format(date);
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {

        }
    };
}
