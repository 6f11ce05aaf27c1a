/*
 * Runs a gateway add in an AsyncTask, building a WifiGatewayAdder from the network extras and
 * calling its execute() off the main thread, while a Handler ticks a seconds counter on screen.
 * The task's result decides the next screen. A reported success, or a combined gateway count in
 * SdkApplication.data larger than the "num" extra, saves the SSID-to-password pair in the
 * "get_share" preferences and opens the success screen with the formatted IP; anything else opens
 * the failure screen. The counter itself forces failure at 30 seconds. Every exit goes through
 * finish(), which stops the counter, cancels the task and interrupts the adder.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import app.wifi.sdk.util.IpUtils;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.add.gateway.adder.WifiGatewayAdder;
import cn.calvito.lskj.activity.add.gateway.adder.AddResult;
import cn.calvito.lskj.activity.add.gateway.adder.GatewayAdder;

import cn.calvito.tools.StatusBarUtils;

public class AddGatewayProgressActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cleared by finish() and by onPostExecute so the counter stops rescheduling itself.
     */
    private boolean running = true;
    /**
     * Seconds shown so far; reaching 30 triggers the timeout failure.
     */
    private int t = 0;
    private int intervalMs = 1000;
    private Handler handler;
    private SharedPreferences sp;
    private TextView tv;
    /**
     * Gateway count before adding, compared with the current lists to catch a gateway that
     * appeared without a reported success.
     */
    private int num;
    private Context context;
    private AddGatewayTask addGatewayTask;
    private String ssid;
    private String password;
    private GatewayAdder adder;

    private void initViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv_add_gateway_used_time);
    }

    /**
     * Reschedules itself before touching the view, so an exception from setText still leaves the
     * next tick queued. Because t is post-incremented, the first tick shows "0S", and the tick
     * that shows "29S" makes t 30 and opens the failure screen, about 30 seconds after start.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            try {
                if (running) {
                    handler.postDelayed(this, intervalMs);
                }
                tv.setText(Integer.toString(t++) + "S");
                if (t == 30) {
                    failedAdd();
                }
                System.out.println("do...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };


    /**
     * add failed
     */
    private void failedAdd() {
        // The adder screen passes isChange true here; the broadcast screen passes false.
        Intent intent = new Intent(AddGatewayProgressActivity.this, AddGatewayFailedActivity.class);
        intent.putExtra("isChange", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Every way out, whether a button, the timeout or a result, tears down the timer, the task
        // and the adder here before closing; without this the runnable would keep posting to a
        // closed activity.
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (addGatewayTask != null) {
            addGatewayTask.cancel(true);
        }
        if (adder != null) {
            adder.interrupt();
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return: {
                finish();
                break;
            }
            case R.id.btn_cancel: {
                running = false;
                if (adder != null) {
                    adder.interrupt();
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_ing);
        initViews();
        sp = getSharedPreferences("get_share", Context.MODE_PRIVATE);
        context = AddGatewayProgressActivity.this;
        //获取添加之前的数量
        num = getIntent().getIntExtra("num", 0);
        String apSsid = getIntent().getStringExtra("apSsid");
        String apPassword = getIntent().getStringExtra("apPassword");
        String apBssid = getIntent().getStringExtra("apBssid");
        String isSsidHiddenStr = getIntent().getStringExtra("isSsidHiddenStr");

        // The task starts before the handler exists, but onPostExecute runs on the main thread
        // only after onCreate returns, so handler is set by the time finish() uses it.
        addGatewayTask = new AddGatewayTask();
        addGatewayTask.execute(apSsid, apBssid, apPassword, isSsidHiddenStr);
        handler = new Handler();
        handler.postDelayed(r, intervalMs);

    }

    public class AddGatewayTask extends AsyncTask<String, Integer, AddResult> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected AddResult doInBackground(String... params) {

            ssid = params[0];
            String bssid = params[1];
            password = params[2];
            String isSsidHiddenStr = params[3];
            // Only the exact string "YES" marks the network as hidden.
            boolean isSsidHidden = isSsidHiddenStr.equals("YES");


            adder = new WifiGatewayAdder(ssid, bssid, password, isSsidHidden, context);

            // Blocks this background thread until the adder returns; the adder is kept in the
            // field so finish() can interrupt it.
            return adder.execute();
        }

        @Override
        protected void onPostExecute(AddResult result) {
            // Stops the counter even when the result is a cancellation and no screen follows.
            running = false;

            // A cancelled result opens no screen here; whoever cancelled handles leaving.
            if (result.isCancelled()) {
                return;
            }

            if (result.isSuccess()) {
                // commit() writes synchronously, so the pair is saved before the next screen
                // starts.
                sp.edit().putString(ssid, password).commit();
                Intent intent = new Intent(AddGatewayProgressActivity.this, AddGatewaySuccessActivity.class);
                // A null address is sent as an empty IP extra rather than left out.
                if (result.getInetAddress() == null) {
                    intent.putExtra("IP", "");
                } else {
                    intent.putExtra("IP", IpUtils.formatAddress(result.getInetAddress().toString()));
                }
                startActivity(intent);
                finish();
            } else {
                // the gateway count grew even though the adder did not report success
                if ((SdkApplication.data.gatewayList.size() + SdkApplication.data.localGatewayList.size()
                        + SdkApplication.data.remoteGatewayList.size()) > num) {
                    // Example: num 2 and list sizes 1, 1 and 1 give 3 > 2, so the add counts as
                    // successful; equal counts go to failedAdd().
                    sp.edit().putString(ssid, password).commit();
                    Intent intent = new Intent(AddGatewayProgressActivity.this, AddGatewaySuccessActivity.class);
                    if (result.getInetAddress() == null) {
                        intent.putExtra("IP", "");
                    } else {
                        intent.putExtra("IP", IpUtils.formatAddress(result.getInetAddress().toString()));
                    }
                    startActivity(intent);
                    finish();
                } else {
                    failedAdd();
                }
            }
        }
    }
}
