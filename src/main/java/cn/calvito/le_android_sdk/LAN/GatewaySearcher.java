/*
 * Runs a gateway search on InfrareCenter's executor, then gives the callback every gateway
 * InfrareCenter knows, together with the ones that answered this search and those in remote mode.
 * The socket in use is shared with stopSearch through a volatile field. Closing it there makes the
 * pending receive fail with an IOException, and the search then returns what it has found so far.
 */
package cn.calvito.le_android_sdk.LAN;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * Finds gateways: sends "LE_SEARCH" by UDP (see LanConfig) and, for each answer
 * "LE_GW TAB id TAB mac TAB ver TAB tcpPort TAB name", keeps the gateway in InfrareCenter and
 * opens its session. The callback runs on the search thread when the listening time is over.
 */
public class GatewaySearcher {
    private static final GatewaySearcher instance = new GatewaySearcher();
    /**
     * Holds the socket of the running search and is null between searches; being volatile, a
     * stopSearch call from another thread sees it.
     */
    private volatile DatagramSocket current;

    public static GatewaySearcher getInstance() {
        return instance;
    }

    /** isRefresh: also ask the gateways already connected for their rights, scenes and timers. */
    public void search(final GatewayScanCallback callback, final boolean isRefresh) {
        InfrareCenter.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<GatewayInfo> local = searchNow(isRefresh);
                // This copies InfrareCenter's whole list, so it also holds gateways known before
                // this search and not only those that answered now.
                ArrayList<GatewayInfo> all = new ArrayList<GatewayInfo>(InfrareCenter.getInstance().getInfrareList());
                ArrayList<GatewayInfo> remote = new ArrayList<>();
                for (GatewayInfo g : all) {
                    if (g.getMode() == GatewayInfo.MODE_REMOTE) {
                        remote.add(g);
                    }
                }
                if (callback != null) {
                    callback.onGatewaysFound(all, local, remote);
                }
            }
        });
    }

    public void stopSearch() {
        DatagramSocket socket = current;
        if (socket != null) {
            socket.close();
        }
    }

    ArrayList<GatewayInfo> searchNow(boolean requery) {
        ArrayList<GatewayInfo> found = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            // The socket is published before the send so that stopSearch can close it mid-search;
            // the finally block clears it again.
            current = socket;
            socket.setBroadcast(true);
            byte[] ask = LanConfig.SEARCH.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(ask, ask.length, InetAddress.getByName(LanConfig.host()), LanConfig.port()));
            // The deadline covers the whole search, not each packet: with the default 2000 ms, an
            // answer arriving at 1500 ms leaves only 500 ms for the next receive.
            long end = System.currentTimeMillis() + LanConfig.searchMillis();
            byte[] buf = new byte[1024];
            while (true) {
                long left = end - System.currentTimeMillis();
                // This check must come before setSoTimeout, because a timeout of 0 would make
                // receive wait forever.
                if (left <= 0) {
                    break;
                }
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                // The -1 limit keeps trailing empty fields, so an answer with an empty name still
                // yields six fields.
                String[] f = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\t", -1);
                if (f.length < 6 || !LanConfig.FOUND.equals(f[0])) {
                    continue;
                }
                InfrareInfo info = InfrareCenter.getInstance().onGatewayFound(f[1], f[2], f[3],
                        packet.getAddress().getHostAddress(), Integer.parseInt(f[4]), f[5], requery);
                // A gateway answering twice is added once when onGatewayFound returns an equal
                // object for it.
                if (!found.contains(info)) {
                    found.add(info);
                }
            }
        } catch (IOException e) {
            // stopped, or no network: what was found so far stands
        } finally {
            current = null;
        }
        return found;
    }
}
