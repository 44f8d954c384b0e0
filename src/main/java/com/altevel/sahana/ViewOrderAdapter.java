/*
 * Binds a list of order items to order_view rows, showing image, quantity, price, status, row
 * total, shipping charge and grand total. The shipping amount is read from the "PrintNeeds"
 * preferences on every bind and added to the row total. Rows with status "Created" or "Accepted"
 * get a cancel action that posts the order id, the stored username and the item's points to the
 * cancel endpoint. On success the item is removed from the list, and once the list is empty
 * MainActivity switches to the home screen.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.MyViewHolder> {
    /**
     * Holds the caller's list itself, so removals made by cancelOrder change that same list.
     */
    private ArrayList<SingleItemModel> mDataset;
    private Context context;
    public double global_total = 0;
    private static String TAG = "CaartViewAdapter";
    MyOrders fragment;
    double price1;
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    public static final String SHIPPED = "SHIPPING";
    String id;
    /**
     * Static, so the shipping text last read by any instance is what both branches of
     * onBindViewHolder show and parse.
     */
    public static String shipping;
    int iQuantity = 0;
    private double indual_total;
    Shared shared = new Shared();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView p_title, p_price, p_qty, p_total,create_date, time, status, cancel_order, order_no,time_text,pending_qt,pending_qt_t,ship,grand_total;
        public ImageView image, remove;
        public String id;


        public MyViewHolder(View view) {
            super(view);
            p_title = (TextView) view.findViewById(R.id.title);
            p_price = (TextView) view.findViewById(R.id.price);
            image = (ImageView) view.findViewById(R.id.image1);
            p_qty = (TextView) view.findViewById(R.id.qty);
            p_total = (TextView) view.findViewById(R.id.total);
            order_no = (TextView) view.findViewById(R.id.order_no);
            create_date = (TextView) view.findViewById(R.id.create);
            status = (TextView) view.findViewById(R.id.status);
            cancel_order = (TextView) view.findViewById(R.id.cancel_order);
            pending_qt_t = (TextView) view.findViewById(R.id.pqt);
            pending_qt = (TextView) view.findViewById(R.id.pqv);
            time = (TextView) view.findViewById(R.id.time);
            time_text = (TextView) view.findViewById(R.id.time_text);
            ship = (TextView)view.findViewById(R.id.ship);
            grand_total = (TextView)view.findViewById(R.id.grand);

        }
    }

    public ViewOrderAdapter(Context context, ArrayList<SingleItemModel> myDataset, MyOrders fragment) {
        this.fragment = fragment;
        mDataset = myDataset;
        this.context = context;
    }

    /**
     * With this constructor mDataset stays null, so getItemCount reports 0 and no rows are bound.
     */
    public ViewOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_view, parent, false);

        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewOrderAdapter.MyViewHolder holder, final int position) {
        final SingleItemModel model = mDataset.get(position);
        // Overwritten on every bind; the cancel handler builds its own id from the model rather
        // than reading this field.
        id = String.valueOf(model.getProduct_id());

        Log.d(TAG, "ID" + id);

        Log.d("adapter", "onBindViewHolder: " + model.toString());


        String myString = model.getImgURL();
        // Image strings that contain the backend's http address are loaded by Picasso as URLs;
        // anything else is treated as URL-safe Base64 image data and decoded to a bitmap, with
        // decoding errors only printed.
        if (myString.contains("http://backend.example")) {
            Picasso.get().load(mDataset.get(position).getImgURL()).into(holder.image);
        } else {
            try {
                byte[] decodedString = Base64.decode(myString, Base64.URL_SAFE);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.image.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.create_date.setText(model.getCreate_date());
        holder.p_title.setText(model.getName());
        holder.p_qty.setText(String.valueOf(model.getQuantity()));
        holder.p_price.setText(String.format(Locale.US, "%.2f", model.getPrice()));
        holder.order_no.setText(model.getOrder_no());
        holder.status.setText(model.getStatus());
        holder.time.setText(model.getTime());

        SharedPreferences userSettings = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
        // Read on every bind, so a changed shipping preference shows up the next time rows are
        // rebound.
        shipping = userSettings.getString(SHIPPED, null);


        // Status strings are compared exactly, so case or spacing differences hide the cancel
        // action.
        if (model.getStatus().equals("Created") || model.getStatus().equals("Accepted")) {

            holder.cancel_order.setVisibility(View.VISIBLE);
            holder.cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String s = String.valueOf(model.getProduct_id());
                    // The position is captured at bind time and later used to remove this item
                    // once the server confirms the cancel.
                    cancelOrder("https://backend.example/app/cancel_orders.php", s, position, model.getPoints());
                }
            });
        } else {
            holder.cancel_order.setVisibility(View.GONE);
        }

        if (model.getStatus().equals("Partial Delivered") || model.getStatus().equals("Partial Dispatched")){
           holder.pending_qt.setVisibility(View.VISIBLE);
           holder.pending_qt_t.setVisibility(View.VISIBLE);

            holder.pending_qt.setText(String.valueOf(model.getPending_qt()));

            double qty = model.getPending_qt();
            double price = model.getPrice();
            // For partial statuses the row total is pending quantity times price, truncated to a
            // whole number; for example, pending 3 at 12.50 gives 37.5, shown as 37, and with
            // shipping "40" the grand total is 77.
            int p_total = (int) (qty * price);
            holder.p_total.setText(String.valueOf(p_total));
            holder.ship.setText(shipping);
            // The shipping preference is parsed as a whole number, so it has to hold digits such
            // as "40".
            int ship_p = Integer.parseInt(shipping);
            int grand = p_total+ship_p;
            holder.grand_total.setText(String.valueOf(grand));

        }else{
            holder.pending_qt.setVisibility(View.GONE);
            holder.pending_qt_t.setVisibility(View.GONE);
            holder.p_total.setText(String.format(Locale.US, "%.2f", model.getTotal()));
            holder.ship.setText(shipping);
            // The row total is shown with two decimals but truncated before shipping is added; for
            // example, total 99.99 with shipping "40" shows "99.99" and a grand total of 139.
            int c_p = (int)model.getTotal().doubleValue();
            int ship_p = Integer.parseInt(shipping);
            int grand = c_p+ship_p;
           holder.grand_total.setText(String.valueOf(grand));

        }


    }

    @SuppressLint("StaticFieldLeak")
    private void cancelOrder(final String url, final String id, final int position, final String points) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                SharedPreferences userSettings = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);

                // Reads the username that SigninFragment stored under the same key in the same
                // preferences file.
                String name = userSettings.getString(USERNAME, null);

                HashMap<String, String> dataToSend = new HashMap<String, String>();

                dataToSend.put("user_name", name);
                dataToSend.put("id", id);
                dataToSend.put("points", points);

                HttpRequest req = null;
                String responseString = "";

                try {

                    req = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(dataToSend);
                    responseString = req.sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text is returned; it fails to parse as JSON in
                    // onPostExecute, so the error is only printed and the list stays as it was.
                    responseString = e.toString();
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String responseStr) {

                Log.d("newwwss", responseStr);
                try {
                    JSONObject jo = new JSONObject(responseStr);

                    if (jo.getString("status").equals("true")) {

                        Toast.makeText(context, "order cancelled successfully", Toast.LENGTH_LONG).show();
                        // Removes the item at the position captured when the row was bound, then
                        // redraws the whole list.
                        mDataset.remove(position);
                        notifyDataSetChanged();
                        // When the last order has been cancelled the screen changes to home, which
                        // requires the context to be a MainActivity.
                        if (mDataset.size() == 0) {
                            ((MainActivity) context).addFragment(new HomeFragment());
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }


    @Override
    public int getItemCount() {
        // Treats a missing dataset as an empty list.
        if (mDataset != null) {
            return mDataset.size();
        }else
            return  0;

    }

}
