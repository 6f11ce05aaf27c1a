package cn.calvito.lskj.weixin;

/**
 * The end of a WeChat sign-in.
 */
public interface WeChatLoginCallback<T> {
    void onSuccess(T result);

    void onError(String message);
}
