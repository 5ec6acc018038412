/*
 * Shows the account screen for a supplier: it inflates a layout of icon buttons and sends each tap
 * to another screen through ContentActivity's static openers. Edit profile and add-ad first blank
 * shared form fields held in ContentActivity and in the SessionManager. Logout asks for
 * confirmation, calls the remote logout service, reads the raw reply as a numeric status, and on a
 * positive value clears the session and returns to home. Add-ad and the subscription check are
 * static and build everything from the static act field, so onCreate or newInstance must have run
 * before they are called.
 */
package app.lantelix.com.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetUser;
import app.lantelix.com.networking.LantelixAPICall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Handles its own clicks: initViews registers this fragment as the listener on the six image
 * buttons, and onClick dispatches on the tapped view's id.
 */
@SuppressLint("InflateParams")
public class MyAccountSupplierFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = MyAccountSupplierFragment.class.getSimpleName();
    /**
     * Shared by every instance and by the static addAd and checkSupplierInfo, which build dialogs,
     * sessions and strings from it; it holds whichever activity set it last.
     */
    static FragmentActivity act;
    static MyAccountSupplierFragment fragment;
    /**
     * Spinner shown while the logout request is running.
     */
    ProgressBar mloading;
    RelativeLayout mainLayout;
    TextView tv_logout, tv_add_ad, tv_edit_profile, tv_change_pass, tv_my_ads, tv_orders;
    ImageView img_logout, img_add_ad, img_edit_profile, img_change_pass, img_my_ads, img_orders;
    LanguageSeassionManager languageSeassionManager;
    int XY[];

    /**
     * Session store read for login state, user code and user type, and cleared on a successful
     * logout.
     */
    SessionManager mSessionManager;

    /**
     * The activity and fragment are kept in static fields; onCreate sets act again to the
     * activity the fragment is created in, also without this factory.
     */
    public static MyAccountSupplierFragment newInstance(FragmentActivity activity) {
        fragment = new MyAccountSupplierFragment();
        act = activity;
        return fragment;
    }

    /**
     * Sets act again from the hosting activity, so the static methods use the current activity
     * after recreation. A failure while building the helpers is only logged, and any helpers
     * created before the failure keep their values.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            // The log tag appends a line number read from the current thread's stack trace.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {

            // Inflated without a parent, which the InflateParams suppression on the class covers.
            // The root is cast to RelativeLayout, so the layout's root must be one.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.my_account_supplier, null);
            initViews(mainLayout);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        // If inflation threw, this returns whatever mainLayout held before, which is null on a
        // first call.
        return mainLayout;


    }

    /**
     * Looks up the labels and icon buttons, but only the ImageViews get the click listener, so
     * only the icons react here. Fonts are applied to the whole tree first, then the
     * ContentActivity typeface is set explicitly on the logout, add-ad, orders, edit-profile and
     * change-password labels.
     */
    void initViews(RelativeLayout mainLayout) {
        // Guards against a failed inflation, where onCreateView passes null.
        if (mainLayout != null) {
            tv_my_ads = (TextView) mainLayout.findViewById(R.id.tv_my_ads);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            tv_logout = (TextView) mainLayout.findViewById(R.id.tv_logout);
            tv_add_ad = (TextView) mainLayout.findViewById(R.id.tv_add_ad);
            tv_edit_profile = (TextView) mainLayout.findViewById(R.id.tv_edit_profile);
            tv_change_pass = (TextView) mainLayout.findViewById(R.id.tv_change_pass);
            tv_orders = (TextView) mainLayout.findViewById(R.id.tv_orders);

            img_my_ads = (ImageView) mainLayout.findViewById(R.id.img_my_ads);
            img_my_ads.setOnClickListener(this);
            img_add_ad = (ImageView) mainLayout.findViewById(R.id.img_add_ad);
            img_add_ad.setOnClickListener(this);
            img_logout = (ImageView) mainLayout.findViewById(R.id.img_logout);
            img_logout.setOnClickListener(this);
            img_orders = (ImageView) mainLayout.findViewById(R.id.img_orders);
            img_orders.setOnClickListener(this);
            img_change_pass = (ImageView) mainLayout.findViewById(R.id.img_change_pass);
            img_change_pass.setOnClickListener(this);
            img_edit_profile = (ImageView) mainLayout.findViewById(R.id.img_edit_profile);
            img_edit_profile.setOnClickListener(this);
            ContentActivity.setTextFonts(mainLayout);
            tv_logout.setTypeface(ContentActivity.tf);
            tv_add_ad.setTypeface(ContentActivity.tf);
            tv_orders.setTypeface(ContentActivity.tf);
            tv_edit_profile.setTypeface(ContentActivity.tf);
            tv_change_pass.setTypeface(ContentActivity.tf);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible. It restores ContentActivity's shared bars:
        // both are shown, the account tab icon is the selected one, the other three tab icons are
        // reset, share, favourite and logo are hidden, and the title shows the account label.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account_selected);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more);
        ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);


        ContentActivity.mtv_topTitle.setText(getString(R.string.MyAccountLabel));
        // Refreshes the cart badge in the shared top bar.
        ContentActivity.setProductInCartCounter();
    }


    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.img_my_ads:
                ContentActivity.openMyAdsFragmentFadeIn();
                break;
            // The tapped icon serves as the anchor for any Snackbar that addAd shows.
            case R.id.img_add_ad:
                addAd(img_add_ad);
                break;
            case R.id.img_edit_profile: {
                // Empties the registration values held statically in ContentActivity, and the
                // stored image path and location, before the registration screen is opened with
                // type 2.
                ContentActivity.countryId = "";
                ContentActivity.country = "";
                ContentActivity.username = "";
                ContentActivity.name = "";
                ContentActivity.minimum_amount = "";
                ContentActivity.mobile = "";
                ContentActivity.email = "";
                ContentActivity.password = "";
                ContentActivity.company_name = "";
                ContentActivity.cpassword = "";
                ContentActivity.about_company = "";
                ContentActivity.time_from = "";
                ContentActivity.time_to = "";
                ContentActivity.off_days = "";
                mSessionManager.setImagePath("");
                mSessionManager.setLatitude("");
                mSessionManager.setLongitude("");
                Bundle bb = new Bundle();
                bb.putString("type", "2");
                Log.d("getUserType",""+mSessionManager.getUserType());
                // Only user type 1 opens the form. For other types nothing opens, but the fields
                // above have already been cleared.
                if (mSessionManager.getUserType().equalsIgnoreCase("1"))
                    ContentActivity.openRegisterSupplierFragmentFadeIn(bb);
                break;
            }
            case R.id.img_orders:
                ContentActivity.openSupplierOrderFragmentFadeIn();
                break;
            case R.id.img_logout:
                // Yes passes the dialog on to logout, which dismisses it only in the success
                // callback; No just closes it.
                new AlertDialog.Builder(act)
                        .setTitle(act.getString(R.string.Confirm))
                        .setMessage(act.getString(R.string.AreYouSureYouWantToLogoutLabel))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logout(dialog);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.drawable.icon_512)
                        .show();

                break;
            case R.id.img_change_pass:
                // Needs a logged-in session and a non-empty user code. With a null code, "".equals
                // returns false, so the null test decides and the else branch runs, showing a
                // message and the login screen.
                if (mSessionManager.isLoggedin() && !"".equals(mSessionManager.getUserCode()) && mSessionManager.getUserCode() != null)
                    ContentActivity.openChangePasswordFragmentFadeIn();
                else {
                    Snackbar.make(img_change_pass, act.getString(R.string.PleaseLoggedIn), Snackbar.LENGTH_LONG).show();
                    Bundle bb = new Bundle();
                    ContentActivity.openLoginFragmentFadeIn(bb);
                }
                break;
            default:
                break;
        }
    }

    public void logout(final DialogInterface dialog) {
        // Shows the spinner and disables the layout so no further taps land while the request is
        // running. Both the success and failure callbacks undo this.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        // Sends the user code and the registration id from the language session manager. The
        // callback type is Response, so Retrofit hands over the raw body, which is parsed by hand
        // below.
        LantelixAPICall.getCallingAPIInterface().logout(mSessionManager.getUserCode(), languageSeassionManager.getRegId(), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                TypedInput body = response.getBody();
                String outResponse = "";
                try {
                    // Reads the body line by line and appends the system line separator after each
                    // line. For example, a body of "12" in quotes becomes the quoted text followed
                    // by a newline.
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
                // The server answers with a numeric status: positive on success, -1 failed, -2 missing data
                if (outResponse != null) {
                    // Strips quotes and newlines, so the quoted 12 with its trailing newline
                    // becomes the plain text 12, and a bare number passes through unchanged.
                    outResponse = outResponse.replace("\"", "")
                            .replace("\n", "");
                    Log.e("outResponse not null ", outResponse);
                    // Any positive value counts as success. The values -1 and -2 are matched as
                    // text after stripping, and zero or any other negative value shows no message.
                    if (Integer.parseInt(outResponse.toString()) > 0) {
                        // Clears the session, then the stored code, name and password. It pops the
                        // whole back stack so no earlier screens remain, and opens home with type
                        // "home".
                        mSessionManager.logout();
                        mSessionManager.setUserCode("");
                        mSessionManager.setUserName("");
                        mSessionManager.setUserPassword("");
                        act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        Snackbar.make(mainLayout, act.getString(R.string.LoggedOut), Snackbar.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "home");
                        ContentActivity.openHomeFragmentFadeIn(bundle);
                    } else if (outResponse.equals("-1")) {
                        Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                    } else if (outResponse.equals("-2")) {
                        Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
                    }

                }
                // Runs whether or not the status was recognised, and closes the confirmation
                // dialog.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
                dialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // Only restores the spinner and layout; no message is shown and the confirmation
                // dialog stays open.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }

    /**
     * The add-ad button, here and in the top bar's tab 3: a supplier goes on to the subscription
     * check, another user gets WindowError, and nobody logged in goes to the supplier registration.
     */
    public static void addAd(View anchor) {
        // Builds a fresh SessionManager from the static act, so no fragment instance is needed,
        // but act must already be set. The login check matches the one for change password.
        SessionManager session = new SessionManager(act);
        if (session.isLoggedin() && !"".equals(session.getUserCode()) && session.getUserCode() != null) {
            if (session.getUserType().equalsIgnoreCase("1")) {
                // A type 1 user goes on to the server-side subscription check before the ad form
                // can open.
                checkSupplierInfo();
            } else
                Snackbar.make(anchor, act.getString(R.string.WindowError), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(anchor, act.getString(R.string.PleaseLoggedIn), Snackbar.LENGTH_LONG).show();
            Bundle bb = new Bundle();
            bb.putString("type", "1");
            // Opens supplier registration with type 1, whereas edit profile uses type 2.
            ContentActivity.openRegisterSupplierFragmentFadeIn(bb);
        }
    }

    /**
     * Fetches the user record by the stored code. If the subscription flag reads "false", a dialog
     * offers the subscribe screen; otherwise the shared ad-form state is reset and the add-ad form
     * opens with type 1.
     */
    public static void checkSupplierInfo() {
        final SessionManager mSessionManager = new SessionManager(act);
        LantelixAPICall.getCallingAPIInterface().GetUser(mSessionManager.getUserCode()
                , new Callback<ArrayList<GetUser>>() {
            @Override
            public void success(ArrayList<GetUser> userInfos, Response response) {
                if (userInfos != null) {
                    Log.d("userInfos size", "" + userInfos.size());
                    // Only the first record is read, and the comparison ignores case, so "False"
                    // and "false" both lead to the subscription dialog.
                    if (userInfos.get(0).getIsSusbcriptionActive().equalsIgnoreCase("false")) {
                        new AlertDialog.Builder(act)
                                .setTitle(act.getString(R.string.Alert))
                                .setMessage(act.getString(R.string.SubscriptionFinished))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ContentActivity.openSubscribeFragmentFadeIn();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(R.drawable.icon_512)
                                .show();
                    } else {
                        // Resets every ad-form field held in ContentActivity, the features list
                        // and the stored image path, and sets showService to true, before the add
                        // form is opened with type 1.
                        ContentActivity.categoryName = "";
                        ContentActivity.titleEn = "";
                        ContentActivity.titleAr = "";
                        ContentActivity.descEn = "";
                        ContentActivity.descAr = "";
                        ContentActivity.youTube = "";
                        ContentActivity.featureDescEn = "";
                        ContentActivity.featureDescAr = "";
                        ContentActivity.featurePrice = "";
                        ContentActivity.featuresArrayList.clear();
                        ContentActivity.showService = true;
                        mSessionManager.setImagePath("");
                        ContentActivity.categoryId = "";
                        ContentActivity.latitude = "";
                        ContentActivity.longitude = "";
                        ContentActivity.et_discount = "";
                        ContentActivity.tv_to_offer_date = "";
                        ContentActivity.tv_from_offer_date = "";
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        ContentActivity.openAddAdFragmentFadeIn(bundle);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
