/*
 * Runs a prize wheel. onCreateView posts a request for the wheel values; getInfo turns each
 * returned entry into a LuckyItem, adds it to data and passes the list to the LuckyWheelView. The
 * play button picks a random index and spins to it, but does nothing until data has arrived. When
 * the wheel reports the selected item, a toast shows its text and addWonPoints posts the stored
 * username with that text. A "true" reply stores "YES" under the gift key and switches the host
 * activity to HomeFragment.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class spinner extends Fragment {

    LuckyWheelView luckyWheelView;
    /**
     * Shared by the wheel, the click handler and the selection listener; list positions match
     * wheel positions.
     */
    List<LuckyItem> data = new ArrayList<>();


    public static final String PREFS_USER = "PrintNeeds";
    public static final String USERNAME = "username";
    /**
     * Preference key that receives "YES" after the server confirms an award.
     */
    public static final String Gift = "gift";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spinner, container, false);

        // The request starts before luckyWheelView is assigned below. onPostExecute runs later on
        // the main thread, by which time the field is set.
        fetchJSON("https://shop.example/app/spin.php");

        luckyWheelView =  (LuckyWheelView)view.findViewById(R.id.luckyWheel);

        view.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // the wheel spins once its values have arrived
                if (data.isEmpty()) return;

                // The wheel is told which item to stop on; the selection listener receives an
                // index and looks up that item's text.
                int index = getRandomIndex();

                luckyWheelView.startLuckyWheelWithTargetIndex(index);
            }
        });




        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index)
            {
                if (getActivity() == null) return;
                // The same topText is shown to the user and sent to the server as the points
                // amount.
                Toast.makeText(getActivity(),"you Won::"+ data.get(index).topText +" Points",Toast.LENGTH_SHORT).show();

                addWonPoints("https://shop.example/app/free_spin.php",data.get(index).topText);
            }

        });

return  view;
    }


    /**
     * nextInt(n) returns 0 to n-1; with 8 items the index is 0 to 7. data must be non-empty, which
     * the click handler checks.
     */
    private int getRandomIndex() {
        Random rand = new Random();
        return rand.nextInt(data.size());
    }

    /**
     * nextInt(10) returns 0 to 9, so the result is 15 to 24.
     */
    private int getRandomRound() {
        Random rand = new Random();
        return rand.nextInt(10) + 15;
    }


    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(String url) {


        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                // code to make the HttpRequest
                HashMap<String, String> data = new HashMap<>();

                String result = null;
                try {
                    result = new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();

                } catch (Exception e) {
                    // The exception text becomes the result and fails to parse in getInfo. The
                    // error is caught, data stays empty and play does nothing.
                    result = e.toString();

                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // check for response
                Log.d("newwwss", result);

                getInfo(result);

            }
        };
        task.execute();

    }

    /**
     * Fills data and the wheel only when status is "true"; any other status leaves the wheel
     * without values.
     */
    public void getInfo(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");

            if (status.equals("true"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("cars");

                // Every entry needs "id" and "value". A missing key throws JSONException, which
                // ends parsing and skips setData.
                for (int i = 0; i < jsonArray.length(); i++)
                {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    int pd_id = jsonObject1.getInt("id");
                    String value = jsonObject1.getString("value");


                    LuckyItem item = new LuckyItem();
                    item.topText = value;
                    // Every item gets the same icon and the same colour value.
                    item.icon=  R.drawable.test2;
                   item.color= -3104;

                  data.add(item);

                }

                luckyWheelView.setData(data);
                luckyWheelView.setRound(5);

            }
        }

        catch (JSONException e)

        {
            e.printStackTrace();
        }
    }





    @SuppressLint("StaticFieldLeak")
    private void addWonPoints(String url,String points) {


        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {


                MainActivity activity = (MainActivity) getActivity();
                // A detached fragment sends no request and returns null.
                if (activity == null) return null;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                String username =  sharedPreferences.getString(USERNAME, null);

                // code to make the HttpRequest
                HashMap<String, String> data = new HashMap<>();
                data.put("phone",username);
                // The won item's text is sent unchanged as the point value.
                data.put("point",points);
                String result = null;
                try {
                    result = new HttpRequest(url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();

                } catch (Exception e) {
                    result = e.toString();

                }
                return result;
            }

            @SuppressLint("ApplySharedPref")
            @Override
            protected void onPostExecute(String result) {
                // check for response
                if (getActivity() == null) return;
                Log.d("newwwss", result);


                try {
                    JSONObject jsonObject = new JSONObject(result);
                   String status = jsonObject.getString("status");


                   if (status.equals("true"))
                   {
                       Toast.makeText(getActivity(),"Your Points Are Added To Your Wallet",Toast.LENGTH_LONG).show();

                       SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                       // commit writes synchronously, so the flag is saved before the fragment
                       // switch; the annotation silences the lint warning about using commit
                       // instead of apply.
                       sharedPreferences.edit().putString(Gift, "YES").commit();

                       ((MainActivity) getActivity()).addFragment(new HomeFragment());

                   }

                } catch (JSONException e) {
                    e.printStackTrace();
                }




            }
        };
        task.execute();

    }
}
