package com.altevel.sahana;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in back end, points the app at it and drives MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HttpServer server;
    MainActivity activity;
    Socket held;
    /** What a background thread of the app threw: on a device each of these ends the app. */
    final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server = Backend.start(0);
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        server.stop(0);
        System.clearProperty("backend.url");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue("crashed on a background thread: " + crashes, crashes.isEmpty());
    }

    /** A slow network: the stand-in answers nothing while it waits for the rest of a request. */
    void hold() throws Exception {
        held = new Socket("127.0.0.1", server.getAddress().getPort());
        held.getOutputStream().write("POST /app/spin.php HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 1\r\n\r\n".getBytes());
        Thread.sleep(200);
    }

    /** The rest of the held request arrives: the stand-in answers it and every request that waited. */
    void release() throws Exception {
        held.getOutputStream().write('x');
        held.close();
        Thread.sleep(300);
        idle();
    }

    /** The stand-in's URL of a product image, as its catalogue gives it. */
    String media(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/media/" + name;
    }

    /** The user presses Back. */
    void back() {
        activity.onBackPressed();
    }

    /** A failing network: every request of the app is refused. */
    static void refuseRequests() {
        System.setProperty("backend.url", "http://127.0.0.1:1");
    }

    void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Posts the form to the stand-in as the app would and gives its answer. */
    String post(String endpoint, String... keysAndValues) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new HttpRequest("http://backend.example/app/" + endpoint).prepare(HttpRequest.Method.POST).withData(form).sendAndReadString();
    }

    int wallet(String phone) throws Exception {
        return new JSONObject(post("buy_check.php", "phone", phone)).getInt("points");
    }

    /** A user who has had the free spin, logged in through the Log in screen: Home shows. */
    void loggedIn(String phone) throws Exception {
        register(phone);
        launch();
        logIn(phone, "pw");
        waitFor(() -> current() instanceof HomeFragment);
    }

    /** A user (password pw) who has had the free spin and won 20 points. */
    void register(String phone) throws Exception {
        post("print_register.php", "name", "Asha", "phone11", phone, "email", phone + "@mail.example", "password", "pw");
        post("free_spin.php", "phone", phone, "point", "20");
    }

    void logIn(String phone, String password) {
        waitFor(() -> current() instanceof SigninFragment);
        type(R.id.edit_text_username, phone);
        type(R.id.edit_text_password, password);
        click(R.id.btn_signin);
    }

    /** Runs the main looper, with the clock going on, until the condition holds. */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            assertTrue("timed out, showing " + (activity == null ? null : current()) + ", toast " + toast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        idle();
    }

    /** A condition on views that are not there yet does not hold. */
    static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return false;
        }
    }

    void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    Fragment current() {
        return activity.fm.findFragmentById(R.id.content);
    }

    String title() {
        return activity.fragmentTitle.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    RecyclerView list(int id) {
        return view(id);
    }

    /** The row at {@code position} once it is laid out and its image has arrived. */
    View row(RecyclerView list, int position, int image) {
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null
                && ((ImageView) list.getLayoutManager().findViewByPosition(position).findViewById(image)).getDrawable() != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The card of product {@code position} in Home's catalogue row {@code section}. */
    View card(int section, int position) {
        waitFor(() -> list(R.id.my_recycler_view).getAdapter().getItemCount() == 2);
        RecyclerView rows = list(R.id.my_recycler_view);
        RecyclerView cards = row(rows, section, R.id.itemImage).findViewById(R.id.recycler_view_list);
        return row(cards, position, R.id.itemImage);
    }

    /** What the stand-in lists for the user at this endpoint. */
    JSONArray stored(String user, String endpoint) throws Exception {
        JSONObject answer = new JSONObject(post(endpoint, "user_name", user));
        return answer.has("cars") ? answer.getJSONArray("cars") : new JSONArray();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    void fillAddress() {
        int[] fields = {R.id.name, R.id.pincode, R.id.town, R.id.state, R.id.number, R.id.area, R.id.landmark};
        String[] values = {"Asha", "411001", "Pune", "MH", "12", "Camp", "Temple"};
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], values[i]);
        }
    }

    /** A finger tap on row {@code position} of the list, as RecyclerTouchListener sees it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        int[] at = {row.getLeft() + row.getWidth() / 2, row.getTop() + row.getHeight() / 2};
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }
}
