/*
 * Shows the signed-in user's saved addresses in a list that is fetched again from the server every
 * time the fragment starts. onCreate builds the session and language managers. onCreateView
 * inflates the layout and finds the spinner and list. onStart sets up the shared bars that
 * ContentActivity holds statically, then queues a Volley GET to GetAddresses tagged with TAG. A
 * placeholder row with id "-1" is put before the server's addresses, and tapping it opens the
 * add-address screen. onDestroyView asks AppController to cancel whatever is still queued under
 * TAG.
 */
package app.lantelix.com.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.lantelix.com.AppController;
import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.AddressesAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Address;
import app.lantelix.com.restfull.GsonRequest;
import app.lantelix.com.restfull.RequestParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressFragment extends Fragment{
    RelativeLayout mainLayout;
    ListView  mlst_data;
    ProgressBar mloading;
    //fields
    int[] XY;
    /**
     * Static, so it is shared by every instance; newInstance sets it, but onCreate replaces it
     * with the activity actually attached.
     */
    static FragmentActivity act;
    /**
     * Static reference to the instance most recently built by newInstance.
     */
    static AddressFragment fragment;
    protected static final String TAG = AddressFragment.class.getSimpleName();
    SessionManager mSessionManager;
    /**
     * Row positions match list indices: index 0 is always the placeholder, so onItemClick can
     * index by position directly.
     */
    ArrayList<Address> addresses;
    GsonRequest<Address[]> getAddresses;
    AddressesAdapter adapter;
    private LanguageSeassionManager languageSeassionManager;

    public static AddressFragment newInstance(FragmentActivity activity)
    {
        fragment = new AddressFragment();
        act = activity;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Any failure while building the managers is only logged, not rethrown.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        }catch (Exception e){
            // The log tag adds a line number read from the current thread's stack trace.
            Log.e(TAG+"  onCreate>>LineNumber: "+Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }
    /**
     Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        try {

            // Inflated with a null root. If inflation throws, the exception is logged and null is
            // returned as the view.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.address_fragment, null);
            initViews(mainLayout);
        }catch (Exception e){
            Log.e(TAG+"  onCreate>>LineNumber: "+Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }
    //initialization
    void initViews(RelativeLayout mainLayout)
    {
        // Guards against the null layout left by a failed inflation.
        if(mainLayout!=null)
        {
            mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
            mlst_data = (ListView)mainLayout.findViewById(R.id.lst_data);
            ContentActivity.setTextFonts(mainLayout);
        }
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
        // These bar views are static fields of ContentActivity, so this screen reconfigures the
        // shared chrome each time it becomes visible.
        ContentActivity.topBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.img_topFav.setVisibility(View.GONE);
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
        ContentActivity.img_logo.setVisibility(View.GONE);
        ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
        ContentActivity.mtv_topTitle.setText(getString(R.string.MyAddressLabel));
        ContentActivity.setProductInCartCounter();
        //get address
        {
            // addId "0" and the user's code are sent; the getParams output is appended straight
            // after /GetAddresses to build the URL.
            RequestParameters mPrmaeters = new RequestParameters();
            mPrmaeters.setParams("addId", "0");
            mPrmaeters.setParams("userId", mSessionManager.getUserCode());
            //to disable
            mloading.setVisibility(View.VISIBLE);
            // The layout stays disabled while loading; both the success and error listeners
            // re-enable it.
            GlobalFunctions.DisableLayout(mainLayout);
            getAddresses = new GsonRequest<>(LantelixConstant.BASE_URL + "/GetAddresses" + mPrmaeters.getParams(), Address[].class, null, null,
                    new com.android.volley.Response.Listener<Address[]>() {
                        @Override
                        public void onResponse(Address[] response) {
                            // A null response leaves the current adapter untouched but still
                            // re-enables the layout.
                            if (response != null) {

                                addresses = new ArrayList<Address>();
                                // first row is the "add new address" entry
                                Address tempCat = new Address();
                                // Example: if the server returns two addresses, the list holds
                                // three rows, and row 0 is this entry with id "-1".
                                tempCat.setId("-1");
                                addresses.add(0, tempCat);
                                List<Address> tempList = Arrays.asList(response);
                                addresses.addAll(tempList);
                                adapter = new AddressesAdapter(act, addresses);
                                mlst_data.setAdapter(adapter);
                            }

                            //to enable
                            mloading.setVisibility(View.INVISIBLE);
                            GlobalFunctions.EnableLayout(mainLayout);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //to enable
                    mloading.setVisibility(View.INVISIBLE);
                    GlobalFunctions.EnableLayout(mainLayout);
                    VolleyLog.d((TAG + " " + getAddresses.getUrl()), "Error: " + error.getMessage());
                    // A missing networkResponse means no HTTP reply arrived, so a connection
                    // message is shown. Status codes other than 200, 404 and 500 show no toast.
                    if(error.networkResponse!=null) {
                        switch (error.networkResponse.statusCode){
                            case HttpURLConnection.HTTP_OK:Toast.makeText(act,error.getMessage(),Toast.LENGTH_LONG).show(); break;
                            case HttpURLConnection.HTTP_NOT_FOUND:Toast.makeText(act,"Sorry, Not Found",Toast.LENGTH_SHORT).show(); break;
                            case HttpURLConnection.HTTP_INTERNAL_ERROR:Toast.makeText(act,"Sorry, Internal Server Error",Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
            );
            getAddresses.setShouldCache(false);
            // 10000 ms timeout per attempt, up to 2 retries, with Volley's default backoff
            // multiplier.
            getAddresses.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getAddresses.setTag(TAG);
            getAddresses.setPriority(com.android.volley.Request.Priority.IMMEDIATE);
            // Queued under TAG so that onDestroyView can cancel it.
            AppController.getInstance().addToRequestQueue(getAddresses, TAG);
        }

        // The listener is reattached on every start. Only the placeholder row reacts, and taps on
        // real addresses do nothing here.
        mlst_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(addresses.get(position).getId().equalsIgnoreCase("-1")){
                    //open add new address fragment
                    ContentActivity.openAddAddressFragmentFadeIn();
                }
            }
        });
    }

    /**
     * Called when the Fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Called when the view previously created by {@link #onCreateView} has been detached from the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending GetAddresses requests so their callbacks don't touch views that have
        // been torn down.
        AppController.getInstance().cancelAllPendingRequest(TAG);
    }
}
