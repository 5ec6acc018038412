/*
 * Shows a contact or suggestions form with the shop's contact details and social links, and sends
 * the user's message. onCreate reads the "type" argument, and onCreateView inflates the layout and
 * binds its views. onStart sets up the shared top bar in ContentActivity, then picks contact mode
 * ("1") or suggestions mode, then fetches the settings. The fetched settings fill the address,
 * title and phone line and store the social links in LanguageSeassionManager, where onClick later
 * reads them. Each network call shows the spinner and disables the layout, and both its success
 * and failure callbacks undo that.
 */
package app.lantelix.com.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Setting;
import app.lantelix.com.networking.LantelixAPICall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the log prefix and as the key passed to AppController.cancelAllPendingRequest in
     * onDestroyView.
     */
    protected static final String TAG = ContactUsFragment.class
            .getSimpleName();
    private ProgressBar mloading;
    /**
     * Static, so it is shared by every instance; newInstance sets it first and onCreate replaces
     * it with the attached activity.
     */
    static FragmentActivity act;
    static ContactUsFragment fragment;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    LinearLayout mainLayout;
    TextView tv_mobile, tv_address, tv_title, tv_send;
    ImageView mimg_twitter, mimg_facebook, mimg_instagram, img_line;
    EditText ed_phone, ed_email, ed_message;
    /**
     * Stays "" when the fragment has no arguments; a bundle that lacks the "type" key sets it to
     * null instead.
     */
    String type = "";
    RelativeLayout relative_info;
    LinearLayout linear_social;

    public static ContactUsFragment newInstance(FragmentActivity activity) {
        fragment = new ContactUsFragment();
        act = activity;
        return fragment;

    }

    /**
     * Screen width and height, filled in onCreate from GlobalFunctions.getScreenWidthAndHeight.
     */
    int[] XY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();

        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                type = bundle.getString("type");
            }

        } catch (Exception e) {
            // Index 2 of the current stack trace is taken as the calling frame, so the log tag
            // carries a line number next to the method name.
            Log.e(TAG + "  " + "onCreate>>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The cast requires the root of contact_us to be a LinearLayout; if inflating or
            // binding throws, whatever mainLayout holds is still returned.
            mainLayout = (LinearLayout) inflater.inflate(R.layout.contact_us, null);
            initViews(mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  " + "onCreate>>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    /**
     * The null check lets a failed inflation skip binding; onStart and onClick still use these
     * views afterwards.
     */
    void initViews(LinearLayout mainLayout) {
        if (mainLayout != null) {
            img_line = (ImageView) mainLayout.findViewById(R.id.img_line);
            linear_social = (LinearLayout) mainLayout.findViewById(R.id.linear_social);
            relative_info = (RelativeLayout) mainLayout.findViewById(R.id.relative_info);
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);


            tv_mobile = (TextView) mainLayout.findViewById(R.id.tv_mobile);
            tv_address = (TextView) mainLayout.findViewById(R.id.tv_address);
            tv_title = (TextView) mainLayout.findViewById(R.id.tv_title);
            tv_send = (TextView) mainLayout.findViewById(R.id.tv_send);
            tv_send.setOnClickListener(this);
            mimg_twitter = (ImageView) mainLayout.findViewById(R.id.img_twitter);
            mimg_twitter.setOnClickListener(this);
            mimg_instagram = (ImageView) mainLayout.findViewById(R.id.img_instagram);
            mimg_instagram.setOnClickListener(this);
            mimg_facebook = (ImageView) mainLayout.findViewById(R.id.img_facebook);
            mimg_facebook.setOnClickListener(this);


            ed_phone = (EditText) mainLayout.findViewById(R.id.ed_phone);
            ed_email = (EditText) mainLayout.findViewById(R.id.ed_email);
            ed_message = (EditText) mainLayout.findViewById(R.id.ed_message);

            ed_phone.setTypeface(ContentActivity.tf);
            ed_email.setTypeface(ContentActivity.tf);
            ed_message.setTypeface(ContentActivity.tf);
            tv_send.setTypeface(ContentActivity.tf);
            tv_address.setTypeface(ContentActivity.tf);
            tv_title.setTypeface(ContentActivity.tf);
            tv_mobile.setTypeface(ContentActivity.tf);


            // The message box gets the pixel width of the form_text_area bitmap, so a 600 px wide
            // bitmap gives a 600 px wide field; the cast only works while that drawable is a plain
            // bitmap.
            Drawable drawable_searchBox = act.getResources().getDrawable(R.drawable.form_text_area);
            int imgW = ((BitmapDrawable) drawable_searchBox).getBitmap().getWidth();
            ed_message.getLayoutParams().width = imgW;

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // ------------------ top_bar -----------------------
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        // The top bar is made of static views owned by ContentActivity: the "more" tab is shown as
        // selected, and share, favourite and logo are hidden for this screen.
        ContentActivity.img_account.setImageResource(R.drawable.top_bar_2_account);
        ContentActivity.img_more.setImageResource(R.drawable.top_bar_4_more_selected);
        ContentActivity.img_cat.setImageResource(R.drawable.top_bar_1_cat);
        ContentActivity.img_add_ad.setImageResource(R.drawable.top_bar_3_add_ad);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.setProductInCartCounter();
        // The compare ignores case, so only "1" selects contact mode; any other value hides the
        // address block, the social row and the divider line, and uses the suggestions title.
        if (type.equalsIgnoreCase("1")) {
            relative_info.setVisibility(View.VISIBLE);
            linear_social.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
            ContentActivity.mtv_topTitle.setText(getString(R.string.ContactLabel));

        } else {
            relative_info.setVisibility(View.GONE);
            linear_social.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
            ContentActivity.mtv_topTitle.setText(getString(R.string.SuggestionsLabel));
        }

        // --------------- load_data via API ---------------------
        mloading.setVisibility(View.VISIBLE);
        // The layout stays disabled and the spinner visible until one of the two callbacks below
        // runs.
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetSettings(new Callback<List<Setting>>() {
            @Override
            public void success(List<Setting> settings, Response response) {

                // Only the first Setting in the list is read; its three links are stored so the
                // social icons in onClick can open them later.
                languageSeassionManager.SetFaceBook(settings.get(0).getFacebook());
                languageSeassionManager.SetTwitter(settings.get(0).getTwitter());
                languageSeassionManager.setInstagram(settings.get(0).getInstagram());

                tv_address.setText(settings.get(0).getAddress());
                // Only the title depends on the language; both branches build the same phone line,
                // e.g. MobileLabel + " - 123 / " + FaxLabel + " - 456".
                if(languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    tv_title.setText(settings.get(0).getTitleEN());
                    tv_mobile.setText(act.getString(R.string.MobileLabel) + " - " + settings.get(0).getPhone()
                            + " / " + act.getString(R.string.FaxLabel) + " - " + settings.get(0).getFax());
                }
                else {
                    tv_title.setText(settings.get(0).getTitleAR());
                    tv_mobile.setText(act.getString(R.string.MobileLabel) + " - " + settings.get(0).getPhone()
                            + " / " + act.getString(R.string.FaxLabel) + " - " + settings.get(0).getFax());
                }

                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the text views keep their layout defaults, and only the spinner and
                // input are restored.
                mloading.setVisibility(View.INVISIBLE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });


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
        // Pending requests registered under this fragment's TAG are cancelled once its view is
        // gone.
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_instagram:
                // An empty stored link shows the OperationFailed toast; otherwise the link is
                // handed to whatever app handles ACTION_VIEW for that URI.
                if (languageSeassionManager != null && languageSeassionManager.getInstagram().length() > 0)
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(languageSeassionManager.getInstagram())));
                else
                    Toast.makeText(act, getString(R.string.OperationFailed), Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_twitter:
                if (languageSeassionManager != null && languageSeassionManager.GetTwitter().length() > 0)
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(languageSeassionManager.GetTwitter())));
                else
                    Toast.makeText(act, getString(R.string.OperationFailed), Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_facebook:
                if (languageSeassionManager != null && languageSeassionManager.GetFaceBook().length() > 0)
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(languageSeassionManager.GetFaceBook())));
                else
                    Toast.makeText(act, getString(R.string.OperationFailed), Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_send:

                // All three fields must be non-empty before the email format is checked; otherwise
                // only the FillAllFields message is shown.
                if (ed_email.getText().length() > 0 && ed_phone.getText().length() > 0 && ed_message.getText().length() > 0) {
                    if (!FixControl.isValidEmaillId(ed_email.getText().toString())) {
                        Snackbar.make(mainLayout, act.getString(R.string.EmailIsWrongLabel), 0).show();
                    } else {
                        mloading.setVisibility(View.VISIBLE);
                        GlobalFunctions.DisableLayout(mainLayout);
                        // The phone, email and message are sent as plain strings, with the
                        // fragment's type as the fourth value.
                        LantelixAPICall.getCallingAPIInterface().contactUs(ed_phone.getText().toString(),
                                ed_email.getText().toString(),
                               ed_message.getText().toString(), type, new Callback<Response>() {
                                    @Override
                                    public void success  (Response s, Response response) {
                                        TypedInput body = response.getBody();
                                        String outResponse = "";
                                        try {
                                            // The raw body is read line by line and joined with
                                            // the platform line separator, which is "\n" on
                                            // Android. For example, a body of "\"5\"" becomes "5"
                                            // once the quotes and newlines are stripped below.
                                            BufferedReader reader=new BufferedReader(new InputStreamReader(body.in()));
                                            StringBuilder out=new StringBuilder();
                                            String newLine = System.getProperty("line.separator");
                                            String line;
                                            while ((line = reader.readLine()) != null) {
                                                out.append(line);
                                                out.append(newLine);
                                            }
                                            outResponse = out.toString();
                                            Log.d("outResponse",""+outResponse);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // outResponse starts as "", and a read error leaves it
                                        // empty; an empty string matches neither branch, so
                                        // nothing is shown.
                                        if(outResponse!=null) {
                                            outResponse = outResponse.replace("\"","").replace("\n","");
                                            Log.e("outResponse not null ",""+outResponse);
                                            // Positive means sent and clears the form. "-1" shows
                                            // a failure message. Zero, other negative values and a
                                            // reply that is no number show nothing.
                                            if (outResponse.matches("\\d+") && Integer.parseInt(outResponse) > 0) {

                                                ed_email.setText("");
                                                ed_phone.setText("");
                                                ed_message.setText("");

                                                Snackbar.make(mainLayout, act.getString(R.string.MessageSentLabel), 0).show();
                                            } else if (outResponse.equals("-1")) {
                                                Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), 0).show();
                                            }
                                        }
                                        // Reached after every successful reply, whatever its
                                        // value, so the form is always unlocked again.
                                        mloading.setVisibility(View.INVISIBLE);
                                        GlobalFunctions.EnableLayout(mainLayout);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        mloading.setVisibility(View.INVISIBLE);
                                        GlobalFunctions.EnableLayout(mainLayout);
                                    }
                                });

                    }

                } else {
                    // Snackbar duration 0 is Snackbar.LENGTH_SHORT.
                    Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), 0).show();
                }
                break;
        }

    }


}
