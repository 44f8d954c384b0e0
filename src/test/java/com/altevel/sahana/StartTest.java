/*
 * Covers the start of the app: the splash screen's timed hand-off to MainActivity, and the drawer
 * for a logged-in user. The splash test drives the main looper itself and builds MainActivity from
 * the intent the splash started, so the log-in screen is checked as a new user would see it. The
 * drawer test opens items 0 to 4 in order, checking each screen and its title. It then logs out
 * through item 5 and checks that the token is cleared and the drawer is locked closed.
 */
package com.altevel.sahana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void splashStartsMainActivityWhichShowsLogInToNewUsers() {
        ActivityController<SplshScreen> splash = Robolectric.buildActivity(SplshScreen.class).setup();
        // Nothing has started after 2900 ms, but it has by 3100 ms, so the splash delay falls
        // between the two, and the splash then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> current() instanceof SigninFragment);
        assertEquals("LogIn", title());
        assertNotNull(view(R.id.edit_text_username));
    }

    @Test
    public void drawerOpensEachScreenAndLogoutShowsLogIn() throws Exception {
        loggedIn("9000000001");
        String[] order = {"user_name", "9000000001", "value", "bundle", "order_id", "1", "product_name", "Rice", "points", "10",
                "product_price", "60.0", "product_quantity", "1", "product_total", "60.0"};
        // The same order is posted to both order scripts and the shipping charge is stored, so
        // that My Orders and the points orders each have a row to show.
        post("create_order.php", order);
        post("redorder.php", order);
        // the shipping charge that Create order keeps for My orders
        activity.getSharedPreferences(ViewOrderAdapter.PREFS_USER, 0).edit().putString(ViewOrderAdapter.SHIPPED, "40").commit();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Both order screens are titled My Orders. The assertions tell them apart by their
        // classes.
        String[] titles = {"Home", "Products For Your Points", "My Orders", "My Orders", "Wallet Coins"};
        Class<?>[] screens = {HomeFragment.class, Points.class, MyOrders.class, redhis.class, profile.class};
        for (int i = 0; i < screens.length; i++) {
            final Class<?> screen = screens[i];
            drawer.performItemClick(null, i, i);
            waitFor(() -> screen.isInstance(current()));
            assertEquals(titles[i], title());
        }
        drawer.performItemClick(null, 5, 5);
        waitFor(() -> current() instanceof SigninFragment);
        // Logging out clears the stored token flag.
        assertFalse(new Shared().getValue1(activity, Shared.TOKEN));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(drawer));
    }
}
