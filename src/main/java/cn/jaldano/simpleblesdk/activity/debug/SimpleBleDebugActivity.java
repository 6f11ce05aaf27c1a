/*
 * Debug screen that walks through a chunked transfer to a SimpleBleDevice and logs each package it
 * builds. The send button builds a handshake describing a 209-byte test payload and logs it. When
 * EventCenter delivers a "transeport_begin_repson" event, update stores the SID and startSending
 * starts a background thread. That thread builds 13-byte data packages in rounds of 16 and, after
 * each round, loops over that round's unreceived packages until all are marked. Package-reply
 * events fill receivedFlags from a 16-bit mask while the send thread reads it, so both sides lock
 * on receivedFlags.
 */
package cn.jaldano.simpleblesdk.activity.debug;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import lib.base.common.util.IpUtils;
import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.event.SimpleBleEvent;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.sdk.MyAES.HexUtils;
import cn.calvito.tools.CacheManager;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.event.EventCenter;
import com.cyvoza.beacons.c.PacketMasker;

import java.util.Observable;
import java.util.Observer;

public class SimpleBleDebugActivity extends BaseAppCompatActivity implements Observer {
    private EditText sendTimeInput;
    private EditText resendTimeInput;
    private TextView debugText;
    private Button sendButton;
    private StringBuffer logBuffer = new StringBuffer();
    private SimpleBleDevice device;
    private ScrollView scrollView;
    /**
     * Milliseconds; each sleep adds 50 to these. The 100 defaults hold until initView loads cached
     * values.
     */
    private long sendInterval = 100, resendInterval = 100;
    /**
     * Maps sequence number to received state; a missing key counts as not received.
     */
    private SparseArray<Boolean> receivedFlags;
    private Thread sendThread;

    /**
     * Set by sendHandshake, then read by the send thread and findMissingPacket to bound rounds and
     * windows.
     */
    private int packageCount;
    private byte[] payload;

    /**
     * Hex string of the SID from the handshake reply. startSending turns it into bytes, and
     * buildDataPacket uses the first two.
     */
    private String sid;

    /**
     * 构建数据包
     */
    private byte[] buildDataPacket(byte[] sid, int seq) {
        // 19 bytes: two fixed header bytes, two SID bytes, the sequence number in bytes 4-5, and
        // up to 13 payload bytes from byte 6. Bytes not filled stay 0.
        byte[] packet = new byte[19];
        packet[0] = 0x04;
        packet[1] = 0x02;
        packet[2] = sid[0];
        packet[3] = sid[1];
        // seq is formatted as four hex digits and the second byte goes first. So seq 3 ("0003")
        // puts 0x03 in byte 4 and 0x00 in byte 5, low byte first.
        String seqs = String.format("%04x", seq);
        byte[] seqByte = HexUtils.hexToBytes(seqs);
        packet[4] = seqByte[1];
        packet[5] = seqByte[0];
        // Package seq covers payload[seq*13 .. seq*13+12]. The last package is shortened: seq 16
        // of 209 bytes starts at 208 and copies 1 byte.
        int length = 13;
        int begin = seq * length;
        if (begin + length > payload.length) {
            length = payload.length - begin;
        }
        System.arraycopy(payload, begin, packet, 6, length);
        // The byte from PacketMasker.checksum over these 19 bytes is appended, making a 20-byte package.
        byte sum = PacketMasker.checksum(packet);
        byte[] sendpackage = new byte[packet.length + 1];
        System.arraycopy(packet, 0, sendpackage, 0, packet.length);
        sendpackage[sendpackage.length - 1] = sum;
        return sendpackage;
    }

