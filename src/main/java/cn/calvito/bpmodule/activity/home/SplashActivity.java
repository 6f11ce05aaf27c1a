/*
 * Shows the splash layout, then after 1500 ms starts HomeActivity and finishes itself, so pressing
 * back does not return to the splash. The delayed launch is posted on a Handler owned by the
 * activity and is cancelled in onDestroy.
 */
package cn.calvito.bpmodule.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import cn.calvito.bpmodule.LayoutIds;

public class SplashActivity extends Activity {

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.bp_activity_splash);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so if the splash is destroyed
        // before 1500 ms have passed, the delayed launch of HomeActivity never runs.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
}
