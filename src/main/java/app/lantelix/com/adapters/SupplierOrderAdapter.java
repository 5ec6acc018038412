/*
 * Binds a list of orders to the rows of a supplier's order list, filling each row with order
 * number, customer, product, price, dates, address summary and status icons. Every bind reads the
 * language from LanguageSeassionManager and takes the EN or AR variant of each localized field.
 * Row controls open the order details or a text details screen through static ContentActivity
 * methods, open the invoice link in another app, or show a pick-list dialog. A choice in that
 * dialog is passed to static SupplierOrderFragment methods as a status code. The user-info control
 * first fetches the user through a Retrofit callback and shows the result only when the call
 * succeeds.
 */
package app.lantelix.com.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.SupplierOrderFragment;
import app.lantelix.com.model.GetUser;
import app.lantelix.com.model.Order;
import app.lantelix.com.networking.LantelixAPICall;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * RecyclerView adapter for the order list. The row count and every row's content come from
 * itemsData, so the caller must notify the adapter after changing that list.
 */
public class SupplierOrderAdapter extends RecyclerView.Adapter<SupplierOrderAdapter.ViewHolder> {
    /**
     * The constructor keeps the caller's list itself, not a copy. Every bind and getItemCount read
     * it at the time they run.
     */
    private ArrayList<Order> itemsData;
    /**
     * Host activity, used for resources, strings, Picasso, dialogs and starting activities.
     */
    FragmentActivity act;

    SessionManager sessionManager;

    /**
     * Looks up all row views once per inflated row so that binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_location, img_user;
        TextView tv_orderr_status, tv_payment_status, tv_date_time, tv_order_number, tv_price, tv_customer_name, tv_city_country, tv_product_name, tv_date_from_to;
        LinearLayout linear_order_received, linear_payment_no_received;
        RelativeLayout relative_order_info, relative_invoice;
        ImageView img_knet, img_payment, img_order;
        RelativeLayout relative_parent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            img_location = (ImageView) itemLayoutView.findViewById(R.id.img_location);
            img_user = (ImageView) itemLayoutView.findViewById(R.id.img_user);
            tv_orderr_status = (TextView) itemLayoutView.findViewById(R.id.tv_orderr_status);
            tv_payment_status = (TextView) itemLayoutView.findViewById(R.id.tv_payment_status);
            tv_date_time = (TextView) itemLayoutView.findViewById(R.id.tv_date_time);
            tv_order_number = (TextView) itemLayoutView.findViewById(R.id.tv_order_number);
            tv_price = (TextView) itemLayoutView.findViewById(R.id.tv_price);
            tv_customer_name = (TextView) itemLayoutView.findViewById(R.id.tv_customer_name);
            tv_city_country = (TextView) itemLayoutView.findViewById(R.id.tv_city_country);
            tv_product_name = (TextView) itemLayoutView.findViewById(R.id.tv_product_name);
            tv_date_from_to = (TextView) itemLayoutView.findViewById(R.id.tv_date_from_to);
            linear_order_received = (LinearLayout) itemLayoutView.findViewById(R.id.linear_order_received);
            linear_payment_no_received = (LinearLayout) itemLayoutView.findViewById(R.id.linear_payment_no_received);
            relative_order_info = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_order_info);
            relative_invoice = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_invoice);


            // The shared font is the static ContentActivity.tf, read while each holder is built.
            // Order number and price add bold style to it.
            tv_date_time.setTypeface(ContentActivity.tf);
            tv_order_number.setTypeface(ContentActivity.tf, Typeface.BOLD);
            tv_price.setTypeface(ContentActivity.tf, Typeface.BOLD);
            tv_customer_name.setTypeface(ContentActivity.tf);
            tv_city_country.setTypeface(ContentActivity.tf);
            tv_product_name.setTypeface(ContentActivity.tf);
            tv_date_from_to.setTypeface(ContentActivity.tf);

            img_knet = (ImageView) itemLayoutView.findViewById(R.id.img_knet);
            img_payment = (ImageView) itemLayoutView.findViewById(R.id.img_payment);
            img_order = (ImageView) itemLayoutView.findViewById(R.id.img_order);


            relative_parent = (RelativeLayout) itemLayoutView.findViewById(R.id.relative_parent);
        }

    }

    /**
     * getLang() picks the language on every bind and in makeAddress. Only "en" selects the EN
     * getters; any other value selects the AR getters.
     */
    LanguageSeassionManager languageSeassionManager;

