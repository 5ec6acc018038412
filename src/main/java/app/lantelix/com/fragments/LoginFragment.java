/*
 * Logs a user in with a username and password and stores the result in the session, while also
 * offering register, forgotten-password and, in express mode, express-order paths. onCreate reads
 * the type argument and, for "express", rebuilds a GetProducts object from JSON; initViews uses
 * the same type to show or hide the express options. A login tap sends the credentials plus a
 * registration id, reads the raw reply body as text and branches on the code in it: show a
 * message, open the activation screen, or save the session and pop back. onStart pops back at once
 * when a session with a user code already exists.
 */
package app.lantelix.com.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetCountries;
import app.lantelix.com.model.GetProducts;
import app.lantelix.com.networking.LantelixAPICall;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class LoginFragment extends Fragment implements View.OnClickListener {


    protected final static String TAG = LoginFragment.class.getSimpleName();


    /**
     * Set by newInstance and replaced by getActivity() in onCreate; the login callback uses act to
     * load its message strings.
     */
    static LoginFragment fragment;
    static FragmentActivity act;


    RelativeLayout mainLayout;

    TextView tv_BookWithoutAccount, tv_ExpressOrder, tv_register_text, tv_login_text, tv_login, tv_register, tv_forget_password;

    int[] XY;
    ProgressBar mloading;

    EditText et_username, et_password;


    SessionManager mSessionManager;

    LanguageSeassionManager languageSeassionManager;


    /**
     * Defaults to "login"; only the value "express" changes behaviour, both in onCreate and in
     * initViews.
     */
    String type = "login";


    /**
     * Only filled in express mode, which is also the only mode where the express-order option that
     * serializes it back to JSON is visible.
     */
    GetProducts products;

    ArrayList<GetCountries> getCountriesArrayList = new ArrayList<>();


    //--------------------------------------------------//

    //!-------------------OnCreate-----------------------

    public static LoginFragment newInstance(FragmentActivity activity) {
        fragment = new LoginFragment();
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

            // _________get_arguments____________
            if (this.getArguments() != null) {

                // When arguments exist, type is replaced by whatever the "type" key holds.
                type = this.getArguments().getString("type");
            }

            // Express mode carries the product as a JSON string under "GetProducts", decoded with
            // Gson into the products field.
            if (type.equalsIgnoreCase("express")) {
                Gson gson = new Gson();
                products = gson.fromJson(this.getArguments().getString("GetProducts"), GetProducts.class);
            }

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.login, null);
            initViews(mainLayout);


        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }

    void initViews(RelativeLayout mainLayout) {// !----InitViews---
        if (mainLayout != null) {

            tv_BookWithoutAccount = (TextView) mainLayout.findViewById(R.id.tv_BookWithoutAccount);
            tv_ExpressOrder = (TextView) mainLayout.findViewById(R.id.tv_ExpressOrder);

            tv_register_text = (TextView) mainLayout.findViewById(R.id.tv_register_text);
            tv_login_text = (TextView) mainLayout.findViewById(R.id.tv_login_text);

            tv_login = (TextView) mainLayout.findViewById(R.id.tv_login);

            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);


            et_username = (EditText) mainLayout.findViewById(R.id.et_username);
            et_password = (EditText) mainLayout.findViewById(R.id.et_password);


            tv_ExpressOrder.setOnClickListener(this);
            tv_login.setOnClickListener(this);

            tv_register = (TextView) mainLayout.findViewById(R.id.tv_register);
            tv_register.setOnClickListener(this);


            tv_forget_password = (TextView) mainLayout.findViewById(R.id.tv_forget_password);
            tv_forget_password.setOnClickListener(this);

            // Applies the app-wide fonts to the whole layout first, then each text view gets
            // ContentActivity.tf set explicitly.
            ContentActivity.setTextFonts(mainLayout);

            tv_BookWithoutAccount.setTypeface(ContentActivity.tf);
            tv_ExpressOrder.setTypeface(ContentActivity.tf);
            tv_login_text.setTypeface(ContentActivity.tf);
            tv_register_text.setTypeface(ContentActivity.tf);
            tv_register.setTypeface(ContentActivity.tf);
            et_username.setTypeface(ContentActivity.tf);
            tv_forget_password.setTypeface(ContentActivity.tf);
            et_password.setTypeface(ContentActivity.tf);
            tv_login.setTypeface(ContentActivity.tf);

            // The book-without-account text and the express-order button appear only in express
            // mode, the only mode whose products field is filled.
            if (type.equalsIgnoreCase("express")) {
                tv_BookWithoutAccount.setVisibility(View.VISIBLE);
                tv_ExpressOrder.setVisibility(View.VISIBLE);
            } else {
                tv_BookWithoutAccount.setVisibility(View.GONE);
                tv_ExpressOrder.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.mtv_topTitle.setText(getString(R.string.LoginLabel));

        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.mtv_topTitle.setText(getString(R.string.LoginLabel));
        ContentActivity.setProductInCartCounter();


        // A logged-in session with a non-empty user code means there is nothing to log into, so
        // the screen removes itself from the back stack on every start.
        if (mSessionManager.isLoggedin()) {
            if (!"".equals(mSessionManager.getUserCode()) && mSessionManager.getUserCode() != null) {
                getFragmentManager().popBackStack();
            }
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
    public void onClick(View v) {
        switch (v.getId()) {

            // Passes the express type and the product, re-encoded as JSON, on to the register-user
            // screen.
            case R.id.tv_ExpressOrder:

                Bundle bb = new Bundle();
                bb.putString("type", "express");
                Gson gson = new Gson();

                bb.putString("GetProducts", gson.toJson(products));
                ContentActivity.openRegisterUserFragmentFadeIn(bb);
                break;

            case R.id.tv_register:


                ContentActivity.openRegisterFragmentFadeIn();

                break;


            case R.id.tv_forget_password:
                ContentActivity.openForgotPasswordFragmentFadeIn();

                break;

            case R.id.tv_login:


                // Both fields must be non-empty, and whitespace counts as content. Otherwise only
                // the FillAllFields message is shown and no request is sent.
                if (et_username.getText().toString().length() > 0 && et_password.getText().toString().length() > 0) {
                    mloading.setVisibility(View.VISIBLE);
                    GlobalFunctions.DisableLayout(mainLayout);
                    // The third argument is the registration id kept by the language session
                    // manager; the callback is typed to the raw Response so the body can be parsed
                    // by hand.
                    LantelixAPICall.getCallingAPIInterface().Login(et_username.getText().toString(), et_password.getText().toString(), languageSeassionManager.getRegId(), new Callback<Response>() {
                                @Override
                                public void success(Response result, Response response) {
                                    //Try to get response body
                                    BufferedReader reader = null;
                                    TypedInput body = response.getBody();

                                    // Starts as an empty string, so if reading the body fails it
                                    // stays empty, matches no code below and only the loader is
                                    // hidden.
                                    String outResponse = "";
                                    try {
                                        reader = new BufferedReader(new InputStreamReader(body.in()));

                                        StringBuilder out = new StringBuilder();
                                        String newLine = System.getProperty("line.separator");
                                        String line;
                                        // Rebuilds the body text line by line, appending the
                                        // system line separator after each line.
                                        while ((line = reader.readLine()) != null) {
                                            out.append(line);
                                            out.append(newLine);
                                        }
                                        outResponse = out.toString();
                                        Log.d("outResponse", outResponse + "");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    if (outResponse != null) {
                                        // Strips every quote character and newline, so a JSON
                                        // string reply such as "-4" followed by a newline becomes
                                        // the bare code -4.
                                        outResponse = outResponse.replace("\"", "").replace("\n", "");
                                        Log.e("outResponse not null ", outResponse);
                                        // Codes -1 to -4 must match exactly and only show a
                                        // message. The later checks use contains, so order
                                        // matters: "-5-" is tested before "-6" and "-6" before
                                        // "-7", and the first match wins.
                                        if (outResponse.equals("-1")) {
                                            Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();

                                        } else if (outResponse.equals("-2")) {
                                            Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();

                                        } else if (outResponse.equals("-3")) {
                                            Snackbar.make(mainLayout, act.getString(R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show();

                                        } else if (outResponse.equals("-4")) {
                                            Snackbar.make(mainLayout, act.getString(R.string.WrongPassword), Snackbar.LENGTH_LONG).show();

                                        } else if (outResponse.contains("-5-")) {
                                            // The text left after removing "-5-" is kept as the
                                            // user code without starting a login session, then the
                                            // activation screen opens with an empty bundle.
                                            // Example: "-5-42" stores "42".
                                            mSessionManager.setUserCode(outResponse.replace("-5-", ""));
                                            Snackbar.make(mainLayout, act.getString(R.string.NotActivatedLabel), Snackbar.LENGTH_LONG).show();

                                            Bundle b = new Bundle();
                                            ContentActivity.openActivateAccountFragmentFadeIn(b);

                                        } else if (outResponse.contains("-6")) {
                                            // Every "-6" is removed and the rest is saved as the
                                            // user code with user type "1"; for example "812-6"
                                            // gives code "812". The typed username and password
                                            // are stored as well.
                                            outResponse = outResponse.replace("-6", "");
                                            mSessionManager.LoginSeassion();

                                            mSessionManager.setUserCode(outResponse);
                                            mSessionManager.setUserType("1");
                                            mSessionManager.setUserName(et_username.getText().toString());
                                            mSessionManager.setUserPassword(et_password.getText().toString());
                                            // A reply after the user left keeps the session and moves no screen.
                                            if (isAdded())
                                                getFragmentManager().popBackStack();


                                        } else if (outResponse.contains("-7")) {
                                            // Same as the -6 branch but with user type "2"; for
                                            // example "812-7" gives code "812".
                                            outResponse = outResponse.replace("-7", "");
                                            mSessionManager.LoginSeassion();
                                            mSessionManager.setUserCode(outResponse);
                                            mSessionManager.setUserType("2");
                                            mSessionManager.setUserName(et_username.getText().toString());
                                            mSessionManager.setUserPassword(et_password.getText().toString());

                                            // A reply after the user left keeps the session and moves no screen.
                                            if (isAdded())
                                                getFragmentManager().popBackStack();

                                        }

                                    }
                                    // Runs after every parsed reply, including ones that match no
                                    // code, so the loader is hidden and the layout re-enabled in
                                    // all success cases.
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On a network or HTTP error no message is shown; the form is
                                    // simply enabled again.
                                    mloading.setVisibility(View.INVISIBLE);
                                    GlobalFunctions.EnableLayout(mainLayout);
                                }
                            }
                    );
                } else {
                    Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
                }
                break;


            default:
                break;


        }
    }
}
