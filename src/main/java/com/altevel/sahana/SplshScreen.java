package com.altevel.sahana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplshScreen extends AppCompatActivity {
Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splsh_screen);

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once the timer is over: start the main activity
                        Intent i = new Intent(SplshScreen.this, MainActivity.class);
                        startActivity(i);
                       finish();
                    }
                }, 3000);

            } catch(Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // leaving the splash screen leaves the app: the main activity no longer follows
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
