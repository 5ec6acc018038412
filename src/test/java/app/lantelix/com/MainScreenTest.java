/*
 * Checks the home screen's category grid, its ads and the home tab. It waits for the recycler view
 * to be filled, checks where the ad row falls and which category names appear, and waits until the
 * slider has pages. It then swaps a blank fragment into the content frame and checks that the home
 * tab brings HomeFragment back.
 */
package app.lantelix.com;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.lantelix.com.fragments.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest extends AppTest {

    @Test
    public void homeShowsCategoriesAdsAndTabOneBringsItBack() {
        ContentActivity a = startMain();
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // six categories two per row, with the served ad in a row of its own after the fourth
        assertEquals(4, list.getAdapter().getItemCount());
        // Rows 0 and 1 hold the first four categories, so the ad row sits at position 2, with only
        // the ad showing and the left cell gone.
        View adRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.img_ad).getVisibility());
        assertEquals(View.GONE, adRow.findViewById(R.id.relative_left).getVisibility());
        assertTrue(texts(list).containsAll(java.util.List.of("Weddings", "Catering", "Flowers", "Photography")));
        SliderLayout slider = a.findViewById(R.id.home_slider);
        // the slider divides by its page count, so it throws until the ads have come
        waitFor(() -> {
            try {
                return slider.getCurrentSlider() != null;
            } catch (ArithmeticException noPagesYet) {
                return false;
            }
        });
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.VISIBLE, ContentActivity.img_logo.getVisibility());
        // The cart counter stays hidden while the cart is empty.
        assertEquals(View.GONE, ContentActivity.tv_cartCounter.getVisibility());

        // commitNow replaces the content at once, so the tab click below starts from a screen that
        // is not home.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).commitNow();
        ContentActivity.img_cat.performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }
}
