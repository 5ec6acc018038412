/*
 * Runs one supplier form in two modes, chosen by the "type" argument: registration with passwords,
 * or editing without them. The field values move through ContentActivity's static strings.
 * showForm copies them into the views, keepForm copies them back on pause and before save, and
 * getSupplier fills them from the server in edit mode while the stored name is empty. Logo and
 * cover are held in this fragment's own fields instead. save checks the static copies, then calls
 * RegisterSupplier or EditSupplier with one shared reply handler that turns negative codes into
 * messages.
 */
package app.lantelix.com.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.model.GetSupplier;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A supplier's registration ("type" "1") or profile ("type" "2", filled from GetCompany). The
 * form lives in ContentActivity's supplier statics, so it survives the screen being rebuilt.
 */
public class RegisterSupplierFragment extends Fragment implements View.OnClickListener {

    /**
     * Static and shared by every instance; onCreateView sets it again from getActivity.
     */
    static FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    RelativeLayout mainLayout;
    ProgressBar mloading;
    /**
     * Each edit field mirrors one ContentActivity static, except et_logo and et_cover, which
     * mirror the logo and cover fields here.
     */
    EditText et_name, et_company_name, et_about, et_minimum_amount, et_mobile, et_email, et_username,
            et_password, et_confirm_password, et_off_days, et_logo, et_cover;
    /**
     * tv_country shows a country code, while the country id goes only to
     * ContentActivity.countryId; the two time views show "HH:mm" text.
     */
    TextView tv_country, tv_time_from, tv_time_to;
    /**
     * Filled by getCountries on each start, and empty until the first reply arrives; while it is
     * empty, the country picker does nothing.
     */
    ArrayList<GetCountries> countries = new ArrayList<>();
    /**
     * type starts as "1", but onCreateView replaces it from the arguments, so they must hold
     * "type"; the views test for "2" and save tests for "1".
     */
    String type = "1", logo = "", cover = "";

