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

public class pointsadapter extends RecyclerView.Adapter<pointsadapter.MyViewHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<Model> mDataset;
     public LinearLayout card_View;
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
     int width_dp;
     int height_dp;
    private Context context;
    DisplayMetrics metrics;
    public float width, height;


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title,price;
        public ImageView image;
        public TextView points;


        public MyViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.text_view_title);
            price = (TextView) v.findViewById(R.id.text_view_price);
            image = (ImageView) v.findViewById(R.id.image1);
            points=(TextView)v.findViewById(R.id.points);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public pointsadapter(ArrayList<Model> myDataset,Context context) {
        mDataset=myDataset;
        this.context=context;
    }


    @Override
    public pointsadapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v;
        Points points = new Points();
        boolean point= points.point;

        Log.d("GifHeaderParser", "onCreateViewHolder: " + width_dp);
        // The layout depends on the shared points mode flag
        if(!point) {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.model, parent, false);
        }else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rowlayout, parent, false);
        }


        MyViewHolder p = new MyViewHolder(v);

        return p;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Model myModel = mDataset.get(position);

        Log.d("GifHeaderParser", "onBindViewHolder: %%%%%%%%%%%%"+myModel.getCat());

        Log.d("adapter", "onBindViewHolder: " + myModel.toString());

        myModel.getImages();
        holder.title.setText(myModel.getmTitle());
        holder.points.setText("Points "+myModel.getPoints());
        holder.price.setText(String.format(Locale.US, "%.2f", myModel.getmPrice()));
        Picasso.get().load((mDataset.get(position).getmImage())).
                into(holder.image);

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
