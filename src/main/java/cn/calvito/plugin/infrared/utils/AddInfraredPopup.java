/*
 * Shows a drop-down menu of three "add" actions and sends each tap to the right screen. `show`
 * inflates the menu, gives all three items one shared `AddMenuClickListener`, and places the popup
 * near the right edge below the anchor. The listener does one of three things: it starts the
 * device-adding screen; it picks an infrared gateway and then starts remote-type selection; or it
 * checks login and camera permission and then starts the QR capture screen. In most cases it then
 * dismisses the popup.
 */
package cn.calvito.plugin.infrared.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.plugin.infrared.DrawableIds;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.StringResourceIds;
import cn.calvito.plugin.infrared.activity.addInfrared.AddInfraredActivity;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteTypeActivity;
import cn.calvito.lskj.activity.qcode.MyCaptureActivity;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;

import com.afollestad.materialdialogs.MaterialDialog;
import cn.calvito.tools.ScreenUtils;
import cn.calvito.tools.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class AddInfraredPopup {
    /**
     * Holds only the most recently shown popup, since each call to `show` replaces it; each
     * listener keeps its own reference to the window it was built with.
     */
    private static PopupWindow popupWindow;

    public static void show(View anchorView, Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(InfraredLayoutIds.infrared_pop_add_bg, null);
        // -2 is `WRAP_CONTENT`, so the popup sizes itself to the menu; the last argument makes it
        // focusable.
        popupWindow = new PopupWindow(inflate, -2, -2, true);
        // One listener instance serves all three items and tells them apart by view id.
        AddMenuClickListener addMenuClickListener = new AddMenuClickListener(activity, popupWindow);
        inflate.findViewById(ResourceIds.pop_add_wifi_device).setOnClickListener(addMenuClickListener);
        inflate.findViewById(ResourceIds.pop_add_infrared_info).setOnClickListener(addMenuClickListener);
        inflate.findViewById(ResourceIds.pop_add_right).setOnClickListener(addMenuClickListener);
        popupWindow.setTouchable(true);
        // Returning false consumes no touch, so every event continues to the popup's normal
        // handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupWindow.setFocusable(true);
        // A background drawable is what lets a `PopupWindow` close on a touch outside it.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(DrawableIds.base_ic_pop_add_bg));
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        float offset = (float) ScreenUtils.dpToPx(activity, 232.0f);
        // The x offset pushes the menu toward the right edge. For example, with a 1080 px screen
        // where 232 dp converts to 696 px, x = 1080 - 696 = 384. The negative y offset lifts the
        // menu 16 dp over the anchor's bottom.
        popupWindow.showAsDropDown(anchorView, (int) (((float) screenWidth) - offset), -ScreenUtils.dpToPx(activity, 16.0f));
    }

    /**
     * Static nested class, so it carries no outer instance; it holds the activity for starting
     * screens and the window to dismiss after a tap.
     */
    static class AddMenuClickListener implements View.OnClickListener {
        private Activity activity;
        private PopupWindow popupWindow;

        public AddMenuClickListener(Activity activity, PopupWindow popupWindow) {
            this.activity = activity;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == ResourceIds.pop_add_wifi_device) {
                Activity currentActivity = this.activity;
                currentActivity.startActivity(new Intent(currentActivity, AddInfraredActivity.class));
            } else if (id == ResourceIds.pop_add_infrared_info) {
                // Keeps only gateways that `InfrareCenter` reports as infrared; how many remain
                // decides the branch below.
                ArrayList arrayList = new ArrayList();
                List gatewayList = InfrareCenter.getInstance().getInfrareList();
                for (int i = 0; i < gatewayList.size(); i++) {
                    if (InfrareCenter.getInstance().isInfrared((GatewayInfo) gatewayList.get(i))) {
                        arrayList.add(gatewayList.get(i));
                    }
                }
                // Exactly one match skips the chooser: its id goes in the "id" extra, and the
                // result returns to the host activity under request code 100.
                if (arrayList.size() == 1) {
                    Intent intent = new Intent(this.activity, SelectRemoteTypeActivity.class);
                    intent.putExtra("id", ((InfrareInfo) arrayList.get(0)).getId());
                    this.activity.startActivityForResult(intent, 100);
                } else if (arrayList.size() == 0) {
                    // No match only shows a toast; the popup is still dismissed at the end.
                    ToastUtils.show(StringResourceIds.infrared_no_infrared_select);
                } else {
                    // Two or more matches open a chooser. Its callback builds the same intent as
                    // the single-match case, but it runs after this method has already dismissed
                    // the popup.
                    InfraredDialogs.showInfrareSelectDialog(this.activity, new InfraredDialogs.OnInfrareChosenListener() {
                        @Override
                        public void onInfrareChosen(MaterialDialog dialog, InfrareInfo infrareInfo) {
                            Intent intent = new Intent(AddMenuClickListener.this.activity, SelectRemoteTypeActivity.class);
                            intent.putExtra("id", infrareInfo.getId());
                            AddMenuClickListener.this.activity.startActivityForResult(intent, 100);
                        }
                    });
                }
            } else if (id == ResourceIds.pop_add_right) {
                // Getting rights needs a login token, which is forwarded to
                // MyCaptureActivity. Without one this returns before the dismiss below, so
                // the popup stays open.
                if (TextUtils.isEmpty(SdkApplication.getInstance().getToken())) {
                    ToastUtils.show(this.activity.getString(StringResourceIds.infrared_plz_login));
                    return;
                } else if (Build.VERSION.SDK_INT >= 23) {
                    if (!AndPermission.hasPermissions(this.activity, "android.permission.CAMERA")) {
                        // The request is asynchronous: `onClick` continues and dismisses the popup
                        // before the user answers, and only the granted callback starts the
                        // scanner.
                        AndPermission.with(view.getContext()).runtime().permission("android.permission.CAMERA").onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                            }
                        }).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                Intent intent = new Intent(AddMenuClickListener.this.activity, MyCaptureActivity.class);
                                // The token is read again when permission is granted, not captured
                                // at click time.
                                intent.putExtra("token", SdkApplication.instance.getToken());
                                AddMenuClickListener.this.activity.startActivityForResult(intent, 1006);
                            }
                        }).start();
                    } else {
                        Intent intent = new Intent(this.activity, MyCaptureActivity.class);
                        intent.putExtra("token", SdkApplication.instance.getToken());
                        this.activity.startActivityForResult(intent, 1006);
                    }
                } else {
                    Intent intent = new Intent(this.activity, MyCaptureActivity.class);
                    intent.putExtra("token", SdkApplication.instance.getToken());
                    this.activity.startActivityForResult(intent, 1006);
                }
            }
            // Runs after every branch except the missing-token return, so a tap on the first two
            // items also closes the popup.
            PopupWindow window = this.popupWindow;
            if (window != null) {
                window.dismiss();
            }
        }
    }
}
