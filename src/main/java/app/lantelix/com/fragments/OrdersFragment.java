/*
 * Lists the current user's orders. Each time the fragment starts, it sets the shared title and
 * fetches the orders for the stored user code from the GetOrders endpoint through the app-wide
 * Volley queue. The JSON array is parsed into Order objects and shown through OrdersAdapter. A
 * tapped row is serialized back to JSON and handed to the order details screen. The request is
 * tagged with the class name so onDestroyView can cancel it if the view goes away before a reply
 * arrives.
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
import app.lantelix.com.adapters.OrdersAdapter;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Order;
import app.lantelix.com.restfull.GsonRequest;
import app.lantelix.com.restfull.RequestParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

public class OrdersFragment extends Fragment {

  int[] screenSize;
  protected static final String TAG = OrdersFragment.class.getSimpleName();
  /**
   * Static fields shared by every instance. onCreate replaces act with the activity the fragment
   * is attached to.
   */
  static OrdersFragment fragment;
  static FragmentActivity act;
  SessionManager mSessionManager;
  ArrayList<Order> orders;
  OrdersAdapter adapter;
  GsonRequest<Order[]> getOrders;
  RelativeLayout mainLayout;
  ProgressBar mloading;
  ListView mlst_data;
  private LanguageSeassionManager languageSeassionManager;

  public static OrdersFragment newInstance(FragmentActivity act) {
    fragment = new OrdersFragment();
    OrdersFragment.act = act;
    return fragment;
  }

  public OrdersFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    act = getActivity();
    try {
      screenSize = GlobalFunctions.getScreenWidthAndHeight(act);
      mSessionManager = new SessionManager(act);
      languageSeassionManager = new LanguageSeassionManager(act);
    } catch (Exception err) {
      Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), err.getMessage());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      // Inflates the address screen layout, which supplies the loading spinner and the lst_data
      // list this fragment uses.
      mainLayout = (RelativeLayout) inflater.inflate(R.layout.address_fragment, null);
      initViews(mainLayout);
    } catch (Exception err) {
      Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), err.getMessage());
    }
    return mainLayout;
  }

  void initViews(RelativeLayout mainLayout) {
    if (mainLayout != null) {
      mloading = (ProgressBar) mainLayout.findViewById(R.id.loading);
      mlst_data = (ListView) mainLayout.findViewById(R.id.lst_data);
      ContentActivity.setTextFonts(mainLayout);
    }
  }

  /**
   * Because the fetch runs in onStart, the list is requested again each time the fragment starts,
   * and a new adapter replaces the old one.
   */
  @Override
  public void onStart() {
    super.onStart();
    ContentActivity.img_topShare.setVisibility(View.GONE);
    ContentActivity.img_topFav.setVisibility(View.GONE);
    ContentActivity.img_logo.setVisibility(View.GONE);
    ContentActivity.mtv_topTitle.setVisibility(View.VISIBLE);
    ContentActivity.mtv_topTitle.setText(getString(R.string.MyOrdersLabel));
    ContentActivity.setProductInCartCounter();

    RequestParameters parameters = new RequestParameters();
    // Sends orderId "0" and the logged-in user code. getParams builds the suffix that is appended
    // to the GetOrders URL.
    parameters.setParams("orderId", "0");
    parameters.setParams("userId", mSessionManager.getUserCode());

    // The layout stays disabled until one of the two listeners runs.
    mloading.setVisibility(View.VISIBLE);
    GlobalFunctions.DisableLayout(mainLayout);

    String order_url = LantelixConstant.BASE_URL + "/GetOrders" + parameters.getParams();
    Log.d("order_url", order_url);
    getOrders = new GsonRequest<Order[]>(order_url, Order[].class, null, null, new Response.Listener<Order[]>() {
      @Override
      public void onResponse(Order[] response) {
        // A null array leaves any earlier list untouched. An empty array installs an empty
        // adapter.
        if (response != null) {
          orders = new ArrayList<Order>();
          orders.addAll(Arrays.asList(response));

          adapter = new OrdersAdapter(act, orders);
          mlst_data.setAdapter(adapter);
          mlst_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Bundle b = new Bundle();
              Gson gson = new Gson();
              // The order is passed as JSON text under "com.lantelix.order". position indexes the
              // same orders list the adapter was built from.
              b.putString("com.lantelix.order", gson.toJson(orders.get(position)));
              ContentActivity.openOrderDetailsFragmentFadeIn(b);
            }
          });
        }
        mloading.setVisibility(View.INVISIBLE);
        GlobalFunctions.EnableLayout(mainLayout);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        mloading.setVisibility(View.INVISIBLE);
        GlobalFunctions.EnableLayout(mainLayout);
        VolleyLog.d(TAG + " " + getOrders.getUrl(), "Error: " + volleyError.getMessage());
        // With no network response, such as a timeout or no connection, a connectivity toast is
        // shown. 500 and 404 get fixed messages, 200 shows the error's own message, and other
        // codes show nothing.
        if (volleyError.networkResponse != null) {
          switch (volleyError.networkResponse.statusCode) {
            case HttpURLConnection.HTTP_OK:
              Toast.makeText(act, volleyError.getMessage(), Toast.LENGTH_LONG).show();
              break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
              Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
              break;
            case HttpURLConnection.HTTP_NOT_FOUND:
              Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
              break;
            default:
              break;
          }
        } else {
          Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
        }
      }
    });
    getOrders.setShouldCache(false);
    // 10-second timeout with up to 2 retries and the default backoff multiplier. Caching is off,
    // so each start goes to the server.
    getOrders.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    getOrders.setTag(TAG);
    getOrders.setPriority(Request.Priority.IMMEDIATE);
    AppController.getInstance().addToRequestQueue(getOrders, TAG);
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
    // Cancels any request still queued under this tag so its listeners do not touch views that are
    // being destroyed.
    AppController.getInstance().cancelAllPendingRequest(TAG);
  }
}
