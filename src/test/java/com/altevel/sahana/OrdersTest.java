/*
 * Drives the orders and points screens end to end through the drawer, as the user whose number is
 * held in USER. Orders are placed through the app or posted straight to the server scripts, and
 * the tests then check the rows on screen against what stored() returns for that user. The points
 * tests work from a wallet of 20, which Rice at 10 points can pay for and Honey at 500 cannot. The
 * last test leaves the points screens while their requests are held, and checks that neither the
 * wallet nor the app changes.
 */
package com.altevel.sahana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test logs in as the same user, so every order it counts is one this test made itself.
 */
public class OrdersTest extends AppTest {

    static final String USER = "9000000020";

    /**
     * Passing item as both position and id matches how StartTest opens the drawer: 1 opens Points,
     * 2 opens My Orders, 3 opens points orders and 4 opens the wallet profile.
     */
    void drawer(int item) {
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, item, item);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Buy now on Banana through Home and Create order. */
    void orderABanana() {
        // Row 0, card 1 of Home is Banana at 40.00, which is the product the My Orders checks
        // below expect.
        card(0, 1).performClick();
        waitFor(() -> current() instanceof ProductDetailsFragment);
        click(R.id.buy_btn);
        // The shipping text must be filled before the address is typed, since the order can only
        // be placed once the charge has loaded.
        waitFor(() -> current() instanceof Createorder && text(R.id.shipping).length() > 0);
        fillAddress();
        click(R.id.order);
        // Returning to Home is the sign that the order was placed. Calling this twice leaves two
        // Banana orders stored.
        waitFor(() -> current() instanceof HomeFragment);
    }

    @Test
    public void myOrdersListsOrdersAndCancelsCreatedOnes() throws Exception {
        loggedIn(USER);
        orderABanana();
        orderABanana();
        // Index 0 is the first Banana order. Cancelling it through the server, not the screen,
        // gives the list one row of each status.
        JSONObject first = stored(USER, "view_orders.php").getJSONObject(0);
        post("cancel_orders.php", "user_name", USER, "id", first.getString("id"));

        drawer(2);
        // Both orders must still be listed, the cancelled one as well, so waiting for a count of 2
        // also waits for the list to load.
        waitFor(() -> current() instanceof MyOrders && list(R.id.cart_recycler_view).getAdapter().getItemCount() == 2);
        RecyclerView rows = list(R.id.cart_recycler_view);
        // The cancelled order has no cancel button, so only the row still Created can be cancelled
        // from the screen.
        View cancelled = row(rows, 0, R.id.image1);
        assertEquals("Cancelled", text(cancelled, R.id.status));
        assertEquals(View.GONE, cancelled.findViewById(R.id.cancel_order).getVisibility());
        View created = row(rows, 1, R.id.image1);
        assertEquals("Banana", text(created, R.id.title));
        assertEquals("Created", text(created, R.id.status));
        // Worked numbers: a price of 40.00 plus 40 shipping gives a grand total of 80.
        assertEquals("40.00", text(created, R.id.price));
        assertEquals("40", text(created, R.id.ship));
        assertEquals("80", text(created, R.id.grand));
        created.findViewById(R.id.cancel_order).performClick();
        waitForToast("order cancelled successfully");
        // After the cancel the screen shows one row, while the server keeps both orders and marks
        // the second one Cancelled.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Cancelled", stored(USER, "view_orders.php").getJSONObject(1).getString("status"));
    }

    @Test
    public void withoutOrdersMyOrdersAndPointsOrdersGoHome() throws Exception {
        loggedIn(USER);
        drawer(2);
        waitForToast("You do not have previous orders Please continue the shopping ");
        waitFor(() -> current() instanceof HomeFragment);
        ShadowToast.reset();
        drawer(3);
        waitForToast("You do not have previous orders Please continue the shopping ");
        waitFor(() -> current() instanceof HomeFragment);

        // a failed request is no empty list
        refuseRequests();
        ShadowToast.reset();
        drawer(2);
        waitForToast("No Internet Connection Please Try again after some time");
        assertTrue(current() instanceof MyOrders);
        ShadowToast.reset();
        drawer(3);
        waitForToast("No Internet Connection Please Try again after some time");
        assertTrue(current() instanceof redhis);
    }

