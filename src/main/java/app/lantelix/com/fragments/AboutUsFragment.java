/*
 * Shows either an about page or a terms page in a WebView, chosen by the "type" argument. onCreate
 * builds the session and language helpers, onCreateView inflates the layout and finds the WebView
 * and spinner, and onStart sets up the top bar held by ContentActivity and the WebView, then
 * starts loading. For "about" it fetches records from the web service through a Retrofit callback,
 * strips inline styling from the first record's HTML in the stored language and loads it inside a
 * right-to-left page. Otherwise it loads a terms URL built on LantelixConstant.SERVER. The
 * loadingFinished and redirect fields, shared by the WebViewClient callbacks, decide when the
 * spinner hides and the layout is re-enabled.
 */
package app.lantelix.com.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.AboutUs;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutUsFragment extends Fragment {

    /**
     * Tag prefix for this fragment's log messages.
     */
    protected static final String TAG = AboutUsFragment.class.getSimpleName();

    FragmentActivity act;

    RelativeLayout mainLayout;

    int[] screenSize;

    /**
     * Points at the instance most recently built by newInstance; each call replaces it.
     */
    static AboutUsFragment fragment;

    ProgressBar mloading;

    android.webkit.WebView webView;

    private ArrayList<AboutUs> getAboutUsArrayList;

    LanguageSeassionManager languageSeassionManager;

    SessionManager mSessionManager;

    String type;

    /**
     * Stores the activity on the new instance so onCreate can use it before attachment. Callers
     * still have to set arguments holding a "type" key before onStart runs.
     */
    public static AboutUsFragment newInstance(FragmentActivity act) {
        fragment = new AboutUsFragment();
        fragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without newInstance, or was recreated by the system, act is
        // null and the attached activity is used instead.
        if (act == null) {
            act = getActivity();
        }
        try {
            screenSize = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager=new SessionManager(act);
            languageSeassionManager=new LanguageSeassionManager(act);

        } catch (Exception e) {
            // Failures here are only logged, leaving the helpers null; the tag adds a line number
            // taken from the current stack trace.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Inflated without a parent, so no layout parameters come from the container; any
            // exception returns null and the fragment has no view.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.about_us, null);
            initViews(mainLayout);
            return mainLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    void initViews(RelativeLayout mainLayout) {
        // Null-guarded so a missing layout does not throw here.
        if (null != mainLayout) {
            webView = (android.webkit.WebView) mainLayout.findViewById(R.id.webView);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            // Applies the app's fonts to the text views under this layout.
            ContentActivity.setTextFonts(mainLayout);

        }
    }

    // Track page loads so the progress indicator only hides once redirects have settled
    boolean loadingFinished = true;
    /**
     * Set when a new URL load starts before the previous one has finished, so the next
     * onPageFinished belongs to a load that has been superseded.
     */
    boolean redirect = false;

    @Override
    public void onStart() {
        super.onStart();

        // The top bar is reached through static fields of ContentActivity, so this fragment has to
        // run inside that activity; the "more" tab icon is shown selected and the others
        // unselected.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more_selected);
        ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);

        ContentActivity.setProductInCartCounter();
        // This plain client is replaced by the one installed further down, after the first load
        // has been requested.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript, script-opened windows and plugins are all enabled for the server pages shown
        // here.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());

        // "about" in any letter case fetches content from the service; any other value shows the
        // terms page. getArguments() must be non-null and hold "type".
        if(getArguments().getString("type").equalsIgnoreCase("about")){
            ContentActivity.mtv_topTitle.setText(getString(R.string.AboutUSLabel));
            getAboutUs();
        }else{
            ContentActivity.mtv_topTitle.setText(getString(R.string.TermsAndCondition));
            // The URL joins the server root, the path from the Terms string resource and a
            // language suffix: "en" when the stored language is en, and "ar" for every other
            // language.
            webView.loadUrl(LantelixConstant.SERVER + act.getString(R.string.Terms) + (languageSeassionManager.getLang().equalsIgnoreCase("en") ? "en" : "ar"));
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String urlNewString) {
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;

                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // Each load start shows the spinner and disables the layout until onPageFinished
                // enables it again.
                loadingFinished = false;
                mloading.setVisibility(View.VISIBLE);
                GlobalFunctions.DisableLayout(mainLayout);
            }


            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                // Only a finish that is not part of a redirect marks loading complete and restores
                // the layout.
                if (!redirect) {
                    loadingFinished = true;

                    mloading.setVisibility(View.INVISIBLE);
                    GlobalFunctions.EnableLayout(mainLayout);
                }

                // After a redirect this branch resets the flag, so the finish of the following
                // page can hide the spinner.
                if (loadingFinished && !redirect) {
                    mloading.setVisibility(View.INVISIBLE);
                    GlobalFunctions.EnableLayout(mainLayout);

                } else {
                    redirect = false;
                }
            }
        });

    }

    /**
     * this Method Used to call web services to get about us text
     */
    public void getAboutUs() {
        // The spinner and the disabled layout remain until success or failure runs.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetAboutUs(new Callback<ArrayList<AboutUs>>() {

            @Override
            public void success(ArrayList<AboutUs> aboutUses, Response response) {
                // A null or empty list skips rendering, and only the first record is used; the
                // spinner is hidden afterwards in every case.
                if (mloading != null && aboutUses != null) {
                    Log.d("aboutUses size", "" + aboutUses.size());
                    if (aboutUses.size() > 0) {
                        getAboutUsArrayList = new ArrayList<>();
                        getAboutUsArrayList.addAll(aboutUses);
                        if (getAboutUsArrayList != null) {
                            String mainHTMLText;
                            // Joins title and content of the first record with two line breaks,
                            // using the EN fields when the stored language is en and the AR fields
                            // for any other language.
                            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                                mainHTMLText = getAboutUsArrayList.get(0).getTitleEN() +
                                        "</br></br>" +
                                        getAboutUsArrayList.get(0).getContentEN();

                            } else {
                                mainHTMLText = getAboutUsArrayList.get(0).getTitleAR() +
                                        "</br></br>" +
                                        getAboutUsArrayList.get(0).getContentAR();

                            }
                            // Strip inline styling from the server HTML so the page stylesheet below applies
                            mainHTMLText = mainHTMLText.replaceAll("kashida", "");
                            // replaceAll reads its first argument as a regular expression; these
                            // patterns hold no special characters apart from the escaped quote, so
                            // they match literally. Deleting a property name leaves its value
                            // behind in the style attribute.
                            mainHTMLText = mainHTMLText.replaceAll("font-size:", "");
                            mainHTMLText = mainHTMLText.replaceAll("text-justify:", "");
                            mainHTMLText = mainHTMLText.replaceAll("font-size:", "");
                            mainHTMLText = mainHTMLText.replaceAll("line-height:", "");
                            mainHTMLText = mainHTMLText.replaceAll("font-family", "");
                            // Rebuilds "font-family:" from a spaced spelling; it runs after the
                            // removal above, so that removal does not touch it.
                            mainHTMLText = mainHTMLText.replaceAll("f ont-family:", "font-family:");
                            mainHTMLText = mainHTMLText.replaceAll("text-:", "");
                            // Removes "150%" wherever it appears, in markup or text.
                            mainHTMLText = mainHTMLText.replaceAll("150%", "");
                            // Removes the word anywhere in the HTML, visible text included.
                            mainHTMLText = mainHTMLText.replaceAll("color", "");
                            mainHTMLText = mainHTMLText.replaceAll("<strong>", "");
                            mainHTMLText = mainHTMLText.replaceAll("padding", "");
                            // Relative upload image paths are made absolute on a fixed host,
                            // because the page's base URL is the app's asset folder, where
                            // relative paths would not reach the server. The next two replacements
                            // map another host name onto that host and collapse a doubled host
                            // prefix.
                            mainHTMLText = mainHTMLText.replaceAll("src=\\\"/uploads", "src=\\\"http://www.souq.com/uploads");
                            mainHTMLText = mainHTMLText.replaceAll("app.souq.com", "www.souq.com");
                            mainHTMLText = mainHTMLText.replaceAll("http://www.souq.comhttp://www.souq.com/", "http://www.souq.com/");
                            // Inserting a space after the tag's first letter, here and for the
                            // headings below, turns font and h1 to h6 tags into unknown elements,
                            // so their built-in sizes and styles no longer apply while their text
                            // still shows.
                            mainHTMLText = mainHTMLText.replaceAll("<font", "<f ff");
                            mainHTMLText = mainHTMLText.replaceAll("display:", "");
                            mainHTMLText = mainHTMLText.replaceAll("position:", "");
                            mainHTMLText = mainHTMLText.replaceAll("width:", "");
                            mainHTMLText = mainHTMLText.replaceAll("max-width:", "");
                            mainHTMLText = mainHTMLText.replaceAll("<h1", "<h 1");
                            mainHTMLText = mainHTMLText.replaceAll("<h2", "<h 2");
                            mainHTMLText = mainHTMLText.replaceAll("<h3", "<h 3");
                            mainHTMLText = mainHTMLText.replaceAll("<h4", "<h 4");
                            mainHTMLText = mainHTMLText.replaceAll("<h5", "<h 5");
                            mainHTMLText = mainHTMLText.replaceAll("<h6", "<h 6");
                            // Removes only the opening of each id attribute; for example id="x"
                            // becomes x".
                            mainHTMLText = mainHTMLText.replaceAll("id=\"", "");
                            mainHTMLText = mainHTMLText.replaceAll("pastingspan1", "");


                            // Restores spaced-out spellings to normal property names; these run
                            // after the deletions above, so the restored properties survive.
                            mainHTMLText = mainHTMLText.replaceAll("c olor", "color");
                            mainHTMLText = mainHTMLText.replaceAll("l ine-h eight:", "line-height:");
                            mainHTMLText = mainHTMLText.replaceAll("ff ont-size", "font-size");
                            // Removes "bold" anywhere, visible text included.
                            mainHTMLText = mainHTMLText.replaceAll("bold", "");
                            final String mimeType = "text/html";
                            final String encoding = "UTF-8";

                            // Wraps the content in a page that loads a font from the app's assets
                            // and sets a transparent, right-to-left, justified body of 15px text
                            // at 150% line height; the trailing style block makes images, iframes
                            // and tables full width.
                            String payload =
                                    "<html>" +
                                            "<head>" +
                                            "<style type='text/css'>" +
                                            "@font-face {" +
                                            "font-family: 'GEDinarOne-Medium';" +
                                            "src: url('fonts/GEDinarOne-Medium3.ttf');" +
                                            "} " +
                                            "body {background-color: transparent;" +
                                            "border: 0px;" +
                                            "margin: 0px;" +
                                            "padding: 0px;" +
                                            "font-family: 'GEDinarOne-Medium';" +
                                            " font-size: 15px;" +
                                            "text-align: right;" +
                                            "width: 100%;" +
                                            "text-align: justify;" +
                                            "line-height: 150%;" +
                                            "}" +
                                            "</style>" +
                                            "</head>" +
                                            "<body dir='RTL'>" +
                                            "<br /></b></span style='color: #3a3a3a;'>" +

                                            mainHTMLText

                                            + "<br /><br />" +
                                            "<style type='text/css'> body {width:100%;} iframe { width: 100%;} img {width: 100%;} table {width: 100%;} td {word-wrap: break-word;}</style>" +
                                            "</body>" +
                                            "</html>";

                            // The asset base URL lets 'fonts/GEDinarOne-Medium3.ttf' resolve
                            // inside the app's assets folder.
                            webView.loadDataWithBaseURL("file:///android_asset/", payload, mimeType, encoding, null);

                        } else {
                            Log.e("settingArrayList", "null");
                        }
                    }
                }
                // Runs after every outcome of success, including an empty or null list.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is loaded on failure; the spinner hides and the layout is enabled again.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }
}
