package com.selreto.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.selreto.player.base.BaseActivity;
import com.selreto.player.util.Screen;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseActivity {
    String TAG = "SplashActivity";
    /**
     * Static, so the posted runnable keeps this activity referenced until it runs or is removed.
     */
    static Handler handler = new Handler();
    Runnable goMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up first, so crashes in the remaining setup are reported.
        Fabric.with(this, new Crashlytics());
        // remove title 去標題
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar 去通知列也就是電池充電完、收到訊息等出現的列
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        Screen.init(this);
        // After 3000 ms, opens MainActivity and finishes, so Back does not return to the splash.
        goMain = () -> {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        };
        handler.postDelayed(goMain, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated within the delay opens nothing itself.
        handler.removeCallbacks(goMain);
        super.onDestroy();
    }
}
