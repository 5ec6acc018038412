/*
 * Robolectric tests that drive the supplier side of the app through its real fragments, against
 * the server object the base test provides: registering, editing the profile, subscribing, adding,
 * editing and deleting ads, and handling received orders. Each test starts the main activity and
 * logs in or registers through the helpers below. It then clicks views as a user would and checks
 * both the texts on screen and the rows the server holds. Asynchronous work is met with waitFor
 * polls. Views are looked up again after each navigation, since the fragment now shown may be a
 * new instance.
 */
package app.lantelix.com;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.AddAdFragment;
import app.lantelix.com.fragments.CurrentLocationFragment;
import app.lantelix.com.fragments.HomeFragment;
import app.lantelix.com.fragments.MyAccountSupplierFragment;
import app.lantelix.com.fragments.MyAdsFragment;
import app.lantelix.com.fragments.OrderDetailsFragment;
import app.lantelix.com.fragments.RegisterSupplierFragment;
import app.lantelix.com.fragments.SubscribeFragment;
import app.lantelix.com.fragments.SupplierOrderFragment;
import app.lantelix.com.fragments.WebViewDetailsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1000dp qualifier runs every test on a screen 1000dp tall, so more form fields and list rows
 * are laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SupplierTest extends AppTest {

    /**
     * Logs in with the given credentials and opens the account tab, returning the supplier menu
     * fragment that the tab must then show.
     */
    static MyAccountSupplierFragment supplierMenu(ContentActivity a, String user, String password) {
        AccountTest.logIn(a, user, password);
        // Login finishes asynchronously, so the account icon is clicked only once the session
        // reports a login; otherwise the tab could open in its logged-out state.
        waitFor(new SessionManager(a)::isLoggedin);
        ContentActivity.img_account.performClick();
        return shown(a, MyAccountSupplierFragment.class);
    }

    /**
     * Opens the supplier registration form from the add-ad tab, fills every field and submits it,
     * returning the form so the caller can check the outcome.
     */
    static RegisterSupplierFragment supplierForm(ContentActivity a, String email, String user) {
        ContentActivity.img_add_ad.performClick();
        RegisterSupplierFragment form = shown(a, RegisterSupplierFragment.class);
        View v = form.getView();
        // Typing starts only after the country field shows +965, so values are not entered into a
        // form that is still loading.
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_country)).getText().toString().equals("+965"));
        type(v, R.id.et_name, "Hanan Saad");
        type(v, R.id.et_company_name, "Hanan Events");
        type(v, R.id.et_about, "Stage decoration");
        type(v, R.id.et_minimum_amount, "100");
        type(v, R.id.et_mobile, "50006" + user.length() + email.length());
        type(v, R.id.et_email, email);
        type(v, R.id.et_username, user);
        type(v, R.id.et_password, "stage1");
        type(v, R.id.et_confirm_password, "stage1");
        type(v, R.id.et_off_days, "Friday");
        v.findViewById(R.id.tv_register).performClick();
        return form;
    }

    @Test
    public void registerAsASupplierFromTabThree() {
        ContentActivity a = startMain();
        supplierForm(a, "halls@royal.example", "hanan");
        // Three attempts in turn: an email the server already has, then a taken user name, then a
        // unique pair. Each rejection leaves the form open, so onBackPressed closes it before the
        // next attempt opens a fresh one.
        waitFor(() -> texts(a).contains("This e-mail is already registered"));
        a.onBackPressed();
        supplierForm(a, "hanan@mail.example", "royal");
        waitFor(() -> texts(a).contains("This user name is taken"));
        a.onBackPressed();
        supplierForm(a, "hanan@mail.example", "hanan");
        shown(a, MyAccountSupplierFragment.class);
        SessionManager session = new SessionManager(a);
        // A successful registration logs the new account in as user type "1". The company row is
        // stored under the user code, and the subscription starts inactive.
        assertEquals("1", session.getUserType());
        JsonObject company = server.row("Companies", session.getUserCode());
        assertEquals("Hanan Events", company.get("ComName").getAsString());
        assertEquals("false", server.row("Users", session.getUserCode()).get("IsSusbcriptionActive").getAsString());
    }

    @Test
    public void editTheSupplierProfile() {
        ContentActivity a = startMain();
        supplierMenu(a, "lens", "supplier13").getView().findViewById(R.id.img_edit_profile).performClick();
        View v = shown(a, RegisterSupplierFragment.class).getView();
        // The form is filled from the server asynchronously, so the test waits for the company
        // name before reading the other fields.
        waitFor(() -> ((TextView) v.findViewById(R.id.et_company_name)).getText().toString().equals("Lens Studio"));
        assertEquals("studio@lens.example", ((TextView) v.findViewById(R.id.et_email)).getText().toString());
        assertEquals("10:00", ((TextView) v.findViewById(R.id.tv_time_from)).getText().toString());
        type(v, R.id.et_about, "Photography and drones");
        v.findViewById(R.id.tv_register).performClick();
        shown(a, MyAccountSupplierFragment.class);
        // Account 13 is the "lens" supplier logged in above, so its Companies row must carry the
        // new About text.
        JsonObject company = server.row("Companies", "13");
        assertEquals("Photography and drones", company.get("About").getAsString());
    }

    @Test
    public void subscriptionIsOfferedAndThePaymentRefused() throws Exception {
        ContentActivity a = startMain();
        supplierMenu(a, "flowers", "supplier21").getView().findViewById(R.id.img_add_ad).performClick();
        // Account 21 has no active subscription, so asking to add an ad brings up a dialog; its
        // positive button leads to the subscription screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        SubscribeFragment subscribe = shown(a, SubscribeFragment.class);
        View v = subscribe.getView();
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_price)).getText().toString().equals("20"));
        assertEquals("(30 days)", ((TextView) v.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("KWD", ((TextView) v.findViewById(R.id.tv_currency)).getText().toString());

        v.findViewById(R.id.tv_subscribe).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null);
        // Payment option 0 is refused with a message asking for online payment. Option 1 below
        // opens the payment page in the fragment's WebView.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(0);
        waitFor(() -> texts(a).contains("Subscriptions are paid online"));

        v.findViewById(R.id.tv_subscribe).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(1);
        WebView web = v.findViewById(R.id.webView);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        CheckoutTest.followPayment(web);
        waitFor(() -> texts(a).contains("The payment did not go through"));
        // After the refused payment, the user row must still be unsubscribed.
        assertEquals("false", server.row("Users", "21").get("IsSusbcriptionActive").getAsString());

        // the service no longer counts this account as a supplier: its -2 reply gets the app's message
        server.row("Users", "21").addProperty("UserType", "2");
        v.findViewById(R.id.tv_subscribe).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(1);
        waitFor(() -> texts(a).contains("You are not a supplier"));
    }

    /** The location the device reports. */
    static void deviceAt(double latitude, double longitude) {
        // The permission is granted and the GPS provider enabled before the fix is simulated, so
        // the app's location request can receive it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Sends a DOWN then an UP at the same point and time. The maps stub's touch listener acts only
     * on ACTION_UP, and DOWN comes first so the view sees a whole gesture.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void addAnAdWithItsLocationThenSeeItInMyAdsAndTheLists() {
        ContentActivity a = startMain();
        // Marking account 12 as subscribed lets the add-ad button open the form directly, with no
        // subscription dialog.
        server.row("Users", "12").addProperty("IsSusbcriptionActive", "true");
        deviceAt(29.3375, 48.0758);
        supplierMenu(a, "sweet", "supplier12").getView().findViewById(R.id.img_add_ad).performClick();
        AddAdFragment add = shown(a, AddAdFragment.class);
        View v = add.getView();
        v.findViewById(R.id.tv_save).performClick();
        // Saving an empty form must be rejected before any field is filled.
        waitFor(() -> texts(a).contains("Please fill all fields"));
        v.findViewById(R.id.tv_category).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null);
        // Position 5 is the sixth category; the saved product's CategoryId is checked as "6"
        // further down.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(5);
        assertEquals("Cakes", ((TextView) v.findViewById(R.id.tv_category)).getText().toString());
        type(v, R.id.et_title_en, "Birthday cake");
        type(v, R.id.et_title_ar, "كعكة عيد ميلاد");
        type(v, R.id.et_desc_en, "Chocolate cake for twenty");
        type(v, R.id.et_feature_desc_en, "Twenty slices");
        type(v, R.id.et_feature_desc_ar, "عشرون قطعة");
        type(v, R.id.et_feature_price, "35");
        v.findViewById(R.id.tv_add_feature).performClick();
        // Adding a feature lists it as "English / Arabic - price".
        assertTrue(texts(v.findViewById(R.id.linear_features)).contains("Twenty slices / عشرون قطعة - 35"));
        type(v, R.id.et_discount, "10");
        v.findViewById(R.id.tv_from_offer_date).performClick();
        // DatePickerDialog months are zero-based, so the 1 set below selects February, the month
        // the PromoFromDate check expects.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);

        v.findViewById(R.id.tv_location).performClick();
        CurrentLocationFragment location = shown(a, CurrentLocationFragment.class);
        // The location screen first takes the simulated device fix, so the latitude must match
        // deviceAt above.
        waitFor(() -> ContentActivity.latitude.equals("29.3375"));
        View map = location.getChildFragmentManager().findFragmentById(R.id.map).getView();
        // The tap point is worked out from the map's size, so the test waits until the map view
        // has been laid out.
        waitFor(() -> map.getWidth() > 0);
        // The tap is 100 px right of centre at centre height. Through the stub's pointAt, latitude
        // stays the same and longitude grows by 100 times 360 / (256 * 2^zoom) degrees, which at
        // zoom 2 is about 35.
        tap(map, map.getWidth() / 2f + 100, map.getHeight() / 2f);
        assertEquals("29.3375", ContentActivity.latitude);
        assertTrue(Double.parseDouble(ContentActivity.longitude) > 48.0758);
        String longitude = ContentActivity.longitude;
        location.getView().findViewById(R.id.tv_done).performClick();
        View back = shown(a, AddAdFragment.class).getView();
        // Back on the add form, the location field shows "latitude, longitude", and the title
        // typed earlier has survived the round trip.
        assertEquals("29.3375, " + longitude, ((TextView) back.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("Birthday cake", ((TextView) back.findViewById(R.id.et_title_en)).getText().toString());

        back.findViewById(R.id.tv_photo).performClick();
        // The photo button must start a content picker; receiveResult hands the picked image URI
        // back to the activity.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/cake.png")));
        back.findViewById(R.id.tv_save).performClick();
        shown(a, MyAccountSupplierFragment.class);
        // The newly saved ad is taken to be the last row of the Products table.
        JsonObject saved = server.table("Products").get(server.table("Products").size() - 1).getAsJsonObject();
        assertEquals("Birthday cake", saved.get("TitleEN").getAsString());
        assertEquals("6", saved.get("CategoryId").getAsString());
        assertEquals("true", saved.get("HasPromo").getAsString());
        assertEquals("29.3375", saved.get("Latitude").getAsString());
        assertEquals("content://media/cake.png", saved.get("Photo").getAsString());
        assertTrue(saved.get("PromoFromDate").getAsString().startsWith("February 01 2027"));

        shown(a, MyAccountSupplierFragment.class).getView().findViewById(R.id.img_my_ads).performClick();
        assertTrue(texts(rowsOf(shown(a, MyAdsFragment.class))).contains("Birthday cake"));
        // The new ad must then appear in the supplier's own list and in the app's search results.
        RecyclerView found = BrowsingTest.search(a, "Birthday");
        waitFor(() -> found.getChildCount() > 0);
        assertEquals(List.of("Birthday cake"), texts(found));
    }

    @Test
    public void editAnAdAndDeleteOne() {
        ContentActivity a = startMain();
        supplierMenu(a, "royal", "supplier11").getView().findViewById(R.id.img_my_ads).performClick();
        RecyclerView ads = rowsOf(shown(a, MyAdsFragment.class));
        assertTrue(texts(ads).containsAll(List.of("Grand hall", "Garden hall")));
        // The first row opens "Garden hall" for editing, with its category and features filled in.
        ads.getChildAt(0).findViewById(R.id.relative_edit1).performClick();
        View form = shown(a, AddAdFragment.class).getView();
        assertEquals("Garden hall", ((TextView) form.findViewById(R.id.et_title_en)).getText().toString());
        assertEquals("Weddings", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());
        assertTrue(texts(form.findViewById(R.id.linear_features)).contains("Evening / مساء - 900"));
        type(form, R.id.et_title_en, "Garden hall with lights");
        form.findViewById(R.id.tv_save).performClick();
        RecyclerView again = rowsOf(shown(a, MyAdsFragment.class));
        waitFor(() -> texts(again).contains("Garden hall with lights"));
        int before = again.getAdapter().getItemCount();
        int products = server.table("Products").size();

        again.getChildAt(0).findViewById(R.id.relative_delete).performClick();
        // Refusing the delete dialog must leave the Products table unchanged; accepting it must
        // remove exactly one row.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(products, server.table("Products").size());
        again.getChildAt(0).findViewById(R.id.relative_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.table("Products").size() == products - 1);
        RecyclerView after = rowsOf(shown(a, MyAdsFragment.class));
        // The reloaded list must no longer show "Grand hall", so this check relies on row 0 now
        // being that ad.
        waitFor(() -> !texts(after).contains("Grand hall"));
        assertTrue(after.getAdapter().getItemCount() <= before);
    }

    @Test
    public void receivedOrdersStatusesDetailsCustomerAndInvoice() {
        ContentActivity a = startMain();
        // A customer first places an order through the checkout helpers and then logs out, so that
        // supplier 12 can see it as received.
        CheckoutTest.order(CheckoutTest.agreedCheckout(a), 0);
        shown(a, HomeFragment.class);
        JsonObject order = CheckoutTest.lastOrder();
        new SessionManager(a).logout();

        supplierMenu(a, "sweet", "supplier12").getView().findViewById(R.id.img_orders).performClick();
        RecyclerView orders = rowsOf(shown(a, SupplierOrderFragment.class));
        // The newest order is taken to be the last adapter row. It is scrolled into view because
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        int row = orders.getAdapter().getItemCount() - 1;
        orders.scrollToPosition(row);
        waitFor(() -> orders.findViewHolderForAdapterPosition(row) != null);
        View line = orders.findViewHolderForAdapterPosition(row).itemView;
        assertTrue(texts(line).containsAll(List.of(order.get("OrderNo").getAsString(), "Hawalli, Kuwait")));

        line.findViewById(R.id.linear_order_received).performClick();
        // Status option 2 stores OrderStatus "3", which the row then shows as "Delivered"; payment
        // option 1 below stores PaymentStatus "2".
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(2);
        waitFor(() -> order.get("OrderStatus").getAsString().equals("3"));
        RecyclerView list = rowsOf(shown(a, SupplierOrderFragment.class));
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null && texts(list.findViewHolderForAdapterPosition(row).itemView).toString().contains("Delivered"));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.linear_payment_no_received).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(1);
        waitFor(() -> order.get("PaymentStatus").getAsString().equals("2"));

        // Each step starts from the row of the SupplierOrderFragment currently shown, because the
        // fragment may have been rebuilt after the list changed or after a back press.
        View current = rowsOf(shown(a, SupplierOrderFragment.class)).findViewHolderForAdapterPosition(row).itemView;
        current.findViewById(R.id.img_user).performClick();
        WebView customer = shown(a, WebViewDetailsFragment.class).getView().findViewById(R.id.webView);
        waitFor(() -> shadowOf(customer).getLastLoadDataWithBaseURL() != null);
        String info = shadowOf(customer).getLastLoadDataWithBaseURL().data;
        // The customer page must show the customer's name and email but not the supplier's email.
        assertTrue(info, info.contains("Maryam") && info.contains("maryam@mail.example"));
        assertFalse(info.contains("cakes@sweet.example"));
        a.onBackPressed();

        View again = rowsOf(shown(a, SupplierOrderFragment.class)).findViewHolderForAdapterPosition(row).itemView;
        again.findViewById(R.id.img_location).performClick();
        WebView address = shown(a, WebViewDetailsFragment.class).getView().findViewById(R.id.webView);
        assertTrue(shadowOf(address).getLastLoadDataWithBaseURL().data.contains("Salmiya"));
        a.onBackPressed();

        View third = rowsOf(shown(a, SupplierOrderFragment.class)).findViewHolderForAdapterPosition(row).itemView;
        third.findViewById(R.id.relative_invoice).performClick();
        Intent invoice = shadowOf(a).getNextStartedActivity();
        // The invoice opens as an external intent whose URL ends in the order's Id.
        assertEquals(server.url() + "/invoice.aspx?id=" + order.get("Id").getAsString(), invoice.getData().toString());
        third.findViewById(R.id.relative_order_info).performClick();
        shown(a, OrderDetailsFragment.class);
    }
}
