/*
 * Binds cart entries (SingleItemModel) into card_view rows, showing name, price, quantity, line
 * total and image, and writes the sum of all line totals into the owning CartFragment's
 * overAllTotal view. Images whose URL points at the shop server are loaded with Picasso; anything
 * else is treated as Base64 image data and decoded locally. The three-argument constructor is the
 * one that supplies the data and the fragment that binding needs.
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
import java.util.Locale;

public class CaartViewAdapter extends RecyclerView.Adapter<CaartViewAdapter.MyViewHolder>  {

    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    /**
     * Holds the product id of the row bound last, as each bind overwrites it.
     */
    String id;
    private double indual_total;
    double price1;
    private static String TAG = "CaartViewAdapter";

    int iQuantity=0;

    /**
     * Sum of every line total, so rows of 10.00 and 5.50 give 15.50, shown with two decimals.
     */
    public double global_total=0.0;

    private Context context;
    private ArrayList<SingleItemModel> mDataset;
    Shared shared=new Shared();

    CartFragment fragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView price;
        public TextView quantity;
        public TextView total;
        public ImageView image,plus,minus,remove;

        public String id;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text_view_title);
            price = (TextView) view.findViewById(R.id.text_view_price);
            image=(ImageView)view.findViewById(R.id.image1);
            quantity=(TextView)view.findViewById(R.id.edit_quantity);
            plus=(ImageView)view.findViewById(R.id.plus);
            minus=(ImageView) view.findViewById(R.id.minus);
            total=(TextView)view.findViewById(R.id.text_view_total);
            remove=(ImageView)view.findViewById(R.id.remove);
        }
    }


    /**
     * Leaves mDataset and fragment null; getItemCount then returns 0, so onBindViewHolder, which
     * needs both, is never reached.
     */
    public CaartViewAdapter(Context context) {
        this.context= context;
    }

    public CaartViewAdapter(Context context,ArrayList<SingleItemModel> Dataset, CartFragment fragment) {
        this.fragment=fragment;
        this.mDataset=Dataset;
        this.context= context;
    }

    @Override
    public CaartViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())

                .inflate(R .layout.card_view, parent, false);

        CaartViewAdapter.MyViewHolder viewHolder = new CaartViewAdapter.MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SingleItemModel singleItem = mDataset.get(position);

        id = String.valueOf(singleItem.getProduct_id());
        Log.d(TAG, "ID"+id);
        Log.d("adapter", "onBindViewHolder: "+singleItem.toString());
        String imgURL = singleItem.getImgURL();


        if(imgURL.contains("http://shop-backend.example")) {
            Picasso.get().load(mDataset.get(position).getImgURL()).into(holder.image);
        } else {
            // Images not hosted on the server are stored as Base64 data
            Bitmap converetedImage = null;
            try {
                // URL_SAFE expects '-' and '_' in place of '+' and '/'; undecodable input throws
                // and leaves the bitmap null, which clears the image, as does data that is not an
                // image.
                byte[] decodedString = Base64.decode(imgURL, Base64.URL_SAFE);

                converetedImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.image.setImageBitmap(converetedImage);
        }


        holder.title.setText(singleItem.getName());
        // Locale.US keeps the decimal point a dot, so the text parses back with Double.parseDouble
        // below; 12.5 shows as "12.50" and price1 becomes 12.5.
        holder.price.setText(String.format(Locale.US, "%.2f", singleItem.getPrice()));
        holder.quantity.setText(String.valueOf(singleItem.getQuantity()));
        price1=Double.parseDouble(holder.price.getText().toString().trim());
        Double aDouble=Double.parseDouble(holder.quantity.getText().toString().trim());
        holder.total.setText(String.format(Locale.US, "%.2f", singleItem.getTotal()));
        // the overall total is the sum of every row, however often a row is bound again
        global_total = 0.0;
        for (SingleItemModel item : mDataset) {
            global_total = global_total + item.getTotal();
        }
        // Written on each bind, so the fragment's total follows the dataset as it stood at the
        // latest bind.
        fragment.overAllTotal.setText(String.format(Locale.US, "%.2f", global_total));

    }



    @Override
    public int getItemCount() {
        if(mDataset!=null)
            return mDataset.size();
        else
            return 0;
    }


}
