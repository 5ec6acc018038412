/*
 * Shows the signed-in user's account menu, a set of image buttons that lead through
 * ContentActivity's static helpers to the address, favourites, orders, change-password and profile
 * screens, plus a logout that must be confirmed. onCreate builds the session and language
 * managers. onCreateView inflates the layout and wires each image button to this fragment's
 * onClick. onStart resets the shared top and bottom bars each time the fragment becomes visible.
 * Logout sends the user code and stored registration id to the server, reads back a plain numeric
 * reply, and on a positive number clears the session and returns to the home screen.
 */
package app.lantelix.com.fragments;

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
import app.lantelix.com.networking.LantelixAPICall;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class MyAccountUserFragment extends Fragment implements View.OnClickListener {

  int[] screenSize;
  protected static final String TAG = MyAccountUserFragment.class.getSimpleName();
  /**
   * These are static, so every instance shares them. newInstance and onCreate overwrite them, and
   * onCreate replaces act with the activity the fragment is attached to.
   */
  static MyAccountUserFragment fragment;
  static FragmentActivity act;
  RelativeLayout mainLayout;
  ImageView img_my_address, img_logout, img_change_pass, img_orders, img_my_fav, img_edit_profile;
  TextView tv_my_address, tv_logout, tv_my_fav, tv_orders, tv_edit_profile, tv_change_pass;
  SessionManager mSessionManager;
  LanguageSeassionManager languageSeassionManager;
  ProgressBar mloading;

  /**
   * Records the activity in the static field before the fragment is attached. onCreate later
   * overwrites it with getActivity().
   */
  public static MyAccountUserFragment newInstance(FragmentActivity act) {
    fragment = new MyAccountUserFragment();
    MyAccountUserFragment.act = act;
    return fragment;
  }

  public MyAccountUserFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    act = getActivity();

    // A failure here is logged with a stack-derived line number and not rethrown, so the managers
    // stay unset in that case.
    try {
      this.screenSize = GlobalFunctions.getScreenWidthAndHeight(act);

      mSessionManager = new SessionManager(act);
      languageSeassionManager = new LanguageSeassionManager(act);
    } catch (Exception err) {
      Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), err.getMessage());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      // Inflated without a parent. If inflation or the view lookup throws, the error is only
      // logged and mainLayout is returned as it stands, which is null when inflation itself
      // failed.
      mainLayout = (RelativeLayout) inflater.inflate(R.layout.my_account_user, null);
      initViews(mainLayout);
    } catch (Exception err) {
      Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), err.getMessage());
    }
    return mainLayout;
  }

  /**
   * Only the image views get click listeners, so taps on the text labels are not handled here.
   * Fonts are first applied to the whole tree, then five labels are switched to
   * ContentActivity.tf.
   */
  void initViews(RelativeLayout mainLayout) {
    if (mainLayout != null) {
      tv_my_address = (TextView) mainLayout.findViewById(R.id.tv_my_address);
      mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
      tv_logout = (TextView) mainLayout.findViewById(R.id.tv_logout);
      tv_my_fav = (TextView) mainLayout.findViewById(R.id.tv_my_fav);
      tv_edit_profile = (TextView) mainLayout.findViewById(R.id.tv_edit_profile);
      tv_change_pass = (TextView) mainLayout.findViewById(R.id.tv_change_pass);
      tv_orders = (TextView) mainLayout.findViewById(R.id.tv_orders);
      img_my_address = (ImageView) mainLayout.findViewById(R.id.img_my_address);
      img_my_address.setOnClickListener(this);

      img_my_fav = (ImageView) mainLayout.findViewById(R.id.img_my_fav);
      img_my_fav.setOnClickListener(this);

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
      tv_my_fav.setTypeface(ContentActivity.tf);
      tv_orders.setTypeface(ContentActivity.tf);
      tv_edit_profile.setTypeface(ContentActivity.tf);
      tv_change_pass.setTypeface(ContentActivity.tf);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Runs on every start, including a return from the back stack. It selects the account tab
    // icon, resets the other tab icons, hides share, favourite and logo, and shows the title.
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

    ContentActivity.setProductInCartCounter();

  }

  @Override
  public void onClick(View view) {
    Bundle args = new Bundle();
    switch (view.getId()) {
      case R.id.img_my_address:
        ContentActivity.openAddressFragmentFadeIn();
        break;
      case R.id.img_logout:
        // Logout runs only after the user confirms. The positive button passes the dialog along so
        // logout can dismiss it when the server replies.
        new android.support.v7.app.AlertDialog.Builder(act).setTitle(act.getString(R.string.Confirm)).setMessage(act.getString(R.string.AreYouSureYouWantToLogoutLabel))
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
            .setIcon(R.drawable.icon_512).show();

        break;
      case R.id.img_change_pass:
        // open change password
        if (mSessionManager.isLoggedin() && !"".equals(mSessionManager.getUserCode()) && mSessionManager.getUserCode() != null) {
          ContentActivity.openChangePasswordFragmentFadeIn();
        } else {
          Snackbar.make(img_change_pass, act.getString(R.string.PleaseLoggedIn), Snackbar.LENGTH_LONG).show();
          Bundle bundle = new Bundle();
          ContentActivity.openLoginFragmentFadeIn(bundle);
        }
        break;
      case R.id.img_my_fav:
        Bundle bb = new Bundle();
        bb.putString("type", "favourite");
        ContentActivity.openProductListFragmentFadeIn(bb);
        break;
      case R.id.img_orders:
        //open orders fragment
        ContentActivity.openOrdersFragmentFadeIn();

        break;
      case R.id.img_edit_profile:
        // Only user type "2" opens the registration screen, with "type" set to "2". Type "1" and
        // any other value make the tap do nothing.
        Bundle b = new Bundle();
        b.putString("type", "2");
        if (!mSessionManager.getUserType().equalsIgnoreCase("1")) {
          if (mSessionManager.getUserType().equalsIgnoreCase("2")) {
            ContentActivity.openRegisterUserFragmentFadeIn(b);
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Shows the spinner and disables the layout while the request is in flight. Both callbacks
   * restore them. The success path also dismisses the confirmation dialog.
   */
  public void logout(final DialogInterface dialog) {
    mloading.setVisibility(View.VISIBLE);
    GlobalFunctions.DisableLayout(mainLayout);
    LantelixAPICall.getCallingAPIInterface().logout(mSessionManager.getUserCode(), languageSeassionManager.getRegId(), new Callback<Response>() {
      @Override
      public void success(Response s, Response response) {

        // The second Response argument carries the body. It is read in full as text, with lines
        // joined by the platform line separator, which is "\n" on Android.
        TypedInput myResponse = response.getBody();


        String outResponse = "";

        try {
          BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(myResponse.in()));
          StringBuilder out = new StringBuilder();
          String newLine = System.getProperty("line.separator");
          String line;
          while ((line = bufferedReader.readLine()) != null) {
            out.append(line);
            out.append(newLine);
          }
          outResponse = out.toString();
          Log.d("outResponse", "" + outResponse);
        } catch (Exception ex) {
          ex.printStackTrace();
        }

        if (outResponse != null) {
          // Strips quotes and newlines, so a body of "12" with quotes and a trailing newline
          // becomes 12.
          outResponse = outResponse.replace("\"", "").replace("\n", "");
          Log.e("outResponse not null ", outResponse);
          // Any positive integer counts as success, so a reply of 12 clears the session and goes
          // home. "0" and any text other than -1 or -2 show no message.
          if (outResponse.matches("\\d+") && Integer.parseInt(outResponse) > 0) {


            // set login session to false
            mSessionManager.logout();
            // Blanks the stored credentials as well as the logout flag, so the change-password
            // check above sees the user as logged out.
            mSessionManager.setUserCode("");
            mSessionManager.setUserName("");
            mSessionManager.setUserPassword("");

            // Pops every back-stack entry so Back cannot return to account screens. It then shows
            // the snackbar and opens home with "type" set to "home".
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
        mloading.setVisibility(View.INVISIBLE);
        GlobalFunctions.EnableLayout(mainLayout);
        dialog.dismiss();
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        // On a network or HTTP error only the spinner and layout are restored. No message is
        // shown.
        mloading.setVisibility(View.INVISIBLE);
        GlobalFunctions.EnableLayout(mainLayout);
      }
    });
  }

}