    @Test
    public void pointsProductsListTogglesAndRefuseWhatTheWalletCannotPay() throws Exception {
        loggedIn(USER);
        drawer(1);
        // The wait must see both point products loaded before any row is read.
        waitFor(() -> current() instanceof Points && list(R.id.my_recycler_view).getAdapter().getItemCount() == 2);
        assertEquals("Products For Your Points", title());
        RecyclerView products = list(R.id.my_recycler_view);
        assertEquals("Points 500", text(row(products, 1, R.id.image1), R.id.points));
        // This toggles the list into a grid. The adapter and its rows stay in place, so row 1 can
        // still be tapped at the same index.
        shadowOf(activity).clickMenuItem(R.id.action_grid);
        idle();
        assertTrue(products.getLayoutManager() instanceof GridLayoutManager);
        row(products, 1, R.id.image1);
        // The Honey picture is dropped from Picasso's cache, so the details screen loads it
        // afresh.
        Picasso.get().invalidate(media("honey"));
        tap(products, 1);
        // pointproductdetails.Points reaching 20 shows that the wallet balance has loaded. The
        // refusal below depends on it, because Honey costs 500.
        waitFor(() -> current() instanceof pointproductdetails && pointproductdetails.Points == 20);
        assertEquals("Honey", text(R.id.title));
        click(R.id.buy_btn);
        assertTrue(((TextView) dialog().findViewById(R.id.text)).getText().toString().startsWith("Your Wallet Points Are Not Sufficient"));
        assertTrue(current() instanceof pointproductdetails);
        // Refusing the order must leave the points order history empty.
        assertEquals(0, stored(USER, "orderhis.php").length());
    }

    @Test
    public void pointsOrderTakesThePointsFromTheWalletAndShowsInPointsOrders() throws Exception {
        loggedIn(USER);
        drawer(1);
        waitFor(() -> current() instanceof Points && list(R.id.my_recycler_view).getAdapter().getItemCount() == 2);
        RecyclerView products = list(R.id.my_recycler_view);
        row(products, 0, R.id.image1);
        tap(products, 0);
        waitFor(() -> current() instanceof pointproductdetails && pointproductdetails.Points == 20);
        assertEquals("Rice", text(R.id.title));
        click(R.id.buy_btn);
        // The total of 10 is Rice's point price. The 40 shipping charge is shown on its own and is
        // not added into that total.
        waitFor(() -> current() instanceof pointsorder && text(R.id.shipping).equals("Shipping Charges = 40"));
        assertEquals("10", text(R.id.overall_total));
        fillAddress();
        // Only the pin code is cleared after a valid address, so that check's toast is the one
        // shown. No order may be stored until it is filled in.
        type(R.id.pincode, "");
        click(R.id.order);
        assertEquals("Please enter your Pin code", toast());
        assertEquals(0, stored(USER, "orderhis.php").length());
        type(R.id.pincode, "411001");
        click(R.id.order);
        waitForToast("Order created successfully ");
        waitFor(() -> current() instanceof HomeFragment);
        // Worked numbers: a wallet of 20 minus Rice's 10 leaves 10, and the profile screen must
        // show the same figure.
        assertEquals(10, wallet(USER));

        drawer(3);
        waitFor(() -> current() instanceof redhis && list(R.id.cart_recycler_view).getAdapter().getItemCount() == 1);
        View order = row(list(R.id.cart_recycler_view), 0, R.id.image1);
        assertEquals("Rice", text(order, R.id.title));
        assertEquals("Created", text(order, R.id.status));
        assertEquals("10", text(order, R.id.grand));
        drawer(4);
        waitFor(() -> current() instanceof profile && text(R.id.point).equals("10"));
    }

    @Test
    public void leavingPointsScreensBeforeTheirAnswerDoesNotCrash() throws Exception {
        loggedIn(USER);
        drawer(1);
        waitFor(() -> current() instanceof Points && list(R.id.my_recycler_view).getAdapter().getItemCount() == 2);
        row(list(R.id.my_recycler_view), 0, R.id.image1);
        // The product row is tapped while hold() is in force, and back() runs before release().
        // The Points screen must come back with both products, which shows that leaving the
        // details screen early did not break it.
        hold();
        tap(list(R.id.my_recycler_view), 0);
        waitFor(() -> current() instanceof pointproductdetails);
        back();
        release();

        waitFor(() -> current() instanceof Points && list(R.id.my_recycler_view).getAdapter().getItemCount() == 2);
        row(list(R.id.my_recycler_view), 0, R.id.image1);
        tap(list(R.id.my_recycler_view), 0);
        waitFor(() -> current() instanceof pointproductdetails && pointproductdetails.Points == 20);
        // The order is placed and the screen left, all within hold(). After release() the app must
        // be on the details screen, and the wallet must still hold 20, because no points were
        // taken.
        hold();
        click(R.id.buy_btn);
        waitFor(() -> current() instanceof pointsorder);
        fillAddress();
        click(R.id.order);
        back();
        release();
        assertTrue(current() instanceof pointproductdetails);
        assertEquals(20, wallet(USER));
    }
}
