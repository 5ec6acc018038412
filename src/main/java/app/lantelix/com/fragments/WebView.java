/*
 * Shows a web page or a block of HTML terms text inside a fragment, with a spinner while pages
 * load. onCreate reads the URL, title and terms from the arguments. onCreateView inflates the
 * layout and configures the web view in initViews. onStart then loads either the URL or the terms
 * wrapped in a styled HTML page, so the view must already exist when onStart runs. The host
 * activity is held in a static field that newInstance and onCreate both write.
 */
package app.lantelix.com.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;

@SuppressLint("InflateParams")
public class WebView extends Fragment {
    protected static final String TAG = WebView.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; the most recent newInstance or onCreate call
     * decides which activity it holds.
     */
    static FragmentActivity act;
    static WebView fragment;
    RelativeLayout mainLayout;
    ProgressBar mloading;
    android.webkit.WebView mwebView;
    String title = "";
    String url;

    /**
     * Defaults to an empty string so onStart's emptiness check skips the terms branch when no
     * terms argument was given.
     */
    String terms = "";
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    /**
     * Stores the new instance and the activity in static fields before returning it; arguments
     * must be set by the caller before the fragment is attached.
     */
    public static WebView newInstance(FragmentActivity act) {
        fragment = new WebView();
        WebView.act = act;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated with a null parent, so layout parameters declared on the XML root are not
            // applied against the container.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.web_view, null);
            initViews(mainLayout);
            return mainLayout;
        } catch (Exception e) {
            // On failure the fragment returns no view, and onStart will then fail on the missing
            // web view.
            Log.e(TAG + "  onCreateView>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
            return null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever newInstance stored with the activity this fragment is actually
        // attached to.
        act = getActivity();
        languageSeassionManager = new LanguageSeassionManager(act);

        mSessionManager = new SessionManager(act);
        if (getArguments() != null) {
            url = getArguments().getString("com.lantelix.url");
            // Falls back to the app name only when the title key is absent from the arguments.
            title = getArguments().getString("com.lantelix.title", act.getString(R.string.app_name));
            // Terms are read only when present, so terms keeps its empty default otherwise.
            if (getArguments().containsKey("com.lantelix.terms"))
                terms = getArguments().getString("com.lantelix.terms");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            try {
                mwebView = (android.webkit.WebView) mainLayout.findViewById(R.id.webView);
                mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
                // JavaScript, plugins and file access are enabled before any content loads, so
                // both the URL and the terms HTML run with these settings.
                mwebView.getSettings().setJavaScriptEnabled(true);
                mwebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                mwebView.getSettings().setAllowFileAccess(true);
                mwebView.setWebChromeClient(new WebChromeClient() {
                });
                mwebView.setWebViewClient(new WebViewClient() {
                    // Takes this fragment type, so it does not override the WebViewClient callback
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }

                    public void onPageFinished(WebView view, String url) {
                    }

                    @Override
                    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                        // Reports the load error as a short toast made from the error description
                        // plus a period.
                        Toast.makeText(getActivity(), description + ".", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPageFinished(android.webkit.WebView view, String url) {
                        // Together with onPageStarted this keeps the spinner visible exactly
                        // between a page starting and finishing.
                        mloading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                        mloading.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while configuring the view sends the user back to the first
                // activity.
                GlobalFunctions.returnToFirstActivity(act);
            }

        }
        // Runs whether or not configuration succeeded.
        ContentActivity.setTextFonts(mainLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the share and favourite icons on the shared top bar for this screen and refreshes
        // the cart counter.
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.setProductInCartCounter();

        // A URL takes priority over terms; if both are empty nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mwebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(terms)) {
            if (languageSeassionManager.getLang().equals("en")) {
                // The replacements insert a space into the terms' own font-family and font-size
                // properties so they no longer match, and strip right-align and RTL attributes,
                // letting the page's style apply instead.
                mwebView.loadDataWithBaseURL("file:///fonts/verdana.ttf/", "<html><head><style type='text/css'>@font-face {font-family: 'GEDinarOne-Medium';src: url('fonts/verdana.ttf');} body {background-color: transparent;border: 0px;margin: 0px;padding: 0px;font-family: 'GEDinarOne-Medium'; text-align:center; }</style></head><body dir='RTL'><span style='color: #E41D1D'><br /></span><br /><br />" + terms.replaceAll("font-fami", "font- fami").replaceAll("font-size", "font- size").replaceAll("align=\"right\"", "").replaceAll("dir=\"RTL\"", "") + "<br /><style type='text/css'> iframe { width: 100%;height: 900px;}</style></body></html>", "text/html", "UTF-8", null);
            } else {
                mwebView.loadDataWithBaseURL("file:///android_asset/", "<html><head><style type='text/css'>@font-face {font-family: 'GEDinarOne-Medium';src: url('fonts/GEDinarOne-Medium3.ttf');} body {background-color: transparent;border: 0px;margin: 0px;padding: 0px;font-family: 'GEDinarOne-Medium'; text-align:center; }</style></head><body dir='RTL'><span style='color: #E41D1D'><br /></span><br /><br />" + terms.replaceAll("font-fami", "font- fami").replaceAll("font-size", "font- size").replaceAll("align=\"right\"", "").replaceAll("dir=\"RTL\"", "") + "<br /><style type='text/css'> iframe { width: 100%;height: 900px;}</style></body></html>", "text/html", "UTF-8", null);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the web view with the view hierarchy; a later onCreateView inflates and
        // configures a new one.
        mwebView.destroy();
    }


}
