/*
 * Shows an order form that lists the items to buy, prefills the delivery address from the server,
 * adds a shipping charge to the displayed total and posts the order. The items come either from a
 * single product passed in the fragment's arguments or, with no arguments, from the user's
 * server-side cart. onViewCreated starts several background requests (cart count, saved address,
 * shipping charge, and, for the cart case, the cart lines). Their results meet in the shared
 * fields total, g_total, price1 and the over_all_total view. Each request sends the stored
 * username, runs on an AsyncTask and handles its reply on the main thread, dropping it if the
 * fragment has no activity by then. Pressing the order button checks that the required address
 * fields are filled, then sends either a single-product order or a cart order; after a cart order
 * succeeds, the server cart is cleared.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Createorder extends Fragment {
    /**
     * Log tag shared by the log calls in this fragment.
     */
    private static final String TAG = "CartFragment";
    public int quantity;
    public RecyclerView recycler_view;
    public Button checkOut;
    public ArrayList<SingleItemModel> mdataset = new ArrayList<>();
    EditText fullname,town,area,state,landmark,pincode,gst,flat;
    Button create_order;
    ArrayList<SingleItemModel> itemModelArrayList;
    CreateOrderAdapter recycler_Adapter;
    Model model = new Model();
    Bundle bundle;
    /**
     * total is the single-product line total (price times quantity); g_total is the sum of the
     * cart line totals that getInfo rebuilds from each cart reply.
     */
    double total,g_total = 0.0;
    ProgressDialog progressDialog;
    /**
     * Base64 text of the single product's picture bytes; it is shown in the list and sent as
     * product_image.
     */
    String temp;
    TextView over_all_total,shipping;
    /**
     * Name of the SharedPreferences file that holds the logged-in username and the last shipping
     * charge.
     */
    public static final String PREFS_USER = "PrintNeeds"; // Local Data
    /**
     * Preference key for the username; every request here sends its value as user_name, except
     * fetchShipping, which reads it but sends no parameters.
     */
    public static final String USERNAME ="username";  // Variable name for user_name
    Iterator<String> iterator;
    JSONObject jsonObject1;
    String key,admin_image,product_name;
    int product_price;
    public Button overAllTotal;
    public int product_id;
    Calendar calendar;
    /**
     * Timestamp taken when the view is created; it is sent as order_id, so two orders made from
     * the same view instance share it.
     */
    String currentTime;
    /**
     * Last shipping charge as the server sent it, kept as text; it stays null until fetchShipping
     * succeeds, and getInfo checks for that.
     */
    String price1;
    double position_total;
    ArrayList<Model.ImagesBean> imagesBeen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh list is made on every view creation, so items from an earlier view are not
        // carried over.
        View view = inflater.inflate(R.layout.fragment_createorder, container, false);
        itemModelArrayList = new ArrayList<>();
        itemModelArrayList.clear();
        // The pattern is used both to format and to parse, so the parse below reads back exactly
        // what was just written, down to the second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy_HH:mm:ss");
        currentTime = sdf.format(new java.util.Date());
        Date d2;
        try {
            d2 = sdf.parse(currentTime);
            calendar = Calendar.getInstance();
            calendar.setTime(d2);

            // Moves the time one hour ahead, e.g. a view created at 14:05:30 gives 15:05:30. That
            // value is sent as the order's "time" field; the parse only fails if format and parse
            // disagree, and then calendar is never set.
            calendar.add(Calendar.HOUR,1);

            Log.e(TAG, "onCreateView: current time after hour:::" + calendar.getTime() );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the grid and search actions the activity puts in the shared menu; findItem must
        // find both, or setVisible fails on null.
        MenuItem item = menu.findItem(R.id.action_grid);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.search);
        item1.setVisible(false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).fragmentTitle.setText("Create Order");
        recycler_view = view.findViewById(R.id.cart_recycler_view);
        over_all_total = view.findViewById(R.id.overall_total);
        create_order = view.findViewById(R.id.order);
        recycler_view.setHasFixedSize(true);

        fullname = view.findViewById(R.id.name);
        pincode = view.findViewById(R.id.pincode);
        town = view.findViewById(R.id.town);
        state = view.findViewById(R.id.state);
        flat = view.findViewById(R.id.number);
        gst = view.findViewById(R.id.gst);
        area = view.findViewById(R.id.area);
        landmark = view.findViewById(R.id.landmark);
        shipping = view.findViewById(R.id.shipping);

        ((MainActivity) getActivity()).getSupportActionBar().show();

        // Cart count, address and shipping are loaded for both item sources. With the default
        // serial AsyncTask executor, their background work runs in this order, before the
        // fetchJSON request queued below.
        if (isConnected()) {
            fetchCartCount("https://orders.example/app/cart_product_display.php");
            fetchAddress("https://orders.example/app/getting_address.php");
            fetchShipping("https://orders.example/app/shipping.php");
        } else {
            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
        }

        // Arguments mean a single product was handed in; with none, the items are loaded from the
        // server cart instead.
        bundle = this.getArguments();
        Log.d(TAG, "Bundle" + bundle);
        if (bundle!=null) {

            SingleItemModel items = new SingleItemModel();
            items.setName(bundle.getString("title"));
            items.setPrice(bundle.getDouble("price"));
            items.setQuantity(bundle.getInt("qty"));
            items.setAdmin_image(bundle.getString("admin"));
            // Line total for the single item, e.g. price 250.0 and qty 3 give 750.0. It is shown
            // at once and later raised by fetchShipping.
            total = bundle.getDouble("price") * bundle.getInt("qty");
            items.setTotal(total);
            // Picture bytes are encoded URL-safe so the text can go into the adapter and the
            // request body as is. A missing "picture" entry gives a null array here.
            temp = Base64.encodeToString(bundle.getByteArray("picture"), Base64.URL_SAFE);
            items.setImgURL(temp);
            items.setProduct_id(bundle.getInt("product_id"));
            over_all_total.setText(String.valueOf(total));
            itemModelArrayList.add(items);
            // The adapter gets the one-item list and this fragment; the list is not refreshed
            // later in this branch.
            recycler_Adapter = new CreateOrderAdapter(getActivity(), itemModelArrayList, this);
            recycler_view.setAdapter(recycler_Adapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        } else {
            if (isConnected()) {
                fetchJSON("https://orders.example/app/cart_product_display.php");
            } else {
                Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
            }
        }
        create_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed only to test for emptiness; createOrder re-reads the raw
                // field text when it builds the request.
                String fullname1 = fullname.getText().toString().trim();
                String pincode1 = pincode.getText().toString().trim();
                String town1 = town.getText().toString().trim();
                String state1 = state.getText().toString().trim();
                String flat1 = flat.getText().toString().trim();
                String area1 = area.getText().toString().trim();
                String Landmark1 = landmark.getText().toString().trim();

                // Checks the fields in form order and toasts only the first one that is empty. GST
                // is not checked, so it may be sent blank.
                if (fullname1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your full name", Toast.LENGTH_LONG).show();
                } else if (pincode1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Pin code", Toast.LENGTH_LONG).show();
                } else if (town1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Town/city", Toast.LENGTH_LONG).show();
                } else if (state1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your state", Toast.LENGTH_LONG).show();
                } else if (flat1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Flat/House/Building/company/Apartment", Toast.LENGTH_LONG).show();
                } else if (area1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Area/Colony/Street/Sector/Village", Toast.LENGTH_LONG).show();
                } else if (Landmark1.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Land Mark", Toast.LENGTH_LONG).show();
                } else if (bundle != null) {
                    if (isConnected()) {
                        createOrder("https://orders.example/app/create_order.php", "bundle");
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (isConnected()) {
                        createOrder("https://orders.example/app/create_order.php", null);
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });


    }
    @SuppressLint("StaticFieldLeak")
    private void fetchShipping(String remoteURL) {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                MainActivity activity = (MainActivity) getActivity();
                // A detached fragment returns null; onPostExecute then stops on its own
                // getActivity() check.
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER,
                        Activity.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);
                HashMap<String,String> dataparams = new HashMap<>();
                String resultJson;
                try {
                    //Send the request
                    resultJson = new HttpRequest(remoteURL)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataparams)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failed request returns the exception text instead of JSON, so the parse in
                    // onPostExecute throws and is only logged.
                    resultJson = e.toString();
                }

                return resultJson;
            }

            @Override
            protected void onPostExecute(String result){
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONArray cars = jsonObject.getJSONArray("cars");
                        for (int i=0;i<cars.length();i++){

                            JSONObject jsonObject1 = cars.getJSONObject(i);
                            // Only the last entry of the "cars" array counts; earlier charges are
                            // skipped.
                            if (i==cars.length()-1) {
                                 price1 = jsonObject1.getString("charge");
                                // Stores the charge under ViewOrderAdapter's SHIPPED key so other
                                // screens can read it.
                                getActivity().getSharedPreferences(PREFS_USER, Activity.MODE_PRIVATE).edit().putString(ViewOrderAdapter.SHIPPED, price1).apply();
                                if (price1 !=null){
                                    shipping.setText("Shipping Charges = "+price1);
                                    // Single product: adds the charge to the number already shown,
                                    // which onViewCreated set before this reply could be handled.
                                    // For example, 750.0 plus "40" shows "790.00".
                                    if (bundle !=null) {
                                        double finalTotal = Double.parseDouble(over_all_total.getText().toString()) + Double.parseDouble(price1);
                                        over_all_total.setText(String.format(Locale.US, "%.2f", finalTotal));
                                    } else {
                                        // Cart: if the cart reply came first, g_total holds its
                                        // sum, e.g. 1200 + "50" shows "1250.00". If not, g_total
                                        // is 0 and only the charge is shown until getInfo adds the
                                        // lines.
                                        double finalTotal = g_total + Double.parseDouble(price1);
                                        over_all_total.setText(String.format(Locale.US, "%.2f", finalTotal));
                                    }
                                }

                            }
                        }

                    }  }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();

    }


    @SuppressLint("StaticFieldLeak")
    private void fetchCartCount(String remoteURL) {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER,
                        Activity.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);
                HashMap<String,String> dataparams = new HashMap<>();
                dataparams.put("user_name",username);
                String resultJson;
                try {
                    //Send the request
                    resultJson = new HttpRequest(remoteURL)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataparams)
                            .sendAndReadString();
                } catch (Exception e) {
                    resultJson = e.toString();
                }

                return resultJson;
            }

            @Override
            protected void onPostExecute(String result){
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONArray cars = jsonObject.getJSONArray("cars");
                        // A "true" status with an empty array leaves the badge as it was; only a
                        // non-"true" status hides it.
                        if (cars.length()>0) {
                            final int length = cars.length();
                            MainActivity.cartIcon.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setVisibility(View.VISIBLE);
                            // The badge shows the number of cart rows, not the sum of their
                            // quantities.
                            MainActivity.cartText.setText(String.valueOf(length));
                            // Both the count and the icon open the cart screen, through the
                            // activity's addFragment.
                            MainActivity.cartText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((MainActivity) getActivity()).addFragment(new CartFragment());
                                }
                            });

                            MainActivity.cartIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((MainActivity) getActivity()).addFragment(new CartFragment());
                                }
                            });
                        } }else {
                            MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                            MainActivity.cartText.setVisibility(View.INVISIBLE);
                        }
                    }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();

    }
    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(String remoteURL) {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String username = null;
                // Unlike the other tasks, a detached fragment does not stop this one: the
                // exception is only printed, and the request goes out with a null user_name.
                try {
                    SharedPreferences settings = getActivity().getSharedPreferences(PREFS_USER,
                            Activity.MODE_PRIVATE);
                    username = settings.getString(USERNAME, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String,String> dataparams = new HashMap<>();
                dataparams.put("user_name",username);
                String resultJson;
                try {
                    //Send the request
                    resultJson = new HttpRequest(remoteURL)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataparams)
                            .sendAndReadString();
                } catch (Exception e) {
                    resultJson = e.toString();
                }
                return resultJson;
            }

            @Override
            protected void onPostExecute(String result){
                // Unlike the other tasks, this reply handler has no getActivity() check, so it
                // also runs after the fragment is detached.
                Log.d("newwwss", result);
                onTaskCompleted(result);
            }
        };
        task.execute();

    }
    @SuppressLint("StaticFieldLeak")
    private void createOrder(String remoteURL, final String value) {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(Void... voids) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER,
                        Activity.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);
                Log.e(TAG, "doInBackground: :::" + username );
                HashMap<String,String> dataparams = new HashMap<>();
                // The cart-order request sends the marker as null. The server is expected to take
                // the items from the user's stored cart.
                if(value == null) {
                    dataparams.put("value", value);
                    // order_id is the timestamp taken when the view was created.
                    dataparams.put("order_id", String.valueOf(currentTime));
                    dataparams.put("user_name", username);
                    dataparams.put("full_name", fullname.getText().toString());
                    dataparams.put("pincode", pincode.getText().toString());
                    dataparams.put("town", town.getText().toString());
                    dataparams.put("flat", flat.getText().toString());
                    dataparams.put("area", area.getText().toString());
                    dataparams.put("landmark", landmark.getText().toString());
                    dataparams.put("state", state.getText().toString());
                    // The date is formatted when the order is sent; the time is the view's
                    // creation time plus one hour.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    dataparams.put("date", formatter.format(date));
                    dataparams.put("time", String.valueOf(calendar.getTime()));
                    dataparams.put("gst",gst.getText().toString());

                }
                else {
                    // Product fields come straight from the arguments, except product_total and
                    // product_image, which reuse the values worked out in onViewCreated.
                    dataparams.put("admin", bundle.getString("admin"));
                    dataparams.put("product_name", bundle.getString("title"));
                    dataparams.put("points", bundle.getString("points"));
                    dataparams.put("product_price", String.valueOf(bundle.getDouble("price")));
                    dataparams.put("product_quantity", String.valueOf(bundle.getInt("qty")));
                    dataparams.put("product_total", String.valueOf(total));
                    dataparams.put("product_image", temp);
                    dataparams.put("value", value);
                    dataparams.put("order_id", String.valueOf(currentTime));
                    dataparams.put("user_name", username);
                    dataparams.put("full_name", fullname.getText().toString());
                    dataparams.put("pincode", pincode.getText().toString());
                    dataparams.put("town", town.getText().toString());
                    dataparams.put("flat", flat.getText().toString());
                    dataparams.put("area", area.getText().toString());
                    dataparams.put("landmark", landmark.getText().toString());
                    dataparams.put("state", state.getText().toString());
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    dataparams.put("date", formatter.format(date));
                    dataparams.put("time", String.valueOf(calendar.getTime()));
                    dataparams.put("gst",gst.getText().toString());

                }
                String resultJson;
                try {
                    //Send the request
                    resultJson = new HttpRequest(remoteURL)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataparams)
                            .sendAndReadString();
                } catch (Exception e) {
                    resultJson = e.toString();
                }

                return resultJson;
            }

            @Override
            protected void onPostExecute(String result){
                if (getActivity() == null) return;
                Log.e(TAG, "onPostExecute: :::::::::::::::::::" + result );
                // Success means the reply text begins with "ok"; a null reply or the exception
                // text from a failed request both count as failure.
                if (result != null && result.startsWith("ok")) {
                    Toast.makeText(getActivity(), "Order created successfully ", Toast.LENGTH_LONG).show();
                    ((MainActivity) getActivity()).addFragment(new HomeFragment());
                    // Only cart orders clear the server cart; a single-product order leaves it as
                    // it was.
                    if (value == null) {
                        if (isConnected()) {
                            clearCart("https://orders.example/app/clear_cart_after_order_success.php");
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Failed to create order", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();

    }
    @SuppressLint("StaticFieldLeak")
    private void fetchAddress(String remoteURL) {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER,
                        Activity.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);
                HashMap<String,String> dataparams = new HashMap<>();
                dataparams.put("user_name",username);
                String resultJson;
                try {
                    //Send the request
                    resultJson = new HttpRequest(remoteURL)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataparams)
                            .sendAndReadString();
                } catch (Exception e) {
                    resultJson = e.toString();
                }

                return resultJson;
            }

            @Override
            protected void onPostExecute(String result){
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONArray cars = jsonObject.getJSONArray("cars");
                        if (cars.length() > 0) {
                            // Every entry overwrites the same fields, so with several saved
                            // addresses the form shows the last one.
                            for (int i = 0; i < cars.length(); i++) {
                                JSONObject jsonObject1 = cars.getJSONObject(i);
                                // getString throws if a key is missing; the catch below then ends
                                // the loop, so fields set before that keep their new values.
                                fullname.setText(jsonObject1.getString("full_name"));
                                pincode.setText(jsonObject1.getString("pincode"));
                                town.setText(jsonObject1.getString("town"));
                                state.setText(jsonObject1.getString("state"));
                                flat.setText(jsonObject1.getString("flat"));
                                area.setText(jsonObject1.getString("area"));
                                landmark.setText(jsonObject1.getString("landmark"));
                                gst.setText(jsonObject1.getString("gst"));

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();

    }
    @SuppressLint("StaticFieldLeak")
    private void clearCart(String remoteURL) {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER,
                        Activity.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);
                HashMap<String,String> dataparams = new HashMap<>();
                dataparams.put("user_name",username);
                String resultJson;
                try {
                    //Send the request
                    resultJson = new HttpRequest(remoteURL)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataparams)
                            .sendAndReadString();
                } catch (Exception e) {
                    resultJson = e.toString();
                }

                return resultJson;
            }

            @Override
            protected void onPostExecute(String result){
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();

    }

    @SuppressLint("WrongConstant")
    public void onTaskCompleted(String result) {
        // result.toString() throws if result is null; this method relies on fetchJSON always
        // returning text.
        Log.d("responsejson", result.toString());
        itemModelArrayList = getInfo(result);
        recycler_Adapter = new CreateOrderAdapter(getActivity(), itemModelArrayList, this);
        recycler_view.setAdapter(recycler_Adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Turns the cart reply into list items and recomputes g_total from zero, so a repeated call
     * does not add to an old sum.
     */
    public ArrayList<SingleItemModel> getInfo(String response) {
        ArrayList<SingleItemModel> itemModels = new ArrayList<>();
        g_total = 0.0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equals("true")) {
                JSONArray cars = jsonObject.getJSONArray("cars");
                for (int i = 0; i < cars.length(); i++) {
                    SingleItemModel items = new SingleItemModel();
                    JSONObject jsonObject1 = cars.getJSONObject(i);
                    // Each row must have every key read here; the first missing key or wrong type
                    // throws, and the catch returns the rows added so far.
                    int id = jsonObject1.getInt("id");

                    String product_name = jsonObject1.getString("product_name");

                    String product_image = jsonObject1.getString("product_image");

                    String admin_image = jsonObject1.getString("admin_image");

                    int quantity = jsonObject1.getInt("quantity");

                    double product_price = jsonObject1.getDouble("product_price");

                    // The line total is taken from the server, not recomputed from price and
                    // quantity.
                    double total = jsonObject1.getDouble("total");

                    g_total = g_total + total;

                    items.setProduct_id(id);
                    items.setName(product_name);
                    items.setAdmin_image(admin_image);
                    items.setImgURL(product_image);
                    items.setQuantity(quantity);
                    items.setPrice(product_price);
                    items.setTotal(total);
                    itemModels.add(items);
                    // Shipping charge may not have arrived yet
                    double finalTotal = g_total + (price1 != null ? Double.parseDouble(price1) : 0);

                        // The displayed total is rewritten after every row, so the last row leaves
                        // the full sum. For example, rows of 300 and 450 with charge "40" show
                        // "340.00" and then "790.00".
                        over_all_total.setText(String.format(Locale.US, "%.2f", finalTotal));



                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemModels;

    }
    public boolean isConnected() {
        try {
            // Any exception, such as a detached fragment with no activity, is caught below and
            // treated as offline.
            ConnectivityManager cm = (ConnectivityManager) (getActivity().getSystemService(MainActivity.CONNECTIVITY_SERVICE));
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Counts as online only when an active network exists and reports itself both
            // available and connected.
            return (netInfo != null && netInfo.isAvailable() && netInfo
                    .isConnected());
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());

            return false;
        }
    }
}
