/*
 * Shows the registration form and registers a user through two server requests. A button tap
 * checks connectivity, then registerUser validates the trimmed fields into instance strings. The
 * first AsyncTask posts the phone number to a check endpoint; only when that reply's status is not
 * "true" does a second AsyncTask post the name, phone, email and password. Both replies are parsed
 * as JSON with a "status" field, and the host activity must be MainActivity because the view setup
 * and navigation cast to it.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends Fragment{
    /**
     * registerUser fills these fields, and the background tasks read them, so they must be set
     * before either task runs.
     */
    String pwd,c_pwd,ph,emails,u_name;
    EditText ePassword,eUsername,eEmail,econformpassword;
    EditText ephone;
    Button create_account;
    TextView msg;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CutPasteId")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).lockDrawer();
        ((MainActivity) getActivity()).fragmentTitle.setText("Sign Up");
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.registration,container,false);
        eUsername = (EditText) view.findViewById(R.id.username);
        eEmail = (EditText) view.findViewById(R.id.email);
        ephone = (EditText) view.findViewById(R.id.phone);
        econformpassword=(EditText) view.findViewById(R.id.conform_password);
        ePassword=(EditText) view.findViewById(R.id.password);
        create_account = (Button) view.findViewById(R.id.btn_signin);
        // The cart icon and its text are static views on MainActivity, so hiding them here affects
        // the whole activity.
        MainActivity.cartIcon.setVisibility(View.INVISIBLE);
        MainActivity.cartText.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This assumes the activity has already inflated a menu containing action_grid; findItem
        // returns null otherwise.
        menu.findItem(R.id.action_grid).setVisible(false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The listener is set here because create_account was found in onCreateView, which runs
        // first.
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown and no request is made.
                if (isConnected()) {
                    registerUser();
                } else
                    Toast.makeText(getActivity(), "No Internet Connection Please Try again after some time", Toast.LENGTH_SHORT).show();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    private void registerUser() {
         // Input is trimmed, so a field of only spaces counts as empty.
         u_name=eUsername.getText().toString().trim();
        ph=ephone.getText().toString().trim();
         emails=eEmail.getText().toString().trim();
        pwd=ePassword.getText().toString().trim();
        c_pwd=econformpassword.getText().toString().trim();
        // The checks run in this order and stop at the first empty field; email is not checked
        // here.
        if(u_name.length()==0)
        {
            Toast.makeText(getContext(),"Please fill the name",Toast.LENGTH_SHORT).show();
        }
        else if(ph.length()==0)
        {
            Toast.makeText(getContext(),"Please fill the firstname",Toast.LENGTH_SHORT).show();
        }
        else if(pwd.length()==0)
        {
            Toast.makeText(getContext(),"Please fill the password",Toast.LENGTH_SHORT).show();
        }
        else if(c_pwd.length()==0)
        {
            Toast.makeText(getContext(),"Please Retype the password",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The comparison is exact after trimming, so a difference in case or content shows the
            // mismatch toast.
            if(!pwd.equals(c_pwd))
            {
                Toast.makeText(getContext(),"Password and conform password not matched",Toast.LENGTH_SHORT).show();
            }
            else
            {
                // This is reached only when all four fields are filled and the two passwords
                // match.
                fetch_register_checking("https://app-server.example/sahana_app/" +
                        "register_check.php");
            }
        }

    }



    @SuppressLint("StaticFieldLeak")
    private void fetch_register_checking(final String api_url) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Only the phone number is sent for the existence check.
                HashMap<String, String> data = new HashMap<>();
                String result;

                data.put("phone",ph);

                try {
                    // Any failure is turned into the exception's text. That text will not parse as
                    // JSON in onPostExecute, so the JSONException is caught and nothing is shown.
                    result = new HttpRequest(api_url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // If the fragment has been detached, the reply is dropped without a toast or
                // navigation.
                if (getActivity() == null) return;
                Log.d("newwwss",s);
                try {
                    JSONObject data = new JSONObject(s);
                    // A "true" status means the phone number already exists, so the user is sent
                    // to sign in. getString throws a JSONException when "status" is missing, and
                    // that exception is caught.
                    if(data.getString("status").equals("true"))
                    {
                        Toast.makeText(getActivity(), "Mobile Number Already registered please login", Toast.LENGTH_LONG).show();
                        SigninFragment newfragment = new SigninFragment();
                        ((MainActivity) getActivity()).addFragment(newfragment);

                    }
                    else{
                        // The second request starts from onPostExecute on the main thread, so
                        // registration runs only after the check has finished.
                        fetchJSON("https://app-server.example/sahana_app/" +
                                "print_register.php");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchJSON(final String api_url) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> data = new HashMap<>();
                String result;

                // The phone number is sent under the key "phone11" in this request, unlike the
                // "phone" key used in the check.
                data.put("name",u_name);
                data.put("phone11",ph);
                data.put("email",emails);
                data.put("password",pwd);
                try {
                    result = new HttpRequest(api_url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(data)
                            .sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() == null) return;
                Log.d("newwwss",s);
                Log.e("Constraints", "onPostExecute:registration result::::"+s );
                try {
                    JSONObject data = new JSONObject(s);
                    // Only the exact text "true" counts as success; any other status shows the
                    // failure toast.
                    if(data.getString("status").equals("true"))
                    {
                        Toast.makeText(getActivity(), "Registration successfull", Toast.LENGTH_LONG).show();
                        SigninFragment newfragment = new SigninFragment();
                        ((MainActivity) getActivity()).addFragment(newfragment);

                    }
                    else{
                        Toast.makeText(getActivity(), "Registration fail Try again", Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }


    //Internet Connection
    public boolean isConnected() {
        // Returns false when there is no activity or when any exception is thrown while querying
        // the ConnectivityManager.
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            // The active network must exist, be available and be connected for this to be true.
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

}
