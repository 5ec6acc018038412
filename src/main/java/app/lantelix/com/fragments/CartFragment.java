/*
 * Shows the shopping cart stored as JSON in SessionManager, lets the user delete lines or change
 * quantities, and builds comma-separated strings of quantities, feature IDs and prices from the
 * cart. onStart parses the stored JSON into the static productsArrayList and binds it to a
 * CartAdapter. deleteProduct and updateQuantity edit that list, write it back as JSON and redraw
 * the total. State lives in static fields so the static methods can reach the list, the session
 * managers and the total views, which means onCreate and onCreateView must have run first. Each
 * line's price is its first product feature's final price times its quantity.
 */
package app.lantelix.com.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.adapters.CartAdapter;
import app.lantelix.com.classes.AlertDialogManager;
import app.lantelix.com.classes.ConnectionDetector;
import app.lantelix.com.classes.FixControl;
import app.lantelix.com.classes.GlobalFunctions;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.model.Cart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Handles clicks itself; initViews registers this fragment as the listener of the continue, finish
 * and coupon views.
 */
public class CartFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = CartFragment.class.getSimpleName();
    static FragmentActivity act;
    static CartFragment fragment;
    static double totalPrice = 0;
    static SessionManager mSessionManager;
    /**
     * Cart lines shown in the list. Each onStart replaces it with a newly parsed list, and the
     * static edit methods change it in place.
     */
    static ArrayList<Cart> productsArrayList = new ArrayList<>();
    static TextView tv_total;
    static TextView tv_continue;
    static TextView tv_finish;
    static TextView tv_total_label;
    /**
     * Amount subtracted from the cart total in deleteProduct and updateQuantity; the total shown
     * by onStart does not subtract it.
     */
    static int discount = 0;
    /**
     * Set as a side effect of calculateTotalPrice from the last line it visits, so it is only
     * current after that method has run.
     */
    static String currencySymbol = "";
    static LanguageSeassionManager languageSeassionManager;
    static CartAdapter cartAdapter;
    /**
     * Last total shown after a delete or quantity change, that is calculateTotalPrice() minus
     * discount.
     */
    static double finalPriceAfterDicount;
    public static boolean isKeyboardOpen = false;
    int[] XY = null;
    RelativeLayout mainLayout;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    TextView tv_coupon;
    /**
     * Read from the "cid" argument when arguments exist; stays null otherwise.
     */
    String cid;
    ListView listView;
    ProgressBar mloading;
    String couponNo = "";
    /**
     * Keeps the activity statically. onCreate sets it again to the activity the fragment is
     * created in.
     */
    public static CartFragment newInstance(FragmentActivity activity) {
        fragment = new CartFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity kept by newInstance with the one hosting the fragment, which also
        // covers a fragment recreated by the system without newInstance.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            // These managers are static, so each onCreate replaces the ones the static helpers
            // use.
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            if (getArguments() != null) {
                cid = getArguments().getString("cid");
            }
        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated without a parent, so the container's layout parameters are not applied; the
            // layout root must be a RelativeLayout for the cast.
            mainLayout = (RelativeLayout) inflater.inflate(R.layout.cart_fragment, null);
            initViews(mainLayout);
        } catch (Exception e) {
            e.printStackTrace();
            // On any inflation or lookup error the fragment gets no view.
            return null;
        }
        return mainLayout;
    }

    void initViews(RelativeLayout v) {
        // A null layout leaves every view field unset.
        if (v != null) {
            tv_coupon = (TextView) v.findViewById(R.id.tv_coupon);
            tv_total = (TextView) v.findViewById(R.id.tv_total);
            tv_continue = (TextView) v.findViewById(R.id.tv_continue);
            tv_finish = (TextView) v.findViewById(R.id.tv_finish);
            tv_total_label = (TextView) v.findViewById(R.id.tv_total_label);
            listView = (ListView) v.findViewById(R.id.list_view);
            mloading = (ProgressBar) v.findViewById(R.id.loading);
            tv_continue.setOnClickListener(this);
            tv_finish.setOnClickListener(this);
            tv_coupon.setOnClickListener(this);
            tv_total_label.setTypeface(ContentActivity.tf);
            tv_total.setTypeface(ContentActivity.tf);
            tv_continue.setTypeface(ContentActivity.tf);
            tv_finish.setTypeface(ContentActivity.tf);
            tv_coupon.setTypeface(ContentActivity.tf);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the share icon and bottom bar while the cart shows; onDestroy restores only the
        // bottom bar.
        ContentActivity.img_topShare.setVisibility(View.GONE);
        ContentActivity.bottomBarView.setVisibility(View.GONE);
        ContentActivity.setProductInCartCounter();
        // creating connection detector class instance
        cd = new ConnectionDetector(act);
        // When offline only an alert appears; the list is not filled and the views keep their
        // layout visibility.
        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(act, "Error Network Connection", "Error Network Connection", false);
        } else {
            Gson gson = new Gson();
            // A missing or empty stored cart hides the action and total views but leaves the cart
            // counter as setProductInCartCounter set it.
            if (!"".equals(mSessionManager.getProductsInCart()) && mSessionManager.getProductsInCart() != null) {
                Type type = new TypeToken<ArrayList<Cart>>() {
                }.getType();
                // Parses a new list each time, so edits made through the static methods survive
                // only because they are also written back to SessionManager.
                productsArrayList = gson.fromJson(mSessionManager.getProductsInCart(), type);
                if (productsArrayList.size() > 0) {
                    cartAdapter = new CartAdapter(act, productsArrayList);
                    listView.setAdapter(cartAdapter);
                    tv_continue.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.VISIBLE);
                    tv_total.setVisibility(View.VISIBLE);
                    tv_total_label.setVisibility(View.VISIBLE);
                    // String concatenation runs left to right, so calculateTotalPrice refreshes
                    // currencySymbol before it is appended. The resource text has aaa replaced by
                    // the total: a total of 37.5 puts 37.5 in place of aaa. No discount is
                    // subtracted here.
                    tv_total.setText(act.getString(R.string.TotalPrice).replace("aaa", "" + calculateTotalPrice()) + " " + currencySymbol);
                    ContentActivity.tv_cartCounter.setVisibility(View.VISIBLE);
                    ContentActivity.tv_cartCounter.setText("" + productsArrayList.size());
                } else {
                    tv_continue.setVisibility(View.GONE);
                    tv_finish.setVisibility(View.GONE);
                    tv_total.setVisibility(View.GONE);
                    tv_total_label.setVisibility(View.GONE);
                    ContentActivity.tv_cartCounter.setVisibility(View.GONE);
                }
            } else {
                tv_continue.setVisibility(View.GONE);
                tv_finish.setVisibility(View.GONE);
                tv_total.setVisibility(View.GONE);
                tv_total_label.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bottom bar hiding done in onStart.
        ContentActivity.bottomBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Stays empty for the login branch of tv_finish.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_coupon:
                if (mSessionManager.isLoggedin() && !"".equals(mSessionManager.getUserCode()) && mSessionManager.getUserCode() != null) {
                }
                break;
            case R.id.tv_continue:
                bundle = new Bundle();
                bundle.putString("type", "home");
                ContentActivity.openHomeFragmentFadeIn(bundle);
                break;
            case R.id.tv_finish:
                // A non-empty user code is treated as signed in. The spinner and disabled layout
                // are shown before moving to event date selection and are not reset here.
                if (!"".equals(mSessionManager.getUserCode()) && mSessionManager.getUserCode() != null) {
                    mloading.setVisibility(View.VISIBLE);
                    GlobalFunctions.DisableLayout(mainLayout);
                    bundle = new Bundle();
                    ContentActivity.openSelectEventDateFragmentFadeIn(bundle);
                } else {
                    // The snackbar is anchored to tv_coupon; login then opens with the empty
                    // bundle.
                    Snackbar.make(tv_coupon, act.getString(R.string.PleaseLoggedIn), Snackbar.LENGTH_LONG).show();
                    ContentActivity.openLoginFragmentFadeIn(bundle);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before removing the line at position, an index into productsArrayList
     * as shown by cartAdapter. Needs act, the views and the managers set by an earlier onCreate,
     * onCreateView and onStart.
     */
    public static void deleteProduct(final int position) {
        new AlertDialog.Builder(act)
                .setTitle(act.getString(R.string.ConfirmationLabel))
                .setMessage(act.getString(R.string.ConfirmationMessageLabel))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        Gson gson = new Gson();
                        productsArrayList.remove(position);
                        // Persists the shorter list at once, so the next onStart, which parses
                        // from SessionManager again, does not restore the line.
                        mSessionManager.setProductsInCart(gson.toJson(productsArrayList));
                        cartAdapter.notifyDataSetChanged();
                        if (productsArrayList.size() > 0) {
                            // Recomputing from the remaining lines also refreshes currencySymbol
                            // before it is appended.
                            finalPriceAfterDicount = (calculateTotalPrice() - discount);
                            tv_total.setText(act.getString(R.string.TotalPrice).replace("aaa", "" + finalPriceAfterDicount) + " " + currencySymbol);
                            ContentActivity.tv_cartCounter.setText("" + productsArrayList.size());
                        } else {
                            tv_continue.setVisibility(View.GONE);
                            tv_finish.setVisibility(View.GONE);
                            tv_total.setVisibility(View.GONE);
                            tv_total_label.setVisibility(View.GONE);
                            ContentActivity.tv_cartCounter.setVisibility(View.GONE);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "home");
                            ContentActivity.openHomeFragmentFadeIn(bundle);

                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.icon_512).show();
    }

    /**
     * Sums first-feature final price times quantity over each line; lines with no features add
     * nothing. Lines with "12.5"×"3" and "4"×"1" give 37.5 + 4 = 41.5. Both strings must parse as
     * numbers, or parseDouble or parseInt throws NumberFormatException. An empty list returns 0.
     */
    public static double calculateTotalPrice() {
        double finalPrice = 0;
        for (Cart cart : productsArrayList) {
            // Overwritten on each pass, so currencySymbol ends as the last line's symbol: the
            // English one when the language is "en", otherwise the Arabic one. An empty list
            // leaves it unchanged.
            if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
                currencySymbol = cart.getSymbolEN();
            } else {
                currencySymbol = cart.getSymbolAR();
            }
            if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                finalPrice += (Double.parseDouble(cart.getProductFeatures().get(0).getFinalPrice()) * Integer.parseInt(cart.getQuantity()));
            }
        }
        return finalPrice;
    }

    /**
     * Joins every line's quantity with commas and always adds a trailing comma: quantities 2 and 1
     * give "2,1,", and an empty cart gives ",". The status flag marks the first item so no leading
     * comma is written.
     */
    public static String calculateQuantity() {
        String value = "";
        boolean status = true;
        for (Cart cart : productsArrayList) {
            if (status) {
                value = cart.getQuantity();
                status = false;
            } else {
                value += ("," + cart.getQuantity());
            }
        }
        value += ",";
        return value;
    }

    /**
     * Same shape as calculateQuantity, using each line's first product feature ID. Lines without
     * features are skipped, and status stays true until a line with features appears, so skipped
     * leading lines add no leading comma.
     */
    public static String calculatePIDS() {
        String value = "";
        boolean status = true;
        for (Cart cart : productsArrayList) {
            if (status) {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value = cart.getProductFeatures().get(0).getProductFeatureId();
                    status = false;
                }
            } else {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value += ("," + cart.getProductFeatures().get(0).getProductFeatureId());
                }
            }
        }
        value += ",";
        return value;
    }

    /**
     * Lists each line total, first-feature final price times quantity, passed through
     * FixControl.round2, comma-joined with a trailing comma. A price of "12.5" with quantity 3
     * contributes round2("37.5"). Lines without features are skipped as in calculatePIDS.
     */
    public static String calculatePrices() {
        String value = "";
        boolean status = true;
        for (Cart cart : productsArrayList) {
            if (status) {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value = "" + FixControl.round2("" + (Double.parseDouble(cart.getProductFeatures().get(0).getFinalPrice()) * Integer.parseInt(cart.getQuantity())));
                    status = false;
                }
            } else {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value += ("," + FixControl.round2("" + (Double.parseDouble(cart.getProductFeatures().get(0).getFinalPrice()) * Integer.parseInt(cart.getQuantity()))));
                }
            }

        }
        value += ",";
        return value;
    }

    /**
     * Changes the quantity of the line at position, stores the whole list back as JSON and redraws
     * the discounted total.
     */
    public static void updateQuantity(int position, int quantity) {
        Cart cart = productsArrayList.get(position);
        // Only the quantity changes: the other setters write back each field's current value, and
        // set stores the same object at the same index.
        cart.setId(cart.getId());
        cart.setTitleEN(cart.getTitleEN());
        cart.setTitleAR(cart.getTitleAR());
        cart.setPhoto(cart.getPhoto());
        cart.setQuantity("" + quantity);
        cart.setProductRate(cart.getProductRate());
        productsArrayList.set(position, cart);
        Gson gson = new Gson();
        mSessionManager.setProductsInCart(gson.toJson(productsArrayList));
        // Same total computation as after a delete, so both edits show the figure the same way.
        finalPriceAfterDicount = (calculateTotalPrice() - discount);
        tv_total.setText(act.getString(R.string.TotalPrice).replace("aaa", "" + finalPriceAfterDicount) + " " + currencySymbol);
    }

    /**
     * Like calculateQuantity without the trailing comma, so an empty cart yields an empty string.
     */
    public static String calculateQuantityOrder() {
        String value = "";
        boolean status = true;
        for (Cart cart : productsArrayList) {
            if (status) {
                value = cart.getQuantity();
                status = false;
            } else {
                value += ("," + cart.getQuantity());
            }
        }
        return value;
    }

    /**
     * Like calculatePIDS without the trailing comma.
     */
    public static String calculatePIDSOrder() {
        String value = "";
        boolean status = true;
        for (Cart cart : productsArrayList) {
            if (status) {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value = cart.getProductFeatures().get(0).getProductFeatureId();
                    status = false;
                }
            } else {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value += ("," + cart.getProductFeatures().get(0).getProductFeatureId());
                }
            }
        }
        return value;
    }

    /**
     * Unlike calculatePrices, lists each line's rounded unit price, not multiplied by quantity,
     * and adds no trailing comma. A price of "12.5" with quantity 3 contributes round2("12.5").
     */
    public static String calculatePricesOrder() {
        String value = "";
        boolean status = true;
        for (Cart cart : productsArrayList) {
            if (status) {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value = "" + FixControl.round2("" + Double.parseDouble(cart.getProductFeatures().get(0).getFinalPrice()));
                    status = false;
                }
            } else {
                if (cart.getProductFeatures() != null && cart.getProductFeatures().size() > 0) {
                    value += ("," + FixControl.round2("" + Double.parseDouble(cart.getProductFeatures().get(0).getFinalPrice())));
                }
            }

        }
        return value;
    }

}
