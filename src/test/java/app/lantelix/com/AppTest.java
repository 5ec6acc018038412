package app.lantelix.com;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in web service, and waiting for the app's requests.
 */
public abstract class AppTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    /** Each test starts from the stand-in's seed. */
    @Before
    public void seed() {
        server.reset();
    }

    /** Goes through the first-run screen with the first served country, as a user does, to the main screen. */
    public static ContentActivity startMain() {
        SelectCountryActivity first = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        waitFor(() -> ((TextView) first.findViewById(R.id.tv_cat)).getText().length() > 0);
        first.findViewById(R.id.tv_continue).performClick();
        return Robolectric.buildActivity(ContentActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    /** The fragment of that type once ContentActivity shows it. */
    public static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        waitFor(() -> type.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        return type.cast(a.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** The fragment's RecyclerView once it shows rows. */
    public static RecyclerView rowsOf(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Presses a button of the dialog shown last. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
