/*
 * Shows one product that can be bought with wallet points. onCreateView fills the views from the
 * arguments bundle, sets up an image pager with dot indicators, and starts two background POST
 * requests that both send the username stored in the "PrintNeeds" preferences. One request loads
 * the user's point balance into the static Points field; the other reads the cart size and shows
 * or hides the cart badge held in MainActivity. The buy button compares Points with the product's
 * points cost: with enough points it packs the product details and a JPEG copy of the picture into
 * a bundle for a pointsorder fragment; otherwise it shows a note dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pointproductdetails extends Fragment implements AdapterView.OnItemSelectedListener,ViewPager.OnPageChangeListener{


    TextView mTitle, mCost, mDescription;
    public EditText mQuantity;
    ImageView image,mIncrement,mDecrement;
    Button cart_btn,buy;
    Spinner spinner;
    List<String> options;
    ViewPager viewPager;
    TextView mType_Cost1,mType_Cost2;
   private LinearLayout pager_indicator;
    TextView mType1,mType2,mClear;
    int[] optionsArray;
    public static int product_count;
    int iQuantity;
    ArrayList<Model.ImagesBean> productImages;
    boolean flag = false;
    String temp;
    private int dotsCount;
    ProductDetailsAdapter productDetailsAdapter;
    private ImageView[] dots;
    private static final String TAG = "ProductDetailsFragment";
   RecyclerView recycler_view;
    Shared shared=new Shared();
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    /**
     * Last point balance read from the server. Being static, it is shared by every instance, and
     * fetchpoints resets it to 0 before each request.
     */
    public static int Points;
    TextView points;
    String id;
    int status;
    String product_id;
    String admin_image;
    int quantity;

    public pointproductdetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment, which hides the grid and
        // search items.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        // Runs before the layout is inflated. The response arrives later on the main thread, so
        // until it has been parsed the buy check compares against a balance of 0.
        fetchpoints("https://shop.example/app/buy_check.php");
        try {

            view = inflater.inflate(R.layout.fragment_pointproductdetails, container, false);

            ((MainActivity) getActivity()).fragmentTitle.setText("Product Details");
            mTitle = (TextView) view.findViewById(R.id.title);
            mCost = (TextView) view.findViewById(R.id.cost_range);
            mDescription = (TextView) view.findViewById(R.id.description);
            image=(ImageView) view.findViewById(R.id.viewPager);
            ((MainActivity) getActivity()).getSupportActionBar().show();
            mIncrement = (ImageView) view.findViewById(R.id.increment);
            mDecrement = (ImageView) view.findViewById(R.id.decrement);
            mQuantity = (EditText) view.findViewById(R.id.quantity);
            cart_btn = (Button) view.findViewById(R.id.cart_btn);
            viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
            buy=(Button)view.findViewById(R.id.buy_btn);
            pager_indicator=(LinearLayout)view.findViewById(R.id.viewPagerCountDots);
            points=(TextView)view.findViewById(R.id.point);
            productImages = new ArrayList<>();
            productImages.clear();




            // Refreshes the cart badge in the activity toolbar. It does not touch this fragment's
            // views.
            fetchCartCount("https://shop.example/app/cart_product_display.php");


            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The points cost shown on screen is the price in points; e.g. text "150" with
                    // a balance of 200 passes the check below and opens the order screen.
                    int price=Integer.parseInt(points.getText().toString().trim());
                    // Only allow buying with points when the wallet holds enough of them
                    if(Points>=price) {
                        pointsorder buyFragment = new pointsorder();
                        String text=mTitle.getText().toString();
                        // mCost was written with "%.2f" in Locale.US, so text such as "12.50"
                        // parses back to 12.5.
                        double price_value=Double.valueOf(mCost.getText().toString());


                        Bundle bundle = new Bundle();
                        bundle.putString("title", text);
                        bundle.putDouble("price", price_value);
                        bundle.putString("admin", admin_image);
                        bundle.putString("points",points.getText().toString().trim());
                        // The main image was set with setImageBitmap, so its drawable is a
                        // BitmapDrawable whose bitmap can be re-encoded here.
                        final Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The picture is passed to the next fragment as JPEG bytes at quality 80
                        // under the key "picture".
                        picture.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        bundle.putByteArray("picture", stream.toByteArray());
                        // A points purchase is always made for a quantity of 1, whatever the
                        // quantity field shows.
                        bundle.putInt("qty", 1);
                        bundle.putString("product_id", product_id);
                        buyFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).addFragment(buyFragment);
                    }else
                        showNoteDialog(false,-1,null);

                }
            });


            ((MainActivity) getActivity()).lockDrawer();


            // The views are filled only when arguments exist and their "allproducts" entry equals
            // "allproducts". Otherwise the fields keep their layout defaults and the pager gets
            // the empty list created above.
            Bundle bundle = getArguments();
            Log.d(TAG, "Bundle" + bundle);
            if (null != bundle && bundle.getString("allproducts").equals("allproducts")) {

                mTitle.setText(bundle.getString("title"));
                points.setText(bundle.getString("points"));
                mDescription.setText(bundle.getString("description"));
                // The id arrives as an int and is kept as a string for the order bundle.
                product_id=String.valueOf(bundle.getInt("id"));
                // Locale.US keeps '.' as the decimal separator, e.g. 12.5 becomes "12.50", which
                // the buy handler can parse back.
                mCost.setText(String.format(Locale.US, "%.2f", bundle.getDouble("price")));





                // This replaces the empty list built above with the bundle's image list, which is
                // what the pager adapter receives.
                productImages = bundle.getParcelableArrayList("image");
                String status= bundle.getString("single");
                byte[] byteArray = bundle.getByteArray("picture");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                admin_image=bundle.getString("admin");
                points.setText(bundle.getString("points"));
                image.setImageBitmap(bitmap);

                // Keeps a URL-safe Base64 form of the same picture bytes.
                temp = Base64.encodeToString(byteArray, Base64.URL_SAFE);
            }


            productDetailsAdapter = new ProductDetailsAdapter(getActivity(), productImages);

            viewPager.setAdapter(productDetailsAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(this);

            // Must run after the adapter is created, because the number of dots comes from its
            // getCount.
            setViewPagerIndicator();

            mQuantity.setText(String.valueOf(1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @SuppressLint("StaticFieldLeak")

    private void fetchCartCount(final String url) {
        // doInBackground runs on a worker thread, and onPostExecute runs on the main thread, where
        // the badge views can be changed.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result = "";


                MainActivity activity = (MainActivity) getActivity();
                // When the fragment is no longer attached there is no preferences source, so the
                // request is skipped.
                if (activity == null) return null;
                SharedPreferences mPrefs = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String user_name = mPrefs.getString(USERNAME, null);

                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("user_name", user_name);

                try {

                    result = new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(postDataParams)
                            .sendAndReadString();

                } catch (Exception e) {
                    // The exception text becomes the result, so the JSON parse in onPostExecute
                    // fails and is only logged.
                    result = e.toString();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                try {
                    JSONObject jobj = new JSONObject(s);
                    String status = jobj.getString("status");

                    // With status "true" and a non-empty "cars" array, the badge shows the entry
                    // count, e.g. 3 entries give "3". With "true" and an empty array the badge is
                    // left unchanged; any other status hides both the icon and the text.
                    if (status.equals("true")) {

                        JSONArray array = jobj.getJSONArray("cars");
                        if(array.length()>0){
                            int count = array.length();
                            MainActivity.cartIcon.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setText(String.valueOf(count));
                            // The badge text and the cart icon both open a new CartFragment.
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
                        MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                        MainActivity.cartText.setVisibility(View.INVISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the grid and search actions from the menu the activity inflated.
        MenuItem item = menu.findItem(R.id.action_grid);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.search);
        item1.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void setViewPagerIndicator() {

        // Dots are built only when there are at least two images. With zero or one image no dots
        // exist and the dots array stays unset.
        dotsCount = productDetailsAdapter.getCount();
        if (dotsCount > 1) {
            Log.e("ProductDetailsFragment", "setViewPagerIndicator: dotscount::" + dotsCount);
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(getContext());
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Four pixels of horizontal spacing separate neighbouring dots.
                params.setMargins(4, 0, 4, 0);

                pager_indicator.addView(dots[i], params);
            }

            // The first dot starts selected, matching setCurrentItem(0).
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String str = adapterView.getItemAtPosition(i).toString();
        // Position 0 is treated as no choice, so the clear control appears only for later entries.
        if (i != 0) {
            mClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        // Every dot is reset before the selected page's dot is highlighted, so exactly one dot
        // shows as selected.
        for (int j = 0; j < dotsCount; j++) {
            dots[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    public boolean isConnected() {
        boolean isConnected;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself both available and
            // connected.
            isConnected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return isConnected;
        } catch (Exception e) {
            // Any failure, such as the fragment having no activity, is reported as not connected.
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }


    /**
     * The three parameters are not read. The dialog always shows the insufficient-points note.
     */
    private void showNoteDialog(final boolean fromReview, final int position2, final String review) {

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View subView = inflater.inflate(R.layout.note_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(subView);
        TextView tv = subView.findViewById(R.id.text);
        tv.setText("Your Wallet Points Are Not Sufficient To Buy This Product You can Buy This Product via Payment Or Wait untill You Get the Sufficient Points.");

        // Because the dialog is not cancelable, it closes only through its buttons.
        builder.setCancelable(false).setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // The "Ok" button simply cancels the dialog.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton returns the button only after show(). This listener replaces the default click
        // handling with a plain dismiss.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();


            }
        });

    }

    @SuppressLint("StaticFieldLeak")

    private void fetchpoints(final String url) {
        // The balance is zeroed before the request starts, so a failed or non-true response leaves
        // it at 0.
        Points = 0;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result = "";


                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences mPrefs = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String user_name = mPrefs.getString(USERNAME, null);

                HashMap<String, String> postDataParams = new HashMap<>();
                // The same username is sent here under the key "phone", while the cart request
                // sends it as "user_name".
                postDataParams.put("phone", user_name);


                try {

                    result = new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(postDataParams)
                            .sendAndReadString();

                } catch (Exception e) {
                    result = e.toString();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                try {
                    JSONObject jobj = new JSONObject(s);
                    String status = jobj.getString("status");

                    if (status.equals("true")) {
                        // The balance is stored only for status "true". Other statuses and parse
                        // errors keep the 0 set before the request.
                        Points=jobj.getInt("points");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }


}
