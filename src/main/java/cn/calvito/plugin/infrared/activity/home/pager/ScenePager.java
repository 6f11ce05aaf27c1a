/*
 * Lists the scenes stored on one infrared gateway, set through setInfrareInfo, and lets the user
 * run or delete them. Pull-to-refresh empties the scene list that InfrareCenter holds for that
 * gateway and asks the gateway for its scenes. After three seconds it rebuilds the adapter from
 * whatever InfrareCenter holds by then. initView does not fill the list, so rows appear only once
 * refreshUi runs. With no gateway set, a refresh only shows a not-connected toast and leaves the
 * list empty.
 */
package cn.calvito.plugin.infrared.activity.home.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;
import base.lib.view.refresh.PtrRefreshBinder;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.StringResourceIds;
import cn.calvito.plugin.infrared.activity.scene.InfraredEditSceneActivity;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.CommonAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.ContentBasePager;
import com.calvito.lskj_base.util.SceneIconUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ScenePager extends ContentBasePager {
    /**
     * The gateway whose scenes are shown. It stays null until setInfrareInfo is called.
     */
    InfrareInfo infrareInfo;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private SceneAdapter adapter;

    public ScenePager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, InfraredLayoutIds.pager_infrared_scene, null);
        listView = (ListView) mRootView.findViewById(ResourceIds.lv_infrared_scene);
        refreshLayout = (PtrClassicFrameLayout) mRootView.findViewById(ResourceIds.ptr_infrared_remote);
        PtrRefreshBinder.bind(refreshLayout, listView, new PtrRefreshBinder.OnRefreshListener() {
            @Override
            public void onBeginRefresh() {
                if (infrareInfo != null) {
                    // Empties the stored list for this gateway before asking again, and notifies
                    // the adapter so the view reflects the change right away.
                    InfrareCenter.getInstance().getScenes(infrareInfo.getId()).clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                requestScenes();

                // The reply to getSceneList is not awaited. After the fixed 3000 ms the indicator
                // closes and refreshUi reads whatever scenes InfrareCenter holds at that point.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.refreshComplete();
                        refreshUi();
                    }
                }.start();

            }
        });
        return mRootView;
    }

    private void requestScenes() {
        if (infrareInfo != null) {
            // Only sends the request. The scenes are read later from InfrareCenter by refreshUi.
            infrareInfo.getSceneList();
        } else {
            ToastUtils.show(StringResourceIds.infrared_not_connect_infrared);
        }
    }

    public void refreshUi() {
        if (infrareInfo != null) {
            // Every call builds a new adapter rather than updating the old one, and the click
            // listener reads positions from the newest adapter.
            ArrayList<InfrareScene> scenes = InfrareCenter.getInstance().getScenes(infrareInfo.getId());
            Logger.log("refreshUi:" + scenes.size());
            adapter = new SceneAdapter(mActivity, scenes);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, InfraredEditSceneActivity.class);
                    // The edit screen receives the scene id and the gateway id as the extras id
                    // and infraredId.
                    intent.putExtra("id", adapter.getData().get(position).getId());
                    intent.putExtra("infraredId", infrareInfo.getId());
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Does not refresh the list. The caller must trigger refreshUi or a pull-to-refresh for the
     * new gateway's scenes to show.
     */
    public void setInfrareInfo(InfrareInfo infrareInfo_) {
        infrareInfo = infrareInfo_;
    }

    class SceneAdapter extends CommonAdapter<InfrareScene> {
        public SceneAdapter(Context context, List<InfrareScene> list) {
            super(context, list, InfraredLayoutIds.infrared_item_infrare_scene);
        }

        @Override
        public void convert(ViewHolder holder, final InfrareScene scene) {
            holder.getTextView(ResourceIds.tv_infrared_scene_name).setText(scene.getName());
            // Params are joined as key&value, with each pair followed by a comma; for example,
            // {a=1} gives a&1, . The text is set, but the view is then hidden.
            StringBuilder builder = new StringBuilder();
            for (String k : scene.getParams().keySet()) {
                builder.append(k);
                builder.append("&");
                builder.append(scene.getParams().get(k));
                builder.append(",");
            }
            // The icon is the first entry of the array that SceneIconUtils returns for the scene's
            // name.
            holder.getTextView(ResourceIds.tv_infrared_scene_icon).setBackgroundResource(SceneIconUtils.getSceneIcons(scene.getName())[0]);
            holder.getTextView(ResourceIds.tv_infrared_scene_type).setText(builder.toString());
            holder.getTextView(ResourceIds.tv_infrared_scene_type).setVisibility(View.GONE);

            holder.getView(ResourceIds.tv_infrared_scene_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infrareInfo != null) {
                        // The success toast follows the call directly, without waiting for any
                        // reply from the gateway.
                        infrareInfo.loadScene(scene.getId());
                        ToastUtils.show(context.getString(StringResourceIds.infrared_load_scene_success));
                    }
                }
            });

            holder.getView(ResourceIds.iv_scene_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                    builder.title(StringResourceIds.infrared_tip);
                    builder.content(StringResourceIds.infrared_sure_to_del_scene);
                    builder.positiveText(StringResourceIds.infrared_confim);
                    builder.positiveColor(0xffff0000);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The delete request goes to the gateway by scene id. Nothing here
                            // removes the row from the adapter.
                            if (infrareInfo != null) {
                                infrareInfo.deleteScene(scene.getId());
                            }
                        }
                    });
                    builder.negativeText(StringResourceIds.infrared_canlce);
                    builder.show();
                }
            });

        }
    }
}
