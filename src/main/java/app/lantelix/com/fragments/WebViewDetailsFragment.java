/*
 * Renders a title and body text as a right-to-left HTML page in a web view and sends tapped links
 * to outside apps. onCreate reads the title and content from the arguments. onCreateView finds the
 * web view and spinner. onStart calls setContent, which turns detected links into anchors, wraps
 * both texts in styled HTML, loads it and installs a client. Two flags shared by the client
 * callbacks decide when the spinner hides and the layout is re-enabled.
 */
package app.lantelix.com.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.AboutUs;

import java.util.ArrayList;

public class WebViewDetailsFragment extends Fragment {
    protected static final String TAG = WebViewDetailsFragment.class.getSimpleName();
    static WebViewDetailsFragment fragment;
    /**
     * Set by newInstance; onCreate falls back to the attached activity only when it is still null.
     */
    FragmentActivity act;
    RelativeLayout mainLayout;
    WebView webView;
    ProgressBar mloading;
    /**
     * Starts true so no load is considered pending before the first page starts.
     */
    boolean loadingFinished = true;
    /**
     * Set when a link is tapped while a page is still loading; the next onPageFinished consumes it
     * instead of ending the load.
     */
    boolean redirect = false;
    int[] screenSize;
    String content = "";
    String title;
    String type;
    private ArrayList<AboutUs> getAboutUsArrayList;

    public static WebViewDetailsFragment newInstance(FragmentActivity act) {
        fragment = new WebViewDetailsFragment();
        fragment.act = act;
        return fragment;
    }

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (act == null) {
            act = getActivity();
        }
        try {
            screenSize = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

            if (getArguments() != null) {
                // Missing keys leave content at "" and title at null.
                content = getArguments().getString("content");
                title = getArguments().getString("title");
            }

        } catch (Exception e) {
            // Errors here are only logged, so fields initialised after the failing step stay null.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.about_us, null);
            initViews(mainLayout);
            return mainLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires the layout to contain both views; setContent uses them without null checks.
     */
    void initViews(RelativeLayout mainLayout) {
        if (mainLayout != null) {
            webView = (WebView) mainLayout.findViewById(R.id.webView);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            ContentActivity.setTextFonts(mainLayout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.setProductInCartCounter();
        // Runs on every start, so the HTML is rebuilt and reloaded each time the fragment becomes
        // visible.
        setContent();
    }

    public void setContent() {
        Spannable sp = new SpannableString(title);
        // Linkify marks URLs, emails, phone numbers and map addresses as link spans, which
        // Html.toHtml then writes out as anchor tags, so they become tappable in the page.
        Linkify.addLinks(sp, Linkify.ALL);

        Spannable sp1 = new SpannableString(content);
        Linkify.addLinks(sp1, Linkify.ALL);


        String finalHTML = "<html>" +
                "<head>" +
                "<style type='text/css'>" +
                "@font-face {" +
                "font-family: 'GEDinarOne-Medium';" +
                "src: url('fonts/GEDinarOne-Medium3.ttf');" +
                "}" +
                "body {" +
                "background-color: transparent;" +
                "border: 0px;" +
                "margin: 0px;" +
                "padding: 0px;" +
                "font-family: 'GEDinarOne-Medium'; " +

                "font-size: 15px;" +
                "text-align: right;" +
                "width: 100%;" +
                "text-align: justify;" +
                "line-height: 150%;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body dir='RTL'>" +
                "<br /><span style='color: #e41d1d;font-size: 16px;'>" + Html.toHtml(sp)

                + "</b></span style='color: #3a3a3a;'><br /><br />" +
                Html.toHtml(sp1) + "<br /><br /><style type='text/css'> body {width:100%;} iframe { width: 100%;} img {width: 100%;} table {width: 100%;} td {word-wrap: break-word;}</style></body></html>";


        // The android_asset base lets the relative font URL 'fonts/GEDinarOne-Medium3.ttf' resolve
        // to the packaged asset file.
        webView.loadDataWithBaseURL("file:///android_asset/", finalHTML, "text/html", "UTF-8", null);
        // Transparent so the layout behind shows through the page's transparent body.
        webView.setBackgroundColor(Color.TRANSPARENT);


        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // A tap arriving before the current page has finished marks a redirect so
                // onPageFinished keeps the spinner up for it.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;

                // Links open in an external app instead of this view
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(urlNewString)));
                // Returning true stops the web view from navigating itself; the page stays as
                // loaded.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                loadingFinished = false;
                mloading.setVisibility(View.VISIBLE);
                // Input on the whole layout is blocked until onPageFinished re-enables it.
                GlobalFunctions.DisableLayout(mainLayout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Example: a link tapped mid-load sets redirect to true; the next finish skips
                // both blocks and clears it, leaving the spinner shown, and the following finish
                // sets loadingFinished, hides the spinner and re-enables the layout.
                if (!redirect) {
                    loadingFinished = true;
                    mloading.setVisibility(View.INVISIBLE);
                    GlobalFunctions.EnableLayout(mainLayout);

                }

                if (loadingFinished && !redirect) {
                    mloading.setVisibility(View.INVISIBLE);
                    GlobalFunctions.EnableLayout(mainLayout);

                } else {

                    redirect = false;

                }

            }
        });
    }
}
