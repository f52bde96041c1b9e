/*
 * Shows a full-screen splash layout, then, after a three-second wait on a background thread, opens
 * MainActivity and finishes itself. The thread starts at the end of onCreate and is interrupted in
 * onDestroy, so leaving during the wait ends it without opening MainActivity.
 */
package com.solvatro;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class splash extends AppCompatActivity {
    String regId;
    int regidim;
    static public String userid;
    Bundle data;
    int hata;
    String url;
    String hatastring;
    AsyncTask<Void, Void, Void> mRegisterTask;
    View decorView;
    Thread t1 = new Thread() {
        public void run() {

            try {
                sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt during the wait ends the thread here, so MainActivity is never
                // started.
                return;
            }

            Bundle bundle = new Bundle();

            bundle.putString("url", url);

            Intent newIntent = new Intent(splash.this, MainActivity.class);
            newIntent.putExtras(bundle);
            startActivityForResult(newIntent, 0);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.splash);
        decorView = getWindow().getDecorView();
        // Hides the status and navigation bars; IMMERSIVE keeps them hidden until the user swipes
        // from an edge, and the LAYOUT flags let content extend beneath them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        t1.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        t1.interrupt();
    }
}
