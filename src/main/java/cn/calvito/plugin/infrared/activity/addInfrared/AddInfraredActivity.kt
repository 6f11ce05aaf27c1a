/*
 * Walks the user through putting an infrared device on Wi-Fi in two panels. Panel 0 shows blinking
 * LED views and a next button, and panel 1 holds the SSID and password form. The back key moves
 * one panel back and closes the screen below panel 0. The send button toggles between
 * startConfigWifi and stopConfigWifi based on the configuring flag. WifiConfigManager reports back
 * through onCountdown, onSuccess and onFailure, and each of these posts its view changes with
 * runOnUiThread. On success the password is cached under the SSID, and initView uses that cache to
 * pre-fill the form next time.
 */
package cn.calvito.plugin.infrared.activity.addInfrared

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.LAN.LEWifiConfigThreadPool
import cn.calvito.le_android_sdk.common.SdkApplication
import cn.calvito.plugin.infrared.R
import cn.calvito.tools.CacheManager
import cn.calvito.tools.ToastUtils
import cn.calvito.tools.WifiAdmin

import com.calvito.lskj_base.base.BaseAppCompatActivity
import com.calvito.lskj_base.view.GatewayLEDView

import wifi.config.ConfigCallback
import wifi.config.WifiConfigManager

class AddInfraredActivity : BaseAppCompatActivity(), ConfigCallback {


    /**
     * Current panel: 0 is the intro and 1 is the form. From 1, back gives 0 and shows the intro.
     * Back again gives -1, and showStep calls finish.
     */
    var configStep = 0
    lateinit var wifiAdmin: WifiAdmin

