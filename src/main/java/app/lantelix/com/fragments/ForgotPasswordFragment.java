/*
 * Sends the typed e-mail to the service's forgetPassword call and turns the text reply into a
 * message. onCreateView inflates the form and makes the send view call onClick, and onStart sets
 * the title. An empty field stops the request before it is sent. While the call runs, the form is
 * disabled. Any reply other than "-3", "-2" or "-1" is treated as sent: a confirmation appears on
 * the activity and the fragment is popped.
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
import app.lantelix.com.networking.LantelixAPICall;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the web service to mail the password of the account with the typed e-mail, then goes back.
 */
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Static and shared by instances; newInstance sets it and onCreateView sets it again from
     * getActivity().
     */
    static FragmentActivity act;
    RelativeLayout mainLayout;
    EditText et_email;
    ProgressBar mloading;

    public static ForgotPasswordFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attached activity replaces whatever newInstance stored.
        act = getActivity();
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.forgot_password, null);
        et_email = (EditText) mainLayout.findViewById(R.id.et_email);
        mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
        mainLayout.findViewById(R.id.tv_send).setOnClickListener(this);
        ContentActivity.setTextFonts(mainLayout);
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.showTitle(getString(R.string.ForgotPasswordLabel));
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked. No format check is made, so "abc" is sent as typed.
        if (et_email.getText().length() == 0) {
            Snackbar.make(mainLayout, act.getString(R.string.FillAllFields), Snackbar.LENGTH_LONG).show();
            return;
        }
        // The loading state is set before the call; both callbacks undo it.
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().forgetPassword(et_email.getText().toString(), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                // These are exact string matches, so any other reply, such as "-5" or "1", reaches
                // the success branch.
                String outResponse = GlobalFunctions.responseText(response);
                if (outResponse.equals("-3")) {
                    Snackbar.make(mainLayout, act.getString(R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show();
                } else if (outResponse.equals("-2")) {
                    Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
                } else if (outResponse.equals("-1")) {
                    Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                } else {
                    // The snackbar is anchored on the activity's content_frame rather than
                    // mainLayout, because popBackStack on the next line removes this fragment's
                    // layout.
                    Snackbar.make(act.findViewById(R.id.content_frame), act.getString(R.string.PasswordSentLabel), Snackbar.LENGTH_LONG).show();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the loading state is undone; the e-mail stays in the field and no message
                // is shown.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }
}
