/*
 * Shows a list of product rows as cards in a RecyclerView and, when a card is tapped, packs that
 * card's data into a Bundle for a ProductDetailsFragment. onBindViewHolder copies each
 * SingleItemModel field into the holder's views, including TextViews that hold image URLs, points,
 * pay and the video URL as text. The click handler reads those same views back instead of the
 * model, so every view the handler reads must be filled during binding. The fragment is shown
 * through MainActivity.addFragment, so the context given to the constructor must be a
 * MainActivity.
 */
package com.altevel.sahana;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    /**
     * Declare of ArrayList
     */
    private ArrayList<SingleItemModel> itemsList;
    /**
     * Declare Context
     */
    private Context mContext;
    private ItemClickListener clickListener;
    /**
     * Shared by every holder of this adapter and replaced with a new list on each card tap before
     * being put in the Bundle.
     */
    ArrayList<Model.ImagesBean> images;
    /**
     * Holds the Base64 text of the JPEG from the most recently tapped card; it is set only when
     * the bitmap step in the click handler succeeds.
     */
    String image_str;

    /**
     * SectionListDataAdapter Constructor
     * @param itemsList
     * @param mContext
     */
    public SectionListDataAdapter(Context mContext, ArrayList<SingleItemModel> itemsList) {
        // The list is kept by reference, and getItemCount treats a null list as zero rows.
        this.itemsList = itemsList;
        this.mContext = mContext;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        SingleItemModel singleItem = itemsList.get(i);
        holder.tvTitle.setText(singleItem.getName());
        // Two decimals with Locale.US always use a dot, so the click handler's Double.valueOf can
        // parse the text back. For example, 12.5 shows as "12.50", whereas a comma-decimal locale
        // would give "12,50", which Double.valueOf rejects.
        holder.tv.setText(String.format(Locale.US, "%.2f", singleItem.getPrice()));
        holder.description.setText(singleItem.getDescription());
        // String.valueOf turns the id into text; the click handler later reads it back as the
        // "product_id" string.
        holder.product_id.setText(String.valueOf(singleItem.getProduct_id()));
        // Picasso loads the image asynchronously. If the card is tapped before the image arrives,
        // the drawable read in the click handler may not be a BitmapDrawable, and the picture step
        // is skipped.
        Picasso.get().load(itemsList.get(i).getImgURL()).into(holder.itemImage);
        // The remaining views act as carriers: the click handler reads them back to fill the
        // Bundle and to build the image list.
        holder.admin_image.setText(singleItem.getAdmin_image());
        holder.itemImage1.setText(singleItem.getImage_url1());
        holder.itemImage2.setText(singleItem.getImage_url2());
        holder.main.setText(singleItem.getImgURL());
        holder.points.setText(singleItem.getPoints());
        holder.pay.setText(singleItem.getPay());
        holder.video_url.setText(singleItem.getVideo_url());

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * The holder is a non-static inner class, so its click listener can reach the adapter's
     * mContext, images and image_str.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected ImageView itemImage;
        protected TextView itemImage1;
        protected TextView itemImage2;


        protected TextView tv;
        protected TextView description;
        protected TextView product_id;
        protected TextView admin_image;
        protected TextView points;
        protected TextView pay;
        protected TextView video_url;
        protected TextView main;

        /**
         * View holder Constructor method for XML widget matching
         * * @param view
         */
        public SingleItemRowHolder(View view) {
            super(view);


            this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.itemImage1=(TextView)view.findViewById(R.id.itemImage1);
            this.itemImage2=(TextView)view.findViewById(R.id.itemImage2);
            // The field named main is bound to R.id.Image1 and holds the main image URL. The click
            // handler always puts this URL first in the image list.
            this.main=(TextView)view.findViewById(R.id.Image1);
            this.tv = (TextView) view.findViewById(R.id.tv);
            // Some view ids do not match their field names: description uses tv1 and video_url
            // uses pay1.
            this.description = (TextView) view.findViewById(R.id.tv1);
            this.product_id = (TextView) view.findViewById(R.id.id);
            this.admin_image = (TextView) view.findViewById(R.id.admin_image);
            this.points = (TextView) view.findViewById(R.id.point);
            this.pay = (TextView) view.findViewById(R.id.pay);
            this.video_url = (TextView) view.findViewById(R.id.pay1);

            /**
             * On Click Product list
             */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    images= new ArrayList<>();
                    images.clear();
                    Log.e("Constraints", "onClick: images size:::::"+images.size() );

                    ProductDetailsFragment newfrag = new ProductDetailsFragment();
                    String product=tvTitle.getText().toString();
                    // This parses the text written at bind time. Empty or non-numeric text throws
                    // NumberFormatException, which is not caught here.
                    double price = Double.valueOf(tv.getText().toString());

                    Bundle info = new Bundle();

                    info.putString("title",product);
                    info.putString("pay",pay.getText().toString());
                    info.putString("video",video_url.getText().toString());
                    info.putDouble("price",price);
                    info.putString("points",points.getText().toString().trim());
                    try {

                        // If the drawable is null or is not a BitmapDrawable, the resulting
                        // exception is caught and the Bundle has no "picture" entry.
                        Bitmap bitmap = ((BitmapDrawable)itemImage.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The image is re-encoded as JPEG at quality 80, and the resulting bytes
                        // go into the Bundle.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        byte[] byte_arr = stream.toByteArray();
                        info.putByteArray("picture", byte_arr);
                        image_str= Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    info.putString("description",description.getText().toString());
                    info.putString("product_id",product_id.getText().toString());
                    info.putString("admin",admin_image.getText().toString());
                    Log.e("Constraints", "onClick: image2::::::"+itemImage1.getText().toString() );
                    Log.e("Constraints", "onClick: image3::::::::::"+itemImage2.getText().toString() );

                    // The two extra URLs are tested against the literal text "null". Together the
                    // four branches cover every combination and cannot overlap, so exactly one of
                    // them fills images and puts it under "image". Each branch adds the main URL
                    // first, then each extra URL whose text is not "null". For example, "a.jpg"
                    // and "null" give [main, a.jpg], which has size 2.
                    if(itemImage1.getText().toString().equals("null")&& itemImage2.getText().toString().equals("null")){
                        Model.ImagesBean imagesBean=new Model.ImagesBean();
                        imagesBean.setSrc(main.getText().toString());
                        images.add(imagesBean);

                        info.putParcelableArrayList("image",images);
                    }
                    if(!itemImage1.getText().toString().equals("null")&& !itemImage2.getText().toString().equals("null")){

                        Model.ImagesBean imagesBean=new Model.ImagesBean();
                        imagesBean.setSrc(main.getText().toString());
                        images.add(imagesBean);

                        Model.ImagesBean imagesBean1=new Model.ImagesBean();
                        imagesBean1.setSrc(itemImage1.getText().toString());
                        images.add(imagesBean1);
                        Model.ImagesBean imagesBean2=new Model.ImagesBean();
                        imagesBean2.setSrc(itemImage2.getText().toString());
                        images.add(imagesBean2);

                        info.putParcelableArrayList("image",images);
                    }
                    if(!itemImage1.getText().toString().equals("null")&& itemImage2.getText().toString().equals("null")){

                        Model.ImagesBean imagesBean=new Model.ImagesBean();
                        imagesBean.setSrc(main.getText().toString());
                        images.add(imagesBean);

                        Model.ImagesBean imagesBean1=new Model.ImagesBean();
                        imagesBean1.setSrc(itemImage1.getText().toString());
                        images.add(imagesBean1);

                        info.putParcelableArrayList("image",images);
                    }
                    if(itemImage1.getText().toString().equals("null")&& !itemImage2.getText().toString().equals("null")){
                        Model.ImagesBean imagesBean=new Model.ImagesBean();
                        imagesBean.setSrc(main.getText().toString());
                        images.add(imagesBean);

                        Model.ImagesBean imagesBean2=new Model.ImagesBean();
                        imagesBean2.setSrc(itemImage2.getText().toString());
                        images.add(imagesBean2);

                        info.putParcelableArrayList("image",images);
                    }
                    Log.e("Constraints", "onClick: image size:::"+images.size() );
                    // Marks the details screen as opened from this main product list.
                    info.putString("allproducts","main");
                    // The arguments must be set before the fragment is added, so it can read them
                    // when it is created.
                    newfrag.setArguments(info);
                    ((MainActivity) mContext).addFragment(newfrag);

                }
            });

        }
    }

}
