/*
 * Covers each entry of the More tab. openMore taps the static more tab and waits for
 * MoreFragment's list adapter, and rows turns any list's adapter items into strings with
 * String.valueOf. Each test taps one entry by its index and checks the screen, the dialog or the
 * stored state that entry leads to. The contact and suggestion forms are checked against the
 * ContactMessages table of the server object inherited from AppTest.
 */
package app.lantelix.com;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.lantelix.com.classes.LantelixConstant;
import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.AboutUsFragment;
import app.lantelix.com.fragments.ContactUsFragment;
import app.lantelix.com.fragments.GeneralNoticeFragment;
import app.lantelix.com.fragments.LatestCompaniesFragment;
import app.lantelix.com.fragments.MoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MoreTabTest extends AppTest {

    static ListView openMore(ContentActivity a) {
        ContentActivity.img_more.performClick();
        ListFragment more = shown(a, MoreFragment.class);
        // The list and its adapter appear only after the fragment is set up, so the test waits for
        // both.
        waitFor(() -> more.getListView() != null && more.getListView().getAdapter() != null);
        return more.getListView();
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }

    @Test
    public void moreMenuListsEightEntriesWithTheCountry() {
        ListView list = openMore(startMain());
        // The change-country entry carries the current country's name in brackets.
        assertEquals(List.of("Suppliers", "Terms and conditions", "About us", "Contact us", "Suggestions",
                "Change country (Kuwait)", "Language", "General notices"), rows(list));
    }

    @Test
    public void suppliersOfTheChosenCountry() {
        ContentActivity a = startMain();
        shadowOf(openMore(a)).performItemClick(0);
        RecyclerView list = shown(a, LatestCompaniesFragment.class).getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Two adapter items show three supplier names, so at least one item holds more than one
        // supplier.
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> names = texts(list);
        assertTrue(names.toString(), names.containsAll(List.of("Royal Halls", "Sweet Moments", "Lens Studio")));
        // A supplier from another country must not be listed.
        assertTrue(!names.contains("Riyadh Flowers"));
        assertEquals("Suppliers", ContentActivity.mtv_topTitle.getText().toString());
    }

    @Test
    public void termsAndAboutUsShowInTheWebView() {
        ContentActivity a = startMain();
        shadowOf(openMore(a)).performItemClick(1);
        WebView terms = shown(a, AboutUsFragment.class).getView().findViewById(R.id.webView);
        // Terms loads a URL built from LantelixConstant.SERVER with the language parameter. About
        // us loads HTML from the server instead, so that test waits for loadDataWithBaseURL.
        assertEquals(LantelixConstant.SERVER + "/terms.aspx?lang=en", shadowOf(terms).getLastLoadedUrl());

        a.onBackPressed();
        shadowOf(openMore(a)).performItemClick(2);
        WebView about = shown(a, AboutUsFragment.class).getView().findViewById(R.id.webView);
        waitFor(() -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("We bring event suppliers and customers together."));
        assertEquals("About us", ContentActivity.mtv_topTitle.getText().toString());
    }

    @Test
    public void contactUsShowsSettingsAndSendsTheForm() {
        ContentActivity a = startMain();
        shadowOf(openMore(a)).performItemClick(3);
        ContactUsFragment contact = shown(a, ContactUsFragment.class);
        TextView mobile = contact.getView().findViewById(R.id.tv_mobile);
        waitFor(() -> mobile.getText().length() > 0);
        assertEquals("Mobile - +965 2222 3333 / Fax - +965 2222 4444", mobile.getText().toString());
        assertEquals("Salmiya, Block 2, Street 5", ((TextView) contact.getView().findViewById(R.id.tv_address)).getText().toString());
        contact.getView().findViewById(R.id.img_facebook).performClick();
        // The social icon opens its link through an intent whose data is the URL from the server's
        // settings.
        assertEquals(server.url() + "/social/facebook", shadowOf(a).getNextStartedActivity().getData().toString());

        EditText phone = contact.getView().findViewById(R.id.ed_phone);
        EditText email = contact.getView().findViewById(R.id.ed_email);
        EditText message = contact.getView().findViewById(R.id.ed_message);
        phone.setText("50001234");
        message.setText("Do you cater for 200 guests?");
        contact.getView().findViewById(R.id.tv_send).performClick();
        // A missing e-mail is refused before the address format is checked. A malformed e-mail
        // then gets its own message.
        waitFor(() -> texts(a).contains("Please fill all fields"));
        email.setText("not-an-email");
        contact.getView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> texts(a).contains("Invalid e-mail"));

        int before = server.table("ContactMessages").size();
        email.setText("guest@mail.example");
        contact.getView().findViewById(R.id.tv_send).performClick();
        // A successful send clears the form, so an empty message field marks that the reply has
        // come.
        waitFor(() -> message.getText().length() == 0);
        JsonArray stored = server.table("ContactMessages");
        assertEquals(before + 1, stored.size());
        assertEquals("Do you cater for 200 guests?", stored.get(before).getAsJsonObject().get("message").getAsString());
        // Messages from the contact form are stored with type 1. Suggestions use the same fragment
        // and are stored with type 2.
        assertEquals("1", stored.get(before).getAsJsonObject().get("type").getAsString());
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void suggestionsAreSentWithTypeTwo() {
        ContentActivity a = startMain();
        shadowOf(openMore(a)).performItemClick(4);
        ContactUsFragment form = shown(a, ContactUsFragment.class);
        assertEquals("Suggestions", ContentActivity.mtv_topTitle.getText().toString());
        // The suggestions form hides the social links shown on the contact form.
        assertEquals(android.view.View.GONE, form.getView().findViewById(R.id.linear_social).getVisibility());
        int before = server.table("ContactMessages").size();
        ((EditText) form.getView().findViewById(R.id.ed_phone)).setText("50001234");
        ((EditText) form.getView().findViewById(R.id.ed_email)).setText("guest@mail.example");
        ((EditText) form.getView().findViewById(R.id.ed_message)).setText("More cake choices please");
        form.getView().findViewById(R.id.tv_send).performClick();
        // Waits on the table itself, because this form is not checked for being cleared.
        waitFor(() -> server.table("ContactMessages").size() == before + 1);
        assertEquals("2", server.table("ContactMessages").get(before).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void changeCountryStoresItAndRelabels() {
        ContentActivity a = startMain();
        ListView list = openMore(a);
        shadowOf(list).performItemClick(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView countries = dialog.findViewById(R.id.lv);
        assertEquals(List.of("Kuwait", "Saudi Arabia", "Cancel"), rows(countries));
        // Picking row 1 stores country id 2 and its currency, and the More list's entry is
        // relabeled in place.
        shadowOf(countries).performItemClick(1);
        SessionManager session = new SessionManager(a);
        assertEquals("2", session.getDefaultCountryID());
        assertEquals("2", session.getDefaultCurrencyID());
        assertEquals("Saudi Arabia - SAR", session.getDefaultCurrencyEN());
        assertEquals("Change country (Saudi Arabia)", rows(list).get(5));
    }

    @Test
    public void changeLanguageRestartsInArabic() {
        ContentActivity a = startMain();
        shadowOf(openMore(a)).performItemClick(6);
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // Picking row 1 of the language dialog finishes the activity and restarts it. The restart
        // intent carries fragType 1, and building ContentActivity from it shows the Arabic labels
        // and stores "ar".
        shadowOf(languages).performItemClick(1);
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("com.lantelix.fragType", 0));
        ContentActivity ar = Robolectric.buildActivity(ContentActivity.class, restart).setup().get();
        // Reads the label next to the more tab icon, which is its parent's second child.
        assertEquals("المزيد", ((TextView) ((android.view.ViewGroup) ContentActivity.img_more.getParent()).getChildAt(1)).getText().toString());
        assertEquals("ar", new app.lantelix.com.classes.LanguageSeassionManager(ar).getLang());
    }

    @Test
    public void generalNoticesShowOnceAndPageOnScroll() {
        ContentActivity a = startMain();
        shadowOf(openMore(a)).performItemClick(7);
        RecyclerView list = shown(a, GeneralNoticeFragment.class).getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The first page holds ten notices.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Notice 12", texts(list.getChildAt(0)).get(0));
        // Scrolling to the last loaded position, index 9, fetches the next page, which brings the
        // count to twelve.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