    /**
     * Stores only the activity; the caller supplies the arguments with "type".
     */
    public static RegisterSupplierFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new RegisterSupplierFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        mSessionManager = new SessionManager(act);
        languageSeassionManager = new LanguageSeassionManager(act);
        // Read before any view set-up, because the hidden password fields and the button label
        // depend on it.
        type = getArguments().getString("type");
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.register_supplier, null);
        mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
        et_name = (EditText) mainLayout.findViewById(R.id.et_name);
        et_company_name = (EditText) mainLayout.findViewById(R.id.et_company_name);
        et_about = (EditText) mainLayout.findViewById(R.id.et_about);
        et_minimum_amount = (EditText) mainLayout.findViewById(R.id.et_minimum_amount);
        et_mobile = (EditText) mainLayout.findViewById(R.id.et_mobile);
        et_email = (EditText) mainLayout.findViewById(R.id.et_email);
        et_username = (EditText) mainLayout.findViewById(R.id.et_username);
        et_password = (EditText) mainLayout.findViewById(R.id.et_password);
        et_confirm_password = (EditText) mainLayout.findViewById(R.id.et_confirm_password);
        et_off_days = (EditText) mainLayout.findViewById(R.id.et_off_days);
        et_logo = (EditText) mainLayout.findViewById(R.id.et_logo);
        et_cover = (EditText) mainLayout.findViewById(R.id.et_cover);
        tv_country = (TextView) mainLayout.findViewById(R.id.tv_country);
        tv_time_from = (TextView) mainLayout.findViewById(R.id.tv_time_from);
        tv_time_to = (TextView) mainLayout.findViewById(R.id.tv_time_to);
        // The country and time views act as buttons that open pickers, and tv_register submits the
        // form.
        for (int id : new int[]{R.id.tv_country, R.id.tv_time_from, R.id.tv_time_to, R.id.tv_register}) {
            mainLayout.findViewById(id).setOnClickListener(this);
        }
        // Editing hides both password fields; EditSupplier then receives an empty string for the
        // password.
        if (type.equals("2")) {
            et_password.setVisibility(View.GONE);
            et_confirm_password.setVisibility(View.GONE);
            ((TextView) mainLayout.findViewById(R.id.tv_register)).setText(getString(R.string.SaveLabel));
        }
        // Fills the new views from what keepForm or getSupplier stored last, so a rebuilt screen
        // keeps its values.
        showForm();
        ContentActivity.setTextFonts(mainLayout);
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.showTitle(getString(type.equals("2") ? R.string.EditProfileLabel : R.string.RegisterSupplierLabel));
        // Countries are fetched again on every start; a failure is ignored and keeps the previous
        // list.
        getCountries();
        // An empty stored name marks a form that has not been filled yet, so returning to the
        // screen keeps the edits instead of reloading from the server.
        if (type.equals("2") && ContentActivity.name.isEmpty()) {
            getSupplier();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the typed text into ContentActivity's statics before the views can be destroyed.
        keepForm();
    }

    /**
     * Copies the statics and the two local fields into the views; it runs at creation and again
     * after getSupplier.
     */
    void showForm() {
        et_name.setText(ContentActivity.name);
        et_company_name.setText(ContentActivity.company_name);
        et_about.setText(ContentActivity.about_company);
        et_minimum_amount.setText(ContentActivity.minimum_amount);
        et_mobile.setText(ContentActivity.mobile);
        et_email.setText(ContentActivity.email);
        et_username.setText(ContentActivity.username);
        et_password.setText(ContentActivity.password);
        et_confirm_password.setText(ContentActivity.cpassword);
        et_off_days.setText(ContentActivity.off_days);
        // Shows the stored country code only; the id stays in ContentActivity.countryId.
        tv_country.setText(ContentActivity.country);
        tv_time_from.setText(ContentActivity.time_from);
        tv_time_to.setText(ContentActivity.time_to);
        et_logo.setText(logo);
        et_cover.setText(cover);
    }

    /**
     * The reverse of showForm; it must run before save, because save reads only the static copies
     * and never the views.
     */
    void keepForm() {
        ContentActivity.name = et_name.getText().toString();
        ContentActivity.company_name = et_company_name.getText().toString();
        ContentActivity.about_company = et_about.getText().toString();
        ContentActivity.minimum_amount = et_minimum_amount.getText().toString();
        ContentActivity.mobile = et_mobile.getText().toString();
        ContentActivity.email = et_email.getText().toString();
        ContentActivity.username = et_username.getText().toString();
        ContentActivity.password = et_password.getText().toString();
        ContentActivity.cpassword = et_confirm_password.getText().toString();
        ContentActivity.off_days = et_off_days.getText().toString();
        // The country text is read back, but countryId changes only through the picker,
        // getCountries or getSupplier.
        ContentActivity.country = tv_country.getText().toString();
        ContentActivity.time_from = tv_time_from.getText().toString();
        ContentActivity.time_to = tv_time_to.getText().toString();
        logo = et_logo.getText().toString();
        cover = et_cover.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country:
                pickCountry();
                break;
            case R.id.tv_time_from:
            case R.id.tv_time_to:
                final TextView time = (TextView) v;
                // One listener writes to whichever time view was tapped; the dialog always opens
                // at 09:00 in 24-hour mode. For example, hour 8 and minute 5 become "08:05", and
                // Locale.ENGLISH keeps the digits Latin.
                new TimePickerDialog(act, (view, hour, minute) -> time.setText(String.format(Locale.ENGLISH, "%02d:%02d", hour, minute)),
                        9, 0, true).show();
                break;
            case R.id.tv_register:
                // keepForm runs first, so save checks what is on screen at that moment.
                keepForm();
                save();
                break;
        }
    }

    void pickCountry() {
        // Before the country list has loaded, a tap has no effect.
        if (countries.isEmpty()) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        for (GetCountries country : countries) {
            // Only an exact, case-sensitive "en" picks the English titles; any other code shows
            // the Arabic ones.
            titles.add(languageSeassionManager.getLang().equals("en") ? country.getTitleEN() : country.getTitleAR());
        }
        // position indexes titles and countries alike, because both lists were built in the same
        // order.
        GlobalFunctions.chooseFrom(act, getString(R.string.SelectCountry), titles, position -> {
            ContentActivity.countryId = countries.get(position).getId();
            tv_country.setText(countries.get(position).getCode());
        });
    }

    void getCountries() {
        LantelixAPICall.getCallingAPIInterface().getCountries(new Callback<List<GetCountries>>() {
            @Override
            public void success(List<GetCountries> list, Response response) {
                countries.clear();
                countries.addAll(list);
                // The first country becomes the default only when no country id is stored, so a
                // picked or loaded country survives later reloads.
                if (ContentActivity.countryId.isEmpty() && countries.size() > 0) {
                    ContentActivity.countryId = countries.get(0).getId();
                    tv_country.setText(countries.get(0).getCode());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    void getSupplier() {
        LantelixAPICall.getCallingAPIInterface().GetSupplier(mSessionManager.getUserCode(), new Callback<ArrayList<GetSupplier>>() {
            @Override
            public void success(ArrayList<GetSupplier> suppliers, Response response) {
                // An empty list leaves the form as it is.
                if (suppliers.size() > 0) {
                    GetSupplier supplier = suppliers.get(0);
                    ContentActivity.name = supplier.getFullName();
                    ContentActivity.company_name = supplier.getComName();
                    ContentActivity.about_company = supplier.getAbout();
                    ContentActivity.minimum_amount = supplier.getMinOrderAmount();
                    ContentActivity.mobile = supplier.getPhone();
                    ContentActivity.email = supplier.getEmail();
                    ContentActivity.username = supplier.getUserName();
                    ContentActivity.off_days = supplier.getOffDays();
                    ContentActivity.countryId = supplier.getCountryId();
                    ContentActivity.country = supplier.getCountryCode();
                    ContentActivity.time_from = supplier.getOpenFromTime();
                    ContentActivity.time_to = supplier.getOpenToTime();
                    // Logo and cover go to this fragment's fields rather than ContentActivity.
                    logo = supplier.getLogo();
                    cover = supplier.getCover();
                    // Refreshes the views at once, because the reply may arrive after onCreateView
                    // has already shown the form.
                    showForm();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    void save() {
        // These seven fields must be non-empty; about, off days, the times, logo and cover may be
        // empty.
        String[] required = {ContentActivity.name, ContentActivity.company_name, ContentActivity.countryId, ContentActivity.mobile,
                ContentActivity.email, ContentActivity.username, ContentActivity.minimum_amount};
        for (String value : required) {
            if (value.isEmpty()) {
                Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
                return;
            }
        }
        // The email check comes after the empty check, so an empty email gets FillAllFields, not
        // this message.
        if (!FixControl.isValidEmaillId(ContentActivity.email)) {
            Snackbar.make(mainLayout, act.getString(R.string.EmailIsWrongLabel), Snackbar.LENGTH_LONG).show();
            return;
        }
        // Only registration needs a password. For example, an empty password gives FillAllFields,
        // and "abc" against "abd" gives PasswordError.
        if (type.equals("1") && (ContentActivity.password.isEmpty() || !ContentActivity.password.equals(ContentActivity.cpassword))) {
            Snackbar.make(mainLayout, act.getString(ContentActivity.password.isEmpty() ? R.string.FillAllFields : R.string.PasswordError), Snackbar.LENGTH_LONG).show();
            return;
        }
        // The layout stays disabled until one of the two callbacks enables it again.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // One handler serves both calls, and its last branches test type to tell registration from
        // editing.
        Callback<Response> reply = new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                String outResponse = GlobalFunctions.responseText(response);
                // -2, -3 and -5 each name the field that is already taken; any other text starting
                // with "-", or empty text, is a general failure; anything else counts as success.
                if (outResponse.equals("-2")) {
                    Snackbar.make(mainLayout, act.getString(R.string.EmailExists), Snackbar.LENGTH_LONG).show();
                } else if (outResponse.equals("-3")) {
                    Snackbar.make(mainLayout, act.getString(R.string.UserNameExists), Snackbar.LENGTH_LONG).show();
                } else if (outResponse.equals("-5")) {
                    Snackbar.make(mainLayout, act.getString(R.string.PhoneExists), Snackbar.LENGTH_LONG).show();
                } else if (outResponse.startsWith("-") || outResponse.isEmpty()) {
                    Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                } else if (type.equals("1")) {
                    // On registration, the reply text becomes the session's user code, with user
                    // type "1" and the form's user name and password; the screen then pops and the
                    // account page opens.
                    mSessionManager.LoginSeassion();
                    mSessionManager.setUserCode(outResponse);
                    mSessionManager.setUserType("1");
                    mSessionManager.setUserName(ContentActivity.username);
                    mSessionManager.setUserPassword(ContentActivity.password);
                    getFragmentManager().popBackStack();
                    ContentActivity.openAccount();
                } else {
                    // Shown on the activity's content frame, which remains after this fragment is
                    // popped on the next line.
                    Snackbar.make(act.findViewById(R.id.content_frame), act.getString(R.string.ProfileUpdated), Snackbar.LENGTH_LONG).show();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only re-enables the form and shows no message.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        };
        // The reg id from LanguageSeassionManager is sent with both calls.
        String token = languageSeassionManager.getRegId();
        if (type.equals("1")) {
            LantelixAPICall.getCallingAPIInterface().RegisterSupplier(ContentActivity.name, ContentActivity.minimum_amount, ContentActivity.countryId,
                    ContentActivity.mobile, ContentActivity.email, ContentActivity.username, ContentActivity.password, ContentActivity.company_name,
                    ContentActivity.about_company, ContentActivity.time_from, ContentActivity.time_to, ContentActivity.off_days, logo, cover, token, reply);
        } else {
            // The edit call adds the current user code in front and passes "" where registration
            // passes the password.
            LantelixAPICall.getCallingAPIInterface().EditSupplier(mSessionManager.getUserCode(), ContentActivity.name, ContentActivity.minimum_amount,
                    ContentActivity.countryId, ContentActivity.mobile, ContentActivity.email, ContentActivity.username, "", ContentActivity.company_name,
                    ContentActivity.about_company, ContentActivity.time_from, ContentActivity.time_to, ContentActivity.off_days, logo, cover, token, reply);
        }
    }
}
