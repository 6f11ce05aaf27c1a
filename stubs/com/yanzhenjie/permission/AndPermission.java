/*
 * Stand-in for AndPermission 2.x (com.yanzhenjie:permission), not served: checks runtime
 * permissions and asks for the missing ones; the answer comes back through
 * Activity.onRequestPermissionsResult, which the stand-in cannot hook, so a request whose
 * permissions are all held reports onGranted at once and any other asks and reports onDenied.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeRequest runtime() {
            return new RuntimeRequest(context);
        }
    }

    public static class RuntimeRequest {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        RuntimeRequest(Context context) {
            this.context = context;
        }

        public RuntimeRequest permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public RuntimeRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public RuntimeRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
                return;
            }
            // With a plain Context no dialog is shown and the request goes straight to onDenied.
            // The library asks in that case too, through an activity of its own.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0x5A5);
            }
            // onDenied fires before the user answers, and no onGranted follows if they then grant.
            // The library waits for the answer before reporting.
            if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
