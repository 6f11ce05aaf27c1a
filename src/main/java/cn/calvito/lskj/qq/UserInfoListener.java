/*
 * Copies the nickname, gender and figureurl_qq_2 fields of QQ's profile answer into a QQUserInfo
 * and passes it to onUserInfo, which subclasses override.
 */
package cn.calvito.lskj.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Reads QQ's profile answer into a QQUserInfo; a failed request gives none.
 */
public abstract class UserInfoListener implements IUiListener {
    /**
     * Does nothing unless overridden.
     */
    protected void onUserInfo(QQUserInfo info) {
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        QQUserInfo info = new QQUserInfo();
        info.nickname = json.optString("nickname");
        info.gender = json.optString("gender");
        info.figureurl = json.optString("figureurl_qq_2");
        onUserInfo(info);
    }

    /**
     * Errors and cancels call nothing, so a caller waiting on onUserInfo gets no answer at all.
     */
    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
