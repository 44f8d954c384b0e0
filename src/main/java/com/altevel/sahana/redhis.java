/*
 * Lists the user's past orders. onCreateView checks connectivity once. With a network it inflates
 * the orders layout, binds the recycler view and posts the stored username to the order history
 * endpoint; without one it inflates an offline layout and starts no request. The reply passes from
 * onPostExecute to onTaskCompleted, which parses it with getInfo. A null list shows a connection
 * toast, an empty list shows a toast and switches the host activity to HomeFragment, and any other
 * list is handed to a redhisadapter. The progress dialog comes from static HomeFragment helpers:
 * it is shown before the task starts and removed when the task ends.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class redhis extends Fragment  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "CartFragment";
    private String mParam1;
    private String mParam2;
public Button  checkOut;
    public int product_id;
    ArrayList<Model.ImagesBean> imagesBeen;
    public Button overAllTotal;
 public static final String PREFS_USER = "PrintNeeds";
    String key;
    String product_name;
    int product_price;
    double position_total;
    public static final String USERNAME = "username";
    public int quantity;
    public ArrayList<SingleItemModel> mdataset = new ArrayList<>();
    JSONObject jsonObject1;
    public RecyclerView recycler_view;
    redhisadapter recycler_Adapter;
    ProgressDialog progressDialog;
    Model model = new Model();
    ArrayList<SingleItemModel> itemModelArrayList = new ArrayList<>();
    Iterator<String> iterator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the grid and search items
        // would stay visible.
        setHasOptionsMenu(true);
        // The list starts empty on each create; onTaskCompleted later replaces it with the parsed
        // list rather than adding to it.
        itemModelArrayList.clear();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Both menu items must already be in the host activity's menu when this runs, because the
        // code calls setVisible on the result of findItem without checking it.
        MenuItem menuItem = menu.findItem(R.id.action_grid);
        menuItem.setVisible(false);


        MenuItem menuItem1 = menu.findItem(R.id.search);
        menuItem1.setVisible(false);


    }

    public redhis() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) getActivity()).getSupportActionBar().show();

        ((MainActivity)getActivity()).lockDrawer();
        ((MainActivity)getActivity()).fragmentTitle.setText("My Orders");

View view;

         // recycler_view is assigned only in this branch, and onTaskCompleted only ever runs after
         // a request started here.
         if (isConnected() == true)
        {
            view =inflater.inflate(R.layout.fragment_my_orders, container, false);
            // The request starts before recycler_view is assigned. This still works because
            // onPostExecute is queued on the main thread, which cannot run it until onCreateView
            // has returned.
            fetchJSON("https://shop.example/app/orderhis.php");
            recycler_view = (RecyclerView) view.findViewById(R.id.cart_recycler_view);
            // Row changes never resize the RecyclerView itself, so layout passes can skip
            // measuring it again.
            recycler_view.setHasFixedSize(true);

        }
        else
            {
                view =inflater.inflate(R.layout.internet, container, false);
            }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(String url) {

        // The dialog is shown on the main thread before the task starts; both branches of
        // onPostExecute remove it.
        HomeFragment.showSimpleProgressDialog(getActivity(), "Loading...", "Products", false);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {

                //getting values from shared prefencess
                MainActivity activity = (MainActivity) getActivity();
                // A detached fragment sends no request and returns a null result.
                if (activity == null) return null;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username = sharedPreferences.getString(USERNAME, null);


                HashMap<String, String> data = new HashMap<>();
                data.put("user_name", username);

                String result = null;
                try {
                    result = new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();

                } catch (Exception e) {
                    // The exception text becomes the result. getInfo cannot parse it and returns
                    // null, so the user sees the connection toast.
                    result = e.toString();

                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is removed even when the fragment is gone, so it cannot stay on
                // screen.
                if (getActivity() == null) {
                    HomeFragment.removeSimpleProgressDialog();
                    return;
                }
                Log.d("newwwss", result);
                HomeFragment.removeSimpleProgressDialog();  //will remove progress dialog
                onTaskCompleted(result);
            }
        };
        task.execute();
    }



    @SuppressLint("WrongConstant")
    public void onTaskCompleted(String result) {
        Log.d("responsejson", result.toString());


        ArrayList<SingleItemModel> orders = getInfo(result);
        if (orders == null) {
            // the request failed: that is no empty order list
            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
            return;
        }
        itemModelArrayList = orders;
        // For example, a reply of {"status":"true","cars":[]} gives an empty list and lands here.
        // So does any status other than "true", because getInfo then returns an empty list rather
        // than null.
        if (itemModelArrayList.size() == 0)
        {
            // The cast to MainActivity and the fragment switch are wrapped so a failure here is
            // only logged.
            try{
                Toast.makeText(getActivity(), "You do not have previous orders Please continue the shopping ", Toast.LENGTH_LONG).show();
                ((MainActivity) getActivity()).addFragment(new HomeFragment());

            }catch (Exception e) {
                e.printStackTrace();
            }
        }

         else

        {
            // The adapter receives the same list instance, not a copy, and reads it by position.
            recycler_Adapter = new redhisadapter(getActivity(), itemModelArrayList,redhis.this);
            recycler_view.setAdapter(recycler_Adapter);
            // Vertical orientation, not reversed, so orders appear in the order the server sent
            // them.
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        }

    }




    /**
     * Returns an empty list when status is not "true". It returns null on any JSONException, such
     * as a reply that is not JSON or a missing or mistyped key, so one bad entry discards the
     * entries parsed before it.
     */
    public ArrayList<SingleItemModel> getInfo(String data) {
        ArrayList<SingleItemModel> datas = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(data);
            String status = jsonObject.getString("status");

            if (status.equals("true"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("cars");

                // Each entry of "cars" becomes one SingleItemModel. Every key read below must be
                // present, because getInt, getString and getDouble throw when a key is absent.
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    SingleItemModel itemModel = new SingleItemModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    int pd_id = jsonObject1.getInt("id");
                    String order_no = jsonObject1.getString("order_no");
                    String name = jsonObject1.getString("product_name");
                    String url = jsonObject1.getString("admin_image");
                    String create = jsonObject1.getString("create_date");
                    String order_status = jsonObject1.getString("status");
                    int qty = jsonObject1.getInt("product_qty");
                    // Price is kept as a double and formatted to two decimals by the adapter;
                    // points stay a string and fill the row's grand total view.
                    double price = jsonObject1.getDouble("product_price");
                    String points =  jsonObject1.getString("points");


                    itemModel.setProduct_id(pd_id);
                    itemModel.setStatus(order_status);
                    itemModel.setOrder_no(order_no);
                    itemModel.setName(name);
                    itemModel.setImgURL(url);
                    itemModel.setCreate_date(create);
                    itemModel.setQuantity(qty);
                    itemModel.setPrice(price);
                    itemModel.setPoints(points);

                    datas.add(itemModel);


                }

            }
        }

        catch (JSONException e)

        {
            e.printStackTrace();
            return null;
        }

        return datas;
    }


    /**
     * Returns true only when an active network exists and reports both available and connected.
     * Any exception, such as a detached fragment making getActivity null, is logged and leaves the
     * result false.
     */
    public boolean isConnected()
    {
        boolean connected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }


}
