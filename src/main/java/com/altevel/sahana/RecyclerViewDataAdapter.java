/*
 * Shows a vertical list of product sections, each row holding a title, a horizontal list of the
 * section's items and a "more" button. onBindViewHolder gives each row a new
 * SectionListDataAdapter over that section's items. Tapping "more" turns the section's
 * SingleItemModel items into Model objects and opens an Allproducts fragment through
 * MainActivity.addFragment, passing the title and the list in a Bundle. The Context given to the
 * constructor must be a MainActivity, because the click handler casts it to one.
 */
package com.altevel.sahana;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder>  {

    private ArrayList<SectionDataModel> dataList;

    ArrayList singleSectionItems;


    private Context mContext;

    private ItemClickListener clickListener;


    /**
     * Keeps the caller's list itself, not a copy, so later changes to it are seen on the next bind
     * or notify.
     */
    public RecyclerViewDataAdapter(Context context, ArrayList<SectionDataModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, null);
        return new ItemRowHolder(v);
    }



    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int i) {
        final String sectionName = dataList.get(i).getHeaderTitle();
        final ArrayList singleSectionItems = dataList.get(i).getAllItemsInSection();



        // Both branches are needed because row holders are recycled and may keep the state of an
        // earlier row. For example, 2 items hides the button, and 3 or more shows it. INVISIBLE
        // still keeps the button's space in the layout.
        if(singleSectionItems.size() <3){
            itemRowHolder.btnMore.setVisibility(View.INVISIBLE);
        }
        else{
            itemRowHolder.btnMore.setVisibility(View.VISIBLE);
        }


        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter is built each time a row is bound, so a recycled row always shows
        // the current section's items.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, singleSectionItems);

        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        // Items scroll horizontally inside each vertical row.
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);

      itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a list of its own for each screen that is opened
                ArrayList<Model> models = new ArrayList<>();
                // Unchecked assignment from the raw list. Each element must really be a
                // SingleItemModel, or the get below throws ClassCastException.
                ArrayList<SingleItemModel> showall = singleSectionItems;
                for (int n = 0; n < showall.size(); n++) {
                    SingleItemModel singleItemModel = showall.get(n);

                    Model good = new Model();
                  good.setmTitle(singleItemModel.getName());
                    good.setmPrice(singleItemModel.getPrice());
                    good.setmImage(singleItemModel.getImgURL());
                    good.setId(singleItemModel.getProduct_id());
                    good.setPoints(singleItemModel.getPoints());
                    good.setDescription(singleItemModel.getDescription());
                    good.setCat(singleItemModel.getAdmin_image());
                    good.setSingle_image(singleItemModel.getImgURL());
                    good.setPay(singleItemModel.getPay());
                    good.setVideo_url(singleItemModel.getVideo_url());

                    // Image order is the main image first, then image_url1 and image_url2, each
                    // added only when it is not the literal text "null". For example, image_url1
                    // "null" and image_url2 set gives [main, image_url2].
                    ArrayList<Model.ImagesBean> mImages = new ArrayList<>();

                   String single=singleItemModel.getImgURL();
                        Model.ImagesBean imagesBean5 = new Model.ImagesBean();

                        imagesBean5.setSrc(single);
                        mImages.add(imagesBean5);



                    String image_one = singleItemModel.getImage_url1();
                        if(!image_one.equals("null")) {
                            Model.ImagesBean imagesBean = new Model.ImagesBean();

                            imagesBean.setSrc(image_one);
                            mImages.add(imagesBean);

                        }
                    String image_two = singleItemModel.getImage_url2();
                        if(!image_two.equals("null"))
                        {

                            Model.ImagesBean imagesBean1 = new Model.ImagesBean();

                            imagesBean1.setSrc(image_two);
                            mImages.add(imagesBean1);

                        }
                    good.setImages(mImages);
                  models.add(good);
                }


                // Allproducts reads the section title under "title" and the converted items under
                // "all".
                Allproducts home1 = new Allproducts();
                Bundle bundle1 = new Bundle();
                bundle1.putString("title",sectionName);
                bundle1.putParcelableArrayList("all",models);
                home1.setArguments(bundle1);
                 ((MainActivity)mContext).addFragment(home1);
            }
        });

    }


    /**
     * Looks up the title, nested list and button views once per inflated row, so binding does no
     * view searches.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder  {

        protected TextView itemTitle;

        protected RecyclerView recycler_view_list;

        protected Button btnMore;


        public ItemRowHolder(View view) {
            super(view);


            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);

            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);

            this.btnMore = (Button) view.findViewById(R.id.btnMore);

        }

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null section list counts as zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

}
