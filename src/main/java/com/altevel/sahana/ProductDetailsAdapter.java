/*
 * Feeds a ViewPager with one page per product image, loading each image's URL into an ImageView
 * with Glide. instantiateItem inflates the image_view layout and adds it to the container. The
 * returned view itself is the page key that isViewFromObject compares, and destroyItem removes
 * that same view.
 */
package com.altevel.sahana;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductDetailsAdapter extends PagerAdapter
{
    Context context;

    LayoutInflater layoutInflater;

    ArrayList<Model.ImagesBean> productImages;

    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";

    public ProductDetailsAdapter(Context context, ArrayList<Model.ImagesBean> productImages) {
        this.context = context;
        this.productImages = productImages;
        layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return productImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Matches by identity, because instantiateItem returns the page view as its key object.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of R.layout.image_view is a LinearLayout; any other root type
        // would throw ClassCastException here.
        container.removeView((LinearLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The layout is inflated with attachToRoot set to false and then added to the container by
        // hand, so the same view can be returned as the page key.
        View view=layoutInflater.inflate(R.layout.image_view,container,false);

        ImageView productImageView= (ImageView) view.findViewById(R.id.product_image);
        Glide.with(context).load(productImages.get(position).getSrc()).into(productImageView);

        container.addView(view);
        return view;
    }


}
