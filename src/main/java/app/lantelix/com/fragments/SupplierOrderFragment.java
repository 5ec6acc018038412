/*
 * Lists the orders for the logged-in supplier and refreshes that list after each status or payment
 * change. The views, the session and the activity are static, so the static status methods can run
 * without a fragment instance; onCreateView must have run first, because they use the views it
 * stores. onStart loads the list, and each successful change reloads it through getOrders.
 */
package app.lantelix.com.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.SupplierOrderAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Order;
import app.lantelix.com.networking.LantelixAPICall;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The orders holding the logged-in supplier's products. SupplierOrderAdapter changes an order's
 * status or payment status here, and the list follows.
 */
public class SupplierOrderFragment extends Fragment {

    /**
     * Static fields hold the most recently created screen's views, and the status methods act on
     * that screen.
     */
    static FragmentActivity act;
    static SessionManager mSessionManager;
    static RelativeLayout mainLayout;
    static ProgressBar mloading;
    static RecyclerView my_recycler_view;

    public static SupplierOrderFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new SupplierOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        mSessionManager = new SessionManager(act);
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.product_list, null);
        mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
        my_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(act));
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentActivity.showTitle(getString(R.string.ReceivedOrdersLabel));
        getOrders();
    }

    /**
     * Shows the spinner and disables the layout until either callback; the first argument to
     * GetOrders is always "0" here, with the user code beside it.
     */
    static void getOrders() {
        mloading.setVisibility(View.VISIBLE);
        GlobalFunctions.DisableLayout(mainLayout);
        LantelixAPICall.getCallingAPIInterface().GetOrders("0", mSessionManager.getUserCode(), new Callback<ArrayList<Order>>() {
            @Override
            public void success(ArrayList<Order> orders, Response response) {
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
                // Each load builds a new adapter, which replaces the whole list rather than
                // updating rows.
                my_recycler_view.setAdapter(new SupplierOrderAdapter(act, orders));
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure keeps whatever list was shown before.
                mloading.setVisibility(View.GONE);
                GlobalFunctions.EnableLayout(mainLayout);
            }
        });
    }

    /** The reply to a status change: the list again, or the app's failure message. */
    static Callback<Response> reload() {
        // thenOrFailed receives the layout for its message and getOrders as the step to run
        // afterwards.
        return GlobalFunctions.thenOrFailed(mainLayout, SupplierOrderFragment::getOrders);
    }

    /** Status "1" pending, "2" processing, "3" delivered. */
    public static void SetOrderStatus(String orderId, String status) {
        // No row changes locally; the list shows the new status only once the reply triggers
        // getOrders.
        LantelixAPICall.getCallingAPIInterface().SetOrderStatus(orderId, status, reload());
    }

    /** Status "1" not paid, "2" paid. */
    public static void setPaymentStatus(String orderId, String status) {
        // Works like SetOrderStatus, with the payment status codes.
        LantelixAPICall.getCallingAPIInterface().SetPaymentStatus(orderId, status, reload());
    }
}
