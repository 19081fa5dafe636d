/*
 * Shows an alarm alert built from intent extras and keeps it visible over the lock screen.
 * onCreate fills the title, body and category icon from the extras and wires the stop button. It
 * reveals and wires the repeat-stop button only when the repeatable extra is true. Each onResume
 * sets show-when-locked, screen-on and keyguard-dismiss behaviour, choosing between window flags
 * and helper or API calls by SDK level.
 */
package com.quanefen.sight.view

import android.app.KeyguardManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.ui.handlers.ActivityDisplayHelper
import app.ui.handlers.LockScreenHelper
import listeners.StopAlarmListener
import unnamed.StopAlarmRepeatListener
import util001.framework.init.StringConstants

class EorzeaAlarmNotificationActivity : BaseDrawerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class began finishing during its own onCreate, setup stops here, so no
        // layout is inflated and no views are touched.
        if (isFinishing) {
            return
        }
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        configureActionBar()
        setContentView(R.layout.activity_eorzea_alarm_notification)

        // A missing string extra becomes an empty string, so the views and listeners never receive
        // null.
        val alarmId = intent.getStringExtra(StringConstants.EXTRA_ALARM_ID) ?: ""
        val title = intent.getStringExtra(StringConstants.EXTRA_TITLE) ?: ""
        val message = intent.getStringExtra(StringConstants.EXTRA_MESSAGE) ?: ""
        val icon = intent.getIntExtra(StringConstants.EXTRA_ICON, DEFAULT_EXTRA)
        val isRepeatable = intent.getBooleanExtra(StringConstants.EXTRA_REPEATABLE, false)

        findViewById<TextView>(R.id.txt_title).text = title

        findViewById<TextView>(R.id.txt_body).text = message
        findViewById<ImageView>(R.id.img_category).setImageResource(icon)

        val btnStop = findViewById<FrameLayout>(R.id.btn_stop)
        val btnRepeatStop = findViewById<FrameLayout>(R.id.btn_repeat_stop)
        btnStop.setOnClickListener(StopAlarmListener(8, alarmId, this))

        // A non-repeatable alarm returns here. The repeat-stop button keeps its layout visibility
        // and gets no click listener.
        if (!isRepeatable) {
            return
        }

        btnRepeatStop.visibility = View.VISIBLE
        btnRepeatStop.setOnClickListener(StopAlarmRepeatListener(9, alarmId, this))
    }

    override fun onResume() {
        super.onResume()
        // The SDK level is checked against two thresholds. On API 26, for example, the first
        // branch adds the legacy window flags because 26 < 27, and the second check falls through
        // to requestDismissKeyguard because 26 is not < 26.
        val sdk = Build.VERSION.SDK_INT
        // 消灯時に起動するための処理を追加する
        if (sdk < Build.VERSION_CODES.O_MR1) {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        } else {
            LockScreenHelper.showWhenLocked(this)
            ActivityDisplayHelper.keepScreenOn(this)
        }
        // The keep-screen-on flag is added on every SDK level, in addition to whichever branch ran
        // above.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        if (sdk < Build.VERSION_CODES.O) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            return
        }
        // The callback is null, so the outcome of the dismiss request is not observed.
        keyguardManager.requestDismissKeyguard(this, null)
    }

    companion object {
        /**
         * This is the icon resource ID used when EXTRA_ICON is absent.
         */
        const val DEFAULT_EXTRA = 0
    }
}
