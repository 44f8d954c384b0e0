/*
 * Builds and submits a single-product order, with a delivery address the server can pre-fill.
 * onViewCreated binds the views and starts background requests for the cart count, the saved
 * address and the shipping charge. When arguments are present, it shows that one item in the list
 * and its price times quantity as the total. Each request runs in an AsyncTask whose onPostExecute
 * updates views on the main thread, and most of those callbacks return early once the fragment has
 * no activity. The order button checks seven address fields before createOrder posts the argument
 * values, the typed address and the timestamps prepared in onCreateView, so createOrder depends on
 * onCreateView and onViewCreated having filled currentTime, calendar, temp and total.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

public class pointsorder extends Fragment {
    /**
     * Name of the preferences file from which every request reads the stored user name.
     */
    public static final String PREFS_USER = "PrintNeeds";
    /**
     * Preference key whose value is posted as user_name.
     */
    public static final String USERNAME = "username";
    private static final String TAG = "CartFragment";
    public int quantity;
    String admin_image;
    String product_name;
    int product_price, product_id;
    String key;
    Bundle bundle;
    Iterator<String> iterator;
    JSONObject jsonObject1;
    Calendar calendar;
    ArrayList<Model.ImagesBean> imagesBeen;
    TextView over_all_total, shipping;
    ProgressDialog progressDialog;
    /**
     * Charge text of the last entry from fetchShipping; getInfo parses it and adds it to the item
     * sum.
     */
    String price1;
    Button create_order;
    /**
     * currentTime is the creation timestamp text that is sent as order_id; temp holds the URL-safe
     * Base64 text of the argument picture, sent as product_image.
     */
    String currentTime, temp;
    public RecyclerView recycler_view;
    public ArrayList<SingleItemModel> mdataset = new ArrayList<SingleItemModel>();
    public Button checkOut, overAllTotal;
    pointorderadapter recycler_Adapter;
    Model model = new Model();
    ArrayList<SingleItemModel> itemModelArrayList;
    /**
     * g_total is the running sum of item totals that getInfo adds to and fetchShipping reads;
     * total is price times quantity of the argument item.
     */
    double position_total, g_total = 0.0, total;
    /**
     * Address inputs; the order button checks seven of them for text, while gst is sent without a
     * check.
     */
    EditText fullname, pincode, town, state, flat, area, landmark, gst;


    /**
     * The fragment manager creates fragments through this no-argument constructor when it restores
     * them, so it must stay public and empty.
     */
    public pointsorder() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called, and the grid and search items
        // would stay visible on this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_pointsorder, container, false);


        // A new list on each view creation; onViewCreated adds the argument item to it.
        itemModelArrayList = new ArrayList<>();

        itemModelArrayList.clear();

        // The same formatter writes currentTime and parses it back, so the value sent as order_id
        // and the base of calendar agree.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy_HH:mm:ss");
        currentTime = sdf.format(new Date());
        try {
            // Parsing the formatted text drops milliseconds, so calendar starts on a whole second.
            Date mDate = sdf.parse(currentTime);

            calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            // The shifted time is what createOrder later posts as time; for example, a creation
            // time of 10:15:30 is posted as 11:15:30.
            calendar.add(Calendar.HOUR, 1);  // add one hour


            Log.e(TAG, "onCreateView: current time after hour:::" + calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both ids must exist in the menu the host already inflated, since findItem returns null
        // for an unknown id and setVisible would then throw.
        menu.findItem(R.id.action_grid).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).fragmentTitle.setText("Create Order");

        recycler_view = view.findViewById(R.id.cart_recycler_view);
        over_all_total = (TextView) view.findViewById(R.id.overall_total);
        create_order = (Button) view.findViewById(R.id.order);
        // Lets RecyclerView skip measuring itself again when the adapter's contents change.
        recycler_view.setHasFixedSize(true);
        fullname = (EditText) view.findViewById(R.id.name);
        pincode = (EditText) view.findViewById(R.id.pincode);
        town = (EditText) view.findViewById(R.id.town);
        state = (EditText) view.findViewById(R.id.state);
        flat = (EditText) view.findViewById(R.id.number);
        gst = (EditText) view.findViewById(R.id.gst);
        area = (EditText) view.findViewById(R.id.area);
        landmark = (EditText) view.findViewById(R.id.landmark);
        shipping = (TextView) view.findViewById(R.id.shipping);



        ((MainActivity) getActivity()).getSupportActionBar().show();

        // These callbacks reach the main thread only after onViewCreated returns, so the total set
        // from the arguments below can later be replaced by fetchShipping's result.
        if (isConnected()) {
            fetchCartCount("https://shop.example/sahana_app/cart_product_display.php");
            fetchAddress("https://shop.example/sahana_app/getting_address.php");
            fetchShipping("https://shop.example/sahana_app/shipping.php");

        } else {
            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
        }


        // Expected keys are title, price (double), qty (int), admin, picture (byte array),
        // product_id and points (string, read by fetchShipping and createOrder).
        bundle = getArguments();
        Log.d(TAG, "Bundle" + bundle);

        if (bundle != null) {

            SingleItemModel singleItem = new SingleItemModel();

            singleItem.setName(bundle.getString("title"));
            singleItem.setPrice(bundle.getDouble("price"));
            singleItem.setQuantity(bundle.getInt("qty"));
            singleItem.setAdmin_image(bundle.getString("admin"));

            // For example, price 250.0 and qty 3 give 750.0, which over_all_total shows until
            // fetchShipping replaces it.
            total = bundle.getDouble("price") * bundle.getInt("qty");

            singleItem.setTotal(total);

            // URL_SAFE swaps + and / for - and _; without NO_WRAP, Android's encoder still inserts
            // line breaks into long output.
            temp = Base64.encodeToString(bundle.getByteArray("picture"), Base64.URL_SAFE);

            singleItem.setImgURL(temp);
            singleItem.setProduct_id(bundle.getInt("product_id"));


            over_all_total.setText(String.valueOf(total));


            itemModelArrayList.add(singleItem);
            // The adapter gets this fragment as well as the list, so it can call back into it.
            recycler_Adapter = new pointorderadapter(getActivity(), itemModelArrayList, pointsorder.this);
            recycler_view.setAdapter(recycler_Adapter);
            // The layout manager is needed for RecyclerView to lay out any rows at all.
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        }

        create_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = fullname.getText().toString().trim();
                String zip = pincode.getText().toString().trim();
                String city = town.getText().toString().trim();
                String City = state.getText().toString().trim();
                String number = flat.getText().toString().trim();
                String Area = area.getText().toString().trim();
                String mark = landmark.getText().toString().trim();

                // Checks run in field order and only the first empty field is reported per tap;
                // because of trim, a field holding only spaces counts as empty.
                if (name.length() == 0) {   //If there is no entry in the text view

                    Toast.makeText(getActivity(), "Please enter your full name", Toast.LENGTH_LONG).show();
                } else if (zip.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Pin code", Toast.LENGTH_LONG).show();
                } else if (city.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Town/city", Toast.LENGTH_LONG).show();
                } else if (City.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your state", Toast.LENGTH_LONG).show();
                } else if (number.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Flat/House/Building/company/Apartment", Toast.LENGTH_LONG).show();
                } else if (Area.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Area/Colony/Street/Sector/Village", Toast.LENGTH_LONG).show();
                } else if (mark.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter your Land Mark", Toast.LENGTH_LONG).show();
                } else if (bundle != null) {


                    // With no arguments the tap does nothing further, since createOrder reads
                    // every product value from bundle.
                    if (isConnected()) {
                        // The second argument is posted unchanged as the form field value.
                        createOrder("https://shop.example/sahana_app/redorder.php", "bundle");

                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    @SuppressLint("StaticFieldLeak")
    private void fetchShipping(String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                MainActivity activity = (MainActivity) getActivity();
                // A detached fragment skips the request; the string returned here becomes the
                // onPostExecute argument.
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);

                HashMap<String, String> postDataParams = new HashMap<>();

                String response;
                try {
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postDataParams).sendAndReadString();
                } catch (Exception e) {
                    // The exception text becomes the response, so the JSON parse below fails, the
                    // JSONException is caught, and no view changes.
                    response = e.toString();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    // A missing status key throws JSONException, which the catch below handles by
                    // leaving the views unchanged.
                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("cars");

                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject json = jsonArray.getJSONObject(i);

                            // only the last entry holds the charge in use
                            if (i == jsonArray.length() - 1) {

                                price1 = json.getString("charge");

                                if (price1 != null) {

                                    shipping.setText("Shipping Charges = " + price1);


                                    // With arguments, the total text becomes the points string
                                    // from the arguments instead of a sum; without them it is
                                    // g_total plus the charge, e.g. 750.0 and "50" give "800.00".
                                    if (bundle != null) {
                                        over_all_total.setText(bundle.getString("points"));
                                    } else {
                                        double tot = g_total + Double.parseDouble(price1);
                                        // Locale.US keeps a dot as the decimal separator whatever
                                        // the device locale.
                                        over_all_total.setText(String.format(Locale.US, "%.2f", tot));
                                    }


                                }

                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }


    @SuppressLint("StaticFieldLeak")
    private void fetchCartCount(String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);

                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("user_name", username);


                String response;
                try {
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postDataParams).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                int count;
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("cars");


                        // An empty array with status true leaves the badge as it was; only a
                        // status other than "true" hides it.
                        if (jsonArray.length() > 0) {


                            count = jsonArray.length();
                            // The badge views are static fields of MainActivity, so this changes
                            // the badge shared across the whole activity.
                            MainActivity.cartIcon.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setText(String.valueOf(count));


                            // Both the count text and the icon open a new CartFragment.
                            MainActivity.cartText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CartFragment cartFragment = new CartFragment();
                                    ((MainActivity) getActivity()).addFragment(cartFragment);
                                }
                            });

                            MainActivity.cartIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CartFragment cartFragment = new CartFragment();
                                    ((MainActivity) getActivity()).addFragment(cartFragment);
                                }
                            });

                        }

                    } else {

                        MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                        MainActivity.cartText.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }


    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String username = null;
                // If the fragment is detached, getActivity returns null, the exception is caught,
                // and user_name is posted as null.
                try {
                    SharedPreferences settings = getActivity().getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                    username = settings.getString(USERNAME, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("user_name", username);


                String response;
                try {
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postDataParams).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.d("newwwss", s);
                // Runs on the main thread, so onTaskCompleted may touch views directly.
                pointsorder.this.onTaskCompleted(s);
            }

        }.execute();


    }


    @SuppressLint("StaticFieldLeak")
    private void createOrder(String url, String value) {
        new AsyncTask<Void, Void, String>() {
            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(Void[] params) {
                MainActivity activity = (MainActivity) getActivity();
                // Returning null skips the request; onPostExecute then reports a failure if the
                // activity is back.
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);


                Log.e(TAG, "doInBackground: :::" + username);
                HashMap<String, String> postDataParams = new HashMap<>();

                // Every product value comes from bundle, which is why the click handler only calls
                // this when bundle is non-null.
                postDataParams.put("admin", bundle.getString("admin"));
                postDataParams.put("product_name", bundle.getString("title"));
                postDataParams.put("product_price", String.valueOf(bundle.getDouble("price")));
                postDataParams.put("product_quantity", String.valueOf(bundle.getInt("qty")));
                // The total computed in onViewCreated, not a value read from the list.
                postDataParams.put("product_total", String.valueOf(total));
                // Base64 picture text prepared in onViewCreated.
                postDataParams.put("product_image", temp);
                postDataParams.put("value", value);
                // The timestamp text formatted in onCreateView is the order id.
                postDataParams.put("order_id", String.valueOf(currentTime));
                postDataParams.put("user_name", username);
                postDataParams.put("full_name", fullname.getText().toString());
                postDataParams.put("pincode", pincode.getText().toString());
                postDataParams.put("town", town.getText().toString());
                postDataParams.put("flat", flat.getText().toString());
                postDataParams.put("area", area.getText().toString());
                postDataParams.put("landmark", landmark.getText().toString());
                postDataParams.put("state", state.getText().toString());
                // The calendar date of the tap, in dd/MM/yyyy form.
                postDataParams.put("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

                // Date.toString of the creation time plus one hour, set in onCreateView.
                postDataParams.put("time", String.valueOf(calendar.getTime()));
                postDataParams.put("points", bundle.getString("points"));

                postDataParams.put("gst", gst.getText().toString());


                String response;
                try {
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postDataParams).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                Log.e(TAG, "onPostExecute: :::::::::::::::::::" + s);

                // Success is any reply that begins with "ok"; exception text from doInBackground
                // or any other body counts as failure.
                if (s != null && s.startsWith("ok")) {

                    Toast.makeText(getActivity(), "Order created successfully ", Toast.LENGTH_LONG).show();

                    ((MainActivity) getActivity()).addFragment(new HomeFragment());


                } else {

                    Toast.makeText(getActivity(), "Failed to create order", Toast.LENGTH_LONG).show();

                }
            }

        }.execute();


    }

    @SuppressLint("StaticFieldLeak")
    private void fetchAddress(String url) {

        new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void[] voids) {

                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);

                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("user_name", username);


                String s1;
                try {
                    s1 = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postDataParams).sendAndReadString();
                } catch (Exception e) {
                    s1 = e.toString();
                }

                return s1;
            }


            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;

                try {

                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("cars");
                        if (jsonArray.length() > 0) {
                            // Each entry overwrites the same fields, so the fields end up showing
                            // the last entry in the array.
                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // A missing key throws JSONException at that point, leaving the
                                // fields already set from that entry in place.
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

        }.execute();

    }


    @SuppressLint("StaticFieldLeak")
    private void clearCart(String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username = settings.getString(USERNAME, null);

                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("user_name", username);


                String response;
                try {
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postDataParams).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    // getString throws JSONException when status is missing, so parse problems
                    // still reach the catch below.
                    jsonObject.getString("status").equals("true");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }.execute();


    }


    @SuppressLint("WrongConstant")
    public void onTaskCompleted(String response) {
        Log.d("responsejson", response.toString());
        // getInfo also updates over_all_total as it parses.
        itemModelArrayList = getInfo(response);
        recycler_Adapter = new pointorderadapter(getActivity(), itemModelArrayList, pointsorder.this);
        recycler_view.setAdapter(recycler_Adapter);
        // Sets a new vertical layout manager each time the list is rebuilt.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }


    public ArrayList<SingleItemModel> getInfo(String response) {


        // This local list hides the field of the same name; only the returned value reaches the
        // field.
        ArrayList<SingleItemModel> itemModelArrayList = new ArrayList<>();
        JSONArray array;


        try {
            JSONObject mainJson = new JSONObject(response);


            if (mainJson.getString("status").equals("true")) {

                array = mainJson.getJSONArray("cars");

                for (int i = 0; i < array.length(); i++) {
                    SingleItemModel itemModel = new SingleItemModel();
                    JSONObject json = array.getJSONObject(i);


                    int product__id = json.getInt("id");
                    String product_name = json.getString("product_name");
                    String product_image = json.getString("product_image");
                    String admin_image = json.getString("admin_image");
                    int quantity = json.getInt("quantity");
                    double price = json.getDouble("product_price");
                    double total = json.getDouble("total");

                    // g_total is a field, so sums carry across calls; for example, totals 100 and
                    // 250 with charge "40" show 140.00 and then 390.00.
                    g_total += total;

                    itemModel.setProduct_id(product__id);
                    itemModel.setName(product_name);
                    itemModel.setAdmin_image(admin_image);
                    itemModel.setImgURL(product_image);
                    itemModel.setQuantity(quantity);
                    itemModel.setPrice(price);
                    itemModel.setTotal(total);

                    itemModelArrayList.add(itemModel);


                    // Double.parseDouble needs price1 to hold a number from fetchShipping; a null
                    // or non-numeric value throws an exception that the JSONException handler does
                    // not catch.
                    double tot = g_total + Double.parseDouble(price1);

                    over_all_total.setText(String.format(Locale.US, "%.2f", tot));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A parse error part way through returns the rows read so far, and a status other than
        // "true" returns an empty list.
        return itemModelArrayList;
    }


    public boolean isConnected() {
        // True only when there is an active network that is both available and connected.
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            // Any exception, such as a null activity after detaching, is logged and treated as no
            // connection.
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }
}
