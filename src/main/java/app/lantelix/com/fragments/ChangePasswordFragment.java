/*
 * Lets the logged-in user change their password. The fields are checked on the device, then the
 * service's ChangePassword call is made with the user code from the session. onCreateView inflates
 * the form and makes the save view call onClick, and onStart sets the title. onClick refuses empty
 * or mismatched fields and otherwise disables the form until the callback arrives. A reply that
 * does not start with "-" counts as success: the new password is stored in SessionManager and the
 * fragment is popped off the back stack.
 */
package app.lantelix.com.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.networking.LantelixAPICall;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Changes the logged-in user's password: the old one, the new one and its confirmation.
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. newInstance sets it and onCreateView overwrites
     * it; onClick and its callback read strings through it.
     */
    static FragmentActivity act;
    SessionManager mSessionManager;
    RelativeLayout mainLayout;
    EditText et_old_password, et_password, et_confirm_password;
    ProgressBar mloading;

    /**
     * The activity goes into the static field before any view exists; the fragment is created with
     * no arguments.
     */
    public static ChangePasswordFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces whatever newInstance stored with the activity this fragment is attached to now.
        act = getActivity();
        mSessionManager = new SessionManager(act);
        // Inflated with a null parent; the returned view is what the fragment manager attaches.
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.change_password, null);
        et_old_password = (EditText) mainLayout.findViewById(R.id.et_old_password);
        et_password = (EditText) mainLayout.findViewById(R.id.et_password);
        et_confirm_password = (EditText) mainLayout.findViewById(R.id.et_confirm_password);
        mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
        // Only the save view is wired to onClick, so onClick never looks at its View argument.
        mainLayout.findViewById(R.id.tv_save).setOnClickListener(this);
        ContentActivity.setTextFonts(mainLayout);
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the title comes back after returning to this screen from another
        // one.
        ContentActivity.showTitle(getString(R.string.ChangePasswordLabel));
    }

    @Override
    public void onClick(View v) {
        // Read once, so the same text is checked for emptiness, compared with the confirmation and
        // later saved to the session.
        final String password = et_password.getText().toString();
        // If any of the three fields is empty, a message is shown and no request is sent.
        if (et_old_password.getText().length() == 0 || password.length() == 0 || et_confirm_password.getText().length() == 0) {
            Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
        } else if (!password.equals(et_confirm_password.getText().toString())) {
            Snackbar.make(mainLayout, act.getString(R.string.PasswordError), Snackbar.LENGTH_LONG).show();
        } else {
            // The loading state starts before the request and is undone in both success and
            // failure.
            mloading.setVisibility(View.VISIBLE);
            GlobalFunctions.DisableLayout(mainLayout);
            // Positional arguments: the session user code, the old password as typed, then the new
            // password.
            LantelixAPICall.getCallingAPIInterface().ChangePassword(mSessionManager.getUserCode(), et_old_password.getText().toString(), password, new Callback<Response>() {
                @Override
                public void success(Response s, Response response) {
                    mloading.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                    // The reply text is tested in this order: "-4", "-3", any other text starting
                    // with "-", and everything else. For example "-7" gives OperationFailed and
                    // "1" counts as success.
                    String outResponse = GlobalFunctions.responseText(response);
                    if (outResponse.equals("-4")) {
                        Snackbar.make(mainLayout, act.getString(R.string.WrongPassword), Snackbar.LENGTH_LONG).show();
                    } else if (outResponse.equals("-3")) {
                        Snackbar.make(mainLayout, act.getString(R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show();
                    } else if (outResponse.startsWith("-")) {
                        Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                    } else {
                        // Keeps the password stored in the session in step with the new one before
                        // leaving the screen.
                        mSessionManager.setUserPassword(password);
                        getFragmentManager().popBackStack();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Only the loading state is undone here; no message is shown.
                    mloading.setVisibility(View.GONE);
                    GlobalFunctions.EnableLayout(mainLayout);
                }
            });
        }
    }
}
