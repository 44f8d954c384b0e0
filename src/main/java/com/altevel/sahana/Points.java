/*
 * Shows the products a user can get for points, pulls the cart count for the action bar badge, and
 * opens a detail screen when a product is tapped. onCreateView starts two background POSTs that
 * send the saved user name. One fills mdataset and attaches a pointsadapter to the RecyclerView;
 * the other shows or hides MainActivity's cart icon and count. A tap loads the product's image
 * into view_image, encodes it as JPEG bytes and passes it, along with the product fields, to
 * pointproductdetails. The options menu switches the list between a single column and a two-column
 * grid, with the static flag point recording the current mode.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Points extends Fragment
{
    /**
     * Preference file and key that both fetch tasks read to get the logged-in user name, which
     * they send as the user_name POST field.
     */
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    private static final String TAG = "Points";
    /**
     * Backing list for every pointsadapter this fragment creates; fetch_points appends to it, and
     * tap positions from the RecyclerView index into it.
     */
    public ArrayList<Model> mdataset = new ArrayList<>();
    pointsadapter recycler_Adapter;
    /**
     * Layout mode flag: false means the linear list and true means the two-column grid. It is
     * static, so every instance of this fragment shares it. fetch_points resets it to false, and
     * initGridDisplay flips it.
     */
    public static boolean point;
    String name;

    public static boolean flag1 = false;

    public RecyclerView recycler_view;

    String name1;
    int[] option;


    ImageView view_image;

    @Override
    public void onHiddenChanged(boolean hidden)
    {

        super.onHiddenChanged(hidden);


    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);

    }

    // method to initialize the components of screen (works like main method of screen)
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((MainActivity) getActivity()).getSupportActionBar().show();

        if(isConnected())
        {
            fetchCartCount("https://shop.example/store_app/cart_product_display.php");
            // The list is emptied only when a network is present, before the fetch_points callback
            // can append, so re-creating the view does not stack a second copy of the products.
            mdataset.clear();
        }
        else
        {
            Toast.makeText(getActivity(),"No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
        }

        ((MainActivity) getActivity()).lockDrawer();
        View view = inflater.inflate(R.layout.fragment_allproducts, container, false);

        getArguments();

        ((MainActivity) getActivity()).fragmentTitle.setText("Products For Your Points");
        // Runs whether or not isConnected returned true. Its onPostExecute runs later on the main
        // thread, after onViewCreated has assigned recycler_view, which that callback uses.
        fetch_points("https://shop.example/store_app/point.php");


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // view_image is used as the Picasso target, so the loaded bitmap can be read back from its
        // drawable in onSuccess.
        view_image = (ImageView) view.findViewById(R.id.image);

        recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recycler_view.setHasFixedSize(true);


        // The position passed to onClick is the adapter position, so it must stay in step with
        // mdataset. The list and every adapter are built from that same list.
        recycler_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_view, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, int position) throws IOException
            {
                try
                {
                    pointproductdetails details = new pointproductdetails();
                    Model model = mdataset.get(position);
                    Log.d("oooooo", "onClick: " + model.toString());

                    Bundle bundle = new Bundle();
                    bundle.putString("title",model.getmTitle());
                    bundle.putDouble("price",model.getmPrice());
                    bundle.putString("description",model.getDescription());
                    bundle.putString("points",model.getPoints());
                    bundle.putString("allproducts","allproducts");
                    bundle.putInt("id", model.getId());
                    bundle.putString("admin",model.getCat());
                    bundle.putString("single",model.getSingle_image());
                    // The cast relies on the images list holding Parcelable entries, since
                    // putParcelableArrayList stores them in the Bundle.
                    bundle.putParcelableArrayList("image",(ArrayList<? extends Parcelable>) model.getImages());

                    String product_image = model.getSingle_image();
                    // Navigation waits for this load. The detail fragment is added only from
                    // onSuccess, once the picture bytes can be attached.
                    Picasso.get().load(product_image).into(view_image, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // Stops the callback if the fragment has been detached while the image
                            // was loading, because both the Bitmap handling and addFragment need
                            // the activity.
                            if (getActivity() == null) return;

                            Bitmap map = ((BitmapDrawable)view_image.getDrawable()).getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Re-encodes the displayed bitmap as JPEG at quality 80 and passes the
                            // bytes as "picture". The detail screen then receives the image itself
                            // rather than only its URL.
                            map.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            byte[] picture = stream.toByteArray();
                            bundle. putByteArray("picture",picture);


                            // Arguments are set only after "picture" has been added, so the detail
                            // fragment receives the full bundle in a single step.
                            details.setArguments(bundle);
                            ((MainActivity) getActivity()).addFragment(details);
                            Log.e(TAG, "onClick: go to products" );
                        }

                        @Override
                        public void onError(Exception e)
                        {
                            // If the image fails to load, the stack trace is printed and no detail
                            // screen opens.
                            e.printStackTrace();
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Sends a POST with the user name and reads the "cars" array length as the number of cart
     * items. Only the action bar badge is updated; mdataset is not touched.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchCartCount(String getUrl) {

        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params)
            {
                String response = null;
                MainActivity activity = (MainActivity) getActivity();
                // Returns null if the fragment is detached before the background work starts.
                if (activity == null) return null;
                SharedPreferences prefs = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String name = prefs.getString(USERNAME, null);

                HashMap<String, String> postMap = new HashMap<>();
                postMap.put("user_name",name);
                try {
                    HttpRequest request = new HttpRequest(getUrl);
                    response = request.prepare(HttpRequest.Method.POST).withData(postMap).sendAndReadString();
                } catch (Exception e) {
                    // The exception text replaces the response. It is not JSON, so the parse in
                    // onPostExecute throws JSONException, which is caught and printed.
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String result)
            {
                if (getActivity() == null) return;
                try
                {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("true"))
                    {
                        JSONArray array = object.getJSONArray("cars");

                        // The badge is shown only for a non-empty array. If status is "true" but
                        // the array is empty, the badge keeps whatever visibility it had before.
                        if(array.length() > 0)
                        {
                            int items = array.length();

                            MainActivity.cartIcon.setVisibility(View.VISIBLE);
                            MainActivity.cartText.setVisibility(View.VISIBLE);

                            // For example, a "cars" array with 3 entries makes the badge read "3".
                            // Tapping either the icon or the number opens CartFragment.
                            MainActivity.cartText.setText(String.valueOf(items));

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
                    }
                    else
                    {

                        // Any status other than "true" hides both the cart icon and the count.
                        MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                        MainActivity.cartText.setVisibility(View.INVISIBLE);

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }.execute();
    }




    /**
     * Sends a POST with the user name, turns each entry of the "cars" array into a Model appended
     * to mdataset, and then shows them in a linear layout.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetch_points(String getUrl) {

        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params)
            {
                String response = null;
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences prefs = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String name = prefs.getString(USERNAME, null);

                HashMap<String, String> postMap = new HashMap<>();
                postMap.put("user_name",name);
                try {
                    HttpRequest request = new HttpRequest(getUrl);
                    response = request.prepare(HttpRequest.Method.POST).withData(postMap).sendAndReadString();
                } catch (Exception e) {
                    response = e.toString();
                }
                return response;
            }

            protected void onPostExecute(String result)
            {
                if (getActivity() == null) return;
                try
                {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("true"))
                    {
                        JSONArray array = object.getJSONArray("cars");
                        ArrayList<Model> model_list = new ArrayList<Model>();

                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject product = array.getJSONObject(i);

                            Model listmodel = new Model();
                            listmodel.setmTitle(product.getString("product_name"));
                            listmodel.setmPrice(product.getDouble("product_price"));
                            listmodel.setmImage(product.getString("product_image"));
                            listmodel.setId(product.getInt("id"));
                            listmodel.setPoints(product.getString("points"));
                            listmodel.setDescription(product.getString("description"));
                            listmodel.setCat(product.getString("admin_product_image"));

                            // The image used for the tap preview and detail screen is the same URL
                            // as the list image, product_image.
                            listmodel.setSingle_image(product.getString("product_image"));


                            String product_image1 = product.getString("android_image1");
                            String product_image2 = product.getString("android_image2");

                            ArrayList<Model.ImagesBean> images= new ArrayList<>();


                            String product_image = product.getString("product_image");

                            Model.ImagesBean image0= new Model.ImagesBean();
                            image0.setSrc(product_image);
                            images.add(image0);

                            // product_image is always the first gallery entry, and each extra
                            // image is added only if its text is not "null". So a product has 1 to
                            // 3 images. For example, image1 "null" and image2 set gives the list
                            // [product_image, image2].
                            if(!product_image1.equals("null"))
                            {
                                Model.ImagesBean image1 = new Model.ImagesBean();
                                image1.setSrc(product_image1);
                                images.add(image1);
                            }
                            if(!product_image2.equals("null"))
                            {
                                Model.ImagesBean image2= new Model.ImagesBean();
                                image2.setSrc(product_image2);
                                images.add(image2);
                            }



                            listmodel.setImages(images);

                            // Products go straight into mdataset, which backs the adapter and the
                            // tap handling.
                            mdataset.add(listmodel);


                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        recycler_view.setLayoutManager(linearLayoutManager);

                        // The layout is reset to linear here, so the flag is set to false to
                        // match. initGridDisplay and the menu icon then stay in agreement.
                        point = false;



                        recycler_Adapter = new pointsadapter(mdataset, getActivity());
                        recycler_view.setAdapter(recycler_Adapter);
                    }
                    else
                    {
                        // When the response status is not "true", the user is told and moved to
                        // HomeFragment.
                        Toast.makeText(getActivity(),"No Products Available on points",Toast.LENGTH_LONG).show();
                        ((MainActivity) getActivity()).addFragment(new HomeFragment());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows the grid/list toggle for this screen and hides search.
        MenuItem item = menu.findItem(R.id.action_grid);
        item.setVisible(true);


        MenuItem item1 = menu.findItem(R.id.search);
        item1.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()) {
            case R.id.action_grid:
                Log.d("hiiii", "hello");
                initGridDisplay();
                // point has already been flipped by initGridDisplay. In list mode the icon becomes
                // grid, and in grid mode it becomes list, so the icon always shows the layout the
                // next tap will switch to.
                if (!point) {
                    item.setIcon(R.drawable.grid);
                } else if (point) {
                    item.setIcon(R.drawable.list);
                }

                return true;
            default:
                break;

        }

        return false;

    }
    /**
     * Switches between layouts by checking point, setting the new layout manager, and attaching a
     * fresh pointsadapter over the same mdataset.
     */
    public void initGridDisplay() {

        if (!point) {
            // Two columns per row in grid mode.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_Adapter = new pointsadapter(mdataset, getActivity());
            recycler_view.setAdapter(recycler_Adapter);
            point = true;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recycler_view.setLayoutManager(linearLayoutManager);
            recycler_Adapter = new pointsadapter(mdataset, getActivity());
            recycler_view.setAdapter(recycler_Adapter);
            point = false;
        }
    }


    /**
     * Returns true only when there is an active network that is both available and connected. A
     * null NetworkInfo gives false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            // Any failure, such as the fragment having no activity, is logged, and the method
            // returns false.
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }
}
