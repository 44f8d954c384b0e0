/*
 * Shows one product passed in through the fragment's arguments (title, cost, points price, pay
 * option, picture bytes, image list and video link) and lets the user choose a quantity, buy, or
 * add the product to the cart. Creating the view starts two background POSTs: one stores the
 * user's wallet points in the static Points field, and the other refreshes the cart badge on
 * MainActivity. Buying either shows a wallet-points note, when the pay option is "Points" and the
 * wallet covers points times quantity, or opens Createorder with a new bundle. The cart button
 * posts the product to the server and opens CartFragment on success, and a ViewPager with dot
 * indicators shows the image list.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is registered as the ViewPager's page-change listener in onCreateView, so
 * onPageSelected keeps the indicator dots in step with the shown page; it also provides the
 * spinner item callbacks.
 */
public class ProductDetailsFragment extends Fragment implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    Spinner spinner;
    RecyclerView recycler_view;
    TextView mTitle, mCost, mDescription, mType1, mType_Cost1, mType2, mType_Cost2, mClear, points, link;
    List<String> options;
    Shared shared = new Shared();
    int[] optionsArray;
    Button buy, cart_btn;
    ImageView image, mIncrement, mDecrement;
    public EditText mQuantity;
    /**
     * iQuantity is shared by the increment, decrement and quantity-touch handlers; when the field
     * text fails to parse, the handlers keep working from the last value stored here.
     */
    int iQuantity, status;
    boolean flag = false;
    String Video_url;
    /**
     * Set from the "pay" argument in onCreateView and compared with "Points" by the buy handler;
     * being static, it holds the value from the most recently created details screen.
     */
    public static String pay_option;
    /**
     * product_count is declared here, but none of the methods in this class reads or writes it.
     */
    public static int product_count;
    /**
     * Holds the fragment arguments after onCreateView; the buy handler, addToCart and the pager
     * touch handler read "points" and "image" from it later, when the user acts.
     */
    Bundle bundle;
    ArrayList<Model.ImagesBean> productImages;
    ProductDetailsAdapter productDetailsAdapter;
    /**
     * dots is created only by setViewPagerIndicator, and only when the adapter has more than one
     * page; dotsCount is the page count that onPageSelected loops over.
     */
    private ImageView[] dots;
    private int dotsCount;
    private LinearLayout pager_indicator;
    int quantity;
    /**
     * temp holds the picture bytes as URL-safe Base64, sent as product_image by addToCart;
     * admin_image is forwarded unchanged to the order screen and the cart request.
     */
    String id, product_id, temp, admin_image;
    /**
     * The wallet point balance of the user. fetchpoints resets it to 0 and overwrites it only when
     * the server answers with status "true".
     */
    public static int Points;
    private static final String TAG = "ProductDetailsFragment";

    /**
     * Name of the SharedPreferences file from which all three background tasks read the stored
     * username.
     */
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";

    /**
     * setHasOptionsMenu(true) makes the host call onCreateOptionsMenu, which hides the cart and
     * search items on this screen.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The points request starts before the layout is inflated. Its result arrives later on the
        // main thread, so a buy click made before then compares against 0.
        fetchpoints("https://shop-backend.example/sahana_app/buy_check.php");
        View view = null;
        try {
            view = inflater.inflate(R.layout.product_details, container, false);
            ((MainActivity) getActivity()).fragmentTitle.setText("Product Details");
            mTitle = view.findViewById(R.id.title);
            mCost = view.findViewById(R.id.cost_range);
            mDescription = view.findViewById(R.id.description);
            // This ImageView holds the single picture decoded from the argument bytes; the buy
            // handler compresses it again from here, while the swipeable image list lives in
            // viewPager1.
            image = view.findViewById(R.id.viewPager);

            ((MainActivity) getActivity()).getSupportActionBar().show();

            mIncrement = view.findViewById(R.id.increment);
            mDecrement = view.findViewById(R.id.decrement);
            mQuantity = view.findViewById(R.id.quantity);
            cart_btn = view.findViewById(R.id.cart_btn);
            viewPager = view.findViewById(R.id.viewPager1);
            buy = view.findViewById(R.id.buy_btn);
            pager_indicator = view.findViewById(R.id.viewPagerCountDots);
            link = view.findViewById(R.id.link);
            points = view.findViewById(R.id.point);
            // Starts as an empty list; the argument branches below replace it with the parcelable
            // "image" list before the adapter is built.
            productImages = new ArrayList<>();
            productImages.clear();
            // Refreshes the cart badge in the toolbar; the response only changes MainActivity's
            // static cart views.
            fetchCartCount("https://shop-backend.example/sahana_app/cart_product_display.php");

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!quantityEntered()) return;
                    Createorder fragment = new Createorder();
                    Log.e(TAG, "onClick: " + pay_option);
                    String etTitle = mTitle.getText().toString();

                    Log.e(TAG, "onClick: sdjkshjf :::" + bundle.getString("points"));
                    Log.e(TAG, "onClick: " + Points);
                    // The points price comes from the "points" argument string and counts only
                    // when the pay option is "Points". For example, points "50" and quantity 3
                    // give a total of 150: a wallet of 200 shows the note dialog, and a wallet of
                    // 100 goes on to the order screen.
                    int pointsValue = pay_option.equals("Points") ? Integer.parseInt(bundle.getString("points")) : 0;
                    int quantity = Integer.parseInt(mQuantity.getText().toString());
                    int total = pointsValue * quantity;

                    if (pay_option.equals("Points") && Points >= total) {
                        showNoteDialog(false, -1, null);
                    } else {

                        // mCost was written with "%.2f" in Locale.US, so its text (for example
                        // "12.50") uses a dot and parses back as a double.
                        double etCost = Double.valueOf(mCost.getText().toString());
                        // This local bundle shadows the field, which is why the points value is
                        // copied from ProductDetailsFragment.this.bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", etTitle);
                        bundle.putDouble("price", etCost);
                        bundle.putString("admin", admin_image);
                        bundle.putString("points", ProductDetailsFragment.this.bundle.getString("points"));

                        // The shown picture is re-encoded as JPEG at quality 80 so that it can
                        // travel to Createorder as a byte array under "picture".
                        Bitmap etPic = ((BitmapDrawable) image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        etPic.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        byte[] byteArray = stream.toByteArray();
                        bundle.putByteArray("picture", byteArray);
                        bundle.putInt("qty", Integer.parseInt(mQuantity.getText().toString()));
                        bundle.putString("product_id", product_id);
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).addFragment(fragment);
                    }

                }
            });
            cart_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!quantityEntered()) return;
                    // The cart request is sent only when isConnected reports an active, connected
                    // network; otherwise the user only sees a toast.
                    if (isConnected()) {
                        addToCart();
                    } else {
                        Toast.makeText(getActivity(),
                                "No Internet Connection Please Try again after some time",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ((MainActivity) getActivity()).lockDrawer();
            // The listeners above are only registered here and read the bundle when clicked, so
            // filling the bundle after setting them is enough.
            bundle = getArguments();

            Log.d(TAG, "Bundle" + bundle);
            if (bundle != null) {
                // The "allproducts" argument picks one of three argument layouts: "allproducts",
                // "main" or "searchproducts". Each branch fills the same views, but "main" reads
                // product_id as a string, while the other two convert the int "id" (for example 42
                // becomes "42").
                String key = bundle.getString("allproducts");
                if (key.equals("allproducts")) {
                    mTitle.setText(bundle.getString("title"));
                    points.setText(bundle.getString("points"));
                    pay_option = bundle.getString("pay");
                    mDescription.setText(bundle.getString("description"));
                    product_id = String.valueOf(bundle.getInt("id"));
                    // Two decimals in Locale.US always give a dot separator, so 12.5 is shown as
                    // "12.50"; the buy handler and addToCart depend on this when they parse mCost.
                    mCost.setText(String.format(Locale.US, "%.2f", bundle.getDouble("price")));
                    productImages = bundle.getParcelableArrayList("image");
                    bundle.getString("single");
                    Video_url = bundle.getString("video");
                    Log.e(TAG, "onCreateView: " + Video_url);
                    byte[] byteArray = bundle.getByteArray("picture");
                    // The "picture" bytes are decoded for display and also kept as Base64 in temp
                    // for the cart request.
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    admin_image = bundle.getString("admin");
                    image.setImageBitmap(bmp);
                    temp = Base64.encodeToString(byteArray, Base64.URL_SAFE);
                }
                if (key.equals("main")) {
                    mTitle.setText(bundle.getString("title"));
                    mDescription.setText(bundle.getString("description"));
                    product_id = bundle.getString("product_id");
                    mCost.setText(String.format(Locale.US, "%.2f", bundle.getDouble("price")));
                    productImages = bundle.getParcelableArrayList("image");
                    pay_option = bundle.getString("pay");
                    points.setText(bundle.getString("points"));
                    byte[] byteArray = bundle.getByteArray("picture");
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    admin_image = bundle.getString("admin");
                    Video_url = bundle.getString("video");
                    Log.e(TAG, "onCreateView: " + Video_url);
                    image.setImageBitmap(bmp);
                    temp = Base64.encodeToString(byteArray, Base64.URL_SAFE);
                }
                if (key.equals("searchproducts")) {
                    mTitle.setText(bundle.getString("title"));
                    mDescription.setText(bundle.getString("description"));
                    product_id = String.valueOf(bundle.getInt("id"));
                    mCost.setText(String.format(Locale.US, "%.2f", bundle.getDouble("price")));
                    productImages = bundle.getParcelableArrayList("image");
                    points.setText(bundle.getString("points"));
                    bundle.getString("single");
                    pay_option = bundle.getString("pay");
                    byte[] byteArray = bundle.getByteArray("picture");
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    Video_url = bundle.getString("video");
                    Log.e(TAG, "onCreateView: " + Video_url);
                    admin_image = bundle.getString("admin");
                    image.setImageBitmap(bmp);
                    temp = Base64.encodeToString(byteArray, Base64.URL_SAFE);
                }

            }

            // The link is hidden when the video argument is the literal text "null"; any other
            // value makes the link open VideoViewer with that URL.
            if (Video_url.equals("null")) {
                link.setVisibility(View.GONE);
            } else {
                link.setVisibility(View.VISIBLE);
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("video", Video_url);
                        VideoViewer videoViewer = new VideoViewer();
                        videoViewer.setArguments(bundle);
                        ((MainActivity) getActivity()).addFragment(videoViewer);
                    }
                });

            }


            mIncrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is parsed and then incremented; if parsing fails, the
                    // previous iQuantity is used. For example, "3" becomes 4, and an empty field
                    // after a touch (iQuantity 0) becomes 1.
                    try {
                        // Trim() function is use to remove spaces entered by users
                        String iquantity = mQuantity.getText().toString().trim();
                        iQuantity = Integer.parseInt(iquantity);
                    } catch (NumberFormatException ex) {
                    }
                    iQuantity = iQuantity + 1;
                    String quantity1 = String.valueOf(iQuantity);
                    mQuantity.setText(String.valueOf(quantity1));
                }
            });

            mDecrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Trim() function is use to remove spaces entered by users
                        String iquantity = mQuantity.getText().toString().trim();
                        iQuantity = Integer.parseInt(iquantity);
                    } catch (NumberFormatException ex) {
                    }
                    // The decrement never goes below 1: "5" becomes 4, while "1", "0" or a
                    // negative number all give 1.
                    if (iQuantity > 1) {
                        iQuantity = iQuantity - 1;
                    } else {
                        iQuantity = 1;
                    }
                    String quantity1 = String.valueOf(iQuantity);
                    mQuantity.setText(String.valueOf(quantity1));
                }
            });
            // Each touch event first sets the text to a single space and iQuantity to 0. Reading
            // it back and trimming it gives an empty string, so the field is reset to "1".
            mQuantity.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    mQuantity.setText(" ");
                    iQuantity = 0;
                    String EQuantity = mQuantity.getText().toString().trim();

                    if (EQuantity.isEmpty()) {
                        mQuantity.setText("1");
                    } else {
                        mQuantity.setText(EQuantity);
                    }
                    Log.d(TAG, "EQUANTITY" + EQuantity);

                    // Returning false lets the EditText still handle the touch itself, so focus
                    // and the keyboard behave as usual.
                    return false;
                }
            });
            // The adapter pages over the image list taken from the arguments;
            // setViewPagerIndicator later reads its count.
            productDetailsAdapter = new ProductDetailsAdapter(getActivity(), productImages);
            viewPager.setAdapter(productDetailsAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(this);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // one touch opens one slider, not one per event of the gesture
                    if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
                    // The full "image" argument list is passed to slideimages under the key
                    // "images".
                    Log.e(TAG, "onClick: some problem");
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelableArrayList("images", bundle.getParcelableArrayList("image"));
                    Log.e(TAG, "onTouch: images in product details fragment::::" + bundle.getParcelableArrayList("image"));
                    slideimages fragment = new slideimages();
                    fragment.setArguments(bundle1);
                    ((MainActivity) getActivity()).addFragment(fragment);
                    // Returning false leaves the gesture to the ViewPager, so swiping between
                    // pages still works.
                    return false;
                }
            });
            // Called after the adapter is set, because the number of dots comes from the adapter's
            // count.
            setViewPagerIndicator();

            // The quantity starts at 1 each time the view is created.
            mQuantity.setText(String.valueOf(1));

            return view;
        } catch (Exception e) {
            // Any exception during setup is only printed; the method then returns the partly wired
            // view, or null if inflation itself failed.
            e.printStackTrace();
        }
        return view;
    }

    /** A quantity left empty is asked for before the product is bought or added to the cart. */
    private boolean quantityEntered() {
        // Text made only of spaces also counts as empty, because of the trim.
        if (mQuantity.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter the quantity", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchCartCount(String url) {
        /**
         * The url is used to fetch JSONObject value from server.
         */

        new AsyncTask<Void, Void, String>() {

            /**
             *  Task is executed as separate thread
             * */
            protected String doInBackground(Void... val) {

                // A detached fragment has no activity, so the task returns null without sending a
                // request.
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.
                        getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);

                //Fetching values from shared preferences
                String username = settings.getString("username", null);

                String result = "";
                Map<String, String> data = new HashMap<>();

                //storing all values to pass them to backend
                data.put("user_name", username);

                try {
                    // On any request failure the exception text becomes the result; it then fails
                    // JSON parsing in onPostExecute and is only printed.
                    result = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }

                //return data to postexecute
                return result;
            }

            /**Response data is shown in the below
             * */
            protected void onPostExecute(String result) {
                // The fragment may have been detached while the request was running, so the UI is
                // only touched when an activity is still present.
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject1 = new JSONObject(result);
                    String Status = jsonObject1.getString("status");


                    if (Status.equals("true")) {
                        // The badge shows the number of entries in the "cars" array; for example,
                        // 3 entries show "3".
                        JSONArray jsonArray = jsonObject1.getJSONArray("cars");
                        int total = 0;
                        // With status "true" but an empty array, the badge keeps whatever
                        // visibility and text it had before.
                        if (jsonArray.length() > 0) {
                            total = jsonArray.length();

                            MainActivity.cartIcon.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setText(String.valueOf(total));
                            // Both the badge text and the cart icon open CartFragment.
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
                        }

                    } else {
                        // Any status other than "true" hides both the cart icon and its count.
                        MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                        MainActivity.cartText.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Both items are assumed to exist in the menu built by the activity, since findItem
        // returns null for a missing id.
        MenuItem cart = menu.findItem(R.id.action_grid);
        cart.setVisible(false);
        MenuItem search = menu.findItem(R.id.search);
        search.setVisible(false);
    }

    public void onResume() {
        super.onResume();
    }


    private void setViewPagerIndicator() {

        // here count of dots is returned and stored to int .
        dotsCount = productDetailsAdapter.getCount();

        //if count of products is more than 1 than only indicator are shown. if it is equal to 1 then  no indicators
        if (dotsCount > 1) {
            Log.e(TAG, "setViewPagerIndicator: dotscount::" + dotsCount);

            dots = new ImageView[dotsCount];

            // Based Count the dots are shown
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(getContext());
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets a 4 px margin on its left and right within the indicator layout.
                params.setMargins(4, 0, 4, 0);

                pager_indicator.addView(dots[i], params);

            }

            // The first dot starts selected, matching setCurrentItem(0) in onCreateView.
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void addToCart() {
        /**
         * The url below is used to add the product to the cart on the server.
         */
        new AsyncTask<Void, Void, String>() {
            /**
             *  Task is executed as separate thread
             * */
            @SuppressLint("WrongThread")
            protected String doInBackground(Void... val) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity
                        .getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);

                String username = settings.getString("username", null);
                // The line total is quantity times unit cost: "3" and "12.50" give 37.5, which is
                // sent as "37.5".
                double etQuantity = Double.parseDouble(mQuantity.getText().toString());
                double etCost = Double.parseDouble(mCost.getText().toString());
                double etTotal = etQuantity * etCost;

                String result = "";
                Map<String, String> data = new HashMap<>();
                //storing all values to pass them to backend
                data.put("id", product_id);
                data.put("product_name", mTitle.getText().toString());
                data.put("product_price", mCost.getText().toString());
                data.put("product_image", temp);
                data.put("quantity", mQuantity.getText().toString());
                data.put("user_name", username);
                data.put("total", String.valueOf(etTotal));
                data.put("admin", admin_image);
                data.put("points", bundle.getString("points"));
                try {
                    result = new HttpRequest("https://shop-backend.example/sahana_app/add_to_cart.php")
                            .prepare(HttpRequest.Method.POST)
                            .withData(data).sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }
                //return data to postexecute
                return result;
            }

            /** Response data is shown in the below
             * */
            protected void onPostExecute(String result) {
                // Any failure here, including a non-JSON result, is only printed, and no toast is
                // shown.
                try {

                    Log.e(TAG, "onPostExecute: result values final::::::::" + result.toString());
                    JSONObject jsonObject1 = new JSONObject(result);
                    String Status = jsonObject1.getString("status");

                    // On status "true" the user sees a success toast and is taken straight to the
                    // cart screen.
                    if (Status.equals("true")) {
                        Toast.makeText(getActivity(),
                                "Product added to cart successfully:",
                                Toast.LENGTH_LONG).show();
                        ((MainActivity) getActivity()).addFragment(new CartFragment());
                    } else {
                        Toast.makeText(getActivity(),
                                "Failed to add product in to cart",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        adapterView.getItemAtPosition(position).toString();
        // Any selected item except the first makes the clear control visible; choosing the first
        // item again does not hide it.
        if (position != 0) {
            mClear.setVisibility(View.VISIBLE);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // All dots are first reset to the unselected drawable, so only the dot for the shown page
        // stays highlighted.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    public void onPageScrollStateChanged(int state) {
    }

    public boolean isConnected() {
        // The device counts as online only when an active network exists and is both available and
        // connected. Any exception, for example when there is no activity, is logged and gives
        // false.
        try {
            boolean connected = false;
            ConnectivityManager cm = (ConnectivityManager) getActivity().
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() &&
                    activeNetwork.isConnected()) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchpoints(String url) {
        // Points is cleared on the main thread before the request starts, so a stale balance from
        // an earlier screen is never used.
        Points = 0;
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... val) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences settings = activity.
                        getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);

                String username = settings.getString("username", null);

                String result = "";
                Map<String, String> data = new HashMap<>();
                //storing all values to pass them to backend
                data.put("phone", username);

                try {
                    result = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }

                //return data to postexecute
                return result;
            }

            protected void onPostExecute(String result) {
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject1 = new JSONObject(result);
                    String Status = jsonObject1.getString("status");

                    // Only status "true" updates the balance. A missing "points" key throws a
                    // JSONException, which is printed, and the balance stays 0.
                    if (Status.equals("true")) {
                        Points = jsonObject1.getInt("points");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows a dialog telling the user that the product can be paid for with wallet points. It
     * cannot be dismissed with Back: its "Ok" button cancels it, and its positive button, which
     * has an empty label, dismisses it.
     */
    private void showNoteDialog(boolean b, int position, String totalAmount) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.note_dialog, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        TextView textView = dialogView.findViewById(R.id.text);

        textView.setText("You Can Buy This Product With Your Wallet Points");

        // The positive button is given an empty label and an empty click handler; its real click
        // behaviour is attached after the dialog is shown.
        builder.setCancelable(false).setPositiveButton("",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final androidx.appcompat.app.AlertDialog alertD = builder.create();

        alertD.show();
        // AlertDialog.getButton returns the button only after show(), which is why the listener is
        // replaced at this point rather than on the builder.
        Button b1 = alertD.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });
    }
}
