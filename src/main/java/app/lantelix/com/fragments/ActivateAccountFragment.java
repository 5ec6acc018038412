/*
 * Runs the account activation screen, where the user types the code they received and sends it to
 * the server together with the user code held in the session. onCreate reads the country and
 * mobile arguments, and onCreateView builds the views. onStart then either leaves at once for a
 * user who is already logged in, or loads the country list. That list feeds a picker dialog and
 * prefills the country and mobile fields. A positive numeric reply from the activate call logs the
 * session in and pops the fragment, while the known negative replies each show a snackbar.
 */
package app.lantelix.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import app.lantelix.com.networking.LantelixAPICall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class ActivateAccountFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = ActivateAccountFragment.class.getSimpleName();
    /**
     * Shared static state: the dialogs, string lookups and network callbacks all use act, and
     * onCreate overwrites it with the activity that actually hosts the fragment.
     */
    static ActivateAccountFragment fragment;
    static FragmentActivity act;

    EditText et_mobile, et_code;
    ProgressBar mloading;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    RelativeLayout mainLayout;
    TextView tv_btnactivate, tv_country, tv_activate;

    /**
     * Filled by getCountries in server order, and the picker's row positions index straight into
     * this list.
     */
    ArrayList<GetCountries> getCountriesArrayList = new ArrayList<>();
    int[] XY;
    /**
     * Defaults to empty, so the views get empty text when no arguments were passed; this id is
     * only logged when activating and is not sent with the activate call.
     */
    String countryId = "";
    String countryCode = "";
    String mobile = "";

    /**
     * Keeps the fragment and activity in static fields; onCreate sets the activity again to the
     * one the fragment is created in.
     */
    public static ActivateAccountFragment newInstance(FragmentActivity activity) {
        fragment = new ActivateAccountFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            // RegisterUserFragment hands on the country and the mobile the code was sent to.
            if (getArguments() != null) {
                countryId = getArguments().getString("countryId", "");
                countryCode = getArguments().getString("countryCode", "");
                mobile = getArguments().getString("mobile", "");
            }
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated without a parent; if this throws, mainLayout stays null and onCreateView
            // returns null.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.activate_account, null);
            initViews(mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    void initViews(RelativeLayout mainLayout) {
        // When inflation failed, every view field is left null.
        if (mainLayout != null) {
            tv_activate = (TextView) mainLayout.findViewById(R.id.tv_activate);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            et_mobile = (EditText) mainLayout.findViewById(R.id.et_mobile);
            et_code = (EditText) mainLayout.findViewById(R.id.et_code);
            tv_btnactivate = (TextView) mainLayout.findViewById(R.id.tv_btnactivate);
            tv_btnactivate.setOnClickListener(this);
            tv_country = (TextView) mainLayout.findViewById(R.id.tv_country);
            tv_country.setOnClickListener(this);

            // set fonts
            ContentActivity.setTextFonts(mainLayout);
            et_mobile.setTypeface(ContentActivity.tf);
            et_code.setTypeface(ContentActivity.tf);
            tv_country.setTypeface(ContentActivity.tf);
            tv_activate.setTypeface(ContentActivity.tf);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These bars are static fields of ContentActivity, so each start of this fragment
        // reconfigures the top bar for its own title.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.mtv_topTitle.setText(getString(R.string.ActivateAccountLabel));
        // A logged-in user who already has a stored code has nothing to activate, so the fragment
        // removes itself without loading countries.
        if (mSessionManager.isLoggedin() && mSessionManager.getUserCode() != null && !mSessionManager.getUserCode().equals("")) {
            getFragmentManager().popBackStack();
        } else {
            // The placeholder aaa in the message is swapped for the session's mobile, e.g. "sent
            // to aaa" with mobile 5551234 becomes "sent to 5551234".
            tv_activate.setText(act.getString(R.string.ActivationCodeSend).replace("aaa", mSessionManager.getUserMobile()));
            getCountries();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                // The picker opens only once countries have loaded; before that, a tap on the
                // country field does nothing.
                if (getCountriesArrayList.size() > 0) {
                    LayoutInflater li = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mview = li.inflate(R.layout.country_dialog, null);
                    ListView lv = (ListView) mview.findViewById(R.id.lv);
                    TextView tv_title = (TextView) mview.findViewById(R.id.tv_title);
                    tv_title.setText(act.getString(R.string.SelectCountry));
                    tv_title.setTypeface(ContentActivity.tf);

                    final ArrayList<String> arrayList = new ArrayList<>();
                    for (GetCountries s : getCountriesArrayList) {
                        // Only the exact language value en shows English titles, and any other
                        // value shows Arabic titles.
                        if (languageSeassionManager.getLang().equals("en"))
                            arrayList.add(s.getTitleEN());
                        else
                            arrayList.add(s.getTitleAR());
                    }
                    // Appended after every country, so the cancel row's position equals the size
                    // of the country list.
                    arrayList.add(act.getString(R.string.CancelLabel));
                    StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                    lv.setAdapter(alertAdapter);
                    // Sizes the list to its rows so all of them appear inside the dialog.
                    FixControl.setListViewHeightBasedOnChildren(lv);
                    final MaterialDialog alert = new MaterialDialog(act).setContentView(mview);
                    alert.show();

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            alert.dismiss();
                            final String item = arrayList.get(position);
                            // the last row is the cancel entry and has no country behind it
                            if (!item.equalsIgnoreCase(act.getString(R.string.CancelLabel))) {
                                // Rows were built in the same order as the list, so the position
                                // picks the matching country; the field shows its code, while
                                // countryId keeps its id.
                                countryId = getCountriesArrayList.get(position).getId();
                                tv_country.setText(getCountriesArrayList.get(position).getCode());
                            }
                        }
                    });
                }
                break;
            case R.id.tv_btnactivate:
                // Only the code field is checked, so an empty mobile still goes through.
                if (et_code.getText().toString().length() > 0) {
                    mloading.setVisibility(View.VISIBLE);
                    // The layout stays disabled until one of the callbacks below enables it again,
                    // which blocks repeated taps while the call is pending.
                    GlobalFunctions.DisableLayout(mainLayout);
                    Log.d("countryId", countryId);
                    // Sends the session's user code and the typed activation code; the chosen
                    // country and the mobile are not part of this request.
                    LantelixAPICall.getCallingAPIInterface().activate(mSessionManager.getUserCode(), et_code.getText().toString(), new Callback<Response>() {
                        @Override
                        public void success(Response result, Response response) {
                            // The raw body is taken from the second Response argument.
                            final TypedInput body = response.getBody();
                            String outResponse = "";

                            try {
                                // A read error is printed and leaves outResponse empty, which
                                // matches none of the cases below.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                StringBuilder out = new StringBuilder();
                                String newLine = System.getProperty("line.separator");
                                String line;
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
                                // Example: a body of "57" is read as "57" plus a line separator,
                                // and stripping quotes and newlines leaves 57.
                                outResponse = outResponse.replace("\"", "").replace("\n", "");
                                Log.e("outResponse not null ", outResponse);
                                // Only all-digit strings pass this test, so the negative codes
                                // such as -4 fall through to the branches below; "0" passes the
                                // match but not the > 0 check and shows nothing.
                                if (outResponse.matches("\\d+") && Integer.parseInt(outResponse) > 0) {
                                    // The server's number replaces the stored user code, the user
                                    // type is fixed to 2, and the user name is taken from the
                                    // mobile field.
                                    mSessionManager.LoginSeassion();
                                    mSessionManager.setUserCode(outResponse);
                                    mSessionManager.setUserType("2");
                                    mSessionManager.setUserName(et_mobile.getText().toString());
                                    // A reply after the user left keeps the session and moves no screen.
                                    if (isAdded())
                                        getFragmentManager().popBackStack();
                                } else if (outResponse.equals("-1")) {
                                    // Each negative code from -1 to -5 maps to one message, and
                                    // any other reply shows none.
                                    Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                } else if (outResponse.equals("-2")) {
                                    Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
                                } else if (outResponse.equals("-3")) {
                                    Snackbar.make(mainLayout, act.getString(R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show();
                                } else if (outResponse.equals("-4")) {
                                    Snackbar.make(mainLayout, act.getString(R.string.CodeIncorrectLabel), Snackbar.LENGTH_LONG).show();
                                } else if (outResponse.equals("-5")) {
                                    Snackbar.make(mainLayout, act.getString(R.string.PhoneExists), Snackbar.LENGTH_LONG).show();
                                }
                            }
                            // Runs after every branch, so the form is usable again whatever the
                            // reply was.
                            mloading.setVisibility(View.INVISIBLE);
                            GlobalFunctions.EnableLayout(mainLayout);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A network or HTTP failure only restores the form and gives the user
                            // no message.
                            mloading.setVisibility(View.INVISIBLE);
                            GlobalFunctions.EnableLayout(mainLayout);
                        }

                    });
                } else {
                    Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
                }
                break;

        }
    }

    public void getCountries() {
        // Blocks the form while the list loads; both callbacks enable it again.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().getCountries(new Callback<List<GetCountries>>() {
            @Override
            public void success(List<GetCountries> getCountries, Response response) {
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
                if (getCountries != null) {
                    Log.d("getCountries size", getCountries.size() + "");
                    // Appends to the existing list rather than replacing it.
                    getCountriesArrayList.addAll(getCountries);
                }
                // Runs even when the server returned no list, prefilling the fields from the
                // arguments given to onCreate.
                tv_country.setText(countryCode);
                et_mobile.setText(mobile);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the prefill is skipped, so the fields keep their layout text and the
                // picker stays closed until a load succeeds.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }
}