    /**
     * Any value other than -1, 0 or 1 matches no branch and leaves the panels unchanged.
     */
    private fun showStep(step: Int) {
        when (step) {
            -1 -> finish()
            0 -> {
                findViewById<LinearLayout>(R.id.ll_infrared_step_two).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ll_infrared_step_one).visibility =
                    View.VISIBLE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_infrared_step_two).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_infrared_step_one).visibility =
                    View.GONE
            }
        }
    }

    private fun startConfigWifi() {
        val wifiName = findViewById<EditText>(R.id.edit_wifi_name).text.toString()
        val wifiPassword = findViewById<EditText>(R.id.edit_wifi_password).text.toString()
        // The BSSID comes from the phone's current connection at the moment of starting, not from
        // the SSID typed in the field.
        connectedBssid = wifiAdmin.wifiConnectedBssid
        Logger.log("[AddInfraredActivity startConfigWifi] $connectedBssid")

        findViewById<Button>(R.id.btn_send_password).text =
            getString(R.string.infrared_canlce)
        findViewById<EditText>(R.id.edit_wifi_name).isEnabled = false
        findViewById<EditText>(R.id.edit_wifi_password).isEnabled = false
        findViewById<CheckBox>(R.id.cb_infrared_auto_remote).isEnabled = false
        // The flag is set before the manager is called, so the next tap on btn_send_password goes
        // to stopConfigWifi.
        configuring = true
        findViewById<Button>(R.id.btn_exit).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_infrared_add_config).visibility = View.VISIBLE
        // The bind variant runs only when the checkbox is ticked and a user id exists. The
        // checkbox's checked state counts even though initView hides it.
        if (findViewById<CheckBox>(R.id.cb_infrared_auto_remote).isChecked
            && !TextUtils.isEmpty(SdkApplication.instance.userId)
        ) {
            WifiConfigManager.getInstance().startConfigAndBind(
                this, wifiName, connectedBssid, wifiPassword,
                SdkApplication.instance.userId, this
            )
        } else {
            WifiConfigManager.getInstance().startConfig(
                this, wifiName, connectedBssid, wifiPassword,
                this
            )
        }
    }

    /**
     * Reverses startConfigWifi: it re-enables the inputs, hides the progress views, stops the
     * manager and clears the countdown text.
     */
    private fun stopConfigWifi() {
        findViewById<Button>(R.id.btn_send_password).text =
            getString(R.string.infrared_start_config)
        findViewById<EditText>(R.id.edit_wifi_name).isEnabled = true
        findViewById<EditText>(R.id.edit_wifi_password).isEnabled = true
        findViewById<CheckBox>(R.id.cb_infrared_auto_remote).isEnabled = true
        findViewById<Button>(R.id.btn_exit).visibility = View.GONE
        configuring = false
        findViewById<ProgressBar>(R.id.pb_infrared_add_config).visibility = View.GONE
        WifiConfigManager.getInstance().stop()
        findViewById<TextView>(R.id.tv_countdown_sce).text = ""
    }

    override fun onCountdown(timeLeft: Int) {
        runOnUiThread {
            // A report of 30 shows "30s".
            findViewById<TextView>(R.id.tv_countdown_sce).text =
                "$timeLeft" + "s"
        }
    }

    private var connectedBssid = ""
    /**
     * True from startConfigWifi until stopConfigWifi, onSuccess or onFailure, and read by the send
     * button's toggle.
     */
    var configuring = false
    override fun onSuccess(sn: String?, actionType: String?) {
        runOnUiThread {
            configuring = false
            findViewById<TextView>(R.id.tv_countdown_sce).text =
                getString(R.string.infrared_config_success)
            findViewById<ProgressBar>(R.id.pb_infrared_add_config).visibility =
                View.GONE
            findViewById<Button>(R.id.btn_exit).visibility = View.GONE
            findViewById<Button>(R.id.btn_send_password).text =
                getString(R.string.infrared_finish)
            // Replaces the toggle listener, so after success the button closes the screen instead
            // of restarting configuration.
            findViewById<Button>(R.id.btn_send_password).setOnClickListener { finish() }
            val wifiName = findViewById<EditText>(R.id.edit_wifi_name).text.toString()
            val wifiPassword =
                findViewById<EditText>(R.id.edit_wifi_password).text.toString()
            // The password is stored under the SSID text as shown in the field, which is the key
            // initView reads back through wifiConnectedSsid.
            CacheManager.getInstance().put(wifiName, wifiPassword)
            LEWifiConfigThreadPool.getInstance().start(null, false)
        }


    }

    override fun onFailure(s: String?) {
        runOnUiThread {
            configuring = false
            // stopConfigWifi resets the form and stops the manager first. The lines after it then
            // overwrite its empty countdown text with the failure message. A null reason appears
            // as "null". The toggle listener stays in place, so the retry button starts a fresh
            // configuration.
            stopConfigWifi()
            findViewById<ProgressBar>(R.id.pb_infrared_add_config).visibility =
                View.GONE
            findViewById<TextView>(R.id.tv_countdown_sce).text =
                getString(R.string.infrared_config_fail) + " " + s
            findViewById<Button>(R.id.btn_send_password).text =
                getString(R.string.infrared_try_again)
        }
    }

    override fun finish() {
        // Each way out runs through here, including btn_exit, back below panel 0 and the finish
        // button after success, so any running configuration is stopped.
        WifiConfigManager.getInstance().stop()
        super.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            configStep--
            showStep(configStep)
            // The back key is always consumed, so only the panel logic decides when the screen
            // closes.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutResId(): Int {
        return R.layout.infrared_activity_add
    }

    override fun initView() {
        initByBaseToolbar(getString(R.string.infrared_add_title))

        // Only the slow LED gets a 1000 ms refresh; the fast one keeps whatever rate
        // GatewayLEDView uses by default.
        findViewById<GatewayLEDView>(R.id.gw_led_slow).setRefreshMs(1000)
        findViewById<GatewayLEDView>(R.id.gw_led_slow).setLedOnColor(0xff00ff00.toInt())
        findViewById<GatewayLEDView>(R.id.gw_led_fast).setLedOnColor(0xff00ff00.toInt())
        // The ticks do nothing; the timer only delays the start of both blinks by one second.
        object : CountDownTimer(1000 * 1L, 500 * 1L) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                findViewById<GatewayLEDView>(R.id.gw_led_slow).startBlink()
                findViewById<GatewayLEDView>(R.id.gw_led_fast).startBlink()

            }
        }.start()
        findViewById<Button>(R.id.btn_infrared_next).setOnClickListener {
            configStep = 1
            showStep(configStep)
        }

        wifiAdmin = WifiAdmin(this@AddInfraredActivity)
        val ssid: String? = wifiAdmin.wifiConnectedSsid
        val wifiPassword = CacheManager.getInstance().getString(ssid)
        // The cache is compared against "unKown", and any other value is treated as a saved
        // password. That includes an empty one, which then clears the field. The cursor is placed
        // after the password.
        if (wifiPassword != "unKown") {
            findViewById<EditText>(R.id.edit_wifi_password).setText(wifiPassword)
            findViewById<EditText>(R.id.edit_wifi_password).setSelection(wifiPassword.length)
        }
        if (ssid != null && ssid.isNotEmpty()) {
            findViewById<EditText>(R.id.edit_wifi_name).setText(ssid)
        } else {
            findViewById<EditText>(R.id.edit_wifi_name).setText("")
        }

        // The checkbox is hidden. Without a token or user id it is disabled; otherwise it is
        // pre-checked, which makes startConfigWifi choose startConfigAndBind.
        findViewById<CheckBox>(R.id.cb_infrared_auto_remote).visibility = View.GONE
        if (TextUtils.isEmpty(SdkApplication.instance.getToken()) ||
            TextUtils.isEmpty(SdkApplication.instance.userId)
        ) {
            findViewById<CheckBox>(R.id.cb_infrared_auto_remote).setOnClickListener {
                ToastUtils.show(getString(R.string.infrared_not_login_cant_open));
            }
            findViewById<CheckBox>(R.id.cb_infrared_auto_remote).isEnabled = false
        } else {
            findViewById<CheckBox>(R.id.cb_infrared_auto_remote).isChecked = true
        }

        findViewById<Button>(R.id.btn_send_password).setOnClickListener {
            if (!configuring)
                startConfigWifi()
            else
                stopConfigWifi()
        }

        findViewById<Button>(R.id.btn_exit).setOnClickListener { finish() }

    }
}
