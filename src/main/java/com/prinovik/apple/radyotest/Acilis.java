/*
 * Splash screen: shows the acilis layout full screen, then a background thread waits two seconds
 * and opens MainActivity. The activity finishes itself, so pressing back from the main screen does
 * not return here.
 */
package com.prinovik.apple.radyotest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class Acilis extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acilis);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(2000);
                }catch(InterruptedException e){
                    // an interrupted wait still opens the main screen
                }finally{
                    // This runs in finally, so the main screen opens even after an interrupt;
                    // startActivity and finish are called from the worker thread.
                    Intent intent = new Intent(Acilis.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timerThread.start();
    }
}
