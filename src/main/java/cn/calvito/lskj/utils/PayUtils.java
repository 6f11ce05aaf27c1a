/*
 * Runs the in-app WeChat payment flow over OkHttp. fetchGoods loads the goods list and hands it to
 * a Handler. createOrder turns a chosen Goods into an order URL and passes it to fetchWeixinPay,
 * which parses the server's prepay reply and, on a success status, has sendWeixinPay build a
 * PayReq for the WeChat API. Results reach the caller only through Handler message codes: 4 with
 * the goods, 5 on a goods error and 3 on an order request error.
 */
package cn.calvito.lskj.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.WeiXinPay;
import cn.calvito.lskj.config.ApiUrls;
import cn.calvito.lskj.utils.api.GoodsListParser;
import cn.calvito.lskj.utils.api.ParsedCallback;
import cn.calvito.lskj.utils.api.ResponseParser;
import cn.calvito.lskj.weixin.WeChatLoginHelper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PayUtils {
    public static void fetchGoods(final Handler handler) {
        OkHttpClient client = new OkHttpClient();

        GoodsListParser parser = new GoodsListParser();

        // FragmentPagerHelper supplies the shared query string that is appended to the goods URL.
        String url = ApiUrls.getGoodsUrl() + FragmentPagerHelper.getQueryParams();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new ParsedCallback<List<Goods>>(parser) {
            @Override
            public void onSuccess(List<Goods> goodsArrayList) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                // The list is cast to Serializable so it fits in the Bundle under the key "goods";
                // a list class that is not Serializable would fail this cast.
                bundle.putSerializable("goods", (Serializable) goodsArrayList);
                msg.setData(bundle);
                msg.what = 4;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(IOException e) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    public static void createOrder(Goods goodChoiced, final Handler handler) {
        // The order is always for one unit at the Goods' own price, sent as goodsn, price and
        // num=1 after the shared query string.
        String str = FragmentPagerHelper.getQueryParams() + "&goodsn="
                + goodChoiced.getGoodSn() + "&price=" + goodChoiced.getPrice()
                + "&num=1";
        String url = ApiUrls.getOrderUrl() + str;

        fetchWeixinPay(url, handler);
    }

    public static void sendWeixinPay(WeiXinPay weiXinPay) {
        IWXAPI api = WeChatLoginHelper.getApi(SdkApplication.instance);
        WeiXinPay.ObjBean objBean = weiXinPay.getObj();
        PayReq req = new PayReq();

        req.appId = objBean.getAppid();

        req.partnerId = objBean.getPartnerid();

        req.prepayId = objBean.getPrepayid();

        // packageValue is fixed, and every other field is copied one-to-one from the server's
        // ObjBean, so the server-side sign must already cover those values.
        req.packageValue = "Sign=WXPay";

        req.nonceStr = objBean.getNoncestr();

        req.timeStamp = objBean.getTimestamp();

        req.sign = objBean.getSign();

        api.sendReq(req);
    }

    public static void fetchWeixinPay(String url, final Handler handler) {
        OkHttpClient client = new OkHttpClient();

        ResponseParser<WeiXinPay> parser = new ResponseParser<>(WeiXinPay.class);

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new ParsedCallback<WeiXinPay>(parser) {
            @Override
            public void onSuccess(WeiXinPay weiXinPay) {
                // Any status containing "success" counts; other statuses only show a toast and
                // send no Handler message.
                if (weiXinPay.getStatus().contains("success")) {
                    sendWeixinPay(weiXinPay);
                } else {
                    ToastUtils.showToast("获取失败,请再试一次");
                }
            }

            @Override
            public void onError(IOException e) {
                String msg = "获取失败,请再试一次";
                // The exception message is appended to the retry text; when there is none, a fixed
                // coded text is used instead.
                if(e.getMessage() != null){
                    msg += e.getMessage();
                }else {
                    msg = "获取失败(0x023),请再试一次";
                }
                ToastUtils.showToast(msg);
                handler.sendEmptyMessage(3);
            }
        });
    }
}
