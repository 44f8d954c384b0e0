/*
 * RecyclerView adapter that binds one order row for each SingleItemModel in the list passed in by
 * redhis. Each bind fills the row's text views from the model and loads the product image with
 * Picasso from a media path built from the image URL. It also reads a shipping value from shared
 * preferences into the static shipping field and the row's ship view. The one-argument constructor
 * leaves the list null, so getItemCount reports zero rows.
 */
package com.altevel.sahana;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class redhisadapter extends RecyclerView.Adapter<redhisadapter.MyViewHolder> {
    /**
     * This is the caller's list instance, not a copy, so changes to it show up here.
     */
    private ArrayList<SingleItemModel> mDataset;

    private double indual_total;
    public double global_total = 0;
    private static String TAG = "CaartViewAdapter";
    double price1;
    String id;
    int iQuantity = 0;
    private Context context;
    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    /**
     * Preference key under which the shipping text is read.
     */
    public static final String SHIPPED = "SHIPPING";
    /**
     * Static and overwritten on every bind, so it holds the value read by the most recently bound
     * row.
     */
    public static String shipping;

    Shared shared = new Shared();
    redhis fragment;


    public redhisadapter(Context context, ArrayList<SingleItemModel> mDataset, redhis fragment) {
        this.fragment = fragment;
        this.mDataset = mDataset;
        this.context = context;
    }

    /**
     * mDataset stays null here, so getItemCount returns 0 and no rows are ever bound.
     */
    public redhisadapter( Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_redhis, parent, false);
        // Called only when no recycled holder is free; onBindViewHolder then fills it for each
        // position.
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // get product data in {mDataset} on basis of [position] of adapter
        final SingleItemModel productModel = mDataset.get(position);
        // Overwritten on every bind and used only for logging.
        id = String.valueOf(productModel.getProduct_id());
        Log.d(TAG, "ID" + id);
        Log.d("adapter", "onBindViewHolder: " + productModel.toString());

        // A fixed media base is prefixed to the stored value, so getImgURL is treated as a path
        // under it; for example "a.jpg" becomes the base followed by "a.jpg".
        String url = "http://shop.example/media/" + productModel.getImgURL();

        // url is built from that same prefix, so this check always passes and every row loads its
        // image.
        if (url.contains("http://shop.example"))
            Picasso.get().load(url).into(holder.image);


        holder.create_date.setText(productModel.getCreate_date());
        holder.p_title.setText(productModel.getName());
        holder.p_qty.setText(String.valueOf(productModel.getQuantity()));
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 12.5 is shown
        // as "12.50".
        holder.p_price.setText(String.format(Locale.US, "%.2f", productModel.getPrice()));
        holder.order_no.setText(productModel.getOrder_no());
        holder.status.setText(productModel.getStatus());
        holder.time.setText(productModel.getTime());
        //getting values from shared prefencess
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
        shipping = sharedPreferences.getString(SHIPPED, null);
       holder.ship.setText(shipping);

        // The order's points string is shown in the grand total view.
        holder.grand_total.setText(productModel.getPoints());
    }


    @Override
    public int getItemCount() {
        if (mDataset != null) {
            return mDataset.size();
        } else {
            return 0;
        }


    }


    /**
     * Looks up the row's views once, when the holder is created, so that binds do not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView p_title;
        public TextView p_price;

        public ImageView image;
        public TextView p_qty;
        public TextView p_total;
        public TextView order_no;
        public TextView create_date;
        public TextView status;
        public TextView cancel_order;
        public TextView pending_qt,time_text,ship;
        public TextView pending_qt_t,grand_total;
        public ImageView remove;
        public String id;
public TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);

            p_title = (TextView) itemView.findViewById(R.id.title);
            p_price = (TextView) itemView.findViewById(R.id.price);

            image = (ImageView) itemView.findViewById(R.id.image1);
            p_qty = (TextView) itemView.findViewById(R.id.qty);
            p_total = (TextView) itemView.findViewById(R.id.total);

            order_no = (TextView) itemView.findViewById(R.id.order_no);
            create_date = (TextView) itemView.findViewById(R.id.create);
            status = (TextView) itemView.findViewById(R.id.status);
            cancel_order = (TextView) itemView.findViewById(R.id.cancel_order);
            pending_qt_t = (TextView) itemView.findViewById(R.id.pqt);
            pending_qt = (TextView) itemView.findViewById(R.id.pqv);
            time = (TextView)itemView.findViewById(R.id.time);
            time_text = (TextView)itemView.findViewById(R.id.time_text);
            ship = (TextView)itemView.findViewById(R.id.ship);
            grand_total = (TextView)itemView.findViewById(R.id.grand);





        }



    }}
