/*
 * Drives gateway binding and unbinding behind modal MaterialDialog progress screens and reports
 * each outcome through one of two listener interfaces. Binding asks for confirmation and sends the
 * current user id to the gateway through InfrareCenter. A background thread then refreshes the
 * gateway list and checks the cached entry until it reports bound in mode 3 or the tries run out.
 * Unbinding calls GatewayApi.unbindGateway, and once the server accepts, a second thread
 * repeatedly queries the bind state until a reply reports the gateway unbound or the time limit
 * passes. Bind outcomes and the unbind timeout are reported from those background threads.
 */
package cn.calvito.plugin.infrared.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.calvito.le_android_sdk.NET.api.GatewayApi;
import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;


import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.plugin.infrared.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;

public class GatewayBindHelper {
    /**
     * Receives the bind result; onFailure gets a text that starts with "errorStr " followed by a
     * message.
     */
    public interface BindResultListener {
        void onSuccess();

        void onFailure(String error);

    }
    /**
     * Receives the unbind result; a PERMISSION_DENIED status reply is reported through onSuccess,
     * not onFailure.
     */
    public interface UnbindResultListener{
        void onSuccess();
        void onFailure(String error);

    }

    private static GatewayBindHelper instance;
    private GatewayBindHelper(){

    }
    /**
     * Creates the helper on the first call and returns that same instance on later calls.
     */
    public static GatewayBindHelper getInstance(){
        if(instance==null){
            instance=new GatewayBindHelper();
        }
        return instance;
    }
    boolean bindingInProgress=false;
    /**
     * 绑定方法
     * @param context
     * @param gatewayInfo
     */
    public void showBindDialog(Context context, final InfrareInfo gatewayInfo, final BindResultListener listener){
        // Only the confirm button starts binding; the cancel callback does nothing, so cancelling
        // leaves auto refresh and the gateway untouched.
        final MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
        builder.title(R.string.infrared_tip);
        builder.content(R.string.infrared_hint_bind_state);
        builder.negativeText(R.string.base_cancel);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });
        builder.positiveText(R.string.base_dialog_ok);
        builder.onPositive(new BindClickListener(context,gatewayInfo,listener));
        builder.show();
    }

    /**
     * Runs the bind once the user confirms: it shows a progress dialog, pauses InfrareCenter auto
     * refresh, sends the user id and hands over to BindPollThread.
     */
    private class BindClickListener implements MaterialDialog.SingleButtonCallback{
        final Context context;
        final InfrareInfo gatewayInfo;
        final BindResultListener listener;


        BindClickListener(Context context, InfrareInfo gatewayInfo, BindResultListener listener) {
            this.context = context;
            this.gatewayInfo = gatewayInfo;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            MaterialDialog.Builder bindingDialogBuilder=new MaterialDialog.Builder(context);
            bindingDialogBuilder.title(R.string.infirared_hint_binding);
            bindingDialogBuilder.content(R.string.infrared_bind_hint_desc);
            bindingDialogBuilder.progress(true,0);
            // Not cancelable, so the user cannot close it while polling; the poll thread dismisses
            // it on every outcome it reports.
            bindingDialogBuilder.cancelable(false);
            final MaterialDialog bindingDialog=bindingDialogBuilder.show();
            // Paused here and switched back on by each exit path of BindPollThread.
            InfrareCenter.getInstance().setAutoRefresh(false);
            // The command payload is the numeric user id turned into text, e.g. user 42 is sent as
            // "42".
            InfrareCenter.getInstance().sendCommand(gatewayInfo,"" + SdkApplication.getInstance().userId);
            new BindPollThread(bindingDialog).start();
        }
        /**
         * Polls at most 6 rounds, each a GatewayApi.refresh followed by a 2.5 s wait, so failure
         * is reported after about 15 s; listener methods run on this thread.
         */
        class BindPollThread extends Thread {
            int retryCount;
            final MaterialDialog dialog;
            BindPollThread(MaterialDialog dialog){
                this.dialog=dialog;
            }
            @Override
            public void run() {
                try {
                    retryCount=6;
                    boolean success=false;
                    while (retryCount>0){
                        GatewayApi.refresh();
                        Thread.sleep(2500);
                        // Reads the cached entry for this gateway id; the gateway counts as bound
                        // only when isBind is true and getMode returns 3, otherwise the round is
                        // spent.
                        if(InfrareCenter.getInstance().getInfrareMap().containsKey(gatewayInfo.getId())){
                            InfrareInfo info=InfrareCenter.getInstance().getInfrareMap().get(gatewayInfo.getId());
                            if(info.isBind() && info.getMode() == 3){

                                success=true;

                                dialog.dismiss();
                                // Setting 0 here and then decrementing below leaves -1, which ends
                                // the loop right after the success report.
                                retryCount=0;
                                InfrareCenter.getInstance().setAutoRefresh(true);
                                if(listener!=null){
                                    listener.onSuccess();
                                }

                            }

                        }
                        retryCount--;
                    }
                    // Reached after 6 unsuccessful rounds, e.g. when the entry never appears in
                    // the map.
                    if (!success){
                        dialog.dismiss();
                        retryCount=0;
                        InfrareCenter.getInstance().setAutoRefresh(true);
                        if (null!=listener){
                            listener.onFailure("errorStr " + context.getString(R.string.infrared_try_again_txt));
                        }
                    }

                }catch (InterruptedException exception){
                    // Interrupted during the sleep: the same cleanup as a timeout, but the failure
                    // text carries the exception message.
                    exception.printStackTrace();
                    dialog.dismiss();
                    InfrareCenter.getInstance().setAutoRefresh(true);
                    if(null!=listener){
                        listener.onFailure("errorStr " + exception.getMessage());
                    }
                }
            }
        }
    }
    /**
     * Shows a non-cancelable progress dialog and sends the unbind request with the session token;
     * UnbindCallback owns the dialog and the listener from then on.
     */
    public void unbindGateway(Context context, InfrareInfo gatewayInfo, final UnbindResultListener listener){
        MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
        builder.title(R.string.infrared_unbinding);
        builder.content(R.string.infrared_unbindint_hint_desc);
        builder.progress(true,0);
        builder.cancelable(false);
        final MaterialDialog dialog=builder.show();
        GatewayApi.unbindGateway(gatewayInfo.getId(), SdkApplication.getInstance().getToken(), new UnbindCallback(gatewayInfo,dialog,listener,context));
    }

    /**
     * Handles the unbind reply: a transport error fails at once, an accepted reply starts polling
     * the bind state, and a rejected one fails with the server error code.
     */
    class UnbindCallback extends BaseHttpCallback {
        final InfrareInfo info;
        final MaterialDialog dialog;
        final UnbindResultListener listener;
        final Context context;

        UnbindCallback(InfrareInfo info, MaterialDialog dialog, UnbindResultListener listener, Context context) {
            this.info = info;
            this.dialog = dialog;
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onError(AppException e) {
            Logger.log("unBindGateWay 2：" +e.getMessage());
            dialog.dismiss();
            if(null!=listener){
                listener.onFailure(e.getMessage());
            }
        }

        @Override
        public void onSuccess(String msg) {
            Logger.log("unBindGateWay 1：" + msg);
            ResponseMessage responseMessage =null;
            // an empty body counts as accepted
            boolean success=msg.equals("");
            // A non-empty body is parsed as ResponseMessage and its success flag decides.
            if(!success){
                responseMessage=new Gson().fromJson(msg,ResponseMessage.class);
                success= responseMessage.isSuccess();
            }
            if(success){
                new UnbindPollThread(this).start();
            }else{
                bindingInProgress=false;
                // The failure text is "errorStr " plus the error code; the generic text is used
                // only when no ResponseMessage was parsed.
                String errorStr="errorStr unkown error";
                if (responseMessage != null) {
                    errorStr = ("errorStr " + responseMessage.getErrorCode());
                }
                final String finalErrorStr = errorStr;
                dialog.dismiss();
                if(listener!=null){
                    listener.onFailure(finalErrorStr);
                }
            }
        }

        /**
         * Issues a bind state query every 2 s for 8 rounds, about 16 s, without waiting for
         * replies; UnbindStatusCallback ends the wait by setting retryCount to -99.
         */
        class UnbindPollThread extends Thread {
            int retryCount;
            final UnbindCallback owner;
            UnbindPollThread(UnbindCallback owner){
                this.owner=owner;
            }
            @Override
            public void run() {
                try {
                    retryCount=8;
                    while (retryCount>0){
                        Thread.sleep(2000);

                        // Each round sends a fresh query whose callback holds this thread, so
                        // replies can change retryCount while the loop runs.
                        GatewayApi.queryBindState(SdkApplication.getInstance().getToken(),owner.info.getId(),new UnbindStatusCallback(this));
                        retryCount--;
                    }
                    // A normal end leaves retryCount at 0 and reports the timeout; after a reply
                    // sets -99 the loop stops at -99 or at -100 after the next decrement, and both
                    // fail this test, so no timeout follows a reported success.
                    if(retryCount>-99){
                        owner.dialog.dismiss();
                        if(owner.listener!=null){
                            owner.listener.onFailure(owner.context.getString(R.string.infrared_unbinding_time_out));
                        }
                    }

                } catch (Exception e) {
                    // Any exception here is only printed; the dialog stays shown and the listener
                    // is not called.
                    e.printStackTrace();
                }
            }
            /**
             * Reads one bind state reply; transport errors are ignored, so a lost reply leaves the
             * next round or the timeout to decide.
             */
            class UnbindStatusCallback extends BaseHttpCallback {
                final UnbindPollThread pollThread;
                UnbindStatusCallback(UnbindPollThread pollThread){
                    this.pollThread=pollThread;
                }
                @Override
                public void onError(AppException e) {

                }

                @Override
                public void onSuccess(String msg) {
                    Logger.log(""+msg);

                    ResponseMessage responseMessage =new Gson().fromJson(msg,ResponseMessage.class);
                    if(responseMessage.isSuccess()){
                        // The result is cast to Boolean: false means the gateway is no longer
                        // bound, true leaves the poll running.
                        Boolean result= (Boolean) responseMessage.getResult();
                        if(!result){
                            // Counts only while the loop is still running, so a reply after the
                            // timeout, or a second false reply after success, reports nothing.
                            if(pollThread.retryCount>0){
                                pollThread.retryCount=-99;
                                pollThread.owner.dialog.dismiss();
                                if(pollThread.owner.listener!=null){
                                    pollThread.owner.listener.onSuccess();
                                }
                            }
                        }
                    }else{
                        String error=responseMessage.getErrorCode();
                        // A PERMISSION_DENIED error also ends the poll as a success, without the
                        // retryCount>0 check used above.
                        if(error.equals("PERMISSION_DENIED")){
                            pollThread.retryCount=-99;
                            pollThread.owner.dialog.dismiss();
                            if(pollThread.owner.listener!=null){
                                pollThread.owner.listener.onSuccess();
                            }
                        }
                    }
                }
            }
        }
    }
}
