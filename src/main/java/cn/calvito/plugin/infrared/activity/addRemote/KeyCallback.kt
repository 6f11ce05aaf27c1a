/*
 * Handles the reply to one device's key request. A failure only logs its message. On success it
 * logs each key's name and kv, then stores the whole model in InfraredCache's deviceKeyMap under
 * the key given at construction.
 */
package cn.calvito.plugin.infrared.activity.addRemote

import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback
import cn.calvito.le_android_sdk.NET.http.entity.AppException
import cn.calvito.plugin.infrared.InfraredCache
import cn.calvito.plugin.infrared.bean.DeviceKeyModel

internal class KeyCallback(private val deviceKey: String) : JsonCallback<DeviceKeyModel>() {
    override fun onFailure(e: AppException?) {
        Logger.log(e?.message)
    }

    override fun onSuccess(model: DeviceKeyModel?) {
        model!!.root.forEach { key ->
            Logger.log("${key.name} ${key.kv}")
        }
        InfraredCache.getInstance().deviceKeyMap[deviceKey] = model
    }

}
