/*
 * Checks the first-run country screen and its language switch in Robolectric. The first test picks
 * a country from the screen's list dialog and verifies that it is stored through SessionManager.
 * It then taps continue and checks that ContentActivity starts. A second launch moves straight on
 * to ContentActivity. The second test switches to Arabic and back, each switch finishing the
 * activity and restarting it from the intent it started.
 */
package app.lantelix.com;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.lantelix.com.classes.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends AppTest {

    @Test
    public void firstRunPicksCountryAndGoesOn() {
        SelectCountryActivity a = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        TextView country = a.findViewById(R.id.tv_cat);
        waitFor(() -> country.getText().toString().equals("Kuwait"));
        ImageView home = a.findViewById(R.id.img_home);
        // The home image first takes the width of the placeholder drawable's bitmap. The next wait
        // checks that Picasso has then put its own drawable in place.
        waitFor(() -> home.getLayoutParams().width == ((BitmapDrawable) a.getResources().getDrawable(R.drawable.home_photo_no_img)).getBitmap().getWidth());
        waitFor(() -> home.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        a.findViewById(R.id.relative_cat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.lv);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        // The dialog lists the countries the server returns, with Cancel as the last row.
        assertEquals(List.of("Kuwait", "Saudi Arabia", "Cancel"), rows);
        shadowOf(list).performItemClick(1);
        SessionManager session = new SessionManager(a);
        // Choosing row 1 stores country id 2 and its currency id and label, and relabels the
        // screen.
        assertEquals("2", session.getDefaultCountryID());
        assertEquals("Saudi Arabia - SAR", session.getDefaultCurrencyEN());
        assertEquals("2", session.getDefaultCurrencyID());
        assertEquals("Saudi Arabia", country.getText().toString());

        a.findViewById(R.id.tv_continue).performClick();
        // Continue starts ContentActivity and finishes this activity.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // a later start goes straight on
        SelectCountryActivity again = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        // The stored choice persists, so a new first-run screen forwards at once instead of asking
        // again.
        assertEquals(ContentActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void languageSwitchRestartsInArabicAndBack() {
        SelectCountryActivity a = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        a.findViewById(R.id.tv_language).performClick();
        // Switching the language finishes the activity. The test rebuilds it from the intent it
        // started, so the new language takes effect.
        assertTrue(a.isFinishing());
        SelectCountryActivity ar = Robolectric.buildActivity(SelectCountryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // In Arabic the language button offers English, and typeFace holds the Arabic font path.
        assertEquals("التالي", ((TextView) ar.findViewById(R.id.tv_continue)).getText().toString());
        assertEquals("English", ((TextView) ar.findViewById(R.id.tv_language)).getText().toString());
        assertEquals("fonts/GEDinarOne-Medium3.ttf", ar.typeFace);

        ar.findViewById(R.id.tv_language).performClick();
        SelectCountryActivity en = Robolectric.buildActivity(SelectCountryActivity.class, shadowOf(ar).getNextStartedActivity()).setup().get();
        assertEquals("Next", ((TextView) en.findViewById(R.id.tv_continue)).getText().toString());
        // Switching back restores the English label and the verdana font.
        assertEquals("fonts/verdana.ttf", en.typeFace);
    }
}
