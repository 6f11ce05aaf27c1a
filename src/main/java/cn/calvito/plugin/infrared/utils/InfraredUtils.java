/*
 * Maps remote type codes, given as decimal strings, to icon and label resources, and finds a
 * device title by id.
 */
package cn.calvito.plugin.infrared.utils;

import android.content.Context;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.plugin.infrared.DrawableIds;
import cn.calvito.plugin.infrared.StringResourceIds;

import java.util.List;

public class InfraredUtils {
    /**
     * Checks the seven known codes in order; anything else gets `yk_box`. "8448" reuses the TV
     * icon. `str` must not be null.
     */
    public static int getTypeIcon(String str) {
        return str.equals("8192") ? DrawableIds.yk_tv : str.equals("16384") ? DrawableIds.yk_stb : str.equals("24576") ? DrawableIds.yk_dvd : str.equals("32768") ? DrawableIds.yk_fan : str.equals("40960") ? DrawableIds.ic_projector_white_128px : str.equals("49152") ? DrawableIds.yk_air : str.equals("8448") ? DrawableIds.yk_tv : DrawableIds.yk_box;
    }

    public static String getTypeName(Context context, String str) {
        // Uses the same code order as `getTypeIcon`; unknown codes get `infrared_type_other`.
        return context.getString(str.equals("8192") ? StringResourceIds.infrared_type_tv : str.equals("16384") ? StringResourceIds.infrared_type_stb : str.equals("24576") ? StringResourceIds.infrared_type_dvd : str.equals("32768") ? StringResourceIds.infrared_type_fans : str.equals("40960") ? StringResourceIds.infrared_type_pjt : str.equals("49152") ? StringResourceIds.infrared_type_air : str.equals("8448") ? StringResourceIds.infrared_type_iptv : StringResourceIds.infrared_type_other);
    }

    /**
     * Returns the first matching entry's title; if none matches, or the list is empty, it returns
     * `str` itself.
     */
    public static String getTitleById(List<InfrareInfo> list, String str) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(str)) {
                return list.get(i).getTitle();
            }
        }
        return str;
    }
}
