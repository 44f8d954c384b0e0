/*
 * Shows a list of products handed in through fragment arguments, lets the user switch between a
 * one-column list and a two-column grid, and opens a product detail screen on tap. When the view
 * is created it first checks connectivity and posts the saved user name to the cart endpoint, then
 * updates the activity's static cart icon and count badge from the reply. The product list,
 * mdataset, is read in onCreateView and must be set before onViewCreated builds the adapter from
 * it. The static flag records the current layout and is shared by every instance of this fragment.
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

public class Allproducts extends Fragment {
    /**
     * Name of the preferences file and the key under which the logged-in user name is stored;
     * fetchCartCount reads the name from here.
     */
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";



    public RecyclerView recycler_view;
    private static final String TAG = "Allproducts";
    MyRecyclerViewAdapter recycler_Adapter;
    ImageView view_image;


    /**
     * true while the two-column grid is shown; it is static, so every instance shares it, which is
     * why onViewCreated resets it to false when it installs the list layout.
     */
    public static boolean flag = false;
    public static boolean flag1 = false;
    /**
     * Products shown by the adapter; replaced by the "all" list from the arguments, and left empty
     * when the fragment has no arguments.
     */
    public ArrayList<Model> mdataset = new ArrayList<>();
    String name,name1;
    int[] option;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity)getActivity()).getSupportActionBar().show();

        // The cart count request is only sent when a network is up; otherwise the badge keeps
        // whatever state it had and the user is told to retry.
        if(isConnected()) {
            fetchCartCount("https://shop-backend.example/app/cart_product_display.php");
        } else {
            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
        }
       ((MainActivity)getActivity()).lockDrawer();
        View view = inflater.inflate(R.layout.fragment_allproducts, container, false);
        Bundle bundle = getArguments();
        if(bundle != null) {
            String title = bundle.getString("title");
            ((MainActivity) getActivity()).fragmentTitle.setText(title);
            // This must happen here, before onViewCreated, because that method builds the adapter
            // from mdataset.
            mdataset = bundle.getParcelableArrayList("all");
            Log.e(TAG, "onViewCreated: mdataset::::"+mdataset );

        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        view_image=view.findViewById(R.id.image);
        recycler_view= view.findViewById(R.id.my_recycler_view);
        recycler_view.setHasFixedSize(true);

        // A tap copies the product's fields into a Bundle, loads its main image into view_image,
        // and only after that load succeeds opens ProductDetailsFragment; if the load fails, only
        // the stack trace is printed and no screen opens.
        recycler_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_view, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) throws IOException {
                try {
                    ProductDetailsFragment firstFragment =new ProductDetailsFragment();
                    Model model = mdataset.get(position);
                    Log.d("oooooo", "onClick: "+model.toString());



                    Bundle args = new Bundle();
                    args.putString("title", model.getmTitle());
                    args.putDouble("price", model.getmPrice());
                    args.putString("description",model.getDescription());
                    args.putString("points",model.getPoints());
                    args.putString("allproducts","allproducts");
                    args.putInt("id", model.getId());
                    args.putString("pay",model.getPay());
                    args.putString("video",model.getVideo_url());
                    args.putString("admin",model.getCat());

                    args.putString("single",model.getSingle_image());
                    ArrayList imgUri1= (ArrayList) model.getImages();
                    args.putParcelableArrayList("image",imgUri1);



                    String imgURL = model.getSingle_image();
                    Picasso.get().load(imgURL).into(view_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The callback can arrive after the fragment is detached, when there
                            // is no activity to add the detail screen to.
                            if (getActivity() == null) return;

                            // Pass the product picture on as JPEG bytes, once it has loaded
                            Bitmap bitmap= ((BitmapDrawable) view_image.getDrawable()).getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Quality 80 of 100 trades some detail for a smaller byte array in the
                            // arguments Bundle.
                            bitmap.compress(Bitmap.CompressFormat.JPEG,80,stream);
                            byte[] byteArray = stream.toByteArray();
                            args.putByteArray("picture", byteArray);


                            firstFragment.setArguments(args);
                            ((MainActivity)getActivity()).addFragment(firstFragment);
                            Log.e(TAG, "onClick: go to products");
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }



            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        recycler_view.setLayoutManager(llm);

        // Matches the LinearLayoutManager just installed, so the next menu tap switches to the
        // grid.
        flag = false;



        recycler_Adapter = new MyRecyclerViewAdapter(mdataset,getActivity());
        recycler_view.setAdapter(recycler_Adapter);

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * The request runs off the main thread; onPostExecute runs back on the main thread, where the
     * static cart views of MainActivity may be touched.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchCartCount(final String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                // user_name is null if no name was saved; it is still sent as the field value.
                SharedPreferences settings = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String user_name = settings.getString(USERNAME, null);
                HashMap<String, String> data = new HashMap<>();
                data.put("user_name", user_name);
                String result;
                try {
                    result = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text becomes the result, which is not JSON, so
                    // onPostExecute hits a JSONException, prints it and leaves the cart views as
                    // they were.
                    result = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The fragment may have been detached while the request ran.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equals("true")) {
                        JSONArray cars=jsonObject.getJSONArray("cars");
                        int num;

                        // The badge shows the number of entries in "cars", so three entries give
                        // "3"; with a "true" status and an empty array the views are left
                        // unchanged.
                        if(cars.length()>0){
                        num= cars.length();
                        MainActivity.cartIcon.setVisibility(View.VISIBLE);
                        MainActivity.cartText.setVisibility(View.VISIBLE);
                        MainActivity.cartText.setText(String.valueOf(num));
                        // Both the count and the icon open the cart screen.
                        MainActivity.cartText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity)getActivity()).addFragment(new CartFragment());
                            }
                        });
                        MainActivity.cartIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity)getActivity()).addFragment(new CartFragment());
                            }
                        });
                    }
                    } else {
                        // Any status other than "true" hides the icon and the badge.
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
        // The menu is not inflated here; it must already contain both items, as findItem is used
        // on them directly.
        menu.findItem(R.id.action_grid).setVisible(true);
        menu.findItem(R.id.search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==R.id.action_grid)
        {
            Log.d("hiiii", "hello");
            initGridDisplay();
            // initGridDisplay has already flipped flag, so the icon offers the other layout: in
            // the list (flag false) it shows the grid icon, and in the grid it shows the list
            // icon.
            if(flag==false) {
                item.setIcon(R.drawable.grid);
            }
            else if(flag == true){
                item.setIcon(R.drawable.list);
            }
            // true consumes the event; other items return false so others may handle them.
            return true;
        }
        return false;
    }

    /**
     * Toggles between a two-column GridLayoutManager and a LinearLayoutManager, building a fresh
     * adapter over the same mdataset each time, and flips flag to match.
     */
    public void initGridDisplay() {
        if(flag==false) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
            recycler_view.setLayoutManager(manager);
            recycler_Adapter =  new MyRecyclerViewAdapter(mdataset,getActivity());
            recycler_view.setAdapter(recycler_Adapter);
            flag=true;
        }

        else {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());

            recycler_view.setLayoutManager(llm);


            recycler_Adapter = new MyRecyclerViewAdapter(mdataset, getActivity());
            recycler_view.setAdapter(recycler_Adapter);
            flag=false;
        }

    }

    /**
     * Requires an active network that is both available and connected; any exception, such as when
     * the fragment has no activity, is logged and counted as offline.
     */
    public boolean isConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isAvailable() &&
                    activeNetwork.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }

}
