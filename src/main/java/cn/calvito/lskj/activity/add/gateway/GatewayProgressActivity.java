/*
 * Configures a gateway by sending UDP datagrams whose lengths come from
 * ApConfig.getPacketLengths() to ApConfig.host() and ApConfig.port(), about 4 ms apart, while a
 * separate thread listens on local port 10000 for a reply. The listener and the sender share the
 * volatile found flag. The listener sets it, the sender checks it to stop early, and onPostExecute
 * reads it to open the success or failure screen. A Handler counts elapsed seconds on screen with
 * no limit, and onDestroy stops the counter and cancels the task.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.calvito.lskj.R;

import cn.calvito.tools.StatusBarUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class GatewayProgressActivity extends Activity implements View.OnClickListener {

    private boolean running = true;
    /**
     * Seconds shown; unlike the adder screen there is no timeout here, and the outcome waits for
     * the task.
     */
    private int t = 0;
    private int intervalMs = 1000;
    private Handler handler;
    private SharedPreferences sp;
    private TextView tv;
    private int num;
    private Context context;
    private BroadcastTask broadcastTask;
    private String ssid;
    private String password;


    private void initViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv_add_gateway_used_time);
    }

    Runnable r = new Runnable() {
        @Override
        public void run() {
            try {
                if (running) {
                    handler.postDelayed(this, intervalMs);
                }
                tv.setText(Integer.toString(t++) + "S");
                System.out.println("do...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };


    /**
     * Each call creates a new task; the field keeps only the latest for onDestroy to cancel.
     */
    public void startSearch(String ssid, String password) {
        broadcastTask = new BroadcastTask(new ApConfig(ssid, password));
        broadcastTask.execute();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return: {
                finish();
                break;
            }
            case R.id.btn_cancel: {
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
        sp = getSharedPreferences("get_share", Activity.MODE_PRIVATE);
        context = GatewayProgressActivity.this;
        //获取添加之前的数量
        num = getIntent().getIntExtra("num", 0);
        ssid = getIntent().getStringExtra("apSsid");
        password = getIntent().getStringExtra("apPassword");

        // The search starts before handler exists; handler is first used by the timer and by
        // onDestroy, both after onCreate has set it.
        startSearch(ssid, password);

        handler = new Handler();
        handler.postDelayed(r, intervalMs);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stops here rather than in finish(), so it keeps ticking until the activity is
        // actually destroyed.
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (broadcastTask != null) {
            // cancel(true) interrupts the sending thread; the sleep then throws into sendPacket's
            // catch, and the loop stops only at its next every-200 check of isCancelled().
            broadcastTask.cancel(true);
            broadcastTask = null;
        }
    }

    private class BroadcastTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {

        private ApConfig config;
        private char target;
        private DatagramSocket socket;
        /**
         * Never written, so every packet carries the same unfilled bytes and only its length
         * varies. A length above 1500 makes the DatagramPacket constructor throw, and sendPacket's
         * catch drops that packet.
         */
        private final byte[] buffer = new byte[1500];
        /**
         * Written by the listener thread and read by the sender thread and the main thread, hence
         * volatile.
         */
        private volatile boolean found = false;

        public BroadcastTask(ApConfig con) {
            // Character the listener counts in received datagrams.
            target = con.getTargetChar();
            config = con;
        }

        @Override
        protected void onPreExecute() {

            // The listener runs on its own thread so it is already receiving while doInBackground
            // sends.
            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] receiverBuffer = new byte[15000];
                            try {
                                // If port 10000 cannot be bound, the SocketException ends the
                                // thread at once and found stays false.
                                DatagramSocket udpSocket = new DatagramSocket(10000);
                                DatagramPacket dp = new DatagramPacket(receiverBuffer, receiverBuffer.length);
                                // The one-second timeout lets the loop re-check the task status
                                // even when nothing arrives; the timeout is caught below and the
                                // loop continues.
                                udpSocket.setSoTimeout(1000);
                                // acc is reset for each datagram, and the scan covers only the
                                // dp.getLength() bytes received. Six matches in one datagram set
                                // found.
                                int acc = 0;
                                // The status becomes FINISHED only after onPostExecute or
                                // onCancelled has run, so listening continues through the whole
                                // send and the result callback.
                                while (BroadcastTask.this.getStatus() != Status.FINISHED) {
                                    try {
                                        udpSocket.receive(dp);
                                        byte[] data = dp.getData();
                                        acc = 0;
                                        // count bytes equal to the target char; more than 5 means the gateway answered
                                        for (int k = dp.getOffset(); k < dp.getOffset() + dp.getLength(); ++k) {
                                            byte aData = data[k];
                                            if (aData == target) {
                                                ++acc;
                                            }
                                        }
                                        // Stops listening on the first matching datagram; the
                                        // sender notices found at its next check.
                                        if (acc > 5) {
                                            found = true;
                                            break;
                                        }
                                    } catch (SocketTimeoutException ste) {
                                        ste.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                udpSocket.close();
                            } catch (SocketException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If socket creation fails, socket stays null, each send throws inside
                // sendPacket's catch, and the loop still walks the lengths.
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int[] segments = config.getPacketLengths();
            for (int i = 0; i < segments.length; ++i) {
                sendPacket(segments[i]);
                // Cancellation and found are checked only when i is 0, 200, 400 and so on. Up to
                // 199 more packets, about 0.8 s or more at 4 ms each, go out after either happens.
                if (i % 200 == 0) {
                    if (isCancelled() || found) {
                        break;
                    }
                }
            }
            if (socket != null) {
                socket.close();
            }
            return null;
        }

        private void sendPacket(int packetSize) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, packetSize, InetAddress.getByName(ApConfig.host()), ApConfig.port());
                socket.send(packet);
                // The 4 ms pause paces the packets; an interruption from cancel(true) lands in the
                // catch below.
                Thread.sleep(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // found is read once here, so a reply counts only if the listener saw it before this
            // callback; no IP is passed to the success screen.
            if (found) {
                sp.edit().putString(ssid, password).commit();
                Intent intent = new Intent(GatewayProgressActivity.this, AddGatewaySuccessActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(GatewayProgressActivity.this, AddGatewayFailedActivity.class);
                intent.putExtra("isChange", false);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled(Void result) {
            // Runs instead of onPostExecute after cancel, so a cancelled search opens neither
            // screen.
            onCancelDone(result);
        }

        protected void onCancelDone(Void result) {

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dismissal cancels only while no reply has been seen, so a dialog closing after
            // success does not stop the result.
            if (!found) {
                cancel(true);
            }
        }
    }

}
