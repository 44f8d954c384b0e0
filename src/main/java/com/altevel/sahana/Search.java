/*
 * A product search screen. When created with a network connection, it shows the search layout,
 * adjusts MainActivity's bar, drawer, title and cart views, and wires up the search button;
 * without a connection it shows the internet layout instead. searchProducts posts the trimmed text
 * on an AsyncTask, and onTaskCompleted parses the "cars" array into itemModelArrayList and shows
 * it with a SearchAdapter. Tapping a result builds a Bundle, loads the item's main image into
 * view_image with Picasso, and opens ProductDetailsFragment only after that load succeeds.
 * itemModelArrayList is shared by the parser, the adapter and the tap handler, so positions line
 * up.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends Fragment {

    View v;
    private String mParam1;
    private String mParam2;
    ArrayList<SingleItemModel> singleItemModels;
    ArrayList<SectionDataModel> allSectionData;
    int item_count = 0;

    ArrayList<SectionDataModel> sectionModelArrayList;

    RecyclerView my_recycler_view;

    private static ProgressDialog mProgressDialog;

    SlidingImage_Adapter slidingImage_adapter;

    SearchAdapter searchAdapter;

    private String jsonURL = "https://api.example/app/product_display.php";
    private String jsonURL1 = "https://api.example/app/product_display1.php";



    private ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();



    EditText search_text;
    Button search_button;

    public static String products_response;


    RecyclerView myrecycler;


    ImageView view_image;
    ArrayList<Model.ImagesBean> images;

    /**
     * Refilled by onTaskCompleted on each response. The same list object is held by the adapter,
     * so tapped positions index it directly.
     */
    ArrayList<SingleItemModel> itemModelArrayList = new ArrayList<>();

    SearchAdapter adapter ;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, which hides the grid and search menu items on
        // this screen.
        setHasOptionsMenu(true);
        singleItemModels = new ArrayList<SingleItemModel>();
        sectionModelArrayList = new ArrayList<SectionDataModel>();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = null;
        try {
            // Connectivity is checked only once, when the view is created. A screen opened offline
            // stays on the internet layout.
            if (isConnected()) {
                v = inflater.inflate(R.layout.fragment_search, container, false);

              view_image = v.findViewById(R.id.image);

                ((MainActivity) getActivity()).getSupportActionBar().show();


                ((MainActivity) getActivity()).lockDrawer();

                ((MainActivity) getActivity()).fragmentTitle.setText("Search Products");
                MainActivity.cartIcon.setVisibility(View.INVISIBLE);
                MainActivity.cartText.setVisibility(View.INVISIBLE);

                myrecycler = (RecyclerView) v.findViewById(R.id.my_recycler_view);

                search_text = v.findViewById(R.id.search);
                search_button = v.findViewById(R.id.search_button);

                search_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only text shows a toast and sends no request.
                        if (search_text.getText().toString().trim().isEmpty()) {
                            Toast.makeText(getActivity(), "Please enter the search text", Toast.LENGTH_LONG).show();
                        } else {

                            // Hides the keyboard before the request starts, so the results list is
                            // not covered.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
                            searchProducts();
                        }
                    }
                });

               // Tap detection goes through RecyclerTouchListener, which reports the tapped
               // adapter position.
               myrecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), myrecycler, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) throws IOException {
                        try {

                            Fragment fragment = new ProductDetailsFragment();
                            // position indexes itemModelArrayList, which is the same list the
                            // SearchAdapter shows, so a tapped row and its item match.
                            SingleItemModel selectedItem = itemModelArrayList.get(position);

                            Log.d("oooooo", "onClick: "+selectedItem.toString());

                            Bundle bundle = new Bundle();
                            bundle.putString("title", selectedItem.getName());
                            bundle.putDouble("price", selectedItem.getPrice());
                            bundle.putString("description", selectedItem.getDescription());
                            bundle.putString("points", selectedItem.getPoints());
                            // Tells ProductDetailsFragment that it was opened from search results.
                            bundle.putString("allproducts", "searchproducts");
                                bundle.putInt("id", selectedItem.getProduct_id());
                            bundle.putString("description", selectedItem.getDescription());
                            bundle.putString("admin",selectedItem.getAdmin_image());
                            bundle.putString("pay", selectedItem.getPay());
                            bundle.putString("video", selectedItem.getVideo_url());

                            bundle.putString("single",selectedItem.getImgURL());

                            images = new ArrayList<Model.ImagesBean>();
                            images.clear();
                            // The four checks cover each case of image_url1 and image_url2 being
                            // "null" or not, and exactly one of them applies. In every case the
                            // main image comes first and the list is stored under "image". For
                            // example, url1 set and url2 "null" gives [main, url1].
                            if (selectedItem.getImage_url1().equals("null") && selectedItem.getImage_url2().toString().equals("null")) {
                                Model.ImagesBean imagesBean = new Model.ImagesBean();
                                imagesBean.setSrc(selectedItem.getImgURL().toString());
                                images.add(imagesBean);
                                bundle.putParcelableArrayList("image", images);

                            }
                            if (!selectedItem.getImage_url1().toString().equals("null") && !selectedItem.getImage_url2().toString().equals("null")) {
                                Model.ImagesBean imagesBean = new Model.ImagesBean();
                                imagesBean.setSrc(selectedItem.getImgURL().toString());
                                images.add(imagesBean);
                                Model.ImagesBean imagesBean1 = new Model.ImagesBean();
                                imagesBean1.setSrc(selectedItem.getImage_url1().toString());
                                images.add(imagesBean1);
                                Model.ImagesBean imagesBean2 = new Model.ImagesBean();
                                imagesBean2.setSrc(selectedItem.getImage_url2().toString());
                                images.add(imagesBean2);
                                bundle.putParcelableArrayList("image", images);

                            }
                            if (!selectedItem.getImage_url1().toString().equals("null") && (selectedItem.getImage_url2().toString().equals("null"))) {
                                Model.ImagesBean imagesBean = new Model.ImagesBean();
                                imagesBean.setSrc(selectedItem.getImgURL().toString());
                                images.add(imagesBean);
                                Model.ImagesBean imagesBean1 = new Model.ImagesBean();
                                imagesBean1.setSrc(selectedItem.getImage_url1().toString());
                                images.add(imagesBean1);
                                bundle.putParcelableArrayList("image", images);
                            }

                            if ((selectedItem.getImage_url1().toString().equals("null")) && !selectedItem.getImage_url2().toString().equals("null")) {
                                Model.ImagesBean imagesBean = new Model.ImagesBean();
                                imagesBean.setSrc(selectedItem.getImgURL().toString());
                                images.add(imagesBean);
                                Model.ImagesBean imagesBean1 = new Model.ImagesBean();
                                imagesBean1.setSrc(selectedItem.getImage_url2().toString());
                                images.add(imagesBean1);
                                bundle.putParcelableArrayList("image", images);
                            }

                            String selectedImage = selectedItem.getImgURL();



                            // Navigation waits for the image to load, because the bitmap is read
                            // back from view_image afterwards. If the load fails, no details
                            // screen opens.
                            Picasso.get()
                                    .load(selectedImage)
                                    .into(view_image, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // Stops if the fragment was detached while the image
                                            // was loading.
                                            if (getActivity() == null) return;
                                            // The picture is sent as JPEG bytes at quality 80 under
                                            // "picture", once it has loaded into the ImageView.
                                            Bitmap bitmap = ((BitmapDrawable) view_image.getDrawable()).getBitmap();
                                            // Convert it to byte
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                                            byte[] image = stream.toByteArray();
                                            bundle.putByteArray("picture", image);


                                            // Arguments must be set before the fragment is added,
                                            // so the details screen can read them when it is
                                            // created.
                                            fragment.setArguments(bundle);
                                            ((MainActivity) getActivity()).addFragment(fragment);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    // Long presses do nothing.
                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            }
            else {
                // The offline layout gets no listeners, so nothing on it triggers a search.
                v = inflater.inflate(R.layout.internet, container, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both items are hidden every time the menu is built while this fragment is active.
        menu.findItem(R.id.action_grid).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
    }

    /**
     * Returns true only when an active network exists, is available and is connected. Any
     * exception, such as no attached activity, is logged and gives false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }


    @SuppressLint("StaticFieldLeak")
    private void searchProducts() {

        // The dialog is shown through HomeFragment's static helper and closed at the start of
        // onTaskCompleted.
        HomeFragment.showSimpleProgressDialog(getActivity(), "Loading...", "Products", false);

        // doInBackground runs off the main thread, and onPostExecute runs on the main thread,
        // where views can be touched.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {


            @Override
            @SuppressLint("WrongThread")
            protected String doInBackground(Void... params) {
                HashMap<String, String> data = new HashMap<>();
                // The trimmed search text is posted under the field name "id".
                data.put("id", search_text.getText().toString().trim());
                String response;
                try {
                    // prepare, withData and sendAndReadString are chained in that order, and the
                    // body is returned as text.
                    response = new HttpRequest("https://api.example/app/search_product.php")
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception itself, as text, is returned instead of a body.
                    // onTaskCompleted then fails to parse it as JSON and no results are shown.
                    response = e.toString();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                Log.d("newwwss", response);
                // Runs on the main thread, so onTaskCompleted can update the RecyclerView and show
                // toasts.
                onTaskCompleted(response);
            }
        };

        task.execute();
    }


    @SuppressLint("WrongConstant")
    public void onTaskCompleted(String response) {

        Log.d("responsejson  product", "onTaskCompleted: product"+response.toString());
        // The dialog is removed before the detach check, so it also closes when the fragment has
        // already gone.
        HomeFragment.removeSimpleProgressDialog();  //will remove progress dialog
        if (getActivity() == null) return;
        // Clearing first makes each response replace the earlier results rather than add to them.
        itemModelArrayList.clear();

        try {

            JSONObject jsonObject = new JSONObject(response);
            // Success is the string "true" in "status", not a JSON boolean. Any other value goes
            // to the no-results branch.
            if (jsonObject.getString("status").equals("true")) {
                JSONArray dataArray = jsonObject.getJSONArray("cars");


                // Each object must have every key read below. A missing key throws JSONException,
                // which is caught at the end, and the items parsed before it stay in the list with
                // no new adapter set for this response.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    SingleItemModel singleItem1 = new SingleItemModel();
                    int id = obj.getInt("id");
                    String admin_image=obj.getString("admin_product_image");
                    String name = obj.getString("product_name");
                    String product_img = obj.getString("product_image");
                    // org.json's getDouble also accepts a number sent as a string, such as "12.5".
                    Double price = obj.getDouble("product_price");
                    String description = obj.getString("description");
                    String image1 = obj.getString("android_image1");
                    String image2 = obj.getString("android_image2");
                    String points=obj.getString("points");
                    String pay = obj.getString("pay");
                    String video= obj.getString("video");

                    singleItem1.setPay(pay);
                    singleItem1.setImage_url1(image1);
                    singleItem1.setImage_url2(image2);
                    singleItem1.setPoints(points);
                    singleItem1.setAdmin_image(admin_image);
                    singleItem1.setProduct_id(id);
                    singleItem1.setDescription(description);
                    singleItem1.setPrice(price);
                    singleItem1.setName(name);
                    singleItem1.setImgURL(product_img);
                    singleItem1.setVideo_url(video);



                    itemModelArrayList.add(singleItem1);


                }
                 // A new adapter over the same list is created for each successful response, and a
                 // vertical layout manager is set again.
                 adapter = new SearchAdapter(itemModelArrayList,  getActivity());
                myrecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                myrecycler.setAdapter(adapter);




            }
            else
            {
             itemModelArrayList.clear();
                try {
                    // adapter is still null if no search has succeeded yet, and the catch covers
                    // that case.
                    adapter.notifyDataSetChanged();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                Toast.makeText(getActivity(),"No products based on given search",Toast.LENGTH_LONG).show();
                ((MainActivity) getActivity()).fm.popBackStack();

            }


        } catch (JSONException e) {
            // Reached for any body that is not valid JSON, including the exception text returned
            // by doInBackground. The progress dialog is already gone by then.
            e.printStackTrace();
        }
    }

}
