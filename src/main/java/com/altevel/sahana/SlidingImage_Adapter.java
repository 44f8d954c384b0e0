/*
 * Feeds a ViewPager one page per ImageModel, each page a new ImageView that Picasso fills from the
 * model's URL. Each page's view serves as its own key, so adding, matching and removing all work
 * on that same ImageView.
 */
package com.altevel.sahana;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Pages of images: one ImageView a page, showing the ImageModel's image URL. */
public class SlidingImage_Adapter extends PagerAdapter {

    private final ArrayList<ImageModel> imageModelArrayList;
    private final Context context;

    public SlidingImage_Adapter(Context context, ArrayList<ImageModel> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
    }

    @Override
    public int getCount() {
        // The list is held as given, so after it changes the adapter needs notifyDataSetChanged
        // before the pager sees the new count.
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso loads in the background and sets the image later, so the page stays blank until
        // then.
        Picasso.get().load(imageModelArrayList.get(position).getImage_url()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
