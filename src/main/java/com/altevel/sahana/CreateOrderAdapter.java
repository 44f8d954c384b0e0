/*
 * Shows the cart's products as read-only rows, with image, name, price, quantity and total, for
 * the order-creation screen. onBindViewHolder reads each SingleItemModel from the list given by
 * Createorder. An image string that contains the backend's http host is loaded with Picasso. Any
 * other string is decoded as URL-safe Base64 into a bitmap. Fields such as id and price1 are
 * overwritten on every bind, so they only hold the values of the row bound most recently.
 */
package com.altevel.sahana;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CreateOrderAdapter extends RecyclerView.Adapter<CreateOrderAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<SingleItemModel> mDataset;
    double price1;
    Createorder fragment;
    int iQuantity = 0;
    public double global_total = 0.0;
    public static final String USERNAME = "username";
    public static final String PREFS_USER = "PrintNeeds";
    String id;
    private static String TAG = "CaartViewAdapter";
    Shared shared = new Shared();
    private double indual_total;

    /**
     * This constructor leaves the data list null, so getItemCount reports zero rows until the
     * other constructor is used.
     */
    public CreateOrderAdapter(Context context) {
        this.context = context;
    }

    public CreateOrderAdapter(Context context, ArrayList<SingleItemModel> mDataset, Createorder fragment) {
        this.fragment = fragment;
        this.mDataset = mDataset;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.create_order_view, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SingleItemModel singleItemModel = mDataset.get(position);
        this.id = String.valueOf(singleItemModel.getProduct_id());
        Log.d(TAG, "ID" + this.id);
        Log.d("adapter", "onBindViewHolder: " + singleItemModel.toString());
        String image = singleItemModel.getImgURL();
        // Only strings containing the backend host with an http scheme are loaded as links.
        // Anything else, including an https link, is decoded as Base64.
        if (image.contains("http://shop-backend.example")) {
            Picasso.get().load(mDataset.get(position).getImgURL())
                    .into(holder.image);
        } else {
            // Images not hosted on the server arrive inline as Base64
            try {
                byte[] decodedString = Base64.decode(image, Base64.URL_SAFE);
                // decodeByteArray yields null for bytes that are not an image, which clears the
                // ImageView, just as a decoding exception does in the catch below.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.image.setImageBitmap(decodedByte);
            } catch(Exception e) {
                e.printStackTrace();
                holder.image.setImageBitmap(null);
            }

        }
        holder.title.setText(singleItemModel.getName());
        holder.price.setText(String.valueOf(singleItemModel.getPrice()));
        holder.quantity.setText(String.valueOf(singleItemModel.getQuantity()));
        // Parses back the price text that was just set. Because it is a single field, it holds the
        // price of whichever row was bound last.
        price1 = Double.parseDouble(holder.price.getText().toString().trim());
        holder.total.setText(String.valueOf(singleItemModel.getTotal()));

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, quantity, total;
        public String id;
        public ImageView image, plus, minus, remove;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text_view_title);
            price = (TextView) view.findViewById(R.id.text_view_price);
            image = (ImageView) view.findViewById(R.id.image1);
            quantity = (TextView) view.findViewById(R.id.edit_quantity);
            total = (TextView) view.findViewById(R.id.text_view_total);
        }
    }

    /**
     * Returns zero when no list was supplied, so a RecyclerView using the one-argument constructor
     * renders empty instead of failing.
     */
    @Override
    public int getItemCount() {
        if (mDataset != null)
            return mDataset.size();
        else return 0;
    }

}
