/*
 * Shows the signed-in user's past orders in a fragment. When a connection is available,
 * onCreateView inflates the orders layout and starts fetchJSON, which reads the saved username
 * from the PrintNeeds preferences and posts it on a background thread. The reply comes back on the
 * main thread to onTaskCompleted, which passes it to getInfo to build SingleItemModel rows. A null
 * from getInfo means the reply could not be parsed, an empty list sends the user back to
 * HomeFragment, and any other list goes into a ViewOrderAdapter on the recycler view. Without a
 * connection only an offline layout is shown and no request is made.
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

public class MyOrders extends Fragment {
    public RecyclerView recycler_view;
    public int quantity;
    ViewOrderAdapter recycler_Adapter;

    ProgressDialog progressDialog;

    public ArrayList<SingleItemModel> mdataset = new ArrayList<SingleItemModel>();
    public int product_id;
    public Button checkOut;
    public Button overAllTotal;
    Model model = new Model();
    String product_name;
    int product_price;
    double position_total;
    /**
     * Replaced as a whole by the parsed list in onTaskCompleted, not appended to.
     */
    ArrayList<SingleItemModel> itemModelArrayList = new ArrayList<SingleItemModel>();
    ArrayList<Model.ImagesBean> imagesBeen;
    private static final String TAG = "CartFragment";


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;


    String key;
    Iterator<String> iterator;
    JSONObject jsonObject1;

    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";


    public MyOrders() {

    }


    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        // Needed so the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        itemModelArrayList.clear();

            if (getArguments() != null) {
                mParam1 = getArguments().getString(ARG_PARAM1);
                mParam2 = getArguments().getString(ARG_PARAM2);


            }



        }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
        // Nothing is inflated here; the grid and search items already in the menu it receives are
        // only hidden while this screen shows.
        MenuItem item = menu.findItem(R.id.action_grid);
        item.setVisible(false);
        MenuItem search = menu.findItem(R.id.search);
        search.setVisible(false);

    }
    @Override
        public View onCreateView(LayoutInflater   inflater, ViewGroup container,

                                                     Bundle savedInstanceState) {




            // The host is cast to MainActivity, so this fragment works only inside that activity;
            // the bar, drawer and title are set before a layout is chosen.
            View view;
            ((MainActivity)getActivity()).getSupportActionBar().show();
            ((MainActivity)getActivity()).lockDrawer();
            ((MainActivity)getActivity()).fragmentTitle.setText("My Orders");
            // Decides the whole screen: no network means the offline layout and no fetch at all.
            if(isConnected()) {


                String VIEW_ORDERS_URL = "https://shop.example/app/view_orders.php";

                view = inflater.inflate(R.layout.fragment_my_orders, container, false);


                // The request is started before recycler_view is looked up, but onPostExecute runs
                // later on the main thread, after this method returns, so the field is set by the
                // time onTaskCompleted uses it.
                fetchJSON(VIEW_ORDERS_URL);

            recycler_view = view.findViewById(R.id.cart_recycler_view);
            recycler_view.setHasFixedSize(true);

        }
            else
            {
                // recycler_view stays unset on this path, which is fine because onTaskCompleted is
                // only reached through fetchJSON.
                view = inflater.inflate(R.layout.internet, container, false);


            }


            return view;
        }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }





    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(String url){
        // The dialog opened here is closed in onPostExecute on both of its paths.
        HomeFragment.showSimpleProgressDialog(getActivity(), "Loading...","Products",false);

        final String  finalUrl=url;


        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The fragment may be detached by now; returning null then skips the request.
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                SharedPreferences result_shared = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                // getString gives null when no username was saved, and that null goes into the
                // parameters as is.
                String user = result_shared.getString(USERNAME,null);
                //Creating a HashMap containing post parameters.
                HashMap<String, String> postParams = new HashMap<String, String>();
                postParams.put("user_name",user);
                String response = null;


                try {
                    response = new HttpRequest(finalUrl).

                            prepare(HttpRequest.Method.POST).
                            withData(postParams).
                            sendAndReadString();

                } catch (Exception e) {
                    // The exception text becomes the reply; it is not a JSON object, so getInfo
                    // returns null and the failure toast is shown.
                    response = e.toString();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                // If the fragment left its activity while the request ran, the dialog is still
                // removed but no view is touched.
                if (getActivity() == null) {
                    HomeFragment.removeSimpleProgressDialog();
                    return;
                }
                Log.d("newwwss",response);
                HomeFragment.removeSimpleProgressDialog();

                onTaskCompleted(response);
            }
        };

        // doInBackground runs off the main thread, then onPostExecute runs on it with the returned
        // string.
        task.execute();
    }


    @SuppressLint("WrongConstant")
    public  void  onTaskCompleted(String response){
        Log.d("responsejson", response.toString());
        ArrayList<SingleItemModel> orders = getInfo(response);
        if (orders == null) {
            // the request failed: that is no empty order list
            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
            return;
        }
        itemModelArrayList = orders;

        // A parsed but empty list, including a reply whose status is not "true", shows a toast and
        // swaps to HomeFragment; failures of the cast or swap are printed, not thrown.
        if (itemModelArrayList.size()==0){
            try {
                Toast.makeText(getActivity(),"You do not have previous orders Please continue the shopping ", Toast.LENGTH_LONG).show();
                ((MainActivity) getActivity()).addFragment(new HomeFragment());

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else {

            // The fragment itself is passed as the third argument so the adapter can reach back to
            // it.
            recycler_Adapter = new ViewOrderAdapter(getActivity()   , itemModelArrayList,this);
            recycler_view.setAdapter(recycler_Adapter);
            // A vertical, non-reversed list, set after the adapter.
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        }

    }

    public ArrayList<SingleItemModel> getInfo(String response){
        ArrayList<SingleItemModel> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the exact string "true" reads the rows; any other status leaves the list empty
            // rather than null.
            if(jsonObject.getString("status").equals("true")){
                // Each element must hold every key read below, or the JSONException ends the whole
                // parse: with three orders where the third lacks "points", the result is null, not
                // two rows.
                JSONArray dataArray = jsonObject.getJSONArray("cars");

                for (int i = 0; i< dataArray.length(); i++){
                    SingleItemModel itemModel = new SingleItemModel();
                    JSONObject dataobj = dataArray.getJSONObject(i);
                    int id = dataobj.getInt("id");
                    String order_no = dataobj.getString("order_no");
                    String name = dataobj.getString("product_name");
                    String image = dataobj.getString("product_image");
                    String create_date = dataobj.getString("create_date");
                    String status = dataobj.getString("status");
                    // The dispatched quantity arrives as text and is parsed, unlike product_qty,
                    // which is read as a number.
                    int qnty = Integer.parseInt(dataobj.getString("dispatched_qt"));
                    int requested_qty = dataobj.getInt("product_qty");
                    double price = dataobj.getDouble("product_price");
                    double total = dataobj.getDouble("total");
                    String delivery_time = dataobj.getString("delivery_time");
                    String offer_pts = dataobj.getString("points");


                    itemModel.setProduct_id(id);
                    itemModel.setStatus(status);
                    itemModel.setOrder_no(order_no);
                    itemModel.setName(name);
                    // The dispatched quantity is stored through setPending_qt, while the requested
                    // product_qty goes to setQuantity below.
                    itemModel.setPending_qt(qnty);
                    itemModel.setImgURL(image);
                    itemModel.setCreate_date(create_date);
                    itemModel.setQuantity(requested_qty);
                    itemModel.setPrice(price);

                    itemModel.setTotal(total);

                    itemModel.setTime(delivery_time);
                    itemModel.setPoints(offer_pts);
                    list.add(itemModel);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Null, not an empty list, so onTaskCompleted can tell a failed parse from having no
            // orders.
            return null;
        }
        return list;
    }




    /**
     * True only when an active network exists and is both available and connected; any exception,
     * such as a missing activity, is logged and gives false.
     */
    public boolean isConnected(){
        try{
            ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {

                return true;
            }
            else
                return false;
        }catch (Exception e){
            Log.e("Connectivity Exception", e.getMessage());
        }


        return false;
    }

}
