/*
 * Binds a list of Model products to cards in a RecyclerView. onCreateViewHolder picks one of two
 * row layouts from the flag of a new Allproducts instance, MyViewHolder looks up the title, price,
 * points and image views once per row, and onBindViewHolder fills them from the Model at that
 * position, loading the image with Picasso.
 */
package com.altevel.sahana;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {

    private ArrayList<Model> mDataset;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    public LinearLayout card_View;
    private Context context;


    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";

    public float width;
    public float height;
    DisplayMetrics metrics;

     int  width_dp ;
    int  height_dp;


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView points;
        public TextView price;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text_view_title);
            price = (TextView) view.findViewById(R.id.text_view_price);
            image = (ImageView) view.findViewById(R.id.image1);
            points= (TextView) view.findViewById(R.id.points);
        }
    }

    public MyRecyclerViewAdapter(ArrayList<Model> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;


    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v=null;
        Allproducts allproducts=new Allproducts();
        boolean  s=allproducts.flag;
        Log.d("GifHeaderParser", "onCreateViewHolder: "+width_dp);

        // The flag is read each time a holder is created: false gives the model layout, true the
        // rowlayout layout.
        if(s==false) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model, parent, false);
        }
        else {


            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
        }

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Model obj = mDataset.get(position);

        Log.d("GifHeaderParser", "onBindViewHolder: %%%%%%%%%%%%"+obj.getCat());
        Log.d("adapter", "onBindViewHolder: " +""+obj.toString()  );

        obj.getImages();
        holder.title.setText(obj.getmTitle());
        // The points value is shown after the fixed word "Points".
        holder.points.setText("Points "+obj.getPoints());


        // Locale.US keeps a dot as decimal separator whatever the device locale; 12.5 shows as
        // "12.50", 3 as "3.00".
        holder.price.setText(String.format(Locale.US, "%.2f", obj.getmPrice()));

        // Picasso loads the image URL asynchronously and sets it on the holder's image view when
        // it arrives.
        Picasso.get().load(mDataset.get(position).getmImage()).into(holder.image);


    }




    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so no binding ever indexes into it.
        if(mDataset!=null) {
            return mDataset.size();
        }

        return 0;
    }


}
