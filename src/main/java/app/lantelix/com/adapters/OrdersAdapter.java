/*
 * Supplies list rows for the user's orders, showing order number, booking and event dates,
 * address, total with currency symbol, and payment and order status, in English or Arabic by the
 * stored language. Rows whose order status is "1" get a tap handler on the payment area. The
 * handler asks the server for a payment URL through the shared Volley queue and, given a long
 * enough answer, opens it in the WebView fragment in place of the current content. Rows with any
 * other status hide that area. The font is chosen once in the constructor and kept in static
 * fields shared by all instances.
 */
package app.lantelix.com.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lantelix.com.AppController;
import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.WebView;
import app.lantelix.com.model.Order;
import app.lantelix.com.restfull.RequestParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    public static String typeFace;
    public static Typeface tf;

    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    ArrayList<Order> data;
    protected static final String TAG = OrdersAdapter.class.getSimpleName();
    FragmentActivity act;

    public OrdersAdapter(FragmentActivity a, ArrayList<Order> data) {
        act = a;
        this.data = data;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
        inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the exact value "en" selects Verdana; any other stored value loads the Arabic font.
        if (languageSeassionManager.getLang().equals("en")) {
            typeFace = "fonts/verdana.ttf";
            tf = Typeface.createFromAsset(act.getAssets(), typeFace);
        } else {
            typeFace = "fonts/GEDinarOne-Medium3.ttf";
            tf = Typeface.createFromAsset(act.getAssets(), typeFace);
        }
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call inflates a new order_item row rather than reusing the view passed in, then looks
     * up all holder views before any data is set.
     */
    public View getView(final int position, View v, ViewGroup parent) {
        try {
            View vi = inflater.inflate(R.layout.order_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.date = (TextView) vi.findViewById(R.id.tv_date);
            holder.tv_date_from = (TextView) vi.findViewById(R.id.tv_date_from);
            holder.tv_date_to = (TextView) vi.findViewById(R.id.tv_date_to);
            holder.code = (TextView) vi.findViewById(R.id.tv_code);
            holder.address = (TextView) vi.findViewById(R.id.tv_address);
            holder.tv_order_status = (TextView) vi.findViewById(R.id.tv_order_status);
            holder.details = (TextView) vi.findViewById(R.id.tv_addressDetails);
            holder.price = (TextView) vi.findViewById(R.id.tv_price);
            holder.state = (TextView) vi.findViewById(R.id.tv_state);
            holder.mtv_Installments = (TextView) vi.findViewById(R.id.tv_Installments);
            holder.mOrder_hide001 = (ImageView) vi.findViewById(R.id.order_hide001);
            holder.mOrder_hide002 = (LinearLayout) vi.findViewById(R.id.order_hide002);
            holder.tv_order_status.setTypeface(tf);
            holder.date.setTypeface(tf);
            holder.tv_date_from.setTypeface(tf);
            holder.tv_date_to.setTypeface(tf);
            holder.address.setTypeface(tf);
            holder.details.setTypeface(tf);
            holder.price.setTypeface(tf);
            holder.state.setTypeface(tf);
            holder.code.setTypeface(tf);
            holder.mtv_Installments.setTypeface(tf);
            // Appending "" turns the status, whatever its type, into text, and a null status into
            // "null". Only text equal to "1" enables the payment tap; all others hide the area.
            String myStatus = data.get(position).getOrderStatus() + "";
            Log.d("myStatus", myStatus + "");
            if (myStatus.equalsIgnoreCase("1")) {
                // The listener captures position and reads data.get(position) only when tapped, so
                // it acts on whichever order sits at that index at tap time.
                holder.mOrder_hide002.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RequestParameters params = new RequestParameters();
                        // The order id is the only parameter. The output of getParams() is
                        // appended directly after "/PayOrders" to form the URL, which this
                        // StringRequest constructor sends as a GET.
                        params.setParams("orderId", data.get(position).getId());
                        Log.e(TAG, "go for payment === " + LantelixConstant.BASE_URL + "/PayOrders" + params.getParams());
                        StringRequest stringRequest = new StringRequest((LantelixConstant.BASE_URL + "/PayOrders" + params.getParams()), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("orders_pay_url", ">> " + response + "<<");
                                if (response != null) {
                                    // An answer shorter than five characters counts as a failure
                                    // and shows the OperationFailed toast, the same as a null
                                    // answer.
                                    if (response.length() >= 5) {
                                        String url = response.replaceAll("\"", "").replaceAll("\\\\u0026", "&");

                                        Log.e(TAG, "Response ==== " + url);
                                        // The WebView fragment receives the order number as its
                                        // title and the cleaned URL under these two keys.
                                        Bundle mQ = new Bundle();
                                        mQ.putString("com.lantelix.title", data.get(position).getOrderNo());
                                        mQ.putString("com.lantelix.url", url);
                                        Fragment fra = WebView.newInstance(act);
                                        fra.setArguments(mQ);
                                        // Replacing content_frame and adding to the back stack
                                        // lets Back return to the previous screen. The commit runs
                                        // in the Volley callback, which Volley delivers on the
                                        // main thread.
                                        act.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).replace(R.id.content_frame, fra).addToBackStack(null).commit();
                                    } else {
                                        Toast.makeText(act, act.getString(R.string.OperationFailed), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(act, act.getString(R.string.OperationFailed), Toast.LENGTH_LONG).show();

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A null networkResponse means no HTTP reply arrived, such as a
                                // timeout after all retries or no connection, and this case gets
                                // the network toast.
                                if (volleyError.networkResponse != null) {

                                    int statusCode = volleyError.networkResponse.statusCode;
                                    // Only 200, 404 and 500 produce a toast here, and the 200 case
                                    // shows Volley's own error message.
                                    switch (statusCode) {
                                        case HttpURLConnection.HTTP_OK:
                                            Toast.makeText(act, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                                            break;
                                        case HttpURLConnection.HTTP_NOT_FOUND:
                                            Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                                            break;
                                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                            Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(act, "Check Network Connection", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Caching is off, so every tap reaches the server.
                        // DefaultRetryPolicy(10000, 2, DEFAULT_BACKOFF_MULT) allows 2 retries, and
                        // each doubles the timeout: 10 s, 20 s, 40 s, up to 70 s in all.
                        stringRequest.setShouldCache(false);
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // The class-name tag identifies this adapter's requests in the shared
                        // Volley queue.
                        stringRequest.setTag(TAG);
                        AppController.getInstance().addToRequestQueue(stringRequest, TAG);
                    }
                });
            } else {
                // Any status other than "1" removes the payment area from layout, so these rows
                // have no payment tap target.
                holder.mOrder_hide002.setVisibility(View.GONE);

            }
            vi.setTag(holder);
            if (getItem(position) != null) {
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    // Three labelled lines separated by blank lines, with a leading and trailing
                    // newline, as in "\n<PaymentMethodLabel> <method>\n\n<PaymentStatus>
                    // <status>\n\n<OrderStatus> <status>\n\n".
                    holder.tv_order_status.setText("\n" + act.getString(R.string.PaymentMethodLabel) + " " + data.get(position).getPaymentMethodEN()
                            + "\n\n" + act.getString(R.string.PaymentStatus) + " " + data.get(position).getPaymentStatusEN()
                            + "\n\n" + act.getString(R.string.OrderStatus) + " " + data.get(position).getOrderStatusEN() + "\n\n");
                } else {
                    holder.tv_order_status.setText("\n" + act.getString(R.string.PaymentMethodLabel) + " " + data.get(position).getPaymentMethodAR()
                            + "\n\n" + act.getString(R.string.PaymentStatus) + " " + data.get(position).getPaymentStatusAR()
                            + "\n\n" + act.getString(R.string.OrderStatus) + " " + data.get(position).getOrderStatusAR() + "\n\n");
                }
                // The order number is shown unchanged in both languages; only the fields below
                // differ by language.
                holder.code.setText(data.get(position).getOrderNo());
                if (languageSeassionManager.getLang().equals("en")) {

                    // details and address both receive the same full address text.
                    holder.details.setText(data.get(position).getFullAddressEN());
                    holder.date.setText(act.getString(R.string.BookedOnLabel) + ": " + data.get(position).getAddedOnDateEN());
                    holder.tv_date_from.setText(act.getString(R.string.FromLabel) + ": " + data.get(position).getEventDateFromEN());
                    holder.tv_date_to.setText(act.getString(R.string.ToLabel) + ": " + data.get(position).getEventDateToEN());
                    holder.address.setText(data.get(position).getFullAddressEN());
                    holder.state.setText(data.get(position).getOrderStatusEN());
                    // The total reads as label, space, price, space, symbol: price 25 with symbol
                    // X gives the TotalLabele text followed by "25 X". Here the symbol comes from
                    // each order, not from a value passed to the adapter.
                    holder.price.setText(act.getString(R.string.TotalLabele) + " " + data.get(position).getTotalPrice() + " " + data.get(position).getSymbolEN());
                } else {
                    holder.details.setText(data.get(position).getFullAddressAR());
                    holder.date.setText(act.getString(R.string.BookedOnLabel) + ": " + data.get(position).getAddedOnDateAR());
                    holder.tv_date_from.setText(act.getString(R.string.FromLabel) + ": " + data.get(position).getEventDateFromAR());
                    holder.tv_date_to.setText(act.getString(R.string.ToLabel) + ": " + data.get(position).getEventDateToAR());
                    holder.address.setText(data.get(position).getFullAddressAR());
                    holder.state.setText(data.get(position).getOrderStatusAR());
                    holder.price.setText(act.getString(R.string.TotalLabele) + " " + data.get(position).getTotalPrice() + " " + data.get(position).getSymbolAR());
                }
            }
            return vi;
        } catch (Exception e) {
            Log.e(TAG + "  getView >> LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return null;
    }

    class ViewHolder {

        TextView date, code, address, details, price, state, tv_order_status, tv_date_from, tv_date_to, mtv_Installments;
        ImageView mOrder_hide001;
        LinearLayout mOrder_hide002;
    }
}
