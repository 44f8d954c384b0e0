/*
 * Shows a login form, checks that both fields are filled and that a network is up, then posts the
 * phone and password to the login endpoint on a background task. On a "true" status the response's
 * records are copied into the "PrintNeeds" preferences (phone, gift flag, points, name) and the
 * profile email is stored through Shared. The logged-in state is then saved, and the next screen
 * is chosen from the stored gift flag. The click handler writes name and paswordstring before
 * fetchJSON starts, and the background task reads them, so that order must hold.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigninFragment extends Fragment {

    /**
     * Set true only after a successful login, then passed to Shared.state to record the logged-in
     * state.
     */
    public boolean key_name = false;
    EditText userName, passWord;
    Button login_btn;
    TextView go_to_register , forgot;
    public boolean log = false;
    /**
     * Preferences file name shared with other screens; ViewOrderAdapter opens the same
     * "PrintNeeds" file and reads USERNAME from it to identify the user when cancelling an order.
     */
    public static final String PREFS_USER = "PrintNeeds";

    public static final String USERNAME = "username";
    public  static final String Gift = "gift";
    public static final String Points = "point";
    public  static  final String User = "user";
    public static  String statusFrom;
    String mail;
    public boolean profile=false;
    public Bundle bundle;
    /**
     * Trimmed form values captured in the login click handler and read later by the background
     * task in fetchJSON.
     */
    private String name, paswordstring;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the grid action while the login form is shown, so the menu is expected to contain
        // action_grid.
        menu.findItem(R.id.action_grid).setVisible(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu above would not be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myInflatedView = null;
        // Any failure during setup, such as the host activity not being a MainActivity, is caught
        // and printed, and the view returned may then be null or only partly wired.
        try {
            myInflatedView = inflater.inflate(R.layout.fragment_signin, container, false);
            MainActivity activity = (MainActivity)getActivity();
            // The login screen runs without the action bar; other screens such as VideoViewer and
            // forgot show it again.
            activity.getSupportActionBar().hide();


            ((MainActivity) getActivity()).fragmentTitle.setText("LogIn");

            userName = (EditText) myInflatedView.findViewById(R.id.edit_text_username);
            passWord = (EditText) myInflatedView.findViewById(R.id.edit_text_password);
            login_btn = (Button) myInflatedView.findViewById(R.id.btn_signin);
            go_to_register = (TextView) myInflatedView.findViewById(R.id.goToRegistration);
            forgot = (TextView)myInflatedView.findViewById(R.id.forgot);

            forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).addFragment(new forgot());
                }
            });

            go_to_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).addFragment(new SignUpFragment());
                }
            });
            login_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both values are trimmed, so input made only of spaces counts as empty; for
                    // example "   " gives length 0 and the "Please fill the email" toast.
                    name = userName.getText().toString().trim();
                    paswordstring = passWord.getText().toString().trim();
                    if (name.length() == 0) {
                        Toast.makeText(getActivity(), "Please fill the email", Toast.LENGTH_SHORT).show();
                    } else if (paswordstring.length() == 0) {
                        Toast.makeText(getActivity(), "Please fill the password", Toast.LENGTH_SHORT).show();
                    } else if (isConnected()) {
                        fetchJSON("https://backend.example/app/login.php");
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The cart icon and count are static views on MainActivity, hidden while the login
            // screen is up.
            MainActivity.cartIcon.setVisibility(View.INVISIBLE);
            MainActivity.cartText.setVisibility(View.INVISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return myInflatedView;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(final String url) {
        // doInBackground runs off the main thread and returns the raw response text; onPostExecute
        // then handles it on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> dataToSend = new HashMap<String, String>();

                // The username field is sent under the key "phone".
                dataToSend.put("phone", name);
                dataToSend.put("password", paswordstring);
                HttpRequest req = null;
                String responseString = "";

                try {

                    req = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(dataToSend);
                    responseString = req.sendAndReadString();
                } catch (Exception e) {
                    // On a failed request the exception text is returned instead; it does not
                    // parse as JSON, so onPostExecute only prints the JSONException and no toast
                    // appears.
                    responseString = e.toString();
                }

                return responseString;
            }

            @SuppressLint("ApplySharedPref")
            @Override
            protected void onPostExecute(String responseStr) {
                // The fragment may have been detached before the response arrives; returning here
                // keeps the code below from using a missing activity.
                if (getActivity() == null) return;

                Log.d("newwwss", responseStr);
                try {
                    JSONObject jo = new JSONObject(responseStr);

                    // Only the exact string "true" counts as success; any other status shows
                    // "Login Fail".
                    if (jo.getString("status").equals("true")) {
                        JSONArray jsonArray = jo.getJSONArray("cars");
                        // Each record writes the same preference keys, so with several records the
                        // last one wins; for example, entries with points "10" then "20" leave
                        // "20" stored.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String phone = jsonObject.getString("phone");
                            String mail = jsonObject.getString("email");
                            String name = jsonObject.getString("name");
                            Shared shared = new Shared();
                            shared.saveprofileemail(getActivity(),mail);

                            String gift = jsonObject.getString("free");
                            String point = jsonObject.getString("points");
                            Log.e("gift value", "onPostExecute: gift value::"+gift );

                            SharedPreferences userSettings = getActivity().getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                            // Each value is committed synchronously in its own edit, so all of
                            // them are on disk before the gift check below reads them back.
                            userSettings.edit().putString(USERNAME, phone).commit();
                            userSettings.edit().putString(Gift,gift).commit();
                            userSettings.edit().putString(Points,point).commit();
                            userSettings.edit().putString(User,name).commit();
                        }
                        Toast.makeText(getActivity(), "Login success", Toast.LENGTH_LONG).show();
                        Shared shared = new Shared();
                        key_name = true;
                        shared.state(getActivity(),key_name);

                        SharedPreferences userSettings = getActivity().getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
                        // The gift value read back is the one from the last record in the loop;
                        // "NO" routes to the spinner screen and any other value to the home
                        // screen.
                        String gift_check = userSettings.getString(Gift, null);
                        if (gift_check.equals("NO")) {
                            ((MainActivity)getActivity()).addFragment(new spinner());
                        } else{

                            ((MainActivity)getActivity()).addFragment(new HomeFragment());

                        }

                    } else {
                        Toast.makeText(getActivity(), "Login Fail", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }.execute();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).lockDrawer();
    }
    /**
     * Returns true only when there is an active network that is both available and connected; any
     * exception during the lookup is logged and reported as false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }
}
