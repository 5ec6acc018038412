/*
 * Shows one order that the caller passed as JSON under "com.lantelix.order". The JSON is parsed
 * with Gson in onCreateView. The session language decides between the EN and AR getters: only "en"
 * selects English. Header text views get the number, dates, address, payment and status, and the
 * total. lst_data lists the order lines, and lst_properties shows the dynamic values of one line,
 * starting with the first. Tapping a line swaps the properties adapter. The currency symbol is
 * chosen once and shared by the total and both adapters.
 */
package app.lantelix.com.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.OrderDetailsAdapter;
import app.lantelix.com.adapters.OrderProductDetailsAdapter;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.model.Order;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One order, passed as JSON under "com.lantelix.order": its number, dates, address, payment and
 * status, its lines, and the chosen properties of the line tapped (the first one at the start).
 */
public class OrderDetailsFragment extends Fragment {

    /**
     * Static and shared by instances; onCreateView overwrites it with getActivity().
     */
    static FragmentActivity act;
    /**
     * Parsed in onCreateView. onStart reads it for the title, which relies on onCreateView having
     * run first.
     */
    Order order;
    /**
     * The currency symbol in the chosen language. It is used in the total and given to both
     * adapters.
     */
    String symbol;
    /**
     * A field rather than a local, because showProperties runs later from the click listener.
     */
    ListView lst_properties;

    public static OrderDetailsFragment newInstance(FragmentActivity activity) {
        act = activity;
        return new OrderDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        // The caller must have put the order's JSON in the arguments under this key before showing
        // the fragment.
        order = new Gson().fromJson(getArguments().getString("com.lantelix.order"), Order.class);
        // The comparison ignores case, so "EN" counts as English. Every other value, such as "ar"
        // or "fr", gets the AR fields.
        boolean english = new LanguageSeassionManager(act).getLang().equalsIgnoreCase("en");
        symbol = english ? order.getSymbolEN() : order.getSymbolAR();
        // Inflated with a null parent; the returned view is attached by the fragment manager.
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.order_details, null);
        ((TextView) mainLayout.findViewById(R.id.tv_code)).setText(order.getOrderNo());
        ((TextView) mainLayout.findViewById(R.id.tv_date)).setText(getString(R.string.BookedOnLabel) + ": "
                + (english ? order.getAddedOnDateEN() : order.getAddedOnDateAR()) + "\n" + getString(R.string.FromLabel) + ": "
                + (english ? order.getEventDateFromEN() : order.getEventDateFromAR()) + "\n" + getString(R.string.ToLabel) + ": "
                + (english ? order.getEventDateToEN() : order.getEventDateToAR()));
        ((TextView) mainLayout.findViewById(R.id.tv_address)).setText(english ? order.getFullAddressEN() : order.getFullAddressAR());
        ((TextView) mainLayout.findViewById(R.id.tv_order_status)).setText(getString(R.string.PaymentMethodLabel) + " "
                + (english ? order.getPaymentMethodEN() : order.getPaymentMethodAR()) + "\n" + getString(R.string.PaymentStatus) + " "
                + (english ? order.getPaymentStatusEN() : order.getPaymentStatusAR()) + "\n" + getString(R.string.OrderStatus) + " "
                + (english ? order.getOrderStatusEN() : order.getOrderStatusAR()));
        ((TextView) mainLayout.findViewById(R.id.tv_price)).setText(getString(R.string.TotalLabele) + " " + order.getTotalPrice() + " " + symbol);
        ListView lst_data = (ListView) mainLayout.findViewById(R.id.lst_data);
        lst_properties = (ListView) mainLayout.findViewById(R.id.lst_properties);
        // The lines are copied into a new ArrayList in the same order, so a list position equals
        // an index into getOrderDetails.
        lst_data.setAdapter(new OrderDetailsAdapter(act, new ArrayList<>(order.getOrderDetails()), symbol));
        lst_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getOrderDetails directly, since nothing is added to lst_data
                // ahead of the lines.
                showProperties(position);
            }
        });
        // Without this guard, get(0) on an order with no lines would throw. With it, the
        // properties list stays empty.
        if (order.getOrderDetails().size() > 0) {
            showProperties(0);
        }
        ContentActivity.setTextFonts(mainLayout);
        return mainLayout;
    }

    void showProperties(int line) {
        // line must be a valid index into getOrderDetails. A new adapter replaces the previous one
        // on each call.
        lst_properties.setAdapter(new OrderProductDetailsAdapter(act,
                new ArrayList<>(order.getOrderDetails().get(line).getDynamicValues()), symbol));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is the order number rather than a fixed label, set again on every start.
        ContentActivity.showTitle(order.getOrderNo());
    }
}