    /**
     * Both managers are built from the activity at construction and reused for every row.
     */
    public SupplierOrderAdapter(FragmentActivity a, ArrayList<Order> itemsData) {
        this.act = a;
        this.itemsData = itemsData;

        sessionManager = new SessionManager(act);
        languageSeassionManager = new LanguageSeassionManager(act);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_order_list_row, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        if (itemsData.get(position) != null) {

            viewHolder.tv_order_number.setText(itemsData.get(position).getOrderNo());
            viewHolder.tv_customer_name.setText(itemsData.get(position).getFullName());

            // The payment image view is sized to the pixel size of the knet bitmap, so fit() below
            // scales the loaded photo into that box. For a 120 by 80 bitmap the view becomes 120
            // by 80 and the photo is center-cropped to it.
            int imgW = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.knet)).getBitmap().getWidth();
            int imgH = ((BitmapDrawable) act.getResources().getDrawable(R.drawable.knet)).getBitmap().getHeight();
            viewHolder.img_knet.getLayoutParams().width = imgW;
            viewHolder.img_knet.getLayoutParams().height = imgH;
            // A photo is loaded only for a non-empty URL. With an empty URL a pending load is
            // cancelled and the image view is cleared.
            if (itemsData.get(position).getPaymentPhoto().length() > 0) {
                Picasso.with(act).load(itemsData.get(position).getPaymentPhoto())
                        .placeholder(R.drawable.knet).error(R.drawable.knet)
                        .fit().centerCrop()
                        .into(viewHolder.img_knet);
            } else {
                Picasso.with(act).cancelRequest(viewHolder.img_knet);
                viewHolder.img_knet.setImageDrawable(null);
            }

            if (itemsData.get(0).getOrderStatus().equalsIgnoreCase("delivered")) {

            }

