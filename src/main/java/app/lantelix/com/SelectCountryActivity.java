/*
 * Lets the user pick a country and UI language before entering ContentActivity. onCreate applies
 * the saved language (English when none is stored) and picks a matching font, then jumps to
 * ContentActivity if a country was already chosen. onStart styles the labels and starts two async
 * calls, one for the country list and one for the home photo. The first country returned is
 * auto-selected and saved to the session; the country row opens a picker, and Continue marks the
 * choice as made. Switching language stores the new code and restarts this activity so the new
 * locale and font apply.
 */
package app.lantelix.com;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.adapters.StringListDialogAdapter;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.model.Setting;
import app.lantelix.com.networking.LantelixAPICall;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectCountryActivity extends AppCompatActivity implements OnClickListener {
    LanguageSeassionManager mLangSessionManager;
    SessionManager sessionManager;
    /**
     * True only when the English branch ran in onCreate; the language toggle reads it to decide
     * which code to store next.
     */
    boolean isEnglish;
    /**
     * tt is the font applied to the labels in onStart and to the picker title, chosen from the
     * stored language.
     */
    Typeface tt, tf;
    String typeFace;
    TextView tv_cat, tv_language, tv_continue, tv_select_country_label;

    RelativeLayout relative_cat, relative_main;
    ImageView img_home, img_tab_cat;
    private ProgressBar mloading;
    /**
     * Countries from the last successful fetch, in server order; picker row positions index
     * directly into this list.
     */
    ArrayList<GetCountries> getCountriesArrayList = new ArrayList<>();

    /**
     * Id of the selected country; empty until the country list loads, and Continue does nothing
     * while it stays empty.
     */
    String countryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and fullscreen flags are set before super.onCreate and setContentView,
        // since features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_country);
        mLangSessionManager = new LanguageSeassionManager(this);
        sessionManager = new SessionManager(this);
        mloading = (ProgressBar) findViewById(R.id.loading);


        relative_cat = (RelativeLayout) findViewById(R.id.relative_cat);
        relative_main = (RelativeLayout) findViewById(R.id.relative_main);
        relative_cat.setOnClickListener(this);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_tab_cat = (ImageView) findViewById(R.id.img_tab_cat);


        tv_cat = (TextView) findViewById(R.id.tv_cat);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_select_country_label = (TextView) findViewById(R.id.tv_select_country_label);
        tv_continue.setOnClickListener(this);

        tv_language = (TextView) findViewById(R.id.tv_language);


        tv_language.setOnClickListener(this);
        // A missing or empty stored language is handled by the else branch below as a first run.
        if (mLangSessionManager.getLang() != null && !mLangSessionManager.getLang().equals("")) {
            if (mLangSessionManager.getLang().equals("en")) {
                // The toggle shows the other language's name, because tapping it switches to that
                // language.
                tv_language.setText(getString(R.string.ArabicLabel));
                Locale locale_en = new Locale("en");
                mLangSessionManager.setLang("en");
                Locale.setDefault(locale_en);
                Configuration config_en = new Configuration();
                config_en.locale = locale_en;
                // Updating the application resources' configuration makes later getString calls
                // resolve to this locale's strings.
                getApplicationContext().getResources().updateConfiguration(config_en,
                        null);
                typeFace = "fonts/verdana.ttf";
                tf = Typeface.createFromAsset(getAssets(), typeFace);
                isEnglish = true;
            } else if (mLangSessionManager.getLang().equals("ar")) {
                tv_language.setText(getString(R.string.EnglishLabel));
                Locale locale_ar = new Locale("ar");
                mLangSessionManager.setLang("ar");
                Locale.setDefault(locale_ar);
                Configuration config_ar = new Configuration();
                config_ar.locale = locale_ar;
                getApplicationContext().getResources().updateConfiguration(config_ar,
                        null);
                typeFace = "fonts/GEDinarOne-Medium3.ttf";
                tf = Typeface.createFromAsset(getAssets(), typeFace);
                isEnglish = false;
            }
        } else {
            // First run: English is stored and its font chosen, but the resource configuration is
            // not updated here.
            mLangSessionManager.setLang("en");
            typeFace = "fonts/verdana.ttf";
            tf = Typeface.createFromAsset(getAssets(), typeFace);
            isEnglish = true;
            tv_language.setText(getString(R.string.ArabicLabel));
        }
        // Any stored value other than "en" gets the Arabic font, including a code that matched
        // neither branch above.
        if (mLangSessionManager.getLang().equals("en")) {
            tt = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
        } else {
            tt = Typeface.createFromAsset(getAssets(), "fonts/GEDinarOne-Medium3.ttf");
        }
        // Once a country was chosen, later starts go straight on to ContentActivity.
        if (sessionManager.isUserSelectCountry()) {
            startActivity(new Intent(this, ContentActivity.class).putExtra("com.lantelix.fragType", 1));
            // Calling finish inside onCreate makes Android go straight to onDestroy, so onStart
            // and its network calls do not run for this instance.
            finish();
        }
    }

    /**
     * Runs each time the screen becomes visible, so both lists are fetched again on every return
     * and the selection resets to the first country once the country list reloads.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tv_cat.setTypeface(tt);
        tv_continue.setTypeface(tt);
        tv_continue.setText(getString(R.string.Next));
        tv_language.setTypeface(tt);
        tv_select_country_label.setTypeface(tt, Typeface.BOLD);
        tv_select_country_label.setText(getString(R.string.SelectCountry));
        getCountries();
        img_tab_cat.setImageResource(R.drawable.home_list);
        getSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                // countryId is set by the country fetch even if the user never opens the picker,
                // so Continue works as soon as the list has loaded.
                if (countryId.length() > 0) {
                    // Recording that a country was selected makes onCreate skip this screen on
                    // later launches.
                    sessionManager.setUserSelectCountry();
                    startActivity(new Intent(SelectCountryActivity.this, ContentActivity.class)
                            .putExtra("com.lantelix.fragType", 1));

                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
                break;

            case R.id.relative_cat:
                // The picker opens only with two or more countries; with one, the auto-selected
                // entry stands, and with none the tap does nothing.
                if (getCountriesArrayList.size() > 1) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mView = inflater.inflate(R.layout.country_dialog, null);
                    final ListView lv = (ListView) mView.findViewById(R.id.lv);
                    TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
                    tv_title.setText(getString(R.string.SelectCountry));
                    tv_title.setTypeface(tt);
                    final ArrayList<String> titles = new ArrayList<String>();
                    for (GetCountries countries : getCountriesArrayList) {
                        // Titles follow the stored language, English names for "en" and Arabic
                        // names for anything else, and line up index for index with
                        // getCountriesArrayList.
                        if (mLangSessionManager.getLang().equals("en"))
                            titles.add(countries.getTitleEN());
                        else
                            titles.add(countries.getTitleAR());
                    }
                    // last entry closes the dialog without changing the selection
                    titles.add(getString(R.string.CancelLabel));

                    final MaterialDialog dialog = new MaterialDialog(SelectCountryActivity.this)
                            .setContentView(mView);
                    StringListDialogAdapter adapter = new StringListDialogAdapter(SelectCountryActivity.this, titles);
                    lv.setAdapter(adapter);
                    FixControl.setListViewHeightBasedOnChildren(lv);

                    dialog.show();
                    // The listener is attached after show; taps can only arrive once the dialog is
                    // visible, so the order has no effect.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            String selection = titles.get(position);

                            // Cancel is recognized by its text; since it is the last row, every
                            // other position is a valid index into getCountriesArrayList.
                            if (!selection.equalsIgnoreCase(getString(R.string.CancelLabel))) {

                                // For three countries the rows are 0 to 2 plus Cancel at 3;
                                // picking row 1 stores the second country's id.
                                countryId = getCountriesArrayList.get(position).getId();

                                tv_cat.setText(selection);
                                // The chosen country is saved in both languages regardless of the
                                // one currently shown, along with its currency id.
                                sessionManager.setDefaultCountryID(countryId);
                                sessionManager.setDefaultCountryEN(getCountriesArrayList.get(position).getTitleEN());
                                // The currency label joins title and currency with " - ", e.g.
                                // title "Kuwait" and currency "KWD" give "Kuwait - KWD".
                                sessionManager.setDefaultCurrencyEN(getCountriesArrayList.get(position).getTitleEN() + " - " + getCountriesArrayList.get(position).getCurrencyEN());
                                sessionManager.setDefaultCountryAR(getCountriesArrayList.get(position).getTitleAR());
                                sessionManager.setDefaultCurrencyAR(getCountriesArrayList.get(position).getTitleAR() + " - " + getCountriesArrayList.get(position).getCurrencyAR());
                                sessionManager.setDefaultCurrencyID(getCountriesArrayList.get(position).getCurrencyId());
                            }

                        }
                    });
                }
                break;

            case R.id.tv_language:

                // Stores the opposite language and relaunches this activity; the new instance's
                // onCreate then applies that locale and font, which the current screen's texts and
                // typefaces were not built with.
                if (isEnglish) {
                    mLangSessionManager.setLang("ar");
                    startActivity(new Intent(SelectCountryActivity.this, SelectCountryActivity.class)
                            .putExtra("com.lantelix.fragType", 1));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    mLangSessionManager.setLang("en");
                    startActivity(new Intent(SelectCountryActivity.this, SelectCountryActivity.class)
                            .putExtra("com.lantelix.fragType", 1));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
                break;


        }

    }

    /**
     * Fetches the country list asynchronously, showing the spinner meanwhile, and on success
     * replaces the list and auto-selects the first country.
     */
    private void getCountries() {
        mloading.setVisibility(View.VISIBLE);
        LantelixAPICall.getCallingAPIInterface().getCountries(new Callback<List<GetCountries>>() {
            @Override
            public void success(List<GetCountries> callBack, Response response) {

                // A null body is skipped, leaving the previous list and selection untouched; the
                // spinner is hidden either way.
                if (callBack != null) {
                    // Clearing first keeps repeated onStart fetches from appending duplicates.
                    getCountriesArrayList.clear();
                    getCountriesArrayList.addAll(callBack);

                    if (getCountriesArrayList.size() > 0) {
                        if (mLangSessionManager.getLang().equalsIgnoreCase("en"))
                            tv_cat.setText(getCountriesArrayList.get(0).getTitleEN());
                        else
                            tv_cat.setText(getCountriesArrayList.get(0).getTitleAR());

                        // The first country is selected and saved at once so Continue works
                        // without the picker; this also overrides an earlier picker choice
                        // whenever the list reloads.
                        countryId = getCountriesArrayList.get(0).getId();
                        sessionManager.setDefaultCountryID(countryId);
                        sessionManager.setDefaultCountryEN(getCountriesArrayList.get(0).getTitleEN());
                        sessionManager.setDefaultCurrencyEN(getCountriesArrayList.get(0).getTitleEN() + " - " + getCountriesArrayList.get(0).getCurrencyEN());
                        sessionManager.setDefaultCountryAR(getCountriesArrayList.get(0).getTitleAR());
                        sessionManager.setDefaultCurrencyAR(getCountriesArrayList.get(0).getTitleAR() + " - " + getCountriesArrayList.get(0).getCurrencyAR());
                        sessionManager.setDefaultCurrencyID(getCountriesArrayList.get(0).getCurrencyId());

                    }
                }
                mloading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {

                // If nothing had loaded before, countryId stays empty and Continue does nothing
                // until a later fetch succeeds.
                mloading.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Loads app settings to show the home photo, disabling the main layout while the request runs
     * and re-enabling it on success or failure.
     */
    private void getSetting() {
        mloading.setVisibility(View.VISIBLE);
        // Both fetches share one spinner, so whichever finishes first hides it while the other may
        // still be running.
        GlobalFunctions.DisableLayout(relative_main);
        LantelixAPICall.getCallingAPIInterface().GetSettings(new Callback<List<Setting>>() {

            @Override
            public void success(List<Setting> callBack, Response response) {
                if (callBack != null) {

                    if (callBack.size() > 0) {

                        // The image view is sized to the placeholder bitmap's pixel dimensions, so
                        // the loaded photo, fitted and center-cropped, fills the same box as the
                        // placeholder.
                        int imgW = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_photo_no_img)).getBitmap().getWidth();
                        int imgH = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_photo_no_img)).getBitmap().getHeight();
                        img_home.getLayoutParams().width = imgW;
                        img_home.getLayoutParams().height = imgH;

                        // Only the first settings entry is read; an empty photo URL leaves the
                        // image view as it is.
                        if (callBack.get(0).getHomePhoto().length() > 0) {
                            Picasso.with(SelectCountryActivity.this)
                                    .load(callBack.get(0).getHomePhoto())
                                    .placeholder(R.drawable.home_photo_no_img)
                                    .error(R.drawable.home_photo_no_img)
                                    .fit().centerCrop()
                                    .into(img_home);
                        }

                    }
                }
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(relative_main);
            }

            @Override
            public void failure(RetrofitError error) {

                // Failure still re-enables the layout so the screen is not left locked.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(relative_main);
            }
        });
    }


}
