/*
 * Looks up infrared gateways known to InfrareCenter by MAC address and returns a gateway's id, its
 * title or its scenes. Each lookup scans the gateway list and stops at the first exact match.
 */
package cn.calvito.plugin.infrared.utils;

import android.text.TextUtils;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.ArrayList;
import java.util.List;

public class InfraredExternalUtils {

    public static String getInfraredIdNameByMac(String mac) {
        List<InfrareInfo> gatewayList = InfrareCenter.getInstance().getInfrareList();
        for (InfrareInfo gatewayInfo : gatewayList) {
            if (gatewayInfo.getMac().equals(mac)) {
                return gatewayInfo.getId();
            }
        }
        // An empty string signals no match, and getInfraredSceneByMac then returns no scenes.
        return "";
    }

    public static String getInfraredNameByMac(String mac) {
        List<InfrareInfo> gatewayList = InfrareCenter.getInstance().getInfrareList();
        for (InfrareInfo gatewayInfo : gatewayList) {
            if (gatewayInfo.getMac().equals(mac)) {
                return gatewayInfo.getTitle();
            }
        }
        // If no gateway matches, the MAC itself is returned as the name.
        return mac;
    }

    public static List<SceneInfo> getInfraredSceneByMac(String mac) {
        List<SceneInfo> sceneBeans = new ArrayList<>();
        String id = getInfraredIdNameByMac(mac);
        if (!TextUtils.isEmpty(id)) {
            List<InfrareScene> scenes = InfrareCenter.getInstance().getScenes(id);
            for (InfrareScene s : scenes) {
                SceneInfo info = new SceneInfo();
                // The scene number is written as lowercase hex with at least two digits, so 10
                // becomes "0a".
                info.setNum(String.format("%02x", s.getNum()));
                info.setName(s.getName());
                sceneBeans.add(info);
            }
        }
        // The result is an empty list, not null, when no gateway matches the MAC.
        return sceneBeans;
    }
}
