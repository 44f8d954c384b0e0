/*
 * Shows search results as rows in a RecyclerView. Each row displays the item's points, its name,
 * its price to two decimals and its image loaded with Picasso. The adapter keeps the caller's list
 * itself, so changes made to it show after a notify call.
 */
package com.altevel.sahana;

import android.content.Context;
import android.util.DisplayMetrics;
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

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";

    private ArrayList<SingleItemModel> mDataset;
    public LinearLayout card_View;

    private Context context;

    public static final String USERNAME = "username";
    public static final String PREFS_USER = "PrintNeeds";

    public float width, height;
    int width_dp, height_dp;
    DisplayMetrics metrics;

    public SearchAdapter(ArrayList<SingleItemModel> myDataset, Context context) {


        mDataset = myDataset;
        this.context = context;
    }

    /**
     * Caches the row's title, price, image and points views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, points, price;
        public ImageView image;

        public MyViewHolder(View v) {
            super(v);


            title = (TextView) v.findViewById(R.id.text_view_title);
            price = (TextView) v.findViewById(R.id.text_view_price);
            image = (ImageView) v.findViewById(R.id.image1);
            points = (TextView) v.findViewById(R.id.points);

        }
    }

    @Override
    public SearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.model, parent, false);
        final MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SingleItemModel infoModel = mDataset.get(position);

        holder.points.setText("points : "+infoModel.getPoints());

        holder.title.setText(infoModel.getName());
        // Locale.US keeps a dot as the decimal separator, so 12.5 shows as "12.50" on every
        // device.
        holder.price.setText(String.format(Locale.US, "%.2f", infoModel.getPrice()));
        // Picasso loads the image asynchronously. When a holder is recycled, the new request
        // replaces the one for the view's earlier item.
        Picasso.get()
                .load(mDataset.get(position).getImgURL())
                .into(holder.image);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mDataset != null)
            return mDataset.size();
        return 0;
    }
}
