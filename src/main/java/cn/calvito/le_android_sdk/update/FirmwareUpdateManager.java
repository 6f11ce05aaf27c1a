/*
 * Keeps, per gateway id, the newest firmware the cloud reported and decides from it whether an
 * update is due. checkUpdate sends a GET, and its callback stores a successful answer in latest.
 * hasNewFirmware and getUpdateInfo only read that map, so they give false or null until an answer
 * has arrived. Ids that callers put in the set from getIgnoredIds mute hasNewFirmware when it is
 * asked to check them. Both collections are concurrent maps, so the callback can write while
 * others read.
 */
package cn.calvito.le_android_sdk.update;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.NET.api.ApiConfig;
import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import android.net.Uri;
import cn.calvito.le_android_sdk.update.bean.GwUpdateBean;

/**
 * The gateways' firmware: asks the cloud for the newest firmware for a gateway and says whether
 * it is newer than the gateway's; updates the user declined are remembered by gateway id.
 */
public class FirmwareUpdateManager {
    private static final FirmwareUpdateManager instance = new FirmwareUpdateManager();
    /**
     * One entry per gateway id; a later answer replaces the earlier one.
     */
    private final Map<String, GwUpdateBeanHolder> latest = new ConcurrentHashMap<>();
    private final Set<String> ignoredIds = ConcurrentHashMap.newKeySet();

    private static class GwUpdateBeanHolder {
        final String gatewayVer;
        final GwUpdateBean.ResultBean result;

        GwUpdateBeanHolder(String gatewayVer, GwUpdateBean.ResultBean result) {
            this.gatewayVer = gatewayVer;
            this.result = result;
        }
    }

    public static FirmwareUpdateManager getInstance() {
        return instance;
    }

    /**
     * Returns the live set, not a copy; callers add declined gateway ids straight into it.
     */
    public Set<String> getIgnoredIds() {
        return ignoredIds;
    }

    /** Asks the cloud for the newest firmware of this gateway's kind. */
    public void checkUpdate(final InfrareInfo info) {
        String url = Uri.parse(ApiConfig.baseUrl() + "/firmware/latest").buildUpon()
                .appendQueryParameter("gwId", info.getId())
                .appendQueryParameter("ver", String.valueOf(info.getVer())).build().toString();
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(new JsonCallback<GwUpdateBean>() {
            @Override
            public void onSuccess(GwUpdateBean bean) {
                // A failed or empty answer leaves any earlier entry for the gateway untouched.
                if (bean != null && bean.isSuccess() && bean.getResult() != null) {
                    latest.put(info.getId(), new GwUpdateBeanHolder(info.getVer(), bean.getResult()));
                }
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }

    /** checkIgnored: an update the user declined counts as none. */
    public boolean hasNewFirmware(InfrareInfo info, boolean checkIgnored) {
        GwUpdateBeanHolder holder = latest.get(info.getId());
        // With checkIgnored false, a declined update still counts as new.
        if (holder == null || (checkIgnored && ignoredIds.contains(info.getId()))) {
            return false;
        }
        // True only when the cloud's version is strictly higher, e.g. "1.2.10" against "1.2.9":
        // the third numbers give 10 > 9, compare returns 1, so true.
        return compare(holder.result.getVer(), info.getVer()) > 0;
    }

    public GwUpdateBean.ResultBean getUpdateInfo(InfrareInfo info) {
        GwUpdateBeanHolder holder = latest.get(info.getId());
        return holder == null ? null : holder.result;
    }

    /** Compares dotted versions number by number. */
    static int compare(String a, String b) {
        // String.valueOf turns null into "null", which parses as 0, so a null version compares
        // equal to "0".
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        // Missing trailing parts count as 0, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
