/*
 * Lists the infrared devices known to InfrareCenter in a pull-to-refresh list, with one row per
 * device showing its title, id, version and whether it is connected. refreshList redraws the list
 * from InfrareCenter.getInfrareList(). It runs when the screen opens, after each gateway search,
 * two seconds after a LAN message with command 2, and on every gateway connect, disconnect or
 * failed connect. Callbacks hand the redraw to the UI thread with runOnUiThread. Both listeners
 * are registered in initView and removed in onDestroy, and tapping a row opens DebugActivity with
 * that device's id.
 */
package cn.calvito.plugin.infrared.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.GatewaySearcher;
import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.StringResourceIds;

import com.calvito.lskj_base.adapter.CommonAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.BaseAppCompatActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class InfrareListActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {


    private ListView listView;
    private PtrClassicFrameLayout ptrLayout;


    /**
     * Binds one InfrareInfo per row; the connected label is read live from InfrareCenter at bind
     * time, so notifyDataSetChanged alone is enough to update it after a connection change.
     */
    class InfrareAdapter extends CommonAdapter<InfrareInfo> {


        public InfrareAdapter(Context context, List<InfrareInfo> list) {
            super(context, list, InfraredLayoutIds.infrared_item);
        }

        @Override
        public void convert(ViewHolder holder, InfrareInfo o) {

            // Three lines in one TextView: title, id, then version, each separated by a newline.
            holder.getTextView(ResourceIds.tv_id).setText(o.getTitle() + "\n" + o.getId() + "\n" + o.getVer());
            // Shows the Chinese label for connected or not connected, based on InfrareCenter's
            // current state for this device.
            holder.getTextView(ResourceIds.tv_connected).setText(InfrareCenter.getInstance().isConnected(o) ? "已连接" : "未连接");

        }
    }

    /**
     * Created by the first refreshList call; onItemClick reads row data from it, so rows and
     * adapter data share the same indexes.
     */
    private InfrareAdapter adapter;

    /**
     * Kept in a field so onDestroy can unregister the exact instance added in initView.
     */
    private LanDataListener lanDataListener;

    /**
     * Kept in a field so onDestroy removes the same listener instance from InfrareCenter.
     */
    private InfrareCenter.GatewayListener gatewayListener;


    /**
     * The first call creates the adapter and attaches it to listView; later calls swap in the
     * fresh list and notify. It touches views, so callbacks reach it through runOnUiThread, and
     * listView must already be assigned.
     */
    private void refreshList() {
        List<InfrareInfo> list = InfrareCenter.getInstance().getInfrareList();
        if (adapter == null) {
            adapter = new InfrareAdapter(InfrareListActivity.this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }


     private void discoverDevices() {
        // The found lists are ignored; the redraw rereads InfrareCenter, and runOnUiThread moves
        // it onto the UI thread.
        GatewaySearcher.getInstance().search(new GatewayScanCallback() {
            @Override
            public void onGatewaysFound(ArrayList<GatewayInfo> all, ArrayList<GatewayInfo> local, ArrayList<GatewayInfo> remote) {
                Logger.log("发现设备======11=== " + InfrareCenter.getInstance().getInfrareList().size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }
        }, false);
    }


    @Override
    protected int getLayoutResId() {
        return InfraredLayoutIds.activity_infrare_list;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(StringResourceIds.infrared_list_txt));
        ptrLayout = (PtrClassicFrameLayout)findViewById(ResourceIds.ptr_infrared);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Lets the library's default check decide whether the content can be pulled down
                // before a refresh starts.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                discoverDevices();
                // The refresh header is closed after a fixed 2000 ms, whether or not the search
                // callback has arrived yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();//控制隐藏
                    }
                }, 2000);
            }
        });
        // Assigned before the discovery call and the final refreshList, both of which end up using
        // listView.
        listView = (ListView) mRootView.findViewById(ResourceIds.lv_infrared);
        listView.setOnItemClickListener(this);
        discoverDevices();

        lanDataListener = new LanDataListener() {
            @Override
            public void onDataReceived(Object data, int cmd) {
                // Only command 2 redraws the list; it waits 2000 ms first, then runOnUiThread
                // makes sure the adapter update happens on the UI thread.
                if (cmd == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshList();
                                }
                            });
                        }
                    }, 2000);
                }
            }
        };
        LanDataCenter.getInstance(InfrareListActivity.this).addDataListener(lanDataListener);

        // All three outcomes simply redraw, so the connected label in each row stays current; the
        // MAC address is not used.
        gatewayListener = new InfrareCenter.GatewayListener() {
            @Override
            public void onConnected(String macAddress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }

            @Override
            public void onDisconnected(String macAddress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }

            @Override
            public void onConnectFail(String macAddress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }
        };
        InfrareCenter.getInstance().addGatewayListener(gatewayListener);


        // Shows whatever list InfrareCenter already holds, before any search answers.
        refreshList();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, DebugActivity.class);
        // Position i indexes the adapter's data directly, so tapping the third row sends
        // getData().get(2)'s id.
        intent.putExtra("id", adapter.getData().get(i).getId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no callback redraws a destroyed activity's list.
        LanDataCenter.getInstance(InfrareListActivity.this).removeDataListener(lanDataListener);
        InfrareCenter.getInstance().removeGatewayListener(gatewayListener);
        super.onDestroy();
    }
}
