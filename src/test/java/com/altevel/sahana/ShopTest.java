/*
 * Covers the shopping flow for the user whose number is held in USER: the Home banners and
 * category rows, the More list, product details, search, the cart, and checkout through Create
 * order. inCart and direct posts put server data in place before login, so each screen loads it on
 * first show. Results are checked both on screen and through stored(). Several tests call back()
 * or popBackStack() between hold() and release(), so a screen is left while its answer is pending,
 * and then they check which screen is current.
 */
package com.altevel.sahana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {

    static final String USER = "9000000010";

    /**
     * Registers the user before each add, so this can be called several times in a row. Each call
     * adds a new cart row with its name, price and quantity.
     */
    void inCart(String name, String price, String quantity) throws Exception {
        register(USER);
        post("add_to_cart.php", "user_name", USER, "product_name", name, "product_price", price, "quantity", quantity,
                "product_image", "bm90IGFuIGltYWdl", "admin", name + ".png", "points", "5");
    }

    @Test
    public void homeShowsBannersCategoryRowsAndTheCartBadge() throws Exception {
        // A one-item cart is set up before login, so the badge should show 1 as soon as Home
        // loads.
        inCart("Apple", "120.00", "1");
        loggedIn(USER);
        ViewPager banners = view(R.id.pager);
        // The banner adapter is filled by a request, so the pager is only read once its adapter
        // holds both banners.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        View fruits = row(list(R.id.my_recycler_view), 0, R.id.itemImage);
        View grocery = row(list(R.id.my_recycler_view), 1, R.id.itemImage);
        assertEquals("Fruits", ((TextView) fruits.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(View.VISIBLE, fruits.findViewById(R.id.btnMore).getVisibility());
        assertEquals("Grocery", ((TextView) grocery.findViewById(R.id.itemTitle)).getText().toString());
        // Fruits shows More and Grocery does not. Row 0 holds three products, Apple, Banana and
        // Mango, with Mango at 149.99.
        assertEquals(View.INVISIBLE, grocery.findViewById(R.id.btnMore).getVisibility());
        assertEquals(3, ((RecyclerView) fruits.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
        assertEquals("Apple", ((TextView) card(0, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("120.00", ((TextView) card(0, 0).findViewById(R.id.tv)).getText().toString());
        assertEquals("149.99", ((TextView) card(0, 2).findViewById(R.id.tv)).getText().toString());

        waitFor(() -> MainActivity.cartText.getVisibility() == View.VISIBLE);
        assertEquals("1", MainActivity.cartText.getText().toString());
        MainActivity.cartIcon.performClick();
        waitFor(() -> current() instanceof CartFragment);
        // Popping the back stack must return to Home, so that the search menu item is clicked from
        // Home.
        activity.fm.popBackStack();
        waitFor(() -> current() instanceof HomeFragment);
        shadowOf(activity).clickMenuItem(R.id.search);
        waitFor(() -> current() instanceof Search);
    }

    @Test
    public void moreListsTheRowTogglesGridAndOpensDetails() throws Exception {
        loggedIn(USER);
        // Calling card first makes sure the Home rows are loaded before the More button is looked
        // up.
        card(0, 0);
        View more = row(list(R.id.my_recycler_view), 0, R.id.itemImage).findViewById(R.id.btnMore);
        more.performClick();
        // The button is clicked twice, and the test then waits for Allproducts titled Fruits.
        more.performClick();
        waitFor(() -> current() instanceof Allproducts);
        assertEquals("Fruits", title());
        RecyclerView products = list(R.id.my_recycler_view);
        assertEquals(3, products.getAdapter().getItemCount());
        shadowOf(activity).clickMenuItem(R.id.action_grid);
        idle();
        assertTrue(list(R.id.my_recycler_view).getLayoutManager() instanceof GridLayoutManager);
        // The second click switches back to the list layout, so the toggle works both ways.
        shadowOf(activity).clickMenuItem(R.id.action_grid);
        idle();
        assertTrue(!(list(R.id.my_recycler_view).getLayoutManager() instanceof GridLayoutManager));
        // Row 2 is bound before it is tapped, so that it exists as a child view.
        row(products, 2, R.id.image1);
        // the details take the picture once it has loaded
        Picasso.get().invalidate(media("mango"));
        tap(products, 2);
        waitFor(() -> current() instanceof ProductDetailsFragment);
        assertEquals("Mango", text(R.id.title));
        // Mango's details have two slider images, while Apple's have three.
        assertEquals(2, ((ViewPager) view(R.id.viewPager1)).getAdapter().getCount());
    }

    @Test
    public void productDetailsQuantityCartVideoAndSlider() throws Exception {
        loggedIn(USER);
        card(0, 0).performClick();
        waitFor(() -> current() instanceof ProductDetailsFragment);
        assertEquals("Apple", text(R.id.title));
        assertEquals("120.00", text(R.id.cost_range));
        assertEquals("10", text(R.id.point));
        assertEquals("Fresh apple, delivered to your door.", text(R.id.description));
        assertEquals(3, ((ViewPager) view(R.id.viewPager1)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) view(R.id.viewPagerCountDots)).getChildCount());
        // Apple has no video, so its link stays hidden. Mango's link is shown further down.
        assertEquals(View.GONE, view(R.id.link).getVisibility());
        // At quantity 1, decrement leaves it at 1, so the quantity never falls below 1. Then 1,
        // plus 1, plus 1, minus 1 gives 2.
        click(R.id.decrement);
        assertEquals("1", text(R.id.quantity));
        click(R.id.increment);
        click(R.id.increment);
        click(R.id.decrement);
        assertEquals("2", text(R.id.quantity));

        // Touching the quantity field resets it from 2 to 1.
        view(R.id.quantity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("1", text(R.id.quantity));
        type(R.id.quantity, "");
        click(R.id.buy_btn);
        // With the quantity empty, Buy and Cart both show the same toast, and neither leaves the
        // details screen.
        assertEquals("Please enter the quantity", toast());
        ShadowToast.reset();
        click(R.id.cart_btn);
        assertEquals("Please enter the quantity", toast());
        assertTrue(current() instanceof ProductDetailsFragment);
        type(R.id.quantity, "2");

        View images = view(R.id.viewPager1);
        // A down followed by an up on the image pager, 50 ms apart, counts as a tap and opens the
        // full-screen slider with the same three images.
        images.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        images.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> current() instanceof slideimages);
        assertEquals(3, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        activity.fm.popBackStack();
        waitFor(() -> current() instanceof ProductDetailsFragment);

        click(R.id.cart_btn);
        waitFor(() -> current() instanceof CartFragment);
        // Worked numbers: quantity 2 times 120.00 gives the stored total of 240.0.
        JSONObject item = stored(USER, "cart_product_display.php").getJSONObject(0);
        assertEquals("Apple", item.getString("product_name"));
        assertEquals(2, item.getInt("quantity"));
        assertEquals(240.0, item.getDouble("total"), 0);

        activity.addFragment(new HomeFragment());
        card(0, 2).performClick();
        waitFor(() -> current() instanceof ProductDetailsFragment);
        assertEquals(View.VISIBLE, view(R.id.link).getVisibility());
        click(R.id.link);
        waitFor(() -> current() instanceof VideoViewer);
        assertEquals("Product Video", title());
        // Mango's video link opens VideoViewer with that URI, and a progress dialog is shown while
        // it loads.
        assertEquals("http://videos.example/mango.mp4", shadowOf((VideoView) view(R.id.video)).getVideoURIString());
        assertTrue(dialog().isShowing());
        // Reporting an error from the player must dismiss that dialog.
        shadowOf((VideoView) view(R.id.video)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void buyNowOrdersTheProductOrNotesTheWalletForPointsProducts() throws Exception {
        loggedIn(USER);
        card(1, 0).performClick();
        // Row 1, card 0 is a product for points. Once the wallet of 20 has loaded, Buy only points
        // the user to the wallet and places no order.
        waitFor(() -> current() instanceof ProductDetailsFragment && ProductDetailsFragment.Points == 20);
        click(R.id.buy_btn);
        assertEquals("You Can Buy This Product With Your Wallet Points", ((TextView) dialog().findViewById(R.id.text)).getText().toString());
        dialog().dismiss();

        activity.addFragment(new HomeFragment());
        card(0, 1).performClick();
        waitFor(() -> current() instanceof ProductDetailsFragment);
        // Raising the quantity to 2 gives 2 times 40.00 plus 40 shipping, which is 120.00. One
        // item row is shown.
        click(R.id.increment);
        click(R.id.buy_btn);
        waitFor(() -> current() instanceof Createorder && text(R.id.shipping).equals("Shipping Charges = 40"));
        assertEquals("120.00", text(R.id.overall_total));
        RecyclerView items = list(R.id.cart_recycler_view);
        assertEquals(1, items.getAdapter().getItemCount());
        fillAddress();
        click(R.id.order);
        waitForToast("Order created successfully ");
        waitFor(() -> current() instanceof HomeFragment);
        // The stored order keeps the quantity of 2 and the town that fillAddress typed.
        JSONObject order = stored(USER, "view_orders.php").getJSONObject(0);
        assertEquals("Banana", order.getString("product_name"));
        assertEquals(2, order.getInt("product_qty"));
        assertEquals("Pune", order.getString("town"));
    }

    @Test
    public void searchFindsProductsAndRefusesEmptyOrUnknownText() throws Exception {
        loggedIn(USER);
        shadowOf(activity).clickMenuItem(R.id.search);
        waitFor(() -> current() instanceof Search);
        // Clicking search with an empty field only shows a toast.
        click(R.id.search_button);
        assertEquals("Please enter the search text", toast());
        // Typing "AN" returns two results. The second is Mango at 149.99.
        type(R.id.search, "AN");
        click(R.id.search_button);
        RecyclerView results = list(R.id.my_recycler_view);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("149.99", ((TextView) row(results, 1, R.id.image1).findViewById(R.id.text_view_price)).getText().toString());
        Picasso.get().invalidate(media("mango"));
        tap(results, 1);
        waitFor(() -> current() instanceof ProductDetailsFragment);
        assertEquals("Mango", text(R.id.title));

        activity.fm.popBackStack();
        waitFor(() -> current() instanceof Search);
        type(R.id.search, "pineapple");
        click(R.id.search_button);
        waitForToast("No products based on given search");
        // An unknown name shows a toast and sends the user back to Home.
        waitFor(() -> current() instanceof HomeFragment);

        shadowOf(activity).clickMenuItem(R.id.search);
        waitFor(() -> current() instanceof Search);
        type(R.id.search, "pineapple");
        // Leaving during a held search must not reopen the results when the answer arrives, so the
        // app stays on Home.
        hold();
        view(R.id.search_button).performClick();
        back();
        release();
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void cartRemovesRowsAfterYesAndGoesHomeWhenEmpty() throws Exception {
        // Worked numbers: Apple 120.00 times 2 is 240.00, and Banana 40.00 times 1 is 40.00, which
        // gives an overall total of 280.00.
        inCart("Apple", "120.00", "2");
        inCart("Banana", "40.00", "1");
        loggedIn(USER);
        waitFor(() -> MainActivity.cartText.getVisibility() == View.VISIBLE);
        MainActivity.cartText.performClick();
        waitFor(() -> current() instanceof CartFragment && list(R.id.cart_recycler_view).getAdapter() != null);
        RecyclerView rows = list(R.id.cart_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("280.00", text(R.id.overall_total));
        assertEquals("240.00", ((TextView) row(rows, 0, R.id.remove).findViewById(R.id.text_view_total)).getText().toString());

        // The row is tapped before its remove button is clicked, and that opens a confirm dialog.
        tap(rows, 0);
        row(rows, 0, R.id.remove).findViewById(R.id.remove).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative answer must leave both items stored.
        idle();
        assertEquals(2, stored(USER, "cart_product_display.php").length());
        tap(rows, 0);
        row(rows, 0, R.id.remove).findViewById(R.id.remove).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Product removed successfully");
        // After Yes the Apple row is gone and the total falls to Banana's 40.00.
        assertEquals("40.00", text(R.id.overall_total));
        assertEquals("Banana", stored(USER, "cart_product_display.php").getJSONObject(0).getString("product_name"));

        // Checkout is opened and left while held, and the cart must then reload with the one item
        // left.
        hold();
        click(R.id.checkoutbtn);
        waitFor(() -> current() instanceof Createorder);
        back();
        release();
        waitFor(() -> current() instanceof CartFragment && list(R.id.cart_recycler_view).getAdapter() != null);
        RecyclerView left = list(R.id.cart_recycler_view);
        tap(left, 0);
        row(left, 0, R.id.remove).findViewById(R.id.remove).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the last item empties the cart, and the app then goes to Home.
        waitFor(() -> current() instanceof HomeFragment);
        assertEquals(0, stored(USER, "cart_product_display.php").length());
    }

    @Test
    public void cartOrderTakesTheLastAddressAndShippingThenEmptiesTheCart() throws Exception {
        inCart("Apple", "120.00", "1");
        inCart("Banana", "40.00", "2");
        // This earlier order from Pune becomes the last address, so Create order fills in the town
        // from it.
        post("create_order.php", "user_name", USER, "value", "bundle", "order_id", "1", "product_name", "Rice",
                "product_price", "60.0", "product_quantity", "1", "product_total", "60.0", "full_name", "Asha",
                "pincode", "411001", "town", "Pune", "state", "MH", "flat", "12", "area", "Camp", "landmark", "Temple", "gst", "");
        loggedIn(USER);
        activity.addFragment(new CartFragment());
        waitFor(() -> current() instanceof CartFragment);
        click(R.id.checkoutbtn);
        // Worked numbers: Apple 120.00 plus Banana 2 times 40.00 gives 200.00, and shipping of 40
        // makes 240.00.
        waitFor(() -> current() instanceof Createorder && text(R.id.town).equals("Pune") && text(R.id.overall_total).equals("240.00"));
        assertEquals("Shipping Charges = 40", text(R.id.shipping));
        assertEquals(2, list(R.id.cart_recycler_view).getAdapter().getItemCount());
        MainActivity.cartIcon.performClick();
        waitFor(() -> current() instanceof CartFragment);
        // Going to the cart and back must reload Create order with the same total.
        back();
        waitFor(() -> current() instanceof Createorder && list(R.id.cart_recycler_view).getAdapter() != null);
        assertEquals("240.00", text(R.id.overall_total));

        type(R.id.landmark, "");
        // Each empty field stops the order with its own toast, and nothing new is stored beyond
        // the one earlier order.
        click(R.id.order);
        assertEquals("Please enter your Land Mark", toast());
        type(R.id.name, "");
        click(R.id.order);
        assertEquals("Please enter your full name", toast());
        assertEquals(1, stored(USER, "view_orders.php").length());

        fillAddress();
        click(R.id.order);
        waitForToast("Order created successfully ");
        waitFor(() -> current() instanceof HomeFragment);
        idle();
        // One stored order per cart item is added, so the one earlier order plus two makes 3, and
        // the cart ends empty.
        assertEquals(3, stored(USER, "view_orders.php").length());
        assertEquals(0, stored(USER, "cart_product_display.php").length());
    }

    @Test
    public void cartTotalStaysTheSumAsRowsRebindAndLeavingDuringARemovalDoesNotCrash() throws Exception {
        // Six items at 10.00 each give a total of 60.00.
        for (int i = 1; i <= 6; i++) {
            inCart("Item" + i, "10.00", "1");
        }
        loggedIn(USER);
        activity.addFragment(new CartFragment());
        waitFor(() -> current() instanceof CartFragment && list(R.id.cart_recycler_view).getAdapter() != null);
        RecyclerView rows = list(R.id.cart_recycler_view);
        // Binding row 5 and then row 0 makes rows rebind, and the total must still be the sum of
        // all six, not only the rows on screen.
        row(rows, 5, R.id.remove);
        row(rows, 0, R.id.remove);
        assertEquals("60.00", text(R.id.overall_total));

        tap(rows, 0);
        row(rows, 0, R.id.remove).findViewById(R.id.remove).performClick();
        hold();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Leaving while the removal is held ends on Home, and the server still removes the item,
        // so five remain.
        back();
        release();
        assertTrue(current() instanceof HomeFragment);
        assertEquals(5, stored(USER, "cart_product_display.php").length());
    }

    /**
     * Counts the live threads whose names start with "Timer-", the default name java.util.Timer
     * gives its thread. Each banner slideshow is measured this way.
     */
    static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void reopeningHomeKeepsOneBannerSlideshow() throws Exception {
        loggedIn(USER);
        waitFor(() -> ((ViewPager) view(R.id.pager)).getAdapter() != null);
        // The count is taken once after the first Home has loaded. After Home is opened three more
        // times, the count must fall back to that level, so only one slideshow is left running.
        long slideshows = timers();
        for (int i = 0; i < 3; i++) {
            Fragment before = current();
            activity.addFragment(new HomeFragment());
            waitFor(() -> current() != before && ((ViewPager) view(R.id.pager)).getAdapter() != null);
        }
        waitFor(() -> timers() <= slideshows);
    }
}
