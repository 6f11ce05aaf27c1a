/*
 * Turns each of QQ's three sign-in outcomes into one QQOAuthInfo passed to the subclass's
 * onAuthResult. A completed answer is checked and read; an error or a cancel carries only its
 * status, with null fields.
 */
package cn.calvito.lskj.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Reads QQ's sign-in answer into a QQOAuthInfo.
 */
public abstract class LoginListener implements IUiListener {
    protected abstract void onAuthResult(QQOAuthInfo info);

    @Override
    public void onComplete(Object response) {
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        // Success needs ret 0 plus both openid and access_token. An answer that isn't a JSONObject
        // reads as empty, so ret falls back to -1 and the status is "error".
        boolean ok = json.optInt("ret", -1) == 0 && json.has("openid") && json.has("access_token");
        // Missing keys read as empty strings, not null.
        onAuthResult(new QQOAuthInfo(ok ? "success" : "error", json.optString("openid"),
                json.optString("access_token"), json.optString("expires_in")));
    }

    @Override
    public void onError(UiError error) {
        onAuthResult(new QQOAuthInfo("error", null, null, null));
    }

    @Override
    public void onCancel() {
        onAuthResult(new QQOAuthInfo("cancel", null, null, null));
    }
}