            // The product name comes from the first order detail only. With no details the text
            // view keeps whatever the recycled row showed.
            if (itemsData.get(position).getOrderDetails().size() > 0) {
                if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                    viewHolder.tv_product_name.setText(itemsData.get(position).getOrderDetails().get(0).getProductEN());
                } else {
                    viewHolder.tv_product_name.setText(itemsData.get(position).getOrderDetails().get(0).getProductAR());
                }
            }

            // Payment code "1" shows the off icon and "2" the on icon. Any other value leaves the
            // icon the holder last had.
            if (itemsData.get(position).getPaymentStatus().equalsIgnoreCase("1")) {
                viewHolder.img_payment.setImageResource(R.drawable.off);
            } else if (itemsData.get(position).getPaymentStatus().equalsIgnoreCase("2")) {
                viewHolder.img_payment.setImageResource(R.drawable.on);
            }

            // Order code "1" shows off, "2" processing and "3" on. These are the same codes the
            // status dialog below sends.
            if (itemsData.get(position).getOrderStatus().equalsIgnoreCase("1")) {
                viewHolder.img_order.setImageResource(R.drawable.off);
            } else if (itemsData.get(position).getOrderStatus().equalsIgnoreCase("2")) {
                viewHolder.img_order.setImageResource(R.drawable.processing);
            } else if (itemsData.get(position).getOrderStatus().equalsIgnoreCase("3")) {
                viewHolder.img_order.setImageResource(R.drawable.on);
            }

            // Every text field uses the variant for the current language. The labels from
            // resources follow the app's resource locale.
            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                viewHolder.tv_date_time.setText(itemsData.get(position).getAddedOnDateEN());
                // The range reads as the From label, the start date, the To label, then the end
                // date, joined by single spaces. With dates A and B this gives "From A To B".
                viewHolder.tv_date_from_to.setText(act.getString(R.string.FromLabel) + " " + itemsData.get(position).getEventDateFromEN() + " " + act.getString(R.string.ToLabel) + " " + itemsData.get(position).getEventDateToEN());
                viewHolder.tv_city_country.setText(itemsData.get(position).getShortAddressEN());
                viewHolder.tv_payment_status.setText(itemsData.get(position).getPaymentStatusEN());
                viewHolder.tv_orderr_status.setText(itemsData.get(position).getOrderStatusEN());
                // Price and currency symbol are joined by one space, so 25 with symbol S shows "25
                // S".
                viewHolder.tv_price.setText(itemsData.get(position).getTotalPrice() + " " + itemsData.get(position).getSymbolEN());
            } else {
                viewHolder.tv_date_time.setText(itemsData.get(position).getAddedOnDateAR());
                viewHolder.tv_date_from_to.setText(act.getString(R.string.FromLabel) + " " + itemsData.get(position).getEventDateFromAR() + " " + act.getString(R.string.ToLabel) + " " + itemsData.get(position).getEventDateToAR());
                viewHolder.tv_city_country.setText(itemsData.get(position).getShortAddressAR());
                viewHolder.tv_payment_status.setText(itemsData.get(position).getPaymentStatusAR());
                viewHolder.tv_orderr_status.setText(itemsData.get(position).getOrderStatusAR());
                viewHolder.tv_price.setText(itemsData.get(position).getTotalPrice() + " " + itemsData.get(position).getSymbolAR());
            }

            // Tapping the order info opens the details screen for this row's order.
            viewHolder.relative_order_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    Gson gson = new Gson();
                    // The whole order goes to the details screen as Gson JSON under
                    // "com.lantelix.order". The receiver must read the same key.
                    b.putString("com.lantelix.order", gson.toJson(itemsData.get(position)));

                    // The bundle is handed to the static ContentActivity method, so no activity
                    // reference from this adapter is needed.
                    ContentActivity.openOrderDetailsFragmentFadeIn(b);
                }
            });

            viewHolder.relative_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The invoice link is LantelixConstant.INVOICE_URL followed directly by the
                    // order id. It is opened with ACTION_VIEW by whichever app handles the URI.
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LantelixConstant.INVOICE_URL + itemsData.get(position).getId())));
                }
            });

            // Tapping "order received" shows a pick-list of order statuses plus a cancel entry.
            viewHolder.linear_order_received.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The country_dialog layout supplies the list view and title for this
                    // pick-list.
                    final View v1 = inflater.inflate(R.layout.country_dialog, null);

                    final ListView listView = (ListView) v1.findViewById(R.id.lv);

                    TextView tv_title = (TextView) v1.findViewById(R.id.tv_title);
                    tv_title.setText(act.getString(R.string.SelectLabel));
                    tv_title.setTypeface(ContentActivity.tf);

                    // The list order matters because the click handler reads the chosen label by
                    // its index in this list.
                    final ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(act.getString(R.string.Pending));
                    arrayList.add(act.getString(R.string.Processing));
                    arrayList.add(act.getString(R.string.Delivered));
                    arrayList.add(act.getString(R.string.CancelLabel));

                    StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                    listView.setAdapter(alertAdapter);
                    FixControl.setListViewHeightBasedOnChildren(listView);

                    // The dialog is kept in a final local so the item listener can dismiss it.
                    final MaterialDialog alert = new MaterialDialog(act).setContentView(v1);
                    alert.show();

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {

                            // The dialog closes on any choice, including cancel, before the choice
                            // is handled.
                            alert.dismiss();

                            // The choice is identified by comparing its text with the resource
                            // strings, ignoring case. Cancel, or any label that matches none of
                            // them, sends nothing.
                            final String textname = arrayList.get(which);
                            boolean cont = false;
                            if (textname.equalsIgnoreCase(act.getString(R.string.CancelLabel))) {
                                cont = false;
                            } else if (textname.equalsIgnoreCase(act.getString(R.string.Pending))) {
                                cont = true;
                            } else if (textname.equalsIgnoreCase(act.getString(R.string.Processing))) {
                                cont = true;
                            } else if (textname.equalsIgnoreCase(act.getString(R.string.Delivered))) {
                                cont = true;
                            }
                            if (cont) {

                                // Pending sends "1", Processing sends "2" and Delivered falls
                                // through to "3", with this row's order id. For example, picking
                                // Processing calls SetOrderStatus(id, "2").
                                SupplierOrderFragment.SetOrderStatus(itemsData.get(position).getId(), textname.equalsIgnoreCase(act.getString(R.string.Pending)) ? "1" : (textname.equalsIgnoreCase(act.getString(R.string.Processing)) ? "2" : "3"));
                            }

                        }
                    });

                }
            });

            // Tapping "payment not received" shows a pick-list of Not paid, Paid and cancel.
            viewHolder.linear_payment_no_received.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v1 = inflater.inflate(R.layout.country_dialog, null);

                    ListView listView = (ListView) v1.findViewById(R.id.lv);

                    TextView tv_title = (TextView) v1.findViewById(R.id.tv_title);
                    tv_title.setText(act.getString(R.string.SelectLabel));
                    tv_title.setTypeface(ContentActivity.tf);

                    final ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(act.getString(R.string.NotPaid));
                    arrayList.add(act.getString(R.string.Paid));
                    arrayList.add(act.getString(R.string.CancelLabel));

                    StringListDialogAdapter alertAdapter = new StringListDialogAdapter(act, arrayList);
                    listView.setAdapter(alertAdapter);
                    FixControl.setListViewHeightBasedOnChildren(listView);

                    final MaterialDialog alert = new MaterialDialog(act).setContentView(v1);
                    alert.show();

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {

                            alert.dismiss();

                            // Same text matching as the order dialog: cancel or an unmatched label
                            // sends nothing.
                            final String textname = arrayList.get(which);
                            boolean cont = false;
                            if (textname.equalsIgnoreCase(act.getString(R.string.CancelLabel))) {
                                cont = false;
                            } else if (textname.equalsIgnoreCase(act.getString(R.string.NotPaid))) {
                                cont = true;
                            } else if (textname.equalsIgnoreCase(act.getString(R.string.Paid))) {
                                cont = true;
                            }
                            if (cont) {
                                // Not paid sends "1" and Paid sends "2", the codes that bind maps
                                // to the off and on payment icons.
                                SupplierOrderFragment.setPaymentStatus(itemsData.get(position).getId(), textname.equalsIgnoreCase(act.getString(R.string.NotPaid)) ? "1" : "2");
                            }

                        }
                    });

                }
            });

            viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Tapping the location icon shows the order's address as text in the web view details
            // screen.
            viewHolder.img_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The title is the order number, a space, and the address label.
                    String title = itemsData.get(position).getOrderNo() + " " + act.getString(R.string.AddressLabel);
                    String content = makeAddress(itemsData.get(position).getOrderAddress());

                    Bundle b = new Bundle();
                    b.putString("title", title);
                    b.putString("content", content);

                    ContentActivity.openWebViewDetailsFragmentFadeIn(b);

                }
            });

            // Tapping the user icon fetches the order's user from the server before anything is
            // shown.
            viewHolder.img_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Callback<ArrayList<GetUser>> callback = new Callback<ArrayList<GetUser>>() {
                        @Override
                        public void success(ArrayList<GetUser> userInfos, Response response) {

                            // A null or empty result shows nothing. With several users only the
                            // first one is shown.
                            if (userInfos != null) {
                                Log.d("userInfos size", "" + userInfos.size());
                                if (userInfos.size() > 0) {
                                    String title = itemsData.get(position).getOrderNo() + " " + act.getString(R.string.UserInfo);
                                    String content = "";
                                    // The content has name, mobile and email, each as "label:
                                    // value", separated by blank lines. For a user N with phone P
                                    // and email E this gives "Name: N", a blank line, "Mobile: P",
                                    // a blank line, "Email: E".
                                    content += act.getString(R.string.NameLabel) + ": " + userInfos.get(0).getFullName();
                                    content += "\n\n" + act.getString(R.string.MobileLabel) + ": " + userInfos.get(0).getPhone();
                                    content += "\n\n" + act.getString(R.string.EmailLabel) + ": " + userInfos.get(0).getEmail();

                                    Bundle b = new Bundle();
                                    b.putString("title", title);
                                    b.putString("content", content);

                                    ContentActivity.openWebViewDetailsFragmentFadeIn(b);
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    };

                    // The request sends the order's user. The result is handled in the callback
                    // above.
                    LantelixAPICall.getCallingAPIInterface().GetUser(itemsData.get(position).getUserId(), callback);
                }
            });
        }

    }

    /**
     * Null elements are counted as well, so they take a row that bind leaves untouched.
     */
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Builds one address string for the given order address, choosing EN or AR names for country,
     * city and area by the current language.
     */
    private String makeAddress(Order.OrderAddress order) {
        String address = "";
        if (languageSeassionManager.getLang().equals("en")) {
            // Country, city and area are always included, each followed by a comma and a space.
            address = order.getCountryEN() + ", " + order.getCityEN() + ", " + order.getAreaEN() + ", ";

            // Each optional part is appended only when its value is non-empty. It is added as a
            // comma, the localized label and the value. Empty parts add nothing, so an address
            // with only a floor adds just the floor part.
            address += order.getBlock().length() > 0 ? ", " + act.getString(R.string.Block) + " " + order.getBlock() : "";
            address += order.getStreet().length() > 0 ? ", " + act.getString(R.string.Street) + " " + order.getStreet() : "";
            address += order.getBuilding().length() > 0 ? ", " + act.getString(R.string.BuildingHouse) + " " + order.getBuilding() : "";
            address += order.getHouse().length() > 0 ? ", " + act.getString(R.string.Avenue) + " " + order.getHouse() : "";
            address += order.getFloor().length() > 0 ? ", " + act.getString(R.string.Floor) + " " + order.getFloor() : "";
            address += order.getApartment().length() > 0 ? ", " + act.getString(R.string.Apartment) + " " + order.getApartment() : "";
        } else {
            // The Arabic branch differs only in the country, city and area names. Block, street,
            // building, house, floor and apartment use the same getters, and their labels come
            // from resources.
            address = order.getCountryAR() + ", " + order.getCityAR() + ", " + order.getAreaAR() + ", ";

            address += order.getBlock().length() > 0 ? ", " + act.getString(R.string.Block) + " " + order.getBlock() : "";
            address += order.getStreet().length() > 0 ? ", " + act.getString(R.string.Street) + " " + order.getStreet() : "";
            address += order.getBuilding().length() > 0 ? ", " + act.getString(R.string.BuildingHouse) + " " + order.getBuilding() : "";
            address += order.getHouse().length() > 0 ? ", " + act.getString(R.string.Avenue) + " " + order.getHouse() : "";
            address += order.getFloor().length() > 0 ? ", " + act.getString(R.string.Floor) + " " + order.getFloor() : "";
            address += order.getApartment().length() > 0 ? ", " + act.getString(R.string.Apartment) + " " + order.getApartment() : "";
        }

        // The result is used as plain content for the details screen.
        return address;
    }

}
