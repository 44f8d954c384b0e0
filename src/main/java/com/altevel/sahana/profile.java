/*
 * Shows the signed-in user's wallet coins. onCreateView inflates the profile layout, locks the
 * host activity's drawer, sets its title and binds the name, mobile and points views. It then
 * starts a background POST that sends the stored username under the "phone" key. When the JSON
 * reply has status "true", onPostExecute stores the returned points in the static Points field and
 * fills the three views from that value and from the shared preferences file.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class profile extends Fragment
{
    /**
     * Name of the SharedPreferences file read here. redhis, redhisadapter and spinner declare the
     * same name, so all four classes read one store.
     */
    public static final String PREFS_USER = "PrintNeeds";
    /**
     * Preference key whose value is shown in the name view.
     */
    public static final String User = "user";
    /**
     * Preference key whose value is posted as "phone" and shown in the mobile view.
     */
    public static final String USERNAME = "username";
    String id;
    /**
     * Static, so the last fetched balance stays readable from other classes after this fragment is
     * gone. It is assigned only in onPostExecute.
     */
    public  static  int Points;
    TextView points,mCost,name,mType1,mTitle,mbl,mType2,mType_Cost2,mType_Cost1,mDescription,mClear,ponts;
    List<String> options;
    public EditText mQuantity;
    int[] optionsArray;
    boolean flag = false;
    ImageView mIncrement, mDecrement,image;
    int iQuantity, status, quantity;
    public static int product_count;
    RecyclerView recycler_view;
    ProductDetailsAdapter productDetailsAdapter;
    ArrayList<Model.ImagesBean> productImages;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    Spinner spinner;
    Button buy,cart_btn;
    String admin_image;
    Shared shared = new Shared();

    public profile()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view =inflater.inflate(R.layout.fragment_profile, container, false);

        ((MainActivity)getActivity()).lockDrawer();
        ((MainActivity)getActivity()).fragmentTitle.setText("Wallet Coins");

        name = (TextView) view.findViewById(R.id.name);
        mbl = (TextView) view.findViewById(R.id.mbl);

        // The balance goes into ponts, not the unrelated points field.
        ponts = (TextView)view.findViewById(R.id.point);



        // The views are bound above before the request starts, so onPostExecute always finds them
        // set.
        fetchpoints("https://shop.example/app/buy_check.php");
        return  view;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchpoints(String url)
    {

        // doInBackground runs on a worker thread and onPostExecute on the main thread, so only the
        // latter touches views.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {

                MainActivity activity = (MainActivity) getActivity();
                // The fragment may already be detached when the worker runs; it then sends nothing
                // and the result is null.
                if (activity == null) return null;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                // This is null if no user has been stored, and the null is still put into the
                // request data.
                String username =  sharedPreferences.getString(USERNAME, null);

                HashMap<String, String> data = new HashMap<>();
                data.put("phone", username);




                String result = null;
                try {
                    result = new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();

                } catch (Exception e) {
                    // The exception text becomes the result. Parsing it then throws JSONException,
                    // which is caught below, so the views stay unchanged.
                    result = e.toString();

                }
                return result;


            }

            @Override
            protected void onPostExecute(String result) {
                // Once the fragment is detached there is no activity to read preferences from, so
                // the update is skipped.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    // Status is compared as the string "true". With any other value, or if
                    // "points" is missing or not a number (JSONException), the views stay
                    // unchanged.
                    if (status.equals("true")) {
                        Points = jsonObject.getInt("points");



                        // The mobile number and name come from local preferences, not from the
                        // reply; only the balance comes from the server.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                        String my_number =  sharedPreferences.getString(USERNAME, null);

                        String user_name =  sharedPreferences.getString(User, null);



                        mbl.setText(my_number);
                        ponts.setText(String.valueOf(Points));

                        name.setText(user_name);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        };
        task.execute();

    }
}
