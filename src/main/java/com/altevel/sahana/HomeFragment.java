/*
 * Home screen that shows a banner slideshow, a cart badge and products grouped by category, once a
 * stored token is present and the network is up. onCreateView starts three background POSTs and
 * then inflates the layout; each result reaches its onPostExecute on the main thread only after
 * onCreateView has returned, so the pager, indicator and recycler fields are set by then. Banner
 * results feed init(), which drives the ViewPager from a Timer. The category response is sent on
 * as the "id" of a second request, and onTaskCompleted matches the two responses into recycler
 * sections. The static pager, page counters and progress dialog are shared by every instance.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ItemClickListener {

    private ImageView[] dots;
    private int dotscount;
    SlidingImage_Adapter slidingImage_adapter;
    private final int jsoncode=1;
    RecyclerView my_recycler_view;
    private OnFragmentInteractionListener mListener;
    ArrayList<SingleItemModel> singleItemModels;
    ArrayList<SingleItemModel> itemModelArrayList;
    ArrayList<SectionDataModel> allSectionData;
    ArrayList<SectionDataModel> sectionModelArrayList;
    View v;
    /**
     * Static and shared by every caller; showSimpleProgressDialog creates it once, and
     * removeSimpleProgressDialog clears it only after dismissing a showing dialog.
     */
    private static ProgressDialog mProgressDialog;
    int cat_id;
    private String mParam1;
    private String mParam2;
    /**
     * Static, with currentPage and NUM_PAGES; the slideshow Runnable in init() reads and advances
     * all three.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static  int NUM_PAGES = 0;
    Timer timer;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    /**
     * Reset to zero for each category in onTaskCompleted and counted up per matching product; a
     * section is added only when it is non-zero.
     */
    int item_count=0;
    public static String products_response;
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    public HomeFragment() {
    }

    CirclePageIndicator indicator;

    /**
     * Category list endpoint; its raw response becomes the "id" parameter of the jsonURL1 product
     * request.
     */
    private String jsonURL="https://backend.example/sahana_app/product_display.php";
    private String jsonURL1="https://backend.example/sahana_app/product_display1.php";

    /**
     * Replaced by the fetched banner list only when that list is non-empty.
     */
    private ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
    /**
     * Name of the shared preferences file holding the user's information
     */
    public static final String PREFS_USER = "PrintNeeds";

    /**
     * Key under which the username is stored
     */
    public static final String USERNAME = "username";

    /**
     * Enabling the options menu is what makes onCreateOptionsMenu and onOptionsItemSelected get
     * called. The lists are built here, once per instance, so they outlive view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        singleItemModels = new ArrayList<SingleItemModel>();
        itemModelArrayList = new ArrayList<SingleItemModel>();
        sectionModelArrayList = new ArrayList<SectionDataModel>();
    }

    /**
     * Assumes the menu already holds both items; findItem returns null for a missing id, and the
     * setVisible call would then throw.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem grid = menu.findItem(R.id.action_grid);
        grid.setVisible(false);
        MenuItem search = menu.findItem(R.id.search);
        search.setVisible(true);
    }


    /**
     * Returns at once with a list that is still empty; it is filled later on the main thread by
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public ArrayList<ImageModel> fetchbanner() {
        final ArrayList<ImageModel> bannerModelArrayList = new ArrayList<ImageModel>();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                HashMap<String, String> map = new HashMap<>();
                try {
                    response = new HttpRequest("https://backend.example/sahana_app/banner_display.php").prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // The exception text becomes the "response". It is not JSON, so the JSONObject
                    // constructor throws, the catch below swallows it, the list stays empty and
                    // init() is not called.
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String result) {
                Log.d("banners", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status is compared as the string "true", so a boolean true parsed by
                    // getString also matches.
                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray dataArray = jsonObject.getJSONArray("cars");

                        for (int i = 0; i < dataArray.length(); i++) {
                            ImageModel imageModel = new ImageModel();

                            JSONObject dataobj = dataArray.getJSONObject(i);
                            String images= dataobj.getString("image_url");
                            // Each banner keeps both the raw string and a parsed Uri of the same
                            // value.
                            Uri image_url = Uri.parse(dataobj.getString("image_url"));
                            imageModel.setImage_url(images);
                            imageModel.setImage_(image_url);

                            bannerModelArrayList.add(imageModel);
                            Log.e("Constraints", "onPostExecute: " + bannerModelArrayList.toString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty or failed fetch leaves the old images and the slideshow untouched.
                if (bannerModelArrayList.size() > 0) {
                    imageModelArrayList = bannerModelArrayList;
                    init();
                }
            }

        };
        task.execute();
        return bannerModelArrayList;
    }

    /**
     * Needs mPager and indicator set by onCreateView. Any exception, such as a missing activity or
     * views, is caught and printed, so the slideshow just does not start.
     */
    private void init() {
            try {
                mPager.setAdapter(new SlidingImage_Adapter(getActivity(), imageModelArrayList));

                indicator.setViewPager(mPager);

                // Converts 5 dp to pixels; at density 2.0 the radius is 10 px.
                final float density = getResources().getDisplayMetrics().density;

                //Set circle indicator radius
                indicator.setRadius(5 * density);

                NUM_PAGES = imageModelArrayList.size();

                // Auto start of viewpager

                final Handler handler = new Handler();
                // Wraps around. With 3 pages, the calls show pages 0, 1 and 2, leaving currentPage
                // at 3; the next call resets it to 0.
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        mPager.setCurrentItem(currentPage++, true);
                    }
                };

                // Each init() makes a new Timer, and only the one last stored here is cancelled in
                // onDestroyView.
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread. Posting to a Handler
                        // created on the main thread keeps setCurrentItem on the UI thread.
                        handler.post(Update);
                    }
                }, 5000, 5000);

                // Pager listener over indicator
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps manual swipes and auto-advance in step, so the next tick moves on
                        // from the page the user chose.
                        currentPage = position;

                    }

                    @Override
                    public void onPageScrolled(int pos, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int pos) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Three outcomes: with a token and a network, the home layout plus fetches; with a token and
     * no network, the offline layout; with no token, a SigninFragment is added and v is returned
     * as it is, null if nothing was inflated before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ((MainActivity)getActivity()).fragmentTitle.setText("Home");
        Shared shared = new Shared();
        ((MainActivity) getActivity()).getSupportActionBar().show();

         if(shared.getValue1(getActivity(),Shared.TOKEN))
        {
            if(isConnected()){



                // The fetches start before the views are looked up. This works because their
                // onPostExecute callbacks are queued on the main thread and run only after this
                // method returns.
                fetchbanner();
                fetchCartCount("https://backend.example/sahana_app/cart_product_display.php");
                fetchJSON(jsonURL);

                v = inflater.inflate(R.layout.fragment_home, container, false);
                ((MainActivity) getActivity()).unlockDrawer();
                my_recycler_view = (RecyclerView) v.findViewById(R.id.my_recycler_view);//recycler view from layout
                my_recycler_view.setHasFixedSize(true);
                mPager = (ViewPager) v.findViewById(R.id.pager);

                indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);


            }
            else {
                v = inflater.inflate(R.layout.internet, container, false);
                ((MainActivity)getActivity()).unlockDrawer();
            }
        }else {
            ((MainActivity)getActivity()).addFragment(new SigninFragment());
        }

        return v;
    }

    /**
     * Sends the stored username to the cart endpoint and turns the number of returned entries into
     * the toolbar badge.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchCartCount(String URL) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                String user_name= null;

                try{
                // getActivity() can be null if the fragment is detached while this runs; the catch
                // then sends a null username.
                SharedPreferences me1 = getActivity().getSharedPreferences(PREFS_USER, getActivity().MODE_PRIVATE);
                user_name=me1.getString(USERNAME, null);}
                catch(Exception e){
                    user_name=null;
                    e.printStackTrace();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("user_name", user_name);

                try {
                    response = new HttpRequest(URL).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("true")) {
                        JSONArray dataArray = jsonObject.getJSONArray("cars");
                        if (dataArray.length()>0){
                            // The badge shows the entry count; 3 entries display "3". A true
                            // status with an empty array leaves the icon and text visibility as
                            // they were.
                            int count = dataArray.length();
                            MainActivity.cartIcon.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setText(String.valueOf(count));

                            // The text and the icon both open the cart.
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

                    }else{
                        // Any status other than "true" hides the badge.
                        MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                        MainActivity.cartText.setVisibility(View.INVISIBLE);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        };
        task.execute();

    }

    /**
     * Posts an empty map to the category endpoint and hands the raw result, including exception
     * text on failure, to fetchProducts.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(String url) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                HashMap<String,String> map = new HashMap<>();
                try {
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String result) {
                fetchProducts(result);

                Log.d("newwwss",result);

            }

        };
        task.execute();
    }
    @SuppressLint("StaticFieldLeak")
    private void fetchProducts(String cat_result) {
        // products, requested with the category response as "id"
        showSimpleProgressDialog(getActivity(), "Loading...", "Products", false);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                HashMap<String,String> map = new HashMap<>();
                // The whole category response string is sent as the "id" value.
                map.put("id",cat_result);
                try {
                    response = new HttpRequest(jsonURL1).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String products_result) {
                Log.d("newwwss", products_result);
                // onTaskCompleted clears the list again itself, so both clears leave it empty
                // before it is rebuilt.
                sectionModelArrayList.clear();
                onTaskCompleted(products_result, jsoncode,cat_result);
            }

        };
        task.execute();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the banner slideshow runs while its view does; the next view starts its own
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener reference on detach keeps the fragment from holding on to the
        // activity side.
        mListener = null;
    }

    @Override
    public void onClick(View view, int position) {
        // position indexes sectionModelArrayList; a position past its end throws
        // IndexOutOfBoundsException.
        Log.e("Constraints", "onClick: in home fragment"+sectionModelArrayList.get(position).getAllItemsInSection() );
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * isCancelable takes effect only when the dialog is first created; a reused dialog keeps its
     * first setting and its first context.
     */
    public static void showSimpleProgressDialog(Context context, String title,
                                                String msg, boolean isCancelable) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // The reference is nulled only for a showing dialog, so a hidden one stays
                    // cached and is shown again on the next call.
                    mProgressDialog = null;
                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void onTaskCompleted(String response, int serviceCode, String category) {

        Log.d("responsejson  product", "onTaskCompleted: product" + response.toString());
        Log.d("responsejson  product", "cat response: product" + category.toString());

        // Dismissed before parsing, so bad JSON cannot leave the dialog on screen.
        removeSimpleProgressDialog();  //will remove progress dialog
        sectionModelArrayList.clear();
        try {

            JSONObject jsonCatObj = new JSONObject(category);
            JSONObject jsonOjb = new JSONObject(response);

            if (jsonCatObj.getString("status").equals("true")) {
                JSONArray carsat_Array = jsonCatObj.getJSONArray("cars");
                // The product array is read whatever the product response's own status is.
                JSONArray carsArray = jsonOjb.getJSONArray("cars");
                for (int i = 0; i <carsat_Array.length(); i++) {
                     item_count =0;
                    ArrayList<SingleItemModel> singleItemModels= new ArrayList<SingleItemModel>();
                    SectionDataModel dm=new SectionDataModel();
                    JSONObject jsonCatObjdata = carsat_Array.getJSONObject(i);
                     cat_id = jsonCatObjdata.getInt("id");
                    for (int j = 0; j < carsArray.length(); j++){
                      JSONObject jsonObject = carsArray.getJSONObject(j);
                       int fk_cat_id=jsonObject.getInt("cat_id");
                        if(cat_id==fk_cat_id){
                            item_count++;
                            // The header is set only when a product matches, so a category with no
                            // products never gets a title.
                            dm.setHeaderTitle(jsonCatObjdata.getString("cat_name"));
                            SingleItemModel singleItem = new SingleItemModel();
                            int id = jsonObject.getInt("id");
                            String IMG_URL_Admin = jsonObject.getString("admin_product_image");
                            String product_name = jsonObject.getString("product_name");
                            String product_image1 = jsonObject.getString("product_image");
                            Double product_price = jsonObject.getDouble("product_price");
                            String product_description = jsonObject.getString("description");
                            String image_url1 = jsonObject.getString("android_image1");
                            String image_url2 = jsonObject.getString("android_image2");
                            String points = jsonObject.getString("points");
                            String pay = jsonObject.getString("pay");
                            String video_url = jsonObject.getString("video");
                            singleItem.setPay(pay);
                            singleItem.setVideo_url(video_url);
                            singleItem.setImage_url1(image_url1);
                            singleItem.setImage_url2(image_url2);
                            singleItem.setPoints(points);
                            singleItem.setAdmin_image(IMG_URL_Admin);
                            singleItem.setProduct_id(id);
                            singleItem.setDescription(product_description);
                            singleItem.setPrice(product_price);
                            singleItem.setName(product_name);
                            singleItem.setImgURL(product_image1);
                            Log.e("Constraints", "onTaskCompleted: image ur l :::"+product_image1 );
                            singleItemModels.add(singleItem);
                            // The same list object is set each time, so the section ends up
                            // holding every match.
                            dm.setAllItemsInSection(singleItemModels);
                        }
                    }
                    if(item_count!=0){
                        sectionModelArrayList.add(dm);
                        // A fresh adapter is set after each added section. All of them share
                        // sectionModelArrayList, so the last one shows every section.
                        RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(getActivity(),sectionModelArrayList);
                        my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        my_recycler_view.setAdapter(adapter);
                        adapter.setClickListener(HomeFragment.this);

                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Groups products by category just like onTaskCompleted, but keeps only name and image and
     * returns a new list without touching the RecyclerView. It also overwrites the cat_id field.
     * It returns an empty list on a non-"true" status or a JSON error.
     */
    public ArrayList<SectionDataModel> getInfo(String response, String category) {




        ArrayList<SectionDataModel> allSectionData = new ArrayList<SectionDataModel>();

        try {
            JSONObject jsonCatObj = new JSONObject(category);
            JSONObject jsonOjb = new JSONObject(response);

            if (jsonCatObj.getString("status").equals("true")) {
                JSONArray carsat_Array = jsonCatObj.getJSONArray("cars");
                JSONArray carsArray = jsonOjb.getJSONArray("cars");
                for (int i = 0; i < carsat_Array.length(); i++) {
                    ArrayList<SingleItemModel> singleItemModels= new ArrayList<SingleItemModel>();
                    SectionDataModel dm=new SectionDataModel();
                    JSONObject jsonCatObjdata = carsat_Array.getJSONObject(i);
                    cat_id = jsonCatObjdata.getInt("id");
                    for (int j = 0; j < carsArray.length(); j++){
                        JSONObject jsonObject = carsArray.getJSONObject(j);
                        int fk_cat_id=jsonObject.getInt("cat_id");
                        if(cat_id==fk_cat_id){

                            SingleItemModel singleItem = new SingleItemModel();
                            String product_name = jsonObject.getString("product_name");
                            String product_image1 = jsonObject.getString("product_image");
                            singleItem.setName(product_name);
                            singleItem.setImgURL(product_image1);
                            singleItemModels.add(singleItem);
                            dm.setHeaderTitle(jsonCatObjdata.getString("cat_name"));
                            dm.setAllItemsInSection(singleItemModels);
                        }
                    }
                    if (!singleItemModels.isEmpty()) {
                        allSectionData.add(dm);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return allSectionData;
    }

    /**
     * True only when an active network is both available and connected. No active network, or an
     * exception such as a detached fragment with no activity, gives false.
     */
    public boolean isConnected(){

        boolean connected = false;

        try {
            ConnectivityManager cm =(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();

            return connected;
        }
        catch (Exception e){
            Log.e("Connectivity Exception", e.getMessage());
        }

        return connected;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens the Search fragment and consumes the event. Other items return false so
        // that other handlers can take them.
        switch (item.getItemId()) {
            case R.id.search:
                ((MainActivity) getActivity()).addFragment(new Search());
                return true;

            default:
                break;
        }

        return false;
    }


}
