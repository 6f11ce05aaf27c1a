/*
 * Shows the locally stored infrared remote controllers in a grid and keeps them in step with the
 * cloud. Pull-to-refresh calls searchCloud, which sends one query per known infrared gateway and
 * hands each reply, together with that gateway's local rows, to InfraredCloudSync. Three seconds
 * later the grid is reloaded from the database and voice rules are rebuilt. Each cell shows the
 * remote's name, type, parent gateway, link state and cloud state, and can open or delete the
 * remote. Opening goes through openRemote, which picks a screen by remote type when the gateway is
 * connected and otherwise falls back to showHintDialog. Deleting goes through the cloud first when
 * the remote has a device id and a token exists, and ends in deleteRemote, which drops the row and
 * its cached state.
 */
package cn.calvito.plugin.infrared.activity.home.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;
import base.lib.view.refresh.PtrRefreshBinder;

import cloud.service.api.ControlCenter;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.plugin.infrared.DrawableResourceIds;
import cn.calvito.plugin.infrared.InfraredLayoutIds;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.StringResourceIds;
import cn.calvito.plugin.infrared.activity.remote.InfraredAirActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredControllerActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredDvdActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredFanActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredProjectionActivity;
import cn.calvito.plugin.infrared.activity.remote.InfraredStudyActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.gen.DbRemoteControllerDao;
import cn.calvito.plugin.infrared.utils.InfraredCloudSync;
import cn.calvito.plugin.infrared.utils.InfraredDialogs;
import cn.calvito.plugin.infrared.utils.InfraredUtils;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter;
import cn.calvito.tools.CacheManager;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.iote.service.bean.InfrareListBean;
import com.iote.service.bean.InfraredRemoteBean;
import com.calvito.lskj_base.adapter.CommonAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.ContentBasePager;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class RemoteListPager extends ContentBasePager {
    /**
     * Created on the first reFreshUI call and reused afterwards, so later reloads only swap its
     * data.
     */
    private RemoteAdapter adapter;
    private GridView gridView;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    public void reFreshUI() {
        // Loads every stored remote across all gateways, with no filter. gridView must already be
        // set, which initView ensures by calling this method only after the view lookup.
        List<DbRemoteController> list = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().queryBuilder().list();
        if (adapter == null) {
            adapter = new RemoteAdapter(mActivity, list);
            gridView.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }
    }

    public RemoteListPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, InfraredLayoutIds.pager_remote_list, null);
        gridView = (GridView) mRootView.findViewById(ResourceIds.gv_infrared_remote_controler);
        refreshLayout = (PtrClassicFrameLayout) mRootView.findViewById(ResourceIds.ptr_infrared_remote);
        // Refresh does not wait for the cloud replies: the fixed timer below reloads from the
        // database after 3000 ms, so any change from a reply that arrives later shows only on a
        // later reload.
        PtrRefreshBinder.bind(refreshLayout, gridView, new PtrRefreshBinder.OnRefreshListener() {
            @Override
            public void onBeginRefresh() {
                searchCloud();
                // The timer ticks every second but onTick does nothing. Only onFinish at 3000 ms
                // matters: it reloads the grid, rebuilds voice rules from the new data and closes
                // the pull indicator.
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        reFreshUI();
                        InfraredVoiceCenter.getInstance().initRuleToIntentCenter();
                        refreshLayout.refreshComplete();
                    }
                }.start();
            }
        });
        // Fills the grid once at creation from the database, before any cloud query has run.
        reFreshUI();
        return mRootView;
    }

    /**
     * 从云端删除此遥控器
     *
     * @param controller_
     */
    private void deleteFromCloud(final DbRemoteController controller_) {
        // The cloud request names a remote by its gateway id (the local parent id) and its device
        // id, so both are copied into the request bean.
        InfraredRemoteBean bean = new InfraredRemoteBean();
        bean.setGwId(controller_.getParentId());
        bean.setDevId(controller_.getDevId());
        // The local row is deleted only after the cloud confirms. On failure the row stays, and
        // the error message is logged and toasted.
        ControlCenter.deleteRemoteFromCloud(SdkApplication.getInstance().getToken(), bean, new BaseHttpCallback() {
            @Override
            public void onFailure(AppException e) {
                Logger.log("====删除云端遥控器失败:==== " + e.getMessage());
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                deleteRemote(controller_);
                InfraredVoiceCenter.getInstance().initRuleToIntentCenter();
            }
        });
    }

    //查询遥控器
    private void queryRemotesFromCloud(List<InfrareInfo> list) {
        // With no token the cloud is not queried at all. Failures in the callback are only logged,
        // since this runs in the background.
        if (!TextUtils.isEmpty(SdkApplication.getInstance().getToken())) {
            for (final InfrareInfo info : list) {
                // One request is sent per gateway. The callbacks are independent, so each
                // gateway's remotes are synced separately, in whatever order the replies arrive.
                ControlCenter.querAllRemotes(info.getId(), SdkApplication.getInstance().getToken(), new JsonCallback<InfrareListBean>() {

                    @Override
                    public void onSuccess(InfrareListBean InfrareListBean) {
                        Logger.log("====获取遥控器列表1:==== " + new Gson().toJson(InfrareListBean));
                        // A reply that is not marked successful is ignored, and local rows are
                        // left as they are.
                        if (InfrareListBean.isSuccess()) {
                            // Only rows whose parent id matches this gateway are passed in, so the
                            // sync for one reply sees no remotes belonging to other gateways.
                            QueryBuilder<DbRemoteController> queryBuilder = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().queryBuilder();
                            queryBuilder.where(DbRemoteControllerDao.Properties.ParentId.eq(info.getId()));
                            List<DbRemoteController> remotes = queryBuilder.list();
                            InfraredCloudSync.syncRemotes(info.getId(), remotes, InfrareListBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(AppException e) {
                        Logger.log("====获取遥控器列表2:==== " + e.getMessage());
                    }
                    //后台获取，不处理界面
                });
            }
        }
    }


    /**
     * Removes the row, then the two cache entries keyed by this remote's id (prefixes Air: and
     * AirState:), then reloads the grid so the cell disappears.
     */
    final void deleteRemote(DbRemoteController controller_) {
        InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().delete(controller_);
        CacheManager.getInstance().remove("Air:" + controller_.getId());
        CacheManager.getInstance().remove("AirState:" + controller_.getId());
        reFreshUI();
    }

    public void searchCloud() {
        List<InfrareInfo> gatewayInfoList = InfrareCenter.getInstance().getInfrareList();
        // The list size is logged. An empty list means queryRemotesFromCloud sends no requests.
        Logger.log("[InfraredRemoteListPager searchCloud]" + gatewayInfoList.size());
        //查询云端遥控器
        queryRemotesFromCloud(gatewayInfoList);
    }


    /**
     * Binds each DbRemoteController to a grid cell built from the infrared_item_infrare_controller
     * layout.
     */
    class RemoteAdapter extends CommonAdapter<DbRemoteController> {

        public RemoteAdapter(Context context, List<DbRemoteController> list) {
            super(context, list, InfraredLayoutIds.infrared_item_infrare_controller);
        }

        @Override
        public void convert(final ViewHolder holder, final DbRemoteController controller_) {
            holder.getTextView(ResourceIds.tv_infrared_remote_name).setText(controller_.getName());
            holder.getTextView(ResourceIds.tv_infrared_remote_type).setText("[" + InfraredUtils.getTypeName(context, controller_.getTypeId()) + "]");
            // The gateway list is read afresh for every cell, so the labels follow the current set
            // of known gateways.
            List<InfrareInfo> infrareInfoList = InfrareCenter.getInstance().getInfrareList();
            String title = InfraredUtils.getTitleById(infrareInfoList, controller_.getParentId());
            // The parent counts as known when getTitleById returns something other than the parent
            // id itself. If the id is echoed back, the cell shows the offline text instead.
            boolean isOnline = !title.equals(controller_.getParentId());
            if (isOnline) {
                holder.getTextView(ResourceIds.tv_infrared_parent).setText(title);
            } else {
                holder.getTextView(ResourceIds.tv_infrared_parent).setText(StringResourceIds.infrared_offline);
            }
            CircleImageView icon = (CircleImageView) holder.getView(ResourceIds.civ_infrared_remote_icon);
            icon.setImageResource(InfraredUtils.getTypeIcon(controller_.getTypeId()));//红外类型的icon
            ImageView state = holder.getImageView(ResourceIds.iv_control_sate);//连接状态
            boolean gatewayOnline = InfrareCenter.getInstance().isGatewayOnline(controller_.getParentId());
            // The status dot is green only when the gateway is both known in the list and reported
            // online. If either check fails, the dot is red.
            boolean connected = isOnline && gatewayOnline;
            state.setBackgroundResource(connected ? DrawableResourceIds.shape_oval_color_green : DrawableResourceIds.shape_oval_color_red);

            // Because && binds tighter than ||, the cloud icon is hidden in three cases: the
            // parent is unknown, the type, model and brand ids are all "-3", or there is no token.
            if (!isOnline || controller_.getTypeId().equals("-3") && controller_.getModelId().equals("-3") && controller_.getBrandId().equals("-3") || TextUtils.isEmpty(SdkApplication.getInstance().getToken())) {
                holder.getImageView(ResourceIds.iv_control_cloud).setVisibility(View.INVISIBLE);//云端状态
            } else {
                holder.getImageView(ResourceIds.iv_control_cloud).setVisibility(View.VISIBLE);//云端状态
                // A visible icon shows failure when the remote has no device id and success when
                // it has one.
                holder.getImageView(ResourceIds.iv_control_cloud).setImageResource(TextUtils.isEmpty(controller_.getDevId()) ? DrawableResourceIds.ic_cloud_fail_128px : DrawableResourceIds.ic_cloud_success_128px);
            }

            holder.getView(ResourceIds.card_remote).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remote's own parent id is passed, so openRemote checks the gateway the
                    // remote was saved under.
                    openRemote(holder.getConvertView().getContext(), controller_, controller_.getParentId());
                }
            });
            holder.getView(ResourceIds.iv_control_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion always asks first. The positive button is tinted red (0xffff0000),
                    // and the negative button only dismisses the dialog.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                    builder.title(StringResourceIds.infrared_tip);
                    builder.content(StringResourceIds.infrared_sure_to_del_remote);
                    builder.positiveText(StringResourceIds.infrared_confim);
                    builder.positiveColor(0xffff0000);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // With no device id or no token, the remote is removed locally at
                            // once. Otherwise the cloud delete runs and the local row follows on
                            // its success. Voice rules are rebuilt right after the choice, and
                            // again after a successful cloud delete.
                            if (TextUtils.isEmpty(controller_.getDevId()) || TextUtils.isEmpty(SdkApplication.getInstance().getToken())) {
                                deleteRemote(controller_);
                            } else if (!TextUtils.isEmpty(controller_.getDevId())) {
                                deleteFromCloud(controller_);
                            }
                            InfraredVoiceCenter.getInstance().initRuleToIntentCenter();
                        }
                    });
                    builder.negativeText(StringResourceIds.infrared_canlce);
                    builder.show();
                }
            });

        }
    }

    /**
     * Called when a remote's gateway cannot be used. As openRemote passes it, type 0 means the id
     * was not found in the gateway map, and type 1 means it was found but is not connected.
     */
    public void showHintDialog(final Context context, final DbRemoteController controller_, int type) {
        // With no known gateways there is nothing to switch to, so a different dialog is shown and
        // the method returns early.
        if (InfrareCenter.getInstance().getInfrareList().size() == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(StringResourceIds.infrared_no_infrared_select);
            builder.content(StringResourceIds.infrared_refresh_or_add);
            builder.positiveText(StringResourceIds.infrared_add);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                }
            });
            builder.negativeText(StringResourceIds.infrared_i_see);
            builder.show();
            return;
        }
        String hint = "";
        if (type == 0) {
            hint = context.getString(StringResourceIds.infrared_hint_infrare_no_exist);
        } else if (type == 1) {
            hint = context.getString(StringResourceIds.infrared_hint_offline);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(hint);
        builder.content(StringResourceIds.infrared_hint_refresh_change);
        builder.positiveText(StringResourceIds.infrared_change_temp);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The user may pick another gateway. openRemote then runs again with that
                // gateway's id, which opens the remote on it if it is connected, or brings this
                // dialog back otherwise.
                InfraredDialogs.showInfrareSelectDialog(context, new InfraredDialogs.OnInfrareChosenListener() {
                    @Override
                    public void onInfrareChosen(MaterialDialog dialog, InfrareInfo bean) {
                        openRemote(context, controller_, bean.getId());
                    }
                });
            }
        });
        builder.negativeText(StringResourceIds.infrared_i_see);
        builder.show();
    }

    //打开遥控器
    public void openRemote(Context context, DbRemoteController controller_, String id) {
        // A missing map entry and a disconnected gateway both block opening, but they are kept
        // apart so the hint dialog can say which case applies.
        InfrareInfo infrareInfo = InfrareCenter.getInstance().getInfrareMap().get(id);
        boolean connected;
        if (infrareInfo == null) {
            connected = false;
        } else {
            connected = InfrareCenter.getInstance().isConnected((GatewayInfo) infrareInfo);
        }

        if (connected) {
            Intent intent = null;
            // The air flag is checked before the type id, so an air remote opens the air screen
            // whatever its type. For example, a remote with type id 32768 and the air flag unset
            // opens the fan screen.
            if (controller_.getIsAir()) {
                intent = new Intent(context, InfraredAirActivity.class);
            } else if (controller_.getTypeId().equals("32768")) {
                intent = new Intent(context, InfraredFanActivity.class);
            } else if (controller_.getTypeId().equals("8192") || controller_.getTypeId().equals("16384") || controller_.getTypeId().equals("8448")) {
                intent = new Intent(context, InfraredControllerActivity.class);
            } else if (controller_.getTypeId().equals("40960")) {
                intent = new Intent(context, InfraredProjectionActivity.class);
            } else if (controller_.getTypeId().equals("24576")) {
                intent = new Intent(context, InfraredDvdActivity.class);
            } else if (controller_.getTypeId().equals("-3")) {
                intent = new Intent(context, InfraredStudyActivity.class);
            }
            // A type id that matches none of the branches leaves the intent null, and the tap does
            // nothing.
            if (intent != null) {
                // The target screen receives the remote id and the gateway id to send through. The
                // gateway id may differ from the parent id when it was chosen in the hint dialog.
                intent.putExtra("remoteId", controller_.getId());
                intent.putExtra("infraredId", id);
                context.startActivity(intent);
            }
        } else {
            showHintDialog(context, controller_, infrareInfo == null ? 0 : 1);
        }
    }

}