    /**
     * 检测某个号包没有接收到
     */
    private int findMissingPacket(int index) {
        // Round index covers sequences index*16 through index*16+15, clamped to packageCount; with
        // 17 packages, round 1 checks only sequence 16. Returns the lowest unreceived sequence in
        // that window, or -1.
        int begin = index * 16;
        int end = begin + 16;
        //防止越界
        if (end > packageCount) {
            end = packageCount;
        }
        for (int i = begin; i < end; i++) {
            Boolean sted;
            // Locked because update writes receivedFlags while the send thread reads it.
            synchronized (receivedFlags) {
                sted = receivedFlags.get(i);
            }
            if (sted == null || !sted) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 写入一个日志
     */
    private void appendLog(final String log) {
        // Can be called from the send thread, so the view update is posted. logBuffer keeps the
        // whole log, and the TextView is reset from it on each call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logBuffer.append(log + "\n");
                debugText.setText(logBuffer.toString());
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * 替换最后一个日志(补发特殊处理)
     */
    private void replaceLastLog(final String log) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Edits only the TextView, cutting everything after the last newline. logBuffer is
                // unchanged, so the next appendLog sets the text from logBuffer again.
                String showTxt = debugText.getText().toString();
                int index = showTxt.lastIndexOf("\n");
                showTxt = showTxt.substring(0, index);
                showTxt = showTxt + "\n" + log;
                debugText.setText(showTxt);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * 发送握手包
     */
    private void sendHandshake() {
        try {
            // A non-numeric field throws and the exception is printed. Any assignment before the
            // failing parse stands, and neither value is cached.
            resendInterval = Long.parseLong(resendTimeInput.getText().toString());
            sendInterval = Long.parseLong(sendTimeInput.getText().toString());
            CacheManager.getInstance().put("simble_sendTime", sendInterval);
            CacheManager.getInstance().put("simble_resendTime", resendInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Test payload of 209 bytes holding 0, 1, … 208.
        payload = new byte[209];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        byte[] buffer = new byte[19];
        buffer[0] = 0x04;
        buffer[1] = 0x00;
        // Bytes 2-5 are the first four bytes returned by getMacByte.
        buffer[2] = device.getMacByte()[0];
        buffer[3] = device.getMacByte()[1];
        buffer[4] = device.getMacByte()[2];
        buffer[5] = device.getMacByte()[3];
        //实际有效码（byte[]数组长度/13）
        packageCount = payload.length / 13;
        if (payload.length % 13 > 0) {
            packageCount++;
        }

        // packageCount as two bytes, low byte first: 17 gives 0x11 in byte 6 and 0x00 in byte 7.
        String str = String.format("%04x", packageCount);
        byte[] byteslen = HexUtils.hexToBytes(str);
        buffer[6] = byteslen[1];
        buffer[7] = byteslen[0];
        byte[] data = payload;
        //计算总数据长度
        int length = data.length;
        // Total length as four bytes, low byte first. 209 formats as "000000d1", so byte 8 is 0xd1
        // and bytes 9-11 are 0.
        String lens = String.format("%08x", length);
        byte[] lengthByte = HexUtils.hexToBytes(lens);
        buffer[8] = lengthByte[3];
        buffer[9] = lengthByte[2];
        buffer[10] = lengthByte[1];
        buffer[11] = lengthByte[0];
        // Bytes 12-18 are zero.
        buffer[12] = 0x00;
        for (int i = 0; i < 6; i++) {
            buffer[13 + i] = 0x00;
        }
        // The byte from PacketMasker.checksum over the 19 handshake bytes is appended as the 20th byte.
        byte sum = PacketMasker.checksum(buffer);
        byte[] sendpackage = new byte[buffer.length + 1];
        System.arraycopy(buffer, 0, sendpackage, 0, buffer.length);
        sendpackage[sendpackage.length - 1] = sum;
        // Here the package only goes to the log. The data phase starts when update receives the
        // handshake reply event.
        appendLog("发送握手包:" + "\n" + HexUtils.bytesToHex(sendpackage));
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_debug;
    }

    @Override
    protected void initView() {
        int id = getIntent().getIntExtra("id", -1);
        if (id != -1) {
            BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(id);
            BpDataManager.getInstance().refresh();
            if (baseDevice != null) {
                device = (SimpleBleDevice) baseDevice;
                initByBaseToolbar("Debug:" + device.get_name());
            } else {
                finish();
            }
        } else {
            finish();
        }
        // A cached value of 0 is treated as unset and replaced by the 100 ms default.
        sendInterval = CacheManager.getInstance().getLong("simble_sendTime");
        resendInterval = CacheManager.getInstance().getLong("simble_resendTime");
        if (sendInterval == 0) {
            sendInterval = 100;
        }
        if (resendInterval == 0) {
            resendInterval = 100;
        }
        scrollView = (ScrollView) findViewById(IdRes.simble_sv);
        sendTimeInput = (EditText) findViewById(IdRes.simble_et_send);
        resendTimeInput = (EditText) findViewById(IdRes.simble_et_re_send);
        debugText = (TextView) findViewById(IdRes.simble_tv_debug);
        sendButton = (Button) findViewById(IdRes.simble_btn_debug);
        resendTimeInput.setText(resendInterval + "");
        sendTimeInput.setText(sendInterval + "");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHandshake();
            }
        });
        // Created before registering as an observer, so update and startSending always find the
        // map.
        receivedFlags = new SparseArray<Boolean>();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        // Interrupting wakes the send thread from its sleep. The InterruptedException leaves the
        // loops, and finally re-enables the button.
        if (sendThread != null) {
            sendThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Called from update after the handshake reply. Flags from any earlier run are cleared first,
     * so old acknowledgements don't count.
     */
    public void startSending() {
        synchronized (receivedFlags) {
            receivedFlags.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendButton.setEnabled(false);
            }
        });
        sendThread = new Thread() {
            @Override
            public void run() {
                //转成byte[]
                byte[] sids = HexUtils.hexToBytes(sid);
                int step = 16;//每次发送包数量
                // Rounds of 16: 17 packages give 2 rounds, and the last one sends 17 - 16 = 1
                // package.
                int time = packageCount / step;
                if (packageCount % step > 0) {
                    time++;
                }
                appendLog("共发送：" + packageCount + "个包," + "分" + time + "次");
                try {
                    for (int s = 0; s < time; s++) {
                        appendLog("======第" + (s + 1) + "次发送======");
                        int num = step;
                        //如果到达最后一次取出指定的包数量
                        if (s == time - 1) {
                            num = packageCount - (s * step);
                        }
                        for (int i = 0; i < num; i++) {
                            // The sequence number is the position within the round plus 16 for
                            // each earlier round.
                            byte[] sendpackage = buildDataPacket(sids, i + (s * step));
                            appendLog("发送数据包 " + (i + 1) + ":" + "\n" + HexUtils.bytesToHex(sendpackage));
                            //发送间隔
                            Thread.sleep(sendInterval + 50);
                        }
                        appendLog("======检测设备是否收到======");
                        //检测补发
                        int missingIndex = 0;
                        int lastFindMissingIndex = -1;
                        int missingTime = 0;
                        // After each round, findMissingPacket is asked again and again for the
                        // round's lowest unreceived sequence. The loop leaves only when it returns
                        // -1, or when an interrupt arrives during the sleep.
                        while (missingIndex >= 0) {
                            missingIndex = findMissingPacket(s);
                            // Counts how often the same sequence comes up in a row: 5, 5, 5 gives
                            // 0, 1, 2. A different result clears lastFindMissingIndex, so the
                            // following find starts the count again at 0.
                            if (lastFindMissingIndex == -1) {
                                lastFindMissingIndex = missingIndex;
                            } else {
                                //连续找出同一个数据包则计数
                                if (lastFindMissingIndex == missingIndex) {
                                    missingTime++;
                                } else {
                                    //两次寻找的不一样则重新计数
                                    lastFindMissingIndex = -1;
                                    missingTime = 0;
                                }
                            }

                            //如果有找到则构建补发数据包
                            if (missingIndex >= 0) {
                                // Each pass that finds a missing package sleeps resendInterval +
                                // 50 ms before asking again.
                                byte[] sendpackage = buildDataPacket(sids, missingIndex);
                                Thread.sleep(resendInterval + 50);
                            }
                            // The status line overwrites the previous one; on the final pass
                            // missingIndex is -1.
                            replaceLastLog("======重发" + missingIndex + "包 " + missingTime + "次 ======");
                        }
                    }
                    appendLog("======检测通过，全部发送完毕======");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setEnabled(true);
                        }
                    });
                }
            }
        };
        sendThread.start();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof SimpleBleEvent) {
            SimpleBleEvent event = (SimpleBleEvent) arg;
            // Handshake reply: event.data is the SID as a hex string.
            if (event.type.equals("transeport_begin_repson")) {
                //开始传输数据
                sid = (String) event.data;
                appendLog("收到握手应答包 SID：" + sid);
                startSending();
            } else if (event.type.equals("transeport_package_repson")) {
                //收到数据包应答
                byte[] repson = (byte[]) event.data;
                // Bytes 4-5 of the reply give the base sequence and bytes 6-7 a 16-bit mask, each
                // read low byte first.
                byte[] byteIndex = new byte[2];
                byteIndex[0] = repson[5];
                byteIndex[1] = repson[4];
                String index = HexUtils.bytesToHex(byteIndex);
                byte[] sidB = new byte[2];
                sidB[0] = repson[7];
                sidB[1] = repson[6];
                // This local holds the mask and shadows the field, which keeps the handshake SID.
                String sid = HexUtils.bytesToHex(sidB);

                int seq = Integer.parseInt(index, 16);
                String str = IpUtils.hexToBinary(sid);
                // Left-pads the binary string to 16 characters so every mask bit has a position.
                if (str.length() < 16) {
                    int len = 16 - str.length();
                    for (int i = 0; i < len; i++) {
                        str = "0" + str;
                    }
                }
                appendLog("收到数据应答包：" + index + "_" + sid + ":" + str);
                Logger.log("收到数据应答包：" + str);
                String noReceive = "";
                // Character i stands for sequence seq + 15 - i, so the rightmost character is seq
                // itself. Each '0' marks that sequence as received, padding zeros included: for
                // seq 16 and mask "1111111111111110", only 16 is marked.
                for (int i = 0; i < str.length(); i++) {
                    int seqNow = (15 - i) + seq;
                    String code = str.substring(i, i + 1);
                    if (code.equals("0")) {
                        synchronized (receivedFlags) {
                            receivedFlags.put(seqNow, true);
                        }
                        noReceive = noReceive + " " + seqNow;
                    }
                }
                Logger.log("收到数据应答包：" + noReceive);
            }
        }
    }
}
