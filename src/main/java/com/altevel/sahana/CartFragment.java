/*
 * Shows the signed-in user's shopping cart and lets them remove items or go on to checkout.
 * onCreateView starts fetchJSON, which POSTs the stored username and hands the reply to
 * onTaskCompleted. getInfo turns that reply into SingleItemModel rows, which onTaskCompleted binds
 * to the RecyclerView. A row's remove icon opens a confirmation dialog, and deleteCartProduct then
 * updates the server, the shared item list, the adapter and the total button together. Both
 * requests run off the main thread and drop their result if the fragment has lost its activity.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends Fragment {
    private static final String TAG = "CartFragment";
    public RecyclerView recycler_view;
    ArrayList<SingleItemModel> itemModelArrayList;
    Model model = new Model();
    ArrayList<Model.ImagesBean> imagesBeen;
    public ArrayList<SingleItemModel> mdataset = new ArrayList<>();
    CaartViewAdapter recycler_Adapter;
    public int product_id;
    public int quantity;
    public Button overAllTotal;
    public Button checkOut;
    ProgressDialog progressDialog;
    JSONObject jsonObject1;
    Iterator<String> iterator;
    String key;
    int product_price;
    String product_name;
    /**
     * The preference file and key where the logged-in username is kept; both requests send it as
     * user_name.
     */
    public static final String USERNAME = "username";
    public static final String PREFS_USER = "PrintNeeds";
    /**
     * Total of the last row tapped, captured when the row is clicked and later subtracted from the
     * overall total when that row is deleted.
     */
    double position_total;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Grid and search actions do not apply to the cart, so they are hidden; this callback only
        // fires because onCreate calls setHasOptionsMenu(true).
        menu.findItem(R.id.action_grid).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh list per view creation, so a recreated view does not show rows from an earlier
        // fetch until the new response replaces it.
        itemModelArrayList = new ArrayList<>();
        itemModelArrayList.clear();
        View v;
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).fragmentTitle.setText("Cart");
        ((MainActivity) getActivity()).lockDrawer();
        // Offline, only the no-internet layout is inflated and no request is made, so
        // recycler_view and the buttons are never assigned for this view.
        if (isConnected()) {
            v = inflater.inflate(R.layout.cart_recycler_view, container, false);
            String url = "https://shop-backend.example/sahana_app/cart_product_display.php";
            // The request starts before recycler_view is looked up. This is fine because
            // onPostExecute runs on the main thread only after onCreateView has returned.
            fetchJSON(url);
            recycler_view = v.findViewById(R.id.cart_recycler_view);
            overAllTotal = v.findViewById(R.id.overall_total);
            checkOut = v.findViewById(R.id.checkoutbtn);
            checkOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).addFragment(new Createorder());
                }
            });
            // The toolbar cart badge is hidden while the cart itself is on screen.
            MainActivity.cartIcon.setVisibility(View.INVISIBLE);
            MainActivity.cartText.setVisibility(View.INVISIBLE);
            recycler_view.setHasFixedSize(true);
        } else {
            v = inflater.inflate(R.layout.internet, container, false);
        }
        return v;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(final String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                MainActivity activity = (MainActivity) getActivity();
                // If the fragment has already been detached there is no context to read
                // preferences from, so the task ends with a null result.
                if (activity == null) return null;
                String username =  activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).getString(USERNAME, null);
                HashMap<String, String> attrs = new HashMap<>();
                attrs.put("user_name", username);

                try {
                    return new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(attrs)
                            .sendAndReadString();

                } catch (Exception e) {
                    // A network failure is returned as its exception text rather than thrown.
                    // getInfo fails to parse it as JSON and the cart shows no rows.
                    return e.toString();
                }
            }
            @Override
            protected void onPostExecute(String json) {
                // Skips the UI update when the fragment was detached while the request was in
                // flight.
                if (getActivity() == null) return;
                Log.d("newwwss",json);
                onTaskCompleted(json);

            }
        }.execute();
    }

    @SuppressLint("WrongConstant")
    public void onTaskCompleted(String response) {
        Log.d("responsejson",response.toString());
        // Replaces the list reference, so the touch listener and deleteCartProduct below both work
        // on this parsed list.
        itemModelArrayList = getInfo(response);
        recycler_Adapter = new CaartViewAdapter(getActivity(), itemModelArrayList, this);
        recycler_view.setAdapter(recycler_Adapter); // set the Adapter to RecyclerView
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A new touch listener is added on every call. Each tap reads the row model by adapter
        // position from itemModelArrayList.
        recycler_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_view, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                final SingleItemModel singleItemModel =itemModelArrayList.get(position);
                position_total = singleItemModel.getTotal();
                ImageView remove = view.findViewById(R.id.remove);
                // The remove icon's listener is installed inside the row-click callback, so it is
                // set for a row only once this callback has run for that row.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Delete Product");
                        builder.setMessage("Click yes to delete!")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        String productid = String.valueOf(singleItemModel.getProduct_id());
                                        // Connectivity is checked again at confirm time, because
                                        // the network may have dropped since the cart loaded.
                                        if (isConnected()) {
                                            String url = "https://shop-backend.example/sahana_app/delete_cart_product.php";
                                            deleteCartProduct(url, productid, position, position_total);
                                        } else {
                                            Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });
            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteCartProduct(final String url, final String id, final int position, final double position_total) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return null;
                String username =  activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).getString(USERNAME, null);
                HashMap<String, String> attrs = new HashMap<>();
                attrs.put("user_name", username);
                // The server identifies the row by the product id, sent as text together with the
                // username.
                attrs.put("id", id);

                try {
                    return new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(attrs)
                            .sendAndReadString();
                } catch (Exception e) {
                    return e.toString();
                }
            }
            @Override
            protected void onPostExecute(String json) {
                if (getActivity() == null) return;
                Log.d("newwwss",json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.getString("status");
                    // Any status other than "true" leaves the list and total unchanged without
                    // telling the user.
                    if (message.equals("true")){
                        Toast.makeText(getActivity(), "Product removed successfully", Toast.LENGTH_LONG).show();
                        // The new total is read back from the button's text. For example, "250.00"
                        // minus a row total of 50.0 is shown as "200.00", with Locale.US forcing a
                        // dot as the decimal separator.
                        double overall_price = Double.parseDouble(overAllTotal.getText().toString()) - position_total;
                        overAllTotal.setText(String.format(Locale.US, "%.2f", overall_price));
                        // The list entry is removed before notifyItemRemoved, so the adapter sees
                        // the same item count it is being told about.
                        itemModelArrayList.remove(position);
                        recycler_Adapter.notifyItemRemoved(position);
                        // Once the last product is removed, there is nothing left to show, so the
                        // app navigates to the home screen.
                        if(itemModelArrayList.size()==0){
                            ((MainActivity) getActivity()).addFragment(new HomeFragment());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Parses the cart reply and returns one model per entry in the "cars" array. If status is not
     * "true", the result is an empty list. A malformed reply or an entry missing any of the six
     * fields stops parsing, and the rows read so far are returned.
     */
    public ArrayList<SingleItemModel> getInfo(String response) {
        ArrayList<SingleItemModel> itemModels = new ArrayList<>();
        SingleItemModel itemModel;
        try {
            JSONObject obj = new JSONObject(response);
            String message = obj.getString("status");
            if (message.equals("true")) {
                JSONArray jsonArray = obj.getJSONArray("cars");
                for (int i = 0; i < jsonArray.length(); i++) {
                    itemModel = new SingleItemModel();
                    JSONObject dataobj = jsonArray.getJSONObject(i);
                    int product_id = dataobj.getInt("id");
                    String product_Name = dataobj.getString("product_name");
                    String imageurl = dataobj.getString("product_image");
                    int quantity = dataobj.getInt("quantity");
                    double price = dataobj.getDouble("product_price");
                    // The row total comes from the server as sent; it is not recomputed here from
                    // price times quantity.
                    double total = dataobj.getDouble("total");
                    itemModel.setProduct_id(product_id);
                    itemModel.setName(product_Name);
                    itemModel.setImgURL(imageurl);
                    itemModel.setQuantity(quantity);
                    itemModel.setPrice(price);
                    itemModel.setTotal(total);
                    itemModels.add(itemModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return itemModels;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Reports whether an active network is both available and connected. Any exception gives
     * false, for example when there is no activity to ask for the connectivity service.
     */
    public boolean isConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }




}
