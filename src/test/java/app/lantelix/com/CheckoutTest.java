/*
 * Drives checkout end to end in Robolectric through the app's fragments, and checks what the app
 * writes to the tables of the server object inherited from AppTest. The static helpers chain
 * together: cartWithCake fills in the cake's options and adds it to the cart, checkout goes from
 * the cart through the event date and time pickers to the address screen, agreedCheckoutOfCart
 * ticks the terms, and order taps order and picks a payment row. Each helper expects the screen
 * the previous one left, so they must run in that order. Every asynchronous load is awaited with
 * waitFor before its views are touched, and lastOrder reads back the newest stored order.
 */
package app.lantelix.com;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.AddAddressFragment;
import app.lantelix.com.fragments.AddToCartFragment;
import app.lantelix.com.fragments.AddressFragment;
import app.lantelix.com.fragments.CartFragment;
import app.lantelix.com.fragments.HomeFragment;
import app.lantelix.com.fragments.MyAccountUserFragment;
import app.lantelix.com.fragments.OrderDetailsFragment;
import app.lantelix.com.fragments.OrdersFragment;
import app.lantelix.com.fragments.SelectEventDateFragment;
import app.lantelix.com.fragments.ShoppingAddressFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier runs every test here on a screen 1000dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CheckoutTest extends AppTest {

    /** The cake with a name, chocolate, lemon and delivery, in the cart, and the cart shown. */
    static CartFragment cartWithCake(ContentActivity a) {
        // Opens the product through the BrowsingTest helpers and books its feature at index 1,
        // which leads to the options screen.
        BrowsingTest.openProduct(a, "Wedding cake");
        BrowsingTest.bookFeature(a, 1);
        LinearLayout options = shown(a, AddToCartFragment.class).getView().findViewById(R.id.linear_options);
        // The option rows arrive after a load, so this waits for all five. By how they are used
        // below, row 0 is a text input, row 2 a radio group, row 3 a list picker and row 4 a
        // yes/no choice. Row 1 is left as it is.
        waitFor(() -> options.getChildCount() == 5);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_input_text)).setText("Sara");
        ((ViewGroup) options.getChildAt(2).findViewById(R.id.linear_radio)).getChildAt(1).performClick();
        // Opens the picker's list dialog, and the next line taps its second row.
        options.getChildAt(3).findViewById(R.id.tv_option).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(1);
        options.getChildAt(4).findViewById(R.id.linear_yes).performClick();
        // Adds the configured product to the cart, then confirms the dialog that follows with its
        // positive button.
        a.findViewById(R.id.tv_next).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Returns the cart fragment once it is the one shown.
        return shown(a, CartFragment.class);
    }

    /** From the cart through the event date to the address screen. */
    static ShoppingAddressFragment checkout(ContentActivity a) {
        shown(a, CartFragment.class).getView().findViewById(R.id.tv_finish).performClick();
        SelectEventDateFragment date = shown(a, SelectEventDateFragment.class);
        // Tapping next before any date is set must be refused with the prompt awaited below.
        date.getView().findViewById(R.id.tv_next).performClick();
        waitFor(() -> texts(a).contains("Please choose the event date"));
        date.getView().findViewById(R.id.tv_from_date).performClick();
        // The date picker dialog is opened asynchronously, so the test waits until it is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 5);
        // Confirming the date opens the time picker, which the next line sets.
        press(DialogInterface.BUTTON_POSITIVE);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(15, 30);
        press(DialogInterface.BUTTON_POSITIVE);
        // The label shows a 12-hour clock, so hour 15 and minute 30 appear as "03:30 PM".
        assertEquals("January 05 2027 03:30 PM", ((TextView) date.getView().findViewById(R.id.tv_from_date)).getText().toString());
        // With a date set, next leads on to the address screen.
        date.getView().findViewById(R.id.tv_next).performClick();
        return shown(a, ShoppingAddressFragment.class);
    }

    /** Maryam with the cake in the cart, at checkout with her saved address and the terms agreed. */
    static ShoppingAddressFragment agreedCheckout(ContentActivity a) {
        // Logs in as user 501, who already has a saved address.
        BrowsingTest.logIn(a, "501");
        cartWithCake(a);
        return agreedCheckoutOfCart(a);
    }

    /** The cart as it is, at checkout with the saved address and the terms agreed. */
    static ShoppingAddressFragment agreedCheckoutOfCart(ContentActivity a) {
        ShoppingAddressFragment shop = checkout(a);
        // The saved-address list gets its adapter only after a load, and the terms box is tapped
        // only once it has arrived.
        waitFor(() -> ((ListView) shop.getView().findViewById(R.id.lv)).getAdapter() != null);
        shop.getView().findViewById(R.id.img_check).performClick();
        return shop;
    }

    /** Agrees to the terms, places the order and picks the payment method at index method. */
    static void order(ShoppingAddressFragment shop, int method) {
        // Tapping order with the terms agreed opens a dialog listing three payment methods. Index
        // 0 stores a cash order, and index 1 opens the online payment page in the web view.
        shop.getView().findViewById(R.id.tv_order).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).getAdapter().getCount() == 3);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(method);
    }

    static JsonObject lastOrder() {
        JsonArray orders = server.table("Orders");
        // The last row of the Orders table is the newest one. On an empty table, get(-1) throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Picks the row with that text in the list dialog the view opens. */
    static void pick(View opener, String row) {
        // Waits until the dialog is showing and its list has at least one item, because the list
        // may be filled after a load.
        opener.performClick();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog == null ? null : dialog.findViewById(R.id.lst_data);
            return dialog != null && dialog.isShowing() && list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lst_data);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals, so this only matches when the adapter's items are
            // the row strings themselves.
            if (list.getAdapter().getItem(i).equals(row)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // No matching row fails the test, and the failure message is the row text.
        throw new AssertionError(row);
    }

    @Test
    public void checkoutWithTheSavedAddressAndCash() {
        ContentActivity a = startMain();
        BrowsingTest.logIn(a, "501");
        cartWithCake(a);
        ShoppingAddressFragment shop = checkout(a);
        ListView saved = shop.getView().findViewById(R.id.lv);
        waitFor(() -> saved.getAdapter() != null);
        shop.getView().findViewById(R.id.tv_order).performClick();
        // Ordering before the terms are ticked must be refused with this message.
        waitFor(() -> texts(a).contains("You must agree to the terms first"));
        shop.getView().findViewById(R.id.img_check).performClick();
        // The row count is taken before ordering, so the check below proves that exactly one order
        // was added.
        int before = server.table("Orders").size();
        order(shop, 0);
        shown(a, HomeFragment.class);
        assertEquals(before + 1, server.table("Orders").size());
        JsonObject order = lastOrder();
        // Address 1 is the saved address of user 501, and it is used without being tapped.
        assertEquals("1", order.get("AddressId").getAsString());
        assertEquals("Cash", order.get("PaymentMethodEN").getAsString());
        assertEquals("January 05 2027 03:30 PM", order.get("eventDateFromEN").getAsString());
        JsonObject line = order.getAsJsonArray("OrderDetails").get(0).getAsJsonObject();
        assertEquals("1006", line.get("ProductFeatureId").getAsString());
        assertEquals("1", line.get("Quantity").getAsString());
        // The booked feature's price, 120.0, is stored on the order line.
        assertEquals("120.0", line.get("Price").getAsString());
        JsonArray chosen = line.getAsJsonArray("DynamicValues");
        assertEquals("Sara", chosen.get(0).getAsJsonObject().get("PropertyValueEN").getAsString());
        assertTrue(chosen.toString(), chosen.toString().contains("Lemon") && chosen.toString().contains("Chocolate"));
        // A placed order leaves the stored cart as an empty string.
        assertEquals("", new SessionManager(a).getProductsInCart());
    }

    @Test
    public void checkoutWithANewAddress() {
        ContentActivity a = startMain();
        // User 503 has no saved address, so the screen shows the new-address form (lin_add).
        BrowsingTest.logIn(a, "503");
        cartWithCake(a);
        ShoppingAddressFragment shop = checkout(a);
        View v = shop.getView();
        waitFor(() -> v.findViewById(R.id.lin_add).getVisibility() == View.VISIBLE);
        // areas are asked for once a city is known, never for no city
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("/GetAreas?cityId=1")));
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("/GetAreas?cityId=-1")));
        pick(v.findViewById(R.id.tv_country_2), "Kuwait");
        pick(v.findViewById(R.id.tv_city_2), "Hawalli");
        pick(v.findViewById(R.id.tv_area_2), "Salmiya");
        // With the terms ticked but block, street and building still empty, ordering gives the
        // fill-all-fields toast.
        v.findViewById(R.id.img_check).performClick();
        v.findViewById(R.id.tv_order).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.ed_block_2)).setText("4");
        ((EditText) v.findViewById(R.id.ed_street_2)).setText("Baghdad Street");
        ((EditText) v.findViewById(R.id.ed_building_2)).setText("7");
        // The new address row will land at the index equal to this old size, which is how it is
        // read back below.
        int addresses = server.table("Addresses").size();
        order(shop, 0);
        shown(a, HomeFragment.class);
        JsonObject stored = server.table("Addresses").get(addresses).getAsJsonObject();
        assertEquals("503", stored.get("UserId").getAsString());
        assertEquals("Baghdad Street", stored.get("Street").getAsString());
        // AreaId 3 is the id the server holds for the area picked above.
        assertEquals("3", stored.get("AreaId").getAsString());
        // The order must refer to the address it just created, not to a default one.
        assertEquals(stored.get("Id").getAsString(), lastOrder().get("AddressId").getAsString());

        // the address saved above is not the default: tapping it chooses it
        cartWithCake(a);
        ShoppingAddressFragment next = checkout(a);
        ListView saved = next.getView().findViewById(R.id.lv);
        waitFor(() -> saved.getAdapter() != null);
        // Tapping the first saved row selects that address for this order.
        shadowOf(saved).performItemClick(0);
        next.getView().findViewById(R.id.img_check).performClick();
        int orders = server.table("Orders").size();
        order(next, 0);
        shown(a, HomeFragment.class);
        assertEquals(orders + 1, server.table("Orders").size());
        assertEquals(stored.get("Id").getAsString(), lastOrder().get("AddressId").getAsString());
    }

    /** Follows the payment page as the web view would, and hands the page it ends on to the app. */
    static void followPayment(WebView web) throws Exception {
        // The web view only records the URL it was asked to load, so the test fetches that page
        // itself.
        String page = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are turned off so that the Location header of the server's reply can be read.
        // Asking for a header sends the request.
        connection.setInstanceFollowRedirects(false);
        String next = connection.getHeaderField("Location");
        connection.disconnect();
        // Hands the redirect target to the app's WebViewClient, as a real web view would on a
        // redirect. If there is no Location header, null is passed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
    }

    @Test
    public void onlinePaymentRefusedThenPaidByATest() throws Exception {
        ContentActivity a = startMain();
        ShoppingAddressFragment shop = agreedCheckout(a);
        // Payment row 1 is online payment, which shows the web view with the server's pay page for
        // the new order.
        order(shop, 1);
        WebView web = shop.getView().findViewById(R.id.webView);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/pay.aspx?orderId="));
        followPayment(web);
        // The server refuses payments until paymentsAccepted is set, so the app reports failure
        // and the order keeps PaymentStatus 1.
        waitFor(() -> texts(a).contains("The payment did not go through"));
        assertEquals("1", lastOrder().get("PaymentStatus").getAsString());

        server.paymentsAccepted = true;
        // Orders again from the same address screen, which stayed open after the refusal.
        order(shop, 1);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        followPayment(web);
        shown(a, HomeFragment.class);
        // An accepted payment sets status 2, returns to home and empties the cart.
        assertEquals("2", lastOrder().get("PaymentStatus").getAsString());
        assertEquals("", new SessionManager(a).getProductsInCart());
    }

    @Test
    public void addressBookAddsAndSetsTheDefault() {
        ContentActivity a = startMain();
        // Logs in through the AccountTest helper and opens the address book from the account menu.
        AccountTest.logInToMenu(a, "maryam", "secret1").getView().findViewById(R.id.img_my_address).performClick();
        ListView list = shown(a, AddressFragment.class).getView().findViewById(R.id.lst_data);
        waitFor(() -> list.getAdapter() != null);
        int before = list.getAdapter().getCount();
        // Row 0 of the address list opens the add-address form.
        shadowOf(list).performItemClick(0);
        View form = shown(a, AddAddressFragment.class).getView();
        pick(form.findViewById(R.id.tv_country_2), "Kuwait");
        pick(form.findViewById(R.id.tv_city_2), "Hawalli");
        pick(form.findViewById(R.id.tv_area_2), "Salmiya");
        ((EditText) form.findViewById(R.id.ed_block_2)).setText("1");
        ((EditText) form.findViewById(R.id.ed_street_2)).setText("Gulf Road");
        ((EditText) form.findViewById(R.id.ed_building_2)).setText("9");
        // another city: Salmiya is not one of its areas, so an area is to be chosen again
        pick(form.findViewById(R.id.tv_city_2), "Kuwait City");
        form.findViewById(R.id.tv_add_address).performClick();
        // Changing the city cleared the area, so saving is refused until an area is picked again.
        waitFor(() -> texts(a).contains("Please fill all fields"));
        pick(form.findViewById(R.id.tv_area_2), "Dasman");
        form.findViewById(R.id.tv_add_address).performClick();
        ListView again = shown(a, AddressFragment.class).getView().findViewById(R.id.lst_data);
        // Saving returns to the list, which must have grown by exactly one row.
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == before + 1);
        // populateItems lays out the list's rows, so getChildAt can reach them. The new address is
        // the row at index before.
        shadowOf(again).populateItems();
        View added = again.getChildAt(before);
        assertTrue(texts(added).toString(), texts(added).contains("Gulf Road"));
        added.findViewById(R.id.img_default).performClick();
        String id = server.table("Addresses").get(server.table("Addresses").size() - 1).getAsJsonObject().get("Id").getAsString();
        // Polls the row at index Id-1, which relies on the row with Id n sitting at position n-1
        // in the table.
        waitFor(() -> server.table("Addresses").get(Integer.parseInt(id) - 1).getAsJsonObject().get("IsDefault").getAsBoolean());
        // Setting the new default clears the flag on the first address.
        assertTrue(!server.table("Addresses").get(0).getAsJsonObject().get("IsDefault").getAsBoolean());
    }

    @Test
    public void myOrdersTheirDetailsAndPayment() {
        ContentActivity a = startMain();
        BrowsingTest.logIn(a, "501");
        cartWithCake(a);
        // and a product with no photo
        BrowsingTest.openProduct(a, "Photo session");
        BrowsingTest.bookFeature(a, 1);
        // Confirms the add-to-cart dialog for this product.
        press(DialogInterface.BUTTON_POSITIVE);
        ShoppingAddressFragment shop = agreedCheckoutOfCart(a);
        order(shop, 0);
        shown(a, HomeFragment.class);
        String orderNo = lastOrder().get("OrderNo").getAsString();

        // img_account is a static view on ContentActivity, and tapping it opens the account menu.
        ContentActivity.img_account.performClick();
        shown(a, MyAccountUserFragment.class).getView().findViewById(R.id.img_orders).performClick();
        ListView orders = shown(a, OrdersFragment.class).getView().findViewById(R.id.lst_data);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
        shadowOf(orders).populateItems();
        // The newest order is taken to be the last row of the orders list.
        int row = orders.getAdapter().getCount() - 1;
        List<String> shownRow = texts(orders.getChildAt(row));
        // The total 320.0 is the cake's 120.0 plus the photo session's 200.0.
        assertTrue(shownRow.toString(), shownRow.containsAll(List.of(orderNo, "From: January 05 2027 03:30 PM", "Total: 320.0 KWD", "Pending")));

        shadowOf(orders).performItemClick(row);
        OrderDetailsFragment details = shown(a, OrderDetailsFragment.class);
        ListView lines = details.getView().findViewById(R.id.lst_data);
        shadowOf(lines).populateItems();
        // The price texts are matched exactly, including the two spaces before the currency.
        assertTrue(texts(lines).containsAll(List.of("Wedding cake", "Three tiers", "120.0  KWD", "Photo session", "200.0  KWD")));
        ListView chosen = details.getView().findViewById(R.id.lst_properties);
        shadowOf(chosen).populateItems();
        // Each chosen option is listed as its property name, " : " and the chosen value.
        assertTrue(texts(chosen).toString(), texts(chosen).containsAll(List.of("Name on the cake : Sara", "Flavour : Lemon")));

        // Going back reloads the orders list, so the test waits until it has the row again.
        a.onBackPressed();
        ListView back = shown(a, OrdersFragment.class).getView().findViewById(R.id.lst_data);
        waitFor(() -> back.getAdapter() != null && back.getAdapter().getCount() > row);
        shadowOf(back).populateItems();
        // The order_hide002 view on a pending order opens the app's WebView fragment with that
        // order's pay page.
        back.getChildAt(row).findViewById(R.id.order_hide002).performClick();
        app.lantelix.com.fragments.WebView pay = shown(a, app.lantelix.com.fragments.WebView.class);
        WebView page = pay.getView().findViewById(R.id.webView);
        assertEquals(server.url() + "/pay.aspx?orderId=" + lastOrder().get("Id").getAsString(), shadowOf(page).getLastLoadedUrl());
    }
}
