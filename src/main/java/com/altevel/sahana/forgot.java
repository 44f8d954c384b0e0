/*
 * Password reset form: the user enters an email or mobile number and a new password twice, and
 * after validation the pair is posted to the forgot endpoint on a background task. A response
 * whose status and insert are both "true" shows a success toast and returns to the sign-in screen.
 * Any other status shows a not-registered message. The background task reads the EditText fields
 * directly rather than copies taken on the click.
 */
package com.altevel.sahana;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class forgot extends Fragment {

    EditText email, password,retype_password;
                Button submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onCreateOptionsMenu run, so the grid and search actions are hidden on this screen.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_grid).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).fragmentTitle.setText("Forgot Password");
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity)getActivity()).lockDrawer();
        View myInflatedView = null;
        try{
            myInflatedView = inflater.inflate(R.layout.fragment_forgot, container, false);
            email = (EditText)myInflatedView.findViewById(R.id.email);
            password = (EditText)myInflatedView.findViewById(R.id.pwd);
            retype_password = (EditText)myInflatedView.findViewById(R.id.repwd);
            submit = (Button)myInflatedView.findViewById(R.id.submit);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The empty checks run independently, so each empty field gets its own error
                    // marker in one tap.
                    if (email.getText().toString().length()==0){
                        email.setError("Please enter your email or mobile number");
                    }
                    if (password.getText().toString().length()==0){
                        password.setError("Please Enter password");
                    }
                    if (retype_password.getText().toString().length()==0){
                        retype_password.setError("Please enter the conform password");
                    }
                    // The request is sent only when the two passwords match and both email and
                    // password are non-empty, and a match with a non-empty password makes the
                    // retyped one non-empty too; for example "abc" and "abc" with an email filled
                    // sends, while "abc" and "abd" only marks the mismatch.
                    if (!password.getText().toString().equals(retype_password.getText().toString())){
                        retype_password.setError("Password and conform password does not match");
                    }

                    else if (email.getText().toString().length() != 0 && password.getText().toString().length() != 0) {
                        update("https://backend.example/app/forgot.php");
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


        return myInflatedView;
    }

    @SuppressLint("StaticFieldLeak")
    private void update(final String url){
        new AsyncTask<Void, Void, String>() {
            // Silences the lint warning for reading EditText text from the background thread
            // below.
            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(Void... voids) {

                HashMap<String, String> dataToSend = new HashMap<String, String>();
                // Unlike the login form, these values are sent untrimmed, under the keys "user"
                // and "pwd".
                dataToSend.put("user",email.getText().toString());
                dataToSend.put("pwd",password.getText().toString());
                HttpRequest req = null;
                String responseString = "";
                try {
                    req = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(dataToSend);
                    responseString = req.sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception text is returned, which fails to parse as JSON, so
                    // only the JSONException is printed and no toast appears.
                    responseString = e.toString();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String responseStr) {
                // Skips handling if the fragment was detached while the request ran.
                if (getActivity() == null) return;

                JSONObject jo = null;
                try {
                    jo = new JSONObject(responseStr);
                    if(jo.getString("status").equals("true")){

                        // A "true" status with insert not equal to "true" shows nothing and stays
                        // on this screen.
                        if (jo.getString("insert").equals("true")){

                            Toast.makeText(getActivity(), "Password Updated Successfully", Toast.LENGTH_LONG).show();
                            ((MainActivity)getActivity()).addFragment(new SigninFragment());
                        }
                    }


                    else {

                        // Any status other than "true" is reported as an unregistered phone
                        // number.
                        Toast.makeText(getActivity(), "Entered phone number is  not registered Please enter registred  Mobile number", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }.execute();
    }








}
