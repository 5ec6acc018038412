/*
 * Drives browsing, booking and cart flows through the UI: category to suppliers to supplier
 * sections, the More tab's supplier products, search, product details with share and favourite,
 * booking features with or without options, and the cart's lines, total and deletion. The static
 * helpers (search, openProduct, bookFeature, tapFeature) chain these steps, and AccountTest reuses
 * openProduct. The cart helper decodes the cart JSON that the app keeps in the session. logIn
 * writes a session directly instead of using the login form, so tests that only need a logged-in
 * user skip the UI.
 */
package app.lantelix.com;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mancj.materialsearchbar.MaterialSearchBar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.AddToCartFragment;
import app.lantelix.com.fragments.BestSellerProductListFragment;
import app.lantelix.com.fragments.CartFragment;
import app.lantelix.com.fragments.FeatureProductFragment;
import app.lantelix.com.fragments.HomeFragment;
import app.lantelix.com.fragments.LatestCompaniesFragment;
import app.lantelix.com.fragments.ProductDetailsFragment;
import app.lantelix.com.fragments.ProductListFragment;
import app.lantelix.com.fragments.SearchFragment;
import app.lantelix.com.model.Cart;
import app.lantelix.com.model.GetProductProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric. Each test inherits the server reset and waitFor from AppTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest extends AppTest {

    /** Searches for keyword through the top bar's search opener and returns the results. */
    static RecyclerView search(ContentActivity a, String keyword) {
        // The top bar's search opener shows SearchFragment, whose MaterialSearchBar holds the text
        // field.
        a.findViewById(R.id.tv_search).performClick();
        SearchFragment search = shown(a, SearchFragment.class);
        MaterialSearchBar bar = search.getView().findViewById(R.id.searchBar);
        // The search bar's first child is its EditText. The test types into it directly.
        EditText field = (EditText) bar.getChildAt(0);
        field.setText(keyword);
        // Sending the IME search action starts the search just as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.getView().findViewById(R.id.my_recycler_view);
        // Waits only for an adapter, not for rows, so a search with no matches still returns a
        // list, with zero items.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens the first product found for keyword. */
    static ProductDetailsFragment openProduct(ContentActivity a, String keyword) {
        RecyclerView list = search(a, keyword);
        waitFor(() -> list.getChildCount() > 0);
        // List rows hold products in left and right cells. The first product is the left cell of
        // the first row.
        list.getChildAt(0).findViewById(R.id.relative_left).performClick();
        return shown(a, ProductDetailsFragment.class);
    }

    /** Books the product shown and taps the feature at row index (0 is the header). */
    static void bookFeature(ContentActivity a, int row) {
        a.findViewById(R.id.tv_book).performClick();
        tapFeature(a, row);
    }

    static void tapFeature(ContentActivity a, int row) {
        RecyclerView features = rowsOf(shown(a, FeatureProductFragment.class));
        // rowsOf only waits for one row, so this waits until the requested row is laid out.
        waitFor(() -> features.getChildCount() > row);
        features.getChildAt(row).findViewById(R.id.relative_parent).performClick();
    }

    static List<Cart> cart(ContentActivity a) {
        // An empty string means an empty cart. Otherwise the value is a JSON array of Cart
        // objects.
        String json = new SessionManager(a).getProductsInCart();
        return json.isEmpty() ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<ArrayList<Cart>>() {
        }.getType());
    }

    /**
     * Writes the user code and user type "2", then marks the session as logged in, without
     * contacting the server.
     */
    static void logIn(ContentActivity a, String userCode) {
        SessionManager session = new SessionManager(a);
        session.setUserCode(userCode);
        session.setUserType("2");
        session.LoginSeassion();
    }

    @Test
    public void categorySuppliersThenTheSupplierSections() {
        ContentActivity a = startMain();
        RecyclerView home = rowsOf(shown(a, HomeFragment.class));
        // The right cell of the first home row opens the Catering category. The left cell of the
        // same row opens Weddings.
        home.getChildAt(0).findViewById(R.id.relative_right).performClick();
        RecyclerView suppliers = rowsOf(shown(a, LatestCompaniesFragment.class));
        assertEquals("Catering", ContentActivity.mtv_topTitle.getText().toString());
        assertTrue(texts(suppliers).containsAll(List.of("Royal Halls", "Sweet Moments")));
        assertFalse(texts(suppliers).contains("Lens Studio"));

        a.onBackPressed();
        rowsOf(shown(a, HomeFragment.class)).getChildAt(0).findViewById(R.id.relative_left).performClick();
        RecyclerView weddings = rowsOf(shown(a, LatestCompaniesFragment.class));
        assertEquals(List.of("Royal Halls"), texts(weddings));
        weddings.getChildAt(0).findViewById(R.id.relative_left).performClick();
        RecyclerView sections = rowsOf(shown(a, BestSellerProductListFragment.class));
        // The title joins the category and the supplier with an arrow.
        assertEquals("Weddings → Royal Halls", ContentActivity.mtv_topTitle.getText().toString());
        // best sellers 101 and 102, promotion 102, then the first page of all twelve products
        waitFor(() -> sections.getAdapter().getItemCount() == 10);
        // Sections start with a header and then its products.
        assertEquals(List.of("Best sellers", "Grand hall", "Garden hall", "Promotions"), texts(sections).subList(0, 4));
        // a product and back: the kept list still loads its next page on scrolling
        sections.getChildAt(1).findViewById(R.id.relative_left).performClick();
        shown(a, ProductDetailsFragment.class);
        a.onBackPressed();
        RecyclerView kept = rowsOf(shown(a, BestSellerProductListFragment.class));
        // Scrolling to the last of the ten items loads the next page, which adds one more item.
        kept.scrollToPosition(9);
        waitFor(() -> kept.getAdapter().getItemCount() == 11);
    }

    @Test
    public void companyProductsFromTheMoreTabWithItsName() {
        ContentActivity a = startMain();
        // The first More entry opens the full supplier list.
        shadowOf(MoreTabTest.openMore(a)).performItemClick(0);
        RecyclerView suppliers = rowsOf(shown(a, LatestCompaniesFragment.class));
        suppliers.getChildAt(0).findViewById(R.id.relative_left).performClick();
        RecyclerView products = rowsOf(shown(a, ProductListFragment.class));
        assertEquals("Royal Halls", ContentActivity.mtv_topTitle.getText().toString());
        // thirteen products two a row; the first rows shown already ask for the second page
        waitFor(() -> products.getAdapter().getItemCount() == 7);
        assertTrue(texts(products).contains("Buffet"));

        a.onBackPressed();
        // The right cell of the first supplier row opens the second supplier, whose title and two
        // products replace the first supplier's.
        rowsOf(shown(a, LatestCompaniesFragment.class)).getChildAt(0).findViewById(R.id.relative_right).performClick();
        RecyclerView second = rowsOf(shown(a, ProductListFragment.class));
        assertEquals("Sweet Moments", ContentActivity.mtv_topTitle.getText().toString());
        assertEquals(List.of("Wedding cake", "Cupcakes"), texts(second));
    }

    @Test
    public void searchListsMatchesAndNothingForNoMatch() {
        ContentActivity a = startMain();
        RecyclerView found = search(a, "cake");
        waitFor(() -> found.getChildCount() > 0);
        assertEquals(List.of("Wedding cake", "Cupcakes"), texts(found));
        // an empty search takes the rows shown away
        EditText field = (EditText) ((ViewGroup) a.findViewById(R.id.searchBar)).getChildAt(0);
        // Searching for an empty string clears the rows already shown.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getChildCount() == 0);
        a.onBackPressed();
        RecyclerView none = search(a, "harp");
        // A term with no match yields an adapter with zero items.
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void productDetailsFavouriteShareAndBook() {
        ContentActivity a = startMain();
        logIn(a, "501");
        ProductDetailsFragment details = openProduct(a, "Grand");
        assertEquals("Grand hall", ((TextView) details.getView().findViewById(R.id.tv_title)).getText().toString());
        // The price is shown as a decimal value followed by the currency label.
        assertEquals("1500.0 KWD", ((TextView) details.getView().findViewById(R.id.tv_price)).getText().toString());
        // The favourite icon is visible here because the session is logged in.
        assertEquals(View.VISIBLE, ContentActivity.img_topFav.getVisibility());

        ContentActivity.img_topShare.performClick();
        // Sharing starts a chooser, and the ACTION_SEND intent it wraps is carried in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Grand hall - Royal Halls"));

        ContentActivity.img_topFav.performClick();
        waitFor(() -> ContentActivity.img_topFav.isSelected());
        // Opens the favourites list directly through ContentActivity's static opener, with type
        // "favourite" in the bundle.
        Bundle favourites = new Bundle();
        favourites.putString("type", "favourite");
        ContentActivity.openProductListFragmentFadeIn(favourites);
        assertEquals(List.of("Grand hall"), texts(rowsOf(shown(a, ProductListFragment.class))));
        // Back returns to the same details screen, and a second tap on the icon clears the
        // favourite.
        a.onBackPressed();
        shown(a, ProductDetailsFragment.class);
        ContentActivity.img_topFav.performClick();
        waitFor(() -> !ContentActivity.img_topFav.isSelected());

        a.findViewById(R.id.tv_book).performClick();
        shown(a, FeatureProductFragment.class);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void featureWithoutPropertiesGoesStraightToTheCart() {
        ContentActivity a = startMain();
        logIn(a, "501");
        openProduct(a, "Grand");
        a.findViewById(R.id.tv_book).performClick();
        RecyclerView features = rowsOf(shown(a, FeatureProductFragment.class));
        // Three rows: the supplier header and two features, each shown as a name followed by a
        // price.
        waitFor(() -> features.getChildCount() == 3);
        assertEquals(List.of("Royal Halls", "Evening", "1500.0 KWD", "Full day", "2500.0 KWD"), texts(features));
        // Row 2 has no options, so it goes straight into the cart, the counter shows 1, and a
        // dialog appears. The negative button dismisses it and stays on the feature list.
        features.getChildAt(2).findViewById(R.id.relative_parent).performClick();
        assertEquals("Full day", cart(a).get(0).getProductFeatures().get(0).getFeatureEN());
        assertEquals("1", ContentActivity.tv_cartCounter.getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second feature makes two cart lines. The positive button opens the cart, and back from
        // the cart lands on home.
        features.getChildAt(1).findViewById(R.id.relative_parent).performClick();
        assertEquals(2, cart(a).size());
        press(DialogInterface.BUTTON_POSITIVE);
        shown(a, CartFragment.class);
        a.onBackPressed();
        shown(a, HomeFragment.class);
    }

    @Test
    public void addToCartWithTheFivePropertyTypes() {
        ContentActivity a = startMain();
        logIn(a, "501");
        openProduct(a, "Wedding cake");
        // Row 1 of this product is a feature with five option views, one for each property type.
        bookFeature(a, 1);
        AddToCartFragment add = shown(a, AddToCartFragment.class);
        LinearLayout options = add.getView().findViewById(R.id.linear_options);
        waitFor(() -> options.getChildCount() == 5);
        // untouched choices are refused
        add.getView().findViewById(R.id.tv_next).performClick();
        waitFor(() -> texts(a).contains("Please complete the required options"));
        assertTrue(cart(a).isEmpty());
        // the app left and come back to: the options are fetched again, one entry each
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
        // The options are fetched again after restart. The test waits for the loading view to hide
        // before filling them in.
        waitFor(() -> add.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_input_text)).setText("Sara & Ali");
        // The second option is a multi-line text area instead of a single-line field.
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.et_input_text_area).getVisibility());
        ((EditText) options.getChildAt(1).findViewById(R.id.et_input_text_area)).setText("Ring at the door");
        ViewGroup toppings = options.getChildAt(2).findViewById(R.id.linear_radio);
        assertEquals(2, toppings.getChildCount());
        // ticking a topping and taking it back leaves a choice without a selection: refused
        toppings.getChildAt(0).performClick();
        ((ViewGroup) options.getChildAt(2).findViewById(R.id.linear_radio)).getChildAt(0).performClick();
        add.getView().findViewById(R.id.tv_next).performClick();
        waitFor(() -> texts(a).contains("Please complete the required options"));
        assertTrue(cart(a).isEmpty());

        ((ViewGroup) options.getChildAt(2).findViewById(R.id.linear_radio)).getChildAt(1).performClick();
        // Tapping the option opens a dialog list. Item 1 is chosen and its label replaces the
        // option text.
        options.getChildAt(3).findViewById(R.id.tv_option).performClick();
        ListView flavours = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        shadowOf(flavours).performItemClick(1);
        assertEquals("Lemon", ((TextView) options.getChildAt(3).findViewById(R.id.tv_option)).getText().toString());
        // The fifth option is a yes or no choice, stored as selection 0 when yes is tapped.
        options.getChildAt(4).findViewById(R.id.linear_yes).performClick();
        add.getView().findViewById(R.id.tv_next).performClick();

        // The stored properties keep the option order, so the indexes 0 to 4 match the five views
        // above.
        List<GetProductProperties> stored = cart(a).get(0).getProductPropertiesArrayList();
        assertEquals(5, stored.size());
        assertEquals("Sara & Ali", stored.get(0).getTextInputValue());
        assertEquals("Ring at the door", stored.get(1).getTextInputValue());
        assertTrue(stored.get(2).getSelections().get(1).isSelected());
        assertFalse(stored.get(2).getSelections().get(0).isSelected());
        assertTrue(stored.get(3).getSelections().get(1).isSelected());
        assertTrue(stored.get(4).getSelections().get(0).isSelected());
        assertEquals("Three tiers", cart(a).get(0).getProductFeatures().get(0).getFeatureEN());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void cartShowsLinesTotalAndDeletes() {
        ContentActivity a = startMain();
        logIn(a, "501");
        openProduct(a, "Grand");
        // Books feature row 1 and then row 2, dismissing each dialog, so the cart holds two lines.
        bookFeature(a, 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        tapFeature(a, 2);
        press(DialogInterface.BUTTON_NEGATIVE);
        ContentActivity.tv_cartCounter.performClick();
        CartFragment cart = shown(a, CartFragment.class);
        ListView lines = cart.getView().findViewById(R.id.list_view);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        // The total is the sum of the two lines: 1500 + 2500 = 4000.
        assertEquals("Total: 4000.0 KWD", ((TextView) cart.getView().findViewById(R.id.tv_total)).getText().toString());
        assertEquals("2", ContentActivity.tv_cartCounter.getText().toString());

        // populateItems lays out the ListView's rows so getChildAt can reach the delete buttons.
        shadowOf(lines).populateItems();
        lines.getChildAt(0).findViewById(R.id.img_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lines.getAdapter().getCount());
        // Deleting the first line leaves 4000 − 1500 = 2500, so the first line was the 1500
        // feature.
        assertEquals("Total: 2500.0 KWD", ((TextView) cart.getView().findViewById(R.id.tv_total)).getText().toString());
        assertEquals("1", ContentActivity.tv_cartCounter.getText().toString());

        shadowOf(lines).populateItems();
        lines.getChildAt(0).findViewById(R.id.img_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting the last line leaves the cart for home and hides the cart counter.
        shown(a, HomeFragment.class);
        assertEquals(View.GONE, ContentActivity.tv_cartCounter.getVisibility());
    }
}
