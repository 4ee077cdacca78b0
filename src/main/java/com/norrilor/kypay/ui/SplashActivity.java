/*
 * Shows the splash layout and then routes the user. With a signed-in session it opens the home
 * screen at once and finishes; otherwise it waits three seconds before opening SignInActivity. The
 * pending delay is removed in onDestroy.
 */
package com.norrilor.kypay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norrilor.kypay.R;

import unnamed.AppLog;
import com.norrilor.kypay.util.IntentFactory;
import unnamed.LoginManager;

public class SplashActivity extends BaseActivity {
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String className = SplashActivity.class.getCanonicalName();
        AppLog.trace();
        setContentView(R.layout.activity_splash);
        closeOnExit = false;
        LoginManager.getInstance();
        if (LoginManager.isSignedIn()) {
            startActivity(IntentFactory.createHomeIntent(SplashActivity.this, false));
            finish();
        } else {
            // Finishing after starting sign-in keeps back from returning to the splash; leaving the
            // splash before then removes this wait in onDestroy.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
