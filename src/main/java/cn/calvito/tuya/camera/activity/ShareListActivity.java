/*
 * Screen that lists and edits the users a single device is shared with, for the id passed as the
 * "device_id" extra. loadShareList queries the share list and switches between the list and an
 * empty placeholder, and every successful add or remove calls it again to refresh. Adding a share
 * first looks up the user's homes and shares the device from each home that contains it, or
 * creates a new one-room home when the user has none. A long press on a row offers removal of that
 * member.
 */
package cn.calvito.tuya.camera.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import base.lib.common.utils.Logger;

import cn.calvito.tools.CacheManager;
import cn.calvito.tools.ToastUtils;
import cn.calvito.tuya.camera.ColorRes;
import cn.calvito.tuya.camera.IdRes;
import cn.calvito.tuya.camera.LayoutRes;
import cn.calvito.tuya.camera.i.ShareUserAdapter;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends AppCompatActivity {

    private ShareUserAdapter userAdapter;
    private ListView listView;
    private String deviceId;
    private View noDataLayout, listLayout;

    /**
     * Asynchronous. A non-empty result goes to the adapter and shows the list layout; an empty
     * result or an error shows only the placeholder, leaving the adapter's old data in place but
     * hidden.
     */
    private void loadShareList() {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(deviceId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeen) {
                if (sharedUserInfoBeen.size() > 0) {
                    listLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    userAdapter.setData(sharedUserInfoBeen);
                } else {
                    listLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String s, String s1) {
                // Errors are not reported, only shown as the empty state.
                listLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_share_list);
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra gives null when the extra is absent, and the value is used as-is by every
        // SDK call below.
        deviceId = getIntent().getStringExtra("device_id");

        // The returned instance is discarded; only the share and home managers are used
        // afterwards.
        TuyaHomeSdk.newDeviceInstance(deviceId);
         noDataLayout = findViewById(IdRes.no_layout);
         listLayout = findViewById(IdRes.list_layout);
        listView = (ListView) findViewById(IdRes.list);
        userAdapter = new ShareUserAdapter(getBaseContext());
        listView.setAdapter(userAdapter);
        // Runs after the views and adapter are assigned, because its callbacks use them.
        loadShareList();
        findViewById(IdRes.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShareListActivity.this);
                builder.setTitle("添加共享");
                // Built on the base context rather than the activity and styled by hand: text and
                // hint share one colour, and the left and bottom padding are dp values converted
                // to pixels.
                final EditText inputView = new EditText(getBaseContext());
                inputView.setTextColor(getResources().getColor(ColorRes.base_txt333));
                inputView.setHintTextColor(getResources().getColor(ColorRes.base_txt333));
                inputView.setPadding(TuyaUtil.dip2px(getBaseContext(),25),0,0,TuyaUtil.dip2px(getBaseContext(),8));
                inputView.setHint("输入手机号");
                builder.setView(inputView);

                builder.setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or whitespace-only input shows a toast and returns; the dialog
                        // still closes, as AlertDialog buttons dismiss on press.
                        if (inputView.getText().toString().trim().length() == 0) {
                            ToastUtils.show("请输入账号");
                            return;
                        }
                        // Only this device is shared; the list is captured by the callbacks below.
                        final List<String> strings = new ArrayList<>();
                        strings.add(deviceId);
                        // The input field is read again inside the later callbacks, so the number
                        // used is whatever the field holds when they run.
                        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                            @Override
                            public void onSuccess(List<HomeBean> arrayList) {
                                // With one or more homes, each is fetched in detail, and every
                                // home whose device list contains deviceId gets its own share
                                // request. If the device appears in two homes, two requests go out
                                // and each success reloads the list.
                                if (arrayList.size() > 0) {
                                    for (HomeBean bean : arrayList) {
                                        TuyaHomeSdk.newHomeInstance(bean.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                                            @Override
                                            public void onSuccess(HomeBean bean) {
                                                final HomeBean homeBean = bean;
                                                boolean isCurrentHome = false;
                                                List<DeviceBean> deviceBeans = homeBean.getDeviceList();
                                                // An empty device list leaves isCurrentHome false,
                                                // so that home is skipped without a message; if no
                                                // home holds the device, nothing is shared and
                                                // nothing is shown.
                                                if (deviceBeans.size() > 0) {
                                                    for (DeviceBean deviceBean : deviceBeans) {
                                                        // The SDK's id is the receiver, so a null deviceId
                                                        // never matches here.
                                                        if (deviceBean.getDevId().equals(deviceId)) {
                                                            Logger.log("homeid query ok");
                                                            isCurrentHome = true;
                                                            break;
                                                        } else {
                                                            Logger.log("no devId ");
                                                        }
                                                    }

                                                }
                                                if (isCurrentHome) {
                                                    // Uses the home id from the fetched detail; on error
                                                    // only the first message string is shown.
                                                    TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(bean.getHomeId(), "86", inputView.getText().toString().trim(), strings, new ITuyaResultCallback<SharedUserInfoBean>() {
                                                        @Override
                                                        public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                                                            loadShareList();
                                                        }

                                                        @Override
                                                        public void onError(String s, String s1) {
                                                           ToastUtils.show("操作失败:" + s);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onError(String s, String s1) {
                                               // Reported once per failing home, so several toasts
                                               // can appear.
                                               ToastUtils.show("操作失败:" + s);
                                            }
                                        });
                                    }
                                } else {
                                    // Reached only for an empty home list; a failed home query
                                    // goes to onError below and is only logged.
                                    Logger.log("homeid == 0");
                                    //如果没有查找到,重新创建一个
                                    List<String> newRooms = new ArrayList<String>();
                                    newRooms.add("home");
                                    // The home is named from the cached "tuya_name" value with a
                                    // fixed prefix, and is created with zero coordinates, an empty
                                    // location string and one room.
                                    String name = CacheManager.getInstance().getString("tuya_name");
                                    TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + name, 0, 0, "", newRooms, new ITuyaHomeResultCallback() {
                                        @Override
                                        public void onSuccess(HomeBean bean) {
                                            long cureentId = bean.getHomeId();
                                            // Stores the new home id in the cache under "homeid";
                                            // nothing in this screen reads it back.
                                            CacheManager.getInstance()
                                                    .put("homeid", cureentId);
                                            Logger.log("homeid create ok");
                                            // Shares the device straight into the new home; no
                                            // device-list lookup is done on this path.
                                            TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(bean.getHomeId(), "86", inputView.getText().toString().trim(), strings, new ITuyaResultCallback<SharedUserInfoBean>() {
                                                @Override
                                                public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                                                    loadShareList();
                                                }

                                                @Override
                                                public void onError(String s, String s1) {
                                                    ToastUtils.show("操作失败:" + s);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String s, String s1) {
                                            Logger.log("homeid create == "+s+"----"+s1);
                                            // The failure is logged with both strings and shown to
                                            // the user with the second.
                                            ToastUtils.show("分享异常："+s1);
                                        }
                                    });

                                }

                            }

                            @Override
                            public void onError(String s, String s1) {
                                // Home-list failures only reach the log; the user gets no
                                // feedback.
                                Logger.log("homeid query== "+s+"----"+s1);
                            }
                        });

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ShareListActivity.this);
                builder.setTitle("删除");
                builder.setMessage("\n" + userAdapter.getItem(position).getRemarkName() + "\n" + userAdapter.getItem(position).getMobile());
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by the row's member id; success reloads the list and failure
                        // shows a generic toast.
                        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(userAdapter.getItem(position).getMemeberId(), new IResultCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                ToastUtils.show("操作失败");
                            }

                            @Override
                            public void onSuccess() {
                                loadShareList();
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });

    }
}
