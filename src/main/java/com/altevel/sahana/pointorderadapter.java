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

public class pointorderadapter extends RecyclerView.Adapter<pointorderadapter.MyViewHolder> {

    private static String TAG="CaartViewAdapter";
    private ArrayList<SingleItemModel> mDataset;
    double price1;
    int iQuantity=0;
    public double global_total=0;
    private double indual_total;
    Shared shared=new Shared();
    String id;
    pointsorder fragment;
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    private Context context;

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public String id;
        public TextView title;
        public TextView price;
        public TextView quantity;
        public ImageView image;
        public TextView total;
        public ImageView plus,minus,remove;


        public MyViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.text_view_title);
            price = (TextView) v.findViewById(R.id.text_view_price);
            image = (ImageView) v.findViewById(R.id.image1);
            quantity = (TextView) v.findViewById(R.id.edit_quantity);
            total=(TextView) v.findViewById(R.id.text_view_total);

        }
    }



    // Provide a suitable constructor (depends on the kind of dataset)
    public pointorderadapter(Context context, ArrayList<SingleItemModel> myDataset, pointsorder fragment) {
        this.fragment=fragment;
        mDataset = myDataset;
        this.context=context;

    }



    public pointorderadapter(Context context) {
        this.context=context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public pointorderadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_order_view, parent, false);

        MyViewHolder p= new MyViewHolder(v);
        return p;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final SingleItemModel mModel = mDataset.get(position);
        id = String.valueOf(mModel.getProduct_id());
        Log.d(TAG, "ID"+id);

        Log.d("adapter", "onBindViewHolder: " + mModel.toString());
        String value = mModel.getImgURL();
        // Server-hosted images are loaded by URL, anything else is treated as Base64 image data
        if(value.contains("http://shop.example"))
        {
            Picasso.get().load((mDataset.get(position).getImgURL())).into(holder.image);
        } else {

            try {
                byte[] decodedString = Base64.decode(value, Base64.URL_SAFE);

                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                holder.image.setImageBitmap(decodedByte);

            }catch (Exception e){
                e.printStackTrace();
                holder.image.setImageBitmap(null);
            }
        }

        holder.title.setText(mModel.getName());
        holder.price.setText(String.valueOf(mModel.getPrice()));
        holder.quantity.setText(String.valueOf(mModel.getQuantity()));
        price1=Double.parseDouble(holder.price.getText().toString().trim());
        holder.total.setText(String.valueOf(mModel.getTotal()));

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if(mDataset!=null)
        {
            return mDataset.size();
        }else
            return 0;
    }



}
