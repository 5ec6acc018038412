/*
 * Shows the subscription price, period and currency, and lets a supplier subscribe by choosing a
 * payment method. onStart calls GetSettings, which loads the settings and fills the labels from
 * the first entry. Tapping subscribe fetches the payment methods, lists them in a dialog with a
 * cancel entry, and sends the chosen method to SubscribeSupplier. The raw reply is read as text:
 * the codes -1, -2 and -3 map to error messages, while a JSON reply with MessageType 1 either
 * finishes at once or opens the returned URL in a WebView. In that WebView, reaching a thanks page
 * or an error page ends the flow. subscribeSuccessfully refreshes the session, shows a
 * confirmation dialog, clears the back stack and opens the home screen.
 */
package app.lantelix.com.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.StringListDialogAdapter;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.GetPaymentMethods;
import app.lantelix.com.model.Setting;
import app.lantelix.com.networking.LantelixAPICall;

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

public class SubscribeFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = SubscribeFragment.class.getSimpleName();
    RelativeLayout mainLayout,relative_main;
    static SubscribeFragment fragment;
    /**
     * Static and shared across instances; onCreate replaces it with the activity the fragment is
     * attached to.
     */
    static FragmentActivity act;
    int[] XY;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    TextView tv_desc1,tv_desc,tv_currency,tv_price,tv_name,tv_subscribe;
    ProgressBar mloading;
    android.webkit.WebView webView;
    /**
     * These two flags are shared by the payment WebView's callbacks to tell a finished page apart
     * from one that was left early for a redirect.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    /**
     * Holds the Message and MessageType parsed from the last subscribe reply; message is later
     * used as the payment page URL.
     */
    String message = "",type = "";


    public static SubscribeFragment newInstance(FragmentActivity act) {
        fragment = new SubscribeFragment();
        SubscribeFragment.act = act;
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

        } catch (Exception ex) {
            // Errors are logged rather than thrown, so the fragment continues with whichever
            // helpers were created before the failure.
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated with no parent; if inflation throws, mainLayout is returned as it was and
            // initViews is never reached.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.subscribe, null);
            initViews(mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    /**
     * Skips all binding when inflation gave no layout. onStart depends on mloading and mainLayout
     * being bound here, because GetSettings uses them straight away.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            relative_main = (RelativeLayout) mainLayout.findViewById(R.id.relative_main);
            webView = (android.webkit.WebView) mainLayout.findViewById(R.id.webView);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading_progressbar);
            tv_desc1 = (TextView) mainLayout.findViewById(R.id.tv_desc1);
            tv_desc = (TextView) mainLayout.findViewById(R.id.tv_desc);
            tv_currency = (TextView) mainLayout.findViewById(R.id.tv_currency);
            tv_price = (TextView) mainLayout.findViewById(R.id.tv_price);
            tv_name = (TextView) mainLayout.findViewById(R.id.tv_name);
            tv_subscribe = (TextView) mainLayout.findViewById(R.id.tv_subscribe);

            tv_subscribe.setTypeface(ContentActivity.tf);
            tv_desc1.setTypeface(ContentActivity.tf);
            tv_desc.setTypeface(ContentActivity.tf);
            tv_currency.setTypeface(ContentActivity.tf);
            tv_price.setTypeface(ContentActivity.tf);
            tv_name.setTypeface(ContentActivity.tf);

            tv_subscribe.setOnClickListener(this);


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.setProductInCartCounter();
        // Settings are fetched again each time the fragment becomes visible, so the price and
        // currency labels are refreshed on every return to this screen.
        GetSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscribe:
                // No spinner is shown while the payment methods load, and a failed request leaves
                // the screen as it is, with no dialog.
                LantelixAPICall.getCallingAPIInterface().getPaymentMethods(new Callback<ArrayList<GetPaymentMethods>>() {
                    @Override
                    public void success(final ArrayList<GetPaymentMethods> paymentMethodsArrayList, Response response) {
                        LayoutInflater inflater1 = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View v1 = inflater1.inflate(R.layout.category_dialog, null);
                        final ListView listView1 = (ListView) v1.findViewById(R.id.lv);
                        final TextView tv_title1 = (TextView) v1.findViewById(R.id.tv_title);
                        tv_title1.setText(act.getString(R.string.PaymentMethod));
                        tv_title1.setTypeface(ContentActivity.tf);
                        // The dialog rows follow the order of paymentMethodsArrayList, with the
                        // cancel label appended last, so a clicked row's position is also the
                        // index of its payment method. For example, with two methods, positions 0
                        // and 1 are methods and position 2 is cancel.
                        final ArrayList<String> arrayList1 = new ArrayList<String>();
                        for (GetPaymentMethods paymentMethods : paymentMethodsArrayList) {
                            // The English title is used only when the stored language is exactly
                            // "en"; any other value shows the Arabic title.
                            if (languageSeassionManager.getLang().equals("en")) {
                                arrayList1.add(paymentMethods.getTitleEN());
                            } else {
                                arrayList1.add(paymentMethods.getTitleAR());
                            }
                        }
                        arrayList1.add(act.getString(R.string.CancelLabel));
                        StringListDialogAdapter alertAdapter1 = new StringListDialogAdapter(act, arrayList1);
                        listView1.setAdapter(alertAdapter1);
                        // Sizes the list to the height of all its rows so the whole list shows
                        // inside the dialog.
                        FixControl.setListViewHeightBasedOnChildren(listView1);
                        final MaterialDialog alert1 = new MaterialDialog(act).setContentView(v1);
                        alert1.show();
                        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                alert1.dismiss();
                                String item = arrayList1.get(position);
                                // Cancel is recognised by comparing the row text with the cancel
                                // label, ignoring case, and not by its position.
                                if (!item.equalsIgnoreCase(act.getString(R.string.CancelLabel))) {
                                    mloading.setVisibility(View.VISIBLE);
                                    GlobalFunctions.DisableLayout(mainLayout);
                                    // Sends the user code, the chosen method's id and a language
                                    // code: "1" when the language is "en" in any case, otherwise
                                    // "2".
                                    LantelixAPICall.getCallingAPIInterface().SubscribeSupplier(mSessionManager.getUserCode(),paymentMethodsArrayList.get(position).getId(),(languageSeassionManager.getLang().equalsIgnoreCase("en"))?"1":"2", new Callback<Response>() {
                                        @Override
                                        public void success(Response result, Response response) {
                                            // Reads the raw body line by line and adds the
                                            // platform line separator after each line, so the text
                                            // ends with a separator; the comparisons below trim it
                                            // first. For example, a body of -2 becomes "-2" plus a
                                            // newline, which trims to "-2" and shows the
                                            // NotSupplier message.
                                            TypedInput body = response.getBody();
                                            String outResponse = "";
                                            try {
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
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (outResponse != null) {
                                                Log.e("outResponse not null ", outResponse);
                                                if (outResponse.trim().equals("-1")) {
                                                    Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                                } else if (outResponse.trim().equals("-2")) {
                                                    Snackbar.make(mainLayout, act.getString(R.string.NotSupplier), Snackbar.LENGTH_LONG).show();
                                                }else if (outResponse.trim().equals("-3")) {
                                                    Snackbar.make(mainLayout, act.getString(R.string.AlreadySubscriped), Snackbar.LENGTH_LONG).show();
                                                } else {
                                                    // A plain substring test for the quoted key followed
                                                    // by a colon decides whether to parse JSON at all,
                                                    // so replies without that key never reach
                                                    // JSONObject.
                                                    boolean containsMessageType = outResponse.contains("\"MessageType\":");
                                                    if(containsMessageType){
                                                        Log.d("MessageType","true");
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(outResponse);
                                                            message = jsonObject.getString("Message");
                                                            // MessageType is read as an int and turned into
                                                            // text. 0 shows Message as a snackbar, 1 counts as
                                                            // success, and any other value shows nothing.
                                                            type = ""+jsonObject.getInt("MessageType");
                                                            Log.d("this is type",""+type);
                                                            Log.d("this is message",""+message);
                                                            if(type.equalsIgnoreCase("0")){
                                                                Snackbar.make(mainLayout,message,Snackbar.LENGTH_LONG).show();
                                                            }else if(type.equalsIgnoreCase("1")){
                                                                // A method with id "1" completes at once; for any
                                                                // other method, Message is taken as the URL of a
                                                                // payment page and loaded in the WebView, which
                                                                // replaces the main panel on screen.
                                                                if (paymentMethodsArrayList.get(position).getId().equalsIgnoreCase("1")) {
                                                                    subscribeSuccessfully();
                                                                } else {
                                                                    relative_main.setVisibility(View.GONE);
                                                                    webView.setVisibility(View.VISIBLE);
                                                                    // This plain client is replaced by the custom client
                                                                    // set just after loadUrl, which is the one that
                                                                    // handles later navigation.
                                                                    webView.setWebViewClient(new WebViewClient());
                                                                    webView.getSettings().setJavaScriptEnabled(true);
                                                                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                                                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                                                                    webView.setWebChromeClient(new WebChromeClient());
                                                                    webView.loadUrl(message);
                                                                    webView.setWebViewClient(new WebViewClient() {
                                                                        @Override
                                                                        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                                                                            // A navigation that starts before the current page
                                                                            // has finished is marked as a redirect, so that
                                                                            // page's onPageFinished does not re-enable the
                                                                            // layout too early.
                                                                            if (!loadingFinished) {
                                                                                redirect = true;
                                                                            }
                                                                            loadingFinished = false;
                                                                            if (url.toLowerCase().contains("thanks.aspx")) {
                                                                                relative_main.setVisibility(View.VISIBLE);
                                                                                webView.setVisibility(View.GONE);
                                                                                subscribeSuccessfully();
                                                                            } else if (url.toLowerCase().contains("error.aspx")) {
                                                                                relative_main.setVisibility(View.VISIBLE);
                                                                                webView.setVisibility(View.GONE);
                                                                                Snackbar.make(mainLayout, act.getString(R.string.ErrorOnPaymentLabel), Snackbar.LENGTH_LONG).show();
                                                                            } else {
                                                                                Log.d("loadUrl", url);
                                                                                webView.loadUrl(url);
                                                                            }
                                                                            return true;
                                                                        }

                                                                        @Override
                                                                        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                                                                            // Each page load shows the spinner and disables the
                                                                            // layout until onPageFinished decides the load has
                                                                            // really ended.
                                                                            loadingFinished = false;
                                                                            mloading.setVisibility(View.VISIBLE);
                                                                            GlobalFunctions.DisableLayout(mainLayout);
                                                                        }

                                                                        @Override
                                                                        public void onPageFinished(android.webkit.WebView view, String url) {
                                                                            super.onPageFinished(view,url);
                                                                            // Example of a page that redirects from A to B: the
                                                                            // redirect sets redirect to true while A is still
                                                                            // loading, so A's finish only clears the flag and
                                                                            // the spinner stays. B's finish then sees redirect
                                                                            // as false, sets loadingFinished, hides the spinner
                                                                            // and re-enables the layout. The second check
                                                                            // repeats the same step whenever both conditions
                                                                            // hold.
                                                                            if (!redirect) {
                                                                                loadingFinished = true;
                                                                                mloading.setVisibility(View.INVISIBLE);
                                                                                GlobalFunctions.EnableLayout(mainLayout);
                                                                            }
                                                                            if(loadingFinished && !redirect){
                                                                                mloading.setVisibility(View.INVISIBLE);
                                                                                GlobalFunctions.EnableLayout(mainLayout);
                                                                            } else{
                                                                                redirect = false;
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                                // Logged only for the MessageType 1 branch, after
                                                                // either the immediate success or the WebView setup.
                                                                Log.d("userId",""+mSessionManager.getUserCode());
                                                                Log.d("paymentMethodId",""+paymentMethodsArrayList.get(position).getId());
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Log.d("JSONException",""+e.getMessage());
                                                        }
                                                    }else{
                                                        Log.d("MessageType","false");
                                                    }
                                                    mloading.setVisibility(View.VISIBLE);
                                                    GlobalFunctions.DisableLayout(mainLayout);
                                                }
                                            }
                                            // Runs after every branch above, so once the reply has
                                            // been handled the spinner is hidden and the layout
                                            // enabled. Later page loads in the WebView show them
                                            // again through onPageStarted.
                                            mloading.setVisibility(View.INVISIBLE);
                                            GlobalFunctions.EnableLayout(mainLayout);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            // A failed subscribe request only restores the UI; no
                                            // message is shown to the user.
                                            mloading.setVisibility(View.INVISIBLE);
                                            GlobalFunctions.EnableLayout(mainLayout);
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {


                    }
                });
                break;
        }
    }

    /**
     * Disables the layout and shows the spinner before the request; both callbacks undo this. Only
     * the first Setting is used, and an empty list leaves the labels unchanged but still restores
     * the UI. The period is wrapped in parentheses, so a period of "1 Year" is shown as "(1
     * Year)".
     */
    public void GetSettings() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetSettings(new Callback<List<Setting>>() {
            @Override
            public void success(final List<Setting> settings, Response response) {
                // The labels are filled only when the progress bar was bound, meaning initViews
                // ran for this instance.
                if (mloading != null) {
                    if (settings.size() > 0) {
                        tv_price.setText(settings.get(0).getSubscribtionCost());
                        tv_desc.setText("("+settings.get(0).getSubscriptionPeriod()+")");
                        // Unlike the payment list, this language check ignores case, so "EN" also
                        // picks the English currency.
                        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                            tv_currency.setText(settings.get(0).getCurrencyEN());
                        } else {
                            tv_currency.setText(settings.get(0).getCurrencyAR());
                        }
                    }
                    mloading.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the labels keep whatever text they already had, and only the spinner
                // and layout are restored.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }

    /**
     * Refreshes the login session first, then shows a confirmation dialog whose dismiss button
     * closes it, and finally resets navigation to the home screen.
     */
    private void subscribeSuccessfully() {
        mSessionManager.LoginSeassion();
        LayoutInflater layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = layoutInflater.inflate(R.layout.successfull_recharge_package, null);
        TextView tv_dismiss = (TextView) v.findViewById(R.id.tv_dismiss);
        TextView tv_done = (TextView) v.findViewById(R.id.tv_done);
        TextView tv_package = (TextView) v.findViewById(R.id.tv_package);
        tv_dismiss.setTypeface(ContentActivity.tf);
        tv_done.setTypeface(ContentActivity.tf);
        tv_package.setTypeface(ContentActivity.tf);
        tv_package.setText(act.getString(R.string.PackageAdded));
        final MaterialDialog alert = new MaterialDialog(act).setContentView(v);
        alert.show();
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        // Popping with a null name and the inclusive flag removes every back stack entry, so Back
        // cannot return from home to the subscription or payment screens.
        act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Bundle bundle = new Bundle();
        bundle.putString("type", "home");
        // The "type" value of "home" is passed to the home fragment in the Bundle.
        ContentActivity.openHomeFragmentFadeIn(bundle);
    }
}
