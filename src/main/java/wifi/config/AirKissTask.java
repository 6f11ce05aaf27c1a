/*
 * Sends the encoder's values from doInBackground as zero-filled UDP broadcasts to port 10000, one
 * datagram per value with the value as its length, 4 ms apart. onPreExecute first starts a
 * listener thread on port 10000 that counts received bytes equal to the encoder's key. After more
 * than five it sets cancelled, which ends the sending loop and makes onPostExecute report success.
 * Without such replies the task reports failure once every value has been sent.
 */
package wifi.config;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

@SuppressLint("NewApi")
public class AirKissTask extends AsyncTask<Void, Void, Void> {

    private final byte[] buffer = new byte[1500];
    private ConfigCallback callback;

    /**
     * Means a reply was detected, not a user cancel; volatile because the listener thread writes
     * it while the worker thread reads it.
     */
    volatile private boolean cancelled = false;
    private char marker;
    private AirKissEncoder encoder;
    private DatagramSocket socket;

    public AirKissTask(String ssid, String password, ConfigCallback callback) {
        encoder = new AirKissEncoder(ssid, password);
        marker = encoder.getKey();
        this.callback = callback;
    }

    private void sendPacket(int length) {
        try {
            DatagramPacket packet = new DatagramPacket(buffer, length,
                    InetAddress.getByName("255.255.255.255"), 10000);
            socket.send(packet);
            Thread.sleep(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] data = encoder.getData();
        for (int i = 0; i < data.length; i++) {
            sendPacket(data[i]);
            // Stop requests, from cancel() or a detected reply, are checked only every 200 values,
            // so up to 199 more datagrams may go out.
            if (i % 200 == 0 && (this.isCancelled() || cancelled)) {
                break;
            }
        }
        if (socket != null) {
            socket.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask runs onCancelled instead of this method after cancel(), so a task stopped
        // through WifiConfigManager.stop() reports nothing.
        if (cancelled) {
            if (callback != null)
                callback.onSuccess("","AirKiss");
        } else {
            if (callback != null)
                callback.onFailure("");
        }
    }

    @Override
    protected void onPreExecute() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[15000];
                    final DatagramSocket so = new DatagramSocket(10000);
                    DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                    so.setSoTimeout(1000);
                    int count = 0;
                    // Runs until the task's status is FINISHED; the 1 s receive timeout ensures
                    // that status is rechecked at least once a second.
                    while (true) {
                        if (getStatus() == Status.FINISHED)
                            break;
                        try {
                            so.receive(dp);
                            byte[] received = dp.getData();
                            int end = dp.getOffset() + dp.getLength();
                            // count accumulates over all datagrams, so six matching bytes spread
                            // across several replies are enough.
                            for (int j = dp.getOffset(); j < end; j++) {
                                if (received[j] == marker) {
                                    count++;
                                }
                            }
                            if (count > 5) {
                                cancelled = true;
                                break;
                            }
                        } catch (SocketTimeoutException stex) {
                            stex.printStackTrace();
                        } catch (IOException iex) {
                            iex.printStackTrace();
                        }
                    }
                    so.close();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
