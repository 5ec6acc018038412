/*
 * Shows one account form that works in three modes, picked by the "type" argument: "1" registers a
 * new account, "2" edits the logged-in user's profile, and "express" does a quick registration
 * that carries a serialized GetProducts through to the next screen. onCreate reads the mode.
 * onStart shapes the form for that mode and starts the country load, plus the profile load in mode
 * "2". onClick checks the fields and calls the matching Retrofit endpoint through LantelixAPICall.
 * The selected country lives in countryId, which getCountries, getUserInfo and the country picker
 * all write, and every submit path requires it to be non-empty. Each request shows the spinner and
 * disables the layout, and both its success and failure callbacks undo that.
 */
package app.lantelix.com.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.StringListDialogAdapter;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.model.GetUser;
import app.lantelix.com.networking.LantelixAPICall;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * The fragment is its own click listener: onClick handles taps on the register button, the country
 * field and the terms link, all wired in initViews.
 */
public class RegisterUserFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the last instance made by newInstance; each call replaces it.
     */
    static RegisterUserFragment fragment;
    int[] XY;
    SessionManager mSessionManager;
    ProgressBar mloading;
    /**
     * Static, so every instance shares it. It is used to get strings, show dialogs and get the
     * inflater, and the activity set most recently is the one used.
     */
    static FragmentActivity act;
    EditText et_name, et_username, et_email, et_password, et_cpassword, et_mobile;
    RelativeLayout mainLayout;
    LanguageSeassionManager languageSeassionManager;
    TextView tv_register;
    TextView tv_country, tv_terms_condition;
    /**
     * An empty string means no country is chosen yet. getCountries fills in a default only while
     * it is empty, and every submit branch in onClick refuses to send while it is empty.
     */
    String countryId = "";
    ArrayList<GetCountries> getCountriesArrayList = new ArrayList<>();
    /**
     * Only the first entry is ever read, to fill the form in edit mode.
     */
    ArrayList<GetUser> getUserInfoArrayList = new ArrayList<>();
    protected static final String TAG = RegisterUserFragment.class.getSimpleName();
    /**
     * Mode string read from the "type" argument. It stays "-1" when the fragment has no arguments,
     * and onStart and onClick treat that like neither "2" nor "express".
     */
    String isEdit = "-1";
    /**
     * Parsed only in express mode. After a successful quick registration it is turned back into
     * JSON and passed on to the feature product screen.
     */
    GetProducts products;

    public RegisterUserFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so a fragment made only this way keeps isEdit at "-1" unless the caller
     * adds arguments before it is attached.
     */
    public static RegisterUserFragment newInstance(FragmentActivity activity) {
        fragment = new RegisterUserFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act is static; it is set to the host activity here, so a recreated fragment does not
        // keep an old activity.
        act = getActivity();
        try {
            // Every step below shares one try block, so the first exception, for example from
            // parsing the GetProducts JSON, is logged and the remaining steps are skipped.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            if (getArguments() != null)
                isEdit = getArguments().getString("type");
            if (isEdit.equalsIgnoreCase("express")) {
                Gson gson = new Gson();
                products = gson.fromJson(getArguments().getString("GetProducts"), GetProducts.class);
            }
        } catch (Exception l_Error) {
            // The log tag adds a line number taken from the current thread's stack trace. Only the
            // exception's message is logged, not its stack.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), l_Error.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated with a null parent; the fragment manager attaches the returned view. If
            // inflation throws, mainLayout stays null and null is returned.
            mainLayout = (RelativeLayout) inflater.inflate(
                    R.layout.register_user, null);
            initViews(mainLayout);
        } catch (Exception l_Error) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), l_Error.getMessage());
        }
        return mainLayout;
    }

    /**
     * Looks up the form's views, registers this fragment as the click handler for the register
     * button, the country field and the terms link, and applies the shared ContentActivity.tf
     * typeface. The null check covers a failed inflation in onCreateView.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            tv_terms_condition = (TextView) mainLayout.findViewById(R.id.tv_terms_condition);
            tv_register = (TextView) mainLayout.findViewById(R.id.tv_register);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            et_mobile = (EditText) mainLayout.findViewById(R.id.et_mobile);
            et_name = (EditText) mainLayout.findViewById(R.id.et_name);
            et_username = (EditText) mainLayout.findViewById(R.id.et_username);
            et_email = (EditText) mainLayout.findViewById(R.id.et_email);
            et_password = (EditText) mainLayout.findViewById(R.id.et_password);
            et_cpassword = (EditText) mainLayout.findViewById(R.id.et_confirm_password);
            tv_register.setOnClickListener(this);
            tv_country = (TextView) mainLayout.findViewById(R.id.tv_country);
            tv_country.setOnClickListener(this);
            tv_terms_condition.setOnClickListener(this);
            // First applies fonts across the whole layout, then sets the shared typeface again on
            // each field one by one.
            ContentActivity.setTextFonts(mainLayout);

            tv_terms_condition.setTypeface(ContentActivity.tf);
            et_username.setTypeface(ContentActivity.tf);
            et_name.setTypeface(ContentActivity.tf);
            et_mobile.setTypeface(ContentActivity.tf);
            et_email.setTypeface(ContentActivity.tf);
            tv_country.setTypeface(ContentActivity.tf);
            et_password.setTypeface(ContentActivity.tf);
            et_cpassword.setTypeface(ContentActivity.tf);
            tv_register.setTypeface(ContentActivity.tf);

        }

    }

    /**
     * Runs every time the fragment starts, so the country list is fetched again, and in mode "2"
     * the profile is reloaded, on each return to this screen. It also adjusts the host activity's
     * static top-bar views.
     */
    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.setProductInCartCounter();
        // In register mode, a user who is already logged in with a non-empty user code makes the
        // fragment pop itself off the back stack. onStart has no return here, so the rest of it
        // still runs.
        if (mSessionManager.isLoggedin() && !"".equals(mSessionManager.getUserCode()) && mSessionManager.getUserCode() != null && isEdit.equalsIgnoreCase("1"))
            getFragmentManager().popBackStack();
        // Edit mode hides both password fields. In onClick this mode does not need passwords, and
        // the match check passes because both hidden fields are normally empty.
        if (isEdit.equalsIgnoreCase("2")) {
            et_password.setVisibility(View.GONE);
            et_cpassword.setVisibility(View.GONE);
            ContentActivity.mtv_topTitle.setText(getString(R.string.EditProfileLabel));
            getUserInfo();
            tv_register.setText(getString(R.string.SaveLabel));
            ContentActivity.topBarView.setVisibility(View.VISIBLE);
            tv_terms_condition.setVisibility(View.GONE);
            // Locks the mobile and country fields. setClickable(false) runs after initViews
            // registered the click listener, which had made the views clickable, so the country
            // picker can't be opened in this mode.
            et_mobile.setFocusable(false);
            et_mobile.setFocusableInTouchMode(false);
            et_mobile.setClickable(false);
            tv_country.setFocusable(false);
            tv_country.setFocusableInTouchMode(false);
            tv_country.setClickable(false);
        } else if (isEdit.equalsIgnoreCase("express")) {
            et_cpassword.setVisibility(View.GONE);
            et_password.setVisibility(View.GONE);
            et_username.setVisibility(View.GONE);
            tv_terms_condition.setVisibility(View.GONE);
            tv_register.setText(act.getString(R.string.ContinueLabel));
        } else {
            et_password.setVisibility(View.VISIBLE);
            et_cpassword.setVisibility(View.VISIBLE);
            ContentActivity.mtv_topTitle.setText(getString(R.string.RegisterLabel));
            tv_register.setText(getString(R.string.RegisterLabel));

        }
        // Called in every mode. In mode "2" it runs alongside getUserInfo, and both are
        // asynchronous, so either reply can arrive first.
        getCountries();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Asks AppController to cancel any pending requests registered under this fragment's TAG.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                // The picker opens only after getCountries has filled the list. Until then a tap
                // does nothing.
                if (getCountriesArrayList.size() > 0) {
                    LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.country_dialog, null);
                    final ListView listView = (ListView) v.findViewById(R.id.lv);
                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    tv_title.setText(getString(R.string.SelectCountry));
                    tv_title.setTypeface(ContentActivity.tf);
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Rows show the English title when the language is "en" and the Arabic title
                    // for any other language. A selection, though, puts the country's code into
                    // tv_country.
                    for (GetCountries countries : getCountriesArrayList) {
                        if (languageSeassionManager.getLang().equals("en"))
                            arrayList.add(countries.getTitleEN());
                        else
                            arrayList.add(countries.getTitleAR());
                    }
                    // The cancel row is added last, so row positions match list indexes. With 3
                    // countries, rows 0 to 2 are countries and row 3 is cancel.
                    arrayList.add(getString(R.string.CancelLabel));
                    StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                    listView.setAdapter(alertAdapter);
                    FixControl.setListViewHeightBasedOnChildren(listView);
                    final MaterialDialog alert = new MaterialDialog(act).setContentView(v);
                    alert.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            alert.dismiss();
                            // the last row is the cancel entry, which has no country behind it
                            String item = position < getCountriesArrayList.size()
                                    ? getCountriesArrayList.get(position).getCode()
                                    : getString(R.string.CancelLabel);
                            if (!item.equalsIgnoreCase(getString(R.string.CancelLabel))) {
                                // The field shows the country code, while countryId keeps the id
                                // that is sent to the server.
                                tv_country.setText(item);
                                countryId = getCountriesArrayList.get(position).getId();
                            }
                        }
                    });

                }
                break;
            // Opens the about-us screen in its "terms" variant.
            case R.id.tv_terms_condition:
                Bundle bundle = new Bundle();
                bundle.putString("type", "terms");
                ContentActivity.openAboutUsFragmentFadeIn(bundle);
                break;
            case R.id.tv_register:
                // The express branch needs only email, mobile and country, not name. If express
                // fields are missing, control falls to the full check below. There the hidden,
                // usually empty username field fails, so a "fill all fields" message is shown.
                if (et_email.getText().toString().length() > 0 && et_mobile.getText().toString().length() > 0 && isEdit.equalsIgnoreCase("express") && countryId.length() > 0) {
                    mloading.setVisibility(View.VISIBLE);
                    GlobalFunctions.DisableLayout(mainLayout);
                    // QuickRegister sends name, country id, mobile, email and the registration id
                    // kept by languageSeassionManager.
                    LantelixAPICall.getCallingAPIInterface().QuickRegister(et_name.getText().toString(), countryId, et_mobile.getText().toString(),
                            et_email.getText().toString(), languageSeassionManager.getRegId(), new Callback<Response>() {
                                @Override
                                public void success(Response s, Response response) {
                                    if (mloading != null) {
                                        TypedInput inputResponse = response.getBody();
                                        BufferedReader reader = null;
                                        StringBuilder out = new StringBuilder();
                                        String outResponse = "";
                                        try {
                                            // Reads the whole body line by line, adding the
                                            // platform line separator after each line. If reading
                                            // throws before the assignment, outResponse stays "".
                                            // JSON parsing then fails, type stays "", and only the
                                            // spinner and layout are restored.
                                            reader = new BufferedReader(new InputStreamReader(inputResponse.in()));
                                            String line;
                                            String newLine = System.getProperty("line.separator");
                                            while ((line = reader.readLine()) != null) {
                                                out.append(line);
                                                out.append(newLine);
                                            }
                                            outResponse = out.toString();
                                            Log.d("outResponse", "" + outResponse);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // outResponse starts as "" and is only replaced by a built
                                        // string, so this test always passes.
                                        if (outResponse != null) {
                                            String message = "", type = "";
                                            try {
                                                // Expects an object with "Message" and an integer
                                                // "MessageType". Type 0 shows Message as an error;
                                                // type 1 treats Message as the new user code.
                                                JSONObject jsonObject = new JSONObject(outResponse);
                                                message = jsonObject.getString("Message");
                                                type = jsonObject.getInt("MessageType") + "";
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Log.d("this is type", "" + type);
                                            Log.d("this is message", "" + message);
                                            if (type.equalsIgnoreCase("0")) {
                                                Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG).show();
                                            } else if (type.equalsIgnoreCase("1")) {

                                                // Stores the new user code, mobile, country code and
                                                // country id in the session and sets user type "2".
                                                // This path does not call LoginSeassion.
                                                mSessionManager.setUserCode(message);
                                                mSessionManager.setUserMobile(et_mobile.getText().toString());
                                                mSessionManager.setUserPassword(et_password.getText().toString());
                                                mSessionManager.setCountryIdForActivateCode(tv_country.getText().toString());
                                                mSessionManager.setCountryIdForActivateId(countryId);
                                                mSessionManager.setUserType("2");
                                                Gson gson = new Gson();
                                                Bundle b = new Bundle();
                                                // Passes the product parsed in onCreate on, as JSON,
                                                // under the same "GetProducts" key.
                                                b.putString("GetProducts", gson.toJson(products));
                                                ContentActivity.openFeatureProductFragmentFadeIn(b);
                                            }
                                        }
                                    }
                                    // Runs after the guarded block in every case, so the form is
                                    // re-enabled whatever the reply was.
                                    mloading.setVisibility(View.GONE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    mloading.setVisibility(View.GONE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }
                            });
                } else if (et_email.getText().toString().length() > 0 && et_name.getText().toString().length() > 0 && et_mobile.getText().toString().length() > 0 &&
                        et_username.getText().toString().length() > 0 && (et_password.getText().toString().length() > 0 && et_cpassword.getText().toString().length() > 0 || isEdit.equalsIgnoreCase("2"))
                        && countryId.length() > 0) {
                    // In register mode this checks that the password and its confirmation match.
                    // In edit mode the hidden fields normally both hold "", so it passes.
                    if (et_password.getText().toString().equals(et_cpassword.getText().toString())) {
                        // Only mode "1" registers. Every other mode that gets here, including "2"
                        // and the default "-1", goes to EditUser.
                        if (isEdit.equalsIgnoreCase("1")) {
                            mloading.setVisibility(View.VISIBLE);
                            GlobalFunctions.DisableLayout(mainLayout);
                            // Register sends name, country id, mobile, email, username, password
                            // and the registration id.
                            LantelixAPICall.getCallingAPIInterface().Register(et_name.getText().toString(), countryId, et_mobile.getText().toString(),
                                    et_email.getText().toString(), et_username.getText().toString(), et_password.getText().toString(), languageSeassionManager.getRegId(), new Callback<Response>() {
                                        @Override
                                        public void success(Response s, Response response) {
                                            if (mloading != null) {
                                                TypedInput inputResponse = response.getBody();
                                                BufferedReader reader = null;
                                                StringBuilder out = new StringBuilder();
                                                String outResponse = "";
                                                try {
                                                    reader = new BufferedReader(new InputStreamReader(inputResponse.in()));
                                                    String line;
                                                    String newLine = System.getProperty("line.separator");
                                                    while ((line = reader.readLine()) != null) {
                                                        out.append(line);
                                                        out.append(newLine);
                                                    }
                                                    outResponse = out.toString();
                                                    Log.d("outResponse", "" + outResponse);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                if (outResponse != null) {

                                                    // Removes quotes and newlines so a JSON string reply
                                                    // such as "42" plus a trailing "\n" becomes 42.
                                                    // Android's line separator is "\n", so the
                                                    // separators added while reading are removed too.
                                                    outResponse = outResponse.replace("\"", "");
                                                    outResponse = outResponse.replace("\n", "");
                                                    // Error codes are tested as substrings in order from
                                                    // -1 to -5, and the first match wins. For example, a
                                                    // reply of -3 shows the "username exists" message.
                                                    // Both -2 and -4 show the "email exists" message.
                                                    if (outResponse.contains("-1")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-2")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.EmailExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-3")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.UserNameExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-4")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.EmailExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-5")) {
                                                        // Restores the spinner and layout early for -5; the
                                                        // same restore runs again after the chain.
                                                        mloading.setVisibility(View.GONE);
                                                        GlobalFunctions.EnableLayout(mainLayout);
                                                        Snackbar.make(mainLayout, act.getString(R.string.PhoneExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.matches("\\d+") && Integer.parseInt(outResponse) > 0) {
                                                        // Keeps the new user code, mobile, password, country
                                                        // code and country id in the session for the
                                                        // activation step. The user is not logged in here.
                                                        mSessionManager.setUserCode(outResponse);
                                                        mSessionManager.setUserMobile(et_mobile.getText().toString());
                                                        mSessionManager.setUserPassword(et_password.getText().toString());
                                                        mSessionManager.setCountryIdForActivateCode(tv_country.getText().toString());
                                                        mSessionManager.setCountryIdForActivateId(countryId);
                                                        mSessionManager.setUserType("2");
                                                        // Shows an information dialog about the activation
                                                        // code. Then the activation screen is opened with
                                                        // the country id, country code and mobile it needs.
                                                        new android.support.v7.app.AlertDialog.Builder(act)
                                                                .setMessage(act.getString(R.string.ResendActivationCode))
                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).setIcon(R.drawable.icon_512).show();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("countryId", countryId);
                                                        bundle.putString("countryCode", tv_country.getText().toString());
                                                        bundle.putString("mobile", et_mobile.getText().toString());

                                                        ContentActivity.openActivateAccountFragmentFadeIn(bundle);

                                                    }
                                                }
                                            }
                                            mloading.setVisibility(View.GONE);
                                            GlobalFunctions.EnableLayout(mainLayout);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            mloading.setVisibility(View.GONE);
                                            GlobalFunctions.EnableLayout(mainLayout);
                                        }
                                    });
                        } else {
                            mloading.setVisibility(View.VISIBLE);
                            GlobalFunctions.DisableLayout(mainLayout);
                            // EditUser sends the session's user code along with the form fields.
                            // In edit mode the password sent is the hidden field's text, normally
                            // empty.
                            LantelixAPICall.getCallingAPIInterface().EditUser(mSessionManager.getUserCode(), et_name.getText().toString(), countryId, et_mobile.getText().toString(),
                                    et_email.getText().toString(), et_username.getText().toString(), et_password.getText().toString(), languageSeassionManager.getRegId(), new Callback<Response>() {
                                        @Override
                                        public void success(Response s, Response response) {
                                            if (mloading != null) {
                                                TypedInput inputResponse = response.getBody();
                                                BufferedReader reader = null;
                                                StringBuilder out = new StringBuilder();
                                                String outResponse = "";
                                                try {
                                                    reader = new BufferedReader(new InputStreamReader(inputResponse.in()));
                                                    String line;
                                                    String newLine = System.getProperty("line.separator");
                                                    while ((line = reader.readLine()) != null) {
                                                        out.append(line);
                                                        out.append(newLine);
                                                    }
                                                    outResponse = out.toString();
                                                    Log.d("outResponse", "" + outResponse);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                if (outResponse != null) {

                                                    outResponse = outResponse.replace("\"", "");
                                                    outResponse = outResponse.replace("\n", "");
                                                    // Uses the same error-code mapping as the register
                                                    // reply above.
                                                    if (outResponse.contains("-1")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-2")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.EmailExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-3")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.UserNameExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-4")) {
                                                        Snackbar.make(mainLayout, act.getString(R.string.EmailExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.contains("-5")) {
                                                        mloading.setVisibility(View.GONE);
                                                        GlobalFunctions.EnableLayout(mainLayout);
                                                        Snackbar.make(mainLayout, act.getString(R.string.PhoneExists), Snackbar.LENGTH_LONG).show();
                                                    } else if (outResponse.matches("\\d+") && Integer.parseInt(outResponse) > 0) {
                                                        // A positive numeric reply marks the session as
                                                        // logged in and stores the returned code. It saves
                                                        // the mobile text as the user name, shows the
                                                        // "profile updated" message and returns to the
                                                        // previous screen.
                                                        mSessionManager.LoginSeassion();
                                                        mSessionManager.setUserCode(outResponse);
                                                        mSessionManager.setUserName(et_mobile.getText().toString());
                                                        mSessionManager.setUserPassword(et_password.getText().toString());
                                                        Snackbar.make(mainLayout, act.getString(R.string.ProfileUpdated), Snackbar.LENGTH_LONG).show();
                                                        getFragmentManager().popBackStack();
                                                    }
                                                }
                                            }
                                            mloading.setVisibility(View.GONE);
                                            GlobalFunctions.EnableLayout(mainLayout);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            mloading.setVisibility(View.GONE);
                                            GlobalFunctions.EnableLayout(mainLayout);
                                        }
                                    });
                        }
                    } else
                        Snackbar.make(mainLayout, act.getString(R.string.PasswordError), Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();

                break;
        }
    }

    /**
     * Fetches the country list and fills getCountriesArrayList, which the picker in onClick reads.
     * It also sets the default selection when no country is chosen yet.
     */
    private void getCountries() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().getCountries(new Callback<List<GetCountries>>() {
            @Override
            public void success(List<GetCountries> arrayList, Response response) {

                // Uses INVISIBLE, not the GONE used elsewhere, so the spinner keeps its space in
                // the layout.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);

                // On success the list is filled anew, and the first country becomes the selection,
                // countryId and the code shown in tv_country, while no country is chosen yet (the
                // profile's country may have come first).
                getCountriesArrayList.clear();
                getCountriesArrayList.addAll(arrayList);
                if (getCountriesArrayList.size() > 0 && countryId.isEmpty()) {
                    countryId = getCountriesArrayList.get(0).getId();
                    tv_country.setText(getCountriesArrayList.get(0).getCode());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);

            }
        });
    }

    /**
     * Loads the logged-in user's profile by the session's user code and fills the form from the
     * first returned record. It runs only in edit mode, from onStart.
     */
    public void getUserInfo() {

        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetUser(mSessionManager.getUserCode(), new Callback<ArrayList<GetUser>>() {
            @Override
            public void success(ArrayList<GetUser> userInfos, Response response) {
                // Without a non-null list, the spinner and disabled layout are left as they are in
                // this callback.
                if (mloading != null) {
                    if (userInfos != null) {
                        Log.d("userInfos size", userInfos.size() + "");
                        getUserInfoArrayList.clear();
                        getUserInfoArrayList.addAll(userInfos);
                        Log.d("getUserInfoList size", getUserInfoArrayList.size() + "");
                        mloading.setVisibility(View.GONE);
                        GlobalFunctions.EnableLayout(mainLayout);
                        if (getUserInfoArrayList.size() > 0) {
                            // Sets countryId from the profile. Because getCountries fills a
                            // default only while countryId is empty, the profile's country is kept
                            // if this reply arrives first.
                            tv_country.setText(getUserInfoArrayList.get(0).getCountryCode());
                            countryId = getUserInfoArrayList.get(0).getCountryId();
                            et_email.setText(getUserInfoArrayList.get(0).getEmail());
                            et_mobile.setText(getUserInfoArrayList.get(0).getPhone());
                            // Clears the hidden password field so edit mode submits an empty
                            // password and the match check in onClick compares empty text.
                            et_password.setText("");
                            et_username.setText(getUserInfoArrayList.get(0).getUserName());
                            et_name.setText(getUserInfoArrayList.get(0).getFullName());
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }


}
