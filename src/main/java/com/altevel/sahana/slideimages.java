/*
 * Shows a swipeable image gallery. onCreateView reads a parcelable list of Model.ImagesBean stored
 * under "images" in the fragment arguments and copies each item's src into an ImageModel. init
 * then gives that list to a SlidingImage_Adapter on the ViewPager and links a CirclePageIndicator
 * to the pager. The arguments must be set before the view is created.
 */
package com.altevel.sahana;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

    public class slideimages extends Fragment {


        private ImageView[] dots;
        ImageView image;
        Bundle bundle;
        ProductDetailsAdapter productDetailsAdapter;
        ArrayList<Model.ImagesBean> productImages;
        private int dotsCount;
        private LinearLayout pager_indicator;
        /**
         * Static, so every instance shares it; each onCreateView replaces it with the current
         * view's pager.
         */
        private static ViewPager mPager;
        public  static  int Points;
        public static String pay_option;
        private static int currentPage = 0;
        CirclePageIndicator indicator;
        private static int NUM_PAGES = 0;
        private ArrayList<ImageModel> imageModelArrayList =  new ArrayList<>();


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_slideimages, container, false);


            // This local hides the field of the same name. The arguments must be non-null and
            // contain "images", because both are used without checks.
            Bundle bundle = this.getArguments();


            ((MainActivity) getActivity()).getSupportActionBar().show();
            ((MainActivity) getActivity()).lockDrawer();
            ((MainActivity) getActivity()).fragmentTitle.setText("Detail Product View");

            // A fresh list on each onCreateView, so images from an earlier view creation are not
            // kept.
            imageModelArrayList = new ArrayList<>();
            ArrayList<String> images = new ArrayList<>();
            ArrayList<Model.ImagesBean>  image = bundle.getParcelableArrayList("images");

            Log.e("Constraints", "onCreateView: :::::slider"+image );

            indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mPager = (ViewPager) view.findViewById(R.id.pager);




            // Order is preserved, so page i shows the i-th image from the arguments.
            for(int i = 0; i<  image.size(); i++) {

                String url= image.get(i).getSrc();

                ImageModel imageModel = new ImageModel();

                imageModel.setImage_url(url);



                imageModelArrayList.add(imageModel);
            }

            // Must run after mPager, indicator and the list have all been filled above.
            init();

            return view;
        }
        private void init() {

            mPager.setAdapter(new SlidingImage_Adapter(getActivity() ,imageModelArrayList));
            // The adapter is set first because the indicator's setViewPager needs a pager that
            // already has one.
            indicator.setViewPager(mPager);


            // The radius is given in dp and converted to pixels: 5 times density, so density 2.0
            // gives 10 px.
            final float density = getResources().getDisplayMetrics().density;
            indicator.setRadius(5 * density);

        }

    }
