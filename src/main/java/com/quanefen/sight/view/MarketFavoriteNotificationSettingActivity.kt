/*
 * Lets the user pick a single notification time for market favorites from a dialog that lists time
 * windows in the device time zone. onCreate shows the zone name, wires the views and asks the
 * presenter to load the saved times. onTimesSelected builds the picker dialog and the
 * timeframeByKey map, and findKeyForValue turns a stored time back into a picker position.
 * onTimesConfirmed marks the times as changed and closes the screen, and finish sends that flag
 * back to the caller.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.dto2.TimeWindow
import app.listener.SelectionView
import app.presenter.MarketCheckTimesSync
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import range.TimeRange
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone
import query.QuestQuery
import unnamed.ActionCallback
import unnamed.BillingRestrictionListener
import unnamed.NgLimitClickListener
import util001.framework.init.SharedConstants

/**
 * 時間の選択画面
 */
class MarketFavoriteNotificationSettingActivity : BaseDrawerActivity(), SelectionView {

    /**
     * Picker position of the "no notification" entry, and the key findKeyForValue returns when no
     * time matches.
     */
    companion object Keys {
        const val DEFAULT_TIME_INDEX = 0
    }

    lateinit var presenter: MarketCheckTimesSync
    var noticesView: LinearLayout? = null
    var timeframeText: TextView? = null
    // 時間選択ダイアログ
    var pickerDialog: AlertDialog? = null
    // 選択Picker
    var picker: NumberPicker? = null
    // 決定ボタン
    var confirmButton: Button? = null
    // 端末のタイムゾーン
    val localTimeZone = TimeZone.getDefault()
    // 時間選択リスト
    var timeframes = emptyList<TimeWindow>()
    // 選択した時間のリスト
    var selectedTimes = emptyList<Int>()
    // ピッカーの位置と時間情報の対応
    var timeframeByKey: HashMap<Int, TimeWindow> = LinkedHashMap()
    // 表示用の時間情報
    var selectedTimeframe: TimeWindow? = null
    // 時間変化したフラグ
    var timesChanged = false

    /**
     * Calls finish first, so the result is set before the closing transition is applied.
     */
    override fun onReady() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * Any call to finish, including from onReady and onTimesConfirmed, returns RESULT_OK with the
     * activity name and REFRESH; REFRESH is true only after onTimesConfirmed.
     */
    override fun finish() {
        val intent: Intent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "MarketFavoriteNotificationSettingActivity")
        intent.putExtra("REFRESH", this.timesChanged)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.applyCloseTransition(R.anim.slide_from_bottom)
        this.applyOpenTransition(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_market_favorite_notification_setting)

        // タイムゾーンに合わせた時間帯リスト
        this.timeframes = QuestQuery.buildTimeframes(localTimeZone)
        // Picks the daylight or standard short name from whether the current date is in daylight
        // time.
        findViewById<TextView>(R.id.txt_timezone)
            .text = localTimeZone.getDisplayName(localTimeZone.inDaylightTime(Date()), TimeZone.SHORT)

        this.noticesView = findViewById(R.id.view_notices)
        this.timeframeText = findViewById(R.id.txt_timeframe)
        this.confirmButton = findViewById(R.id.btn_confirm)

        setTitleRes(R.string.p013_title)
        setNavButtonsVisible(true)

        // presenter is lateinit, so it must be assigned before loadMarketCheckTimes or any other
        // use.
        this.presenter = MarketCheckTimesSync(this)
        this.presenter.loadMarketCheckTimes()
    }

    override fun onTimesSelected(times : MutableList<Int>){
        this.selectedTimes = times

        // Only the first selected time is shown; an empty list gives -1, and a time with no
        // matching window falls back to a window built from an all -1 range.
        val selectedTime = if(times.isEmpty()) -1 else times.get(0)
        val timeframe = this.timeframes.firstOrNull { it.time == selectedTime }
        this.selectedTimeframe = timeframe ?: TimeWindow(TimeRange(-1,-1,-1,-1), localTimeZone, null,  null)

        // ピッカーのレイアウトを生成
        val dialogContent = layoutInflater.inflate(R.layout.picker_fellowship_refine_activity, null) as LinearLayout

        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setView(dialogContent)
        this.pickerDialog = alertBuilder.create()
        this.pickerDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        // 時間選択のリスト生成、「通知なし」の文字列を追加
        val size = timeframes.count() + 1
        // One more slot than the timeframe count: with 24 timeframes the array has 25 entries,
        // "none" at 0 and timeframe i at i + 1.
        val values = Array(size) { "" }
        // Rebuilt on every call, so keys from an earlier call cannot remain.
        this.timeframeByKey = hashMapOf()
        this.timeframeByKey[DEFAULT_TIME_INDEX] = TimeWindow(TimeRange(-1,-1,-1,-1), localTimeZone, null,  null)
        values[DEFAULT_TIME_INDEX] = ResourceHelper.ResourceLookup.resolveString(this, "format_notification_none", null)
        timeframes.forEachIndexed { i, timeframe ->
            val key = i + 1
            values[key] = ResourceHelper.ResourceLookup.resolveString(this, "format_timeframe", timeframe.formatTimes())
            timeframeByKey[key] = timeframe
        }

        // ピッカー生成
        this.picker = dialogContent.findViewById(R.id.picker_name)
        this.picker?.let { numberPicker ->
            numberPicker.minValue = 0
            // Limits the picker to 0..size-1, one position per array entry; wrapSelectorWheel
            // false keeps it from wrapping between "none" and the last window.
            numberPicker.maxValue = size - 1
            numberPicker.displayedValues = values
            numberPicker.wrapSelectorWheel = false
            // Keeps the picker's child views from taking focus, so the user cannot type into the
            // value.
            numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        this.noticesView?.setOnClickListener(ActionCallback(this, 24))
        dialogContent.findViewById<View>(R.id.button_picker_ok).setOnClickListener(NgLimitClickListener(13, this, values))

        // 通知のデフォルト値を設定
        this.selectedTimeframe?.let {
            // Shows the label at the picker position whose window matches the selected time, or
            // the "none" label when nothing matches.
            this.timeframeText?.text = values[this.findKeyForValue(it.time)]
        }

        this.confirmButton?.let { btn ->
            btn.setOnClickListener(BillingRestrictionListener(this, 24))
        }
    }

    /**
     * Setting timesChanged before finish makes the result report REFRESH as true.
     */
    override fun onTimesConfirmed(times : MutableList<Int>){
        this.timesChanged = true
        this.selectedTimes = times

        ToastUtil.showToastWithOffset(200, getString(R.string.popup_message_setting_done))
        finish()
    }

    /**
     * Scans the map for the first key whose window has the given time, e.g. the time of
     * timeframes[2] gives key 3; if none matches, it returns DEFAULT_TIME_INDEX. The !! holds
     * because each key read from the map has a stored window.
     */
    fun findKeyForValue(value: Int): Int {
        for (key in timeframeByKey.keys) {
            val timeframe = timeframeByKey[key]
            if (timeframe!!.time == value) {
                return key
            }
        }

        return DEFAULT_TIME_INDEX
    }
}
