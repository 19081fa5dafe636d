/*
 * Lets the user choose when market sales notifications come: hourly, daily at one hour slot, or
 * disabled, with hourly limited to all hours or to chosen hour ranges. The screen starts as
 * disabled until the presenter returns the stored setting through showSalesNotificationParam,
 * which loadSetting turns into picker selections and into ranges in the AlertScheduleViewModel.
 * Choice dialogs leave their pickers in frequencyPicker and selectedFrequencyPicker, which save
 * reads with selectedHourSlot and the ranges to build the request. A successful save reaches
 * refreshSalesNotification, and finish returns the saved flag as REFRESH.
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
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.AlertScheduleViewModel
import app.blocklist.TimeRange
import app.listener.SalesNotificationView
import app.presenter.ListingRefresher
import app.presenter.SalesNotificationPresenter
import app.request.BaseApiProvider
import app.request.ItemProvider
import app.request.MarketSalesNotificationRequest
import app.request.SalesNotificationSaveCallback
import app.ui.adapter.FrequencyPicker
import app.ui.adapter.MarketSalesCautionAdapter
import app.ui.adapter.TimeRangeAdapter
import app.ui.handlers.SalesNotificationOptionListener
import app.ui.handlers.SalesNotificationSelector
import app.ui.handlers.SettingClickListener2
import app.ui.handlers.ViewClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.SalesNotificationParam
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

// 販売通知設定画面（通知の間隔と時間帯）
class MarketSalesNotificationSettingActivity : BaseDrawerActivity(), TimeRangeAdapter.TimeRangeListener, SalesNotificationView {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Scoped to this activity's ViewModelStore and created on the first read of value, so the
     * ranges it holds outlive a configuration change.
     */
    @JvmField
    val viewModelLazy: ViewModelLazy<AlertScheduleViewModel> = ViewModelLazy(
        AlertScheduleViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    // The listeners reach the one view model, list adapter, save button and dialog by several names.
    val viewModel: AlertScheduleViewModel
        get() = viewModelLazy.value
    val selectionModel: AlertScheduleViewModel
        get() = viewModel
    fun notificationViewModel(): AlertScheduleViewModel = viewModel

    var adapter: TimeRangeAdapter? = null
    val alertAdapter: TimeRangeAdapter?
        get() = adapter
    val itemAdapter: TimeRangeAdapter?
        get() = adapter

    var saveButton: Button? = null
    val targetView: Button?
        get() = saveButton

    var dialog: AlertDialog? = null
    val timePickerDialog: AlertDialog?
        get() = dialog

    var numberPicker: NumberPicker? = null
    var endTimePicker: NumberPicker? = null

    // The picker of the open choice dialog, and the one holding the time-range choice.
    var frequencyPicker: FrequencyPicker? = null
    var selectedFrequencyPicker: FrequencyPicker? = null

    var frequencyText: TextView? = null
    var summaryText: TextView? = null
    var dailyTimeText: TextView? = null
    var dailyTimeLayout: View? = null
    var hourlyLayout: View? = null
    var specifyView: View? = null
    /**
     * Slot id of the daily time; while it is null, a daily save sends no hour at all.
     */
    var selectedHourSlot: Int? = null
    /**
     * Set only by refreshSalesNotification; finish returns it as REFRESH.
     */
    var saved = false
    val presenter = SalesNotificationPresenter(this)

    /**
     * Index 2, disable, is loadSetting's fallback; lazy so the string lookups wait until the
     * activity can resolve resources.
     */
    private val intervalOptions by lazy {
        arrayListOf(option("hourly"), option("daily"), option("disable"))
    }
    /**
     * Index 0, all, is loadSetting's fallback for a missing or unknown range.
     */
    private val timeRangeOptions by lazy { arrayListOf(option("all"), option("specify")) }

    /**
     * The label is the string market_sales_notification_ plus the value, such as
     * market_sales_notification_daily; loadSetting and save compare the raw value, not the label.
     */
    private fun option(value: String) = FrequencyPicker.FrequencyOption(
        ResourceHelper.ResourceLookup.resolveString(this, "market_sales_notification_$value", null), value
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_market_sales_notification_setting)
        frequencyText = findViewById(R.id.txt_frequency)
        summaryText = findViewById(R.id.txt_time_range)
        dailyTimeText = findViewById(R.id.txt_daily_time)
        dailyTimeLayout = findViewById(R.id.view_daily_time)
        hourlyLayout = findViewById(R.id.view_hourly)
        specifyView = findViewById(R.id.view_specify)
        saveButton = findViewById(R.id.btn_save)

        // This activity is the adapter's listener, so row taps come back as onTimeRangeChanged,
        // onAlertChanged and onRangeRemoved.
        adapter = TimeRangeAdapter(this, this)
        findViewById<RecyclerView>(R.id.recycler_time_range).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val caution = MarketSalesCautionAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_caution).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = caution
        }

        frequencyText?.setOnClickListener { showChoiceDialog(intervalOptions, false) }
        summaryText?.setOnClickListener { showChoiceDialog(timeRangeOptions, true) }
        dailyTimeLayout?.setOnClickListener { showDailyTimePicker() }
        // Adds an empty range and redraws; save is enabled only while the view model finds the
        // ranges valid.
        findViewById<View>(R.id.btn_add_time_range).setOnClickListener {
            viewModel.addEmptyAlert()
            adapter?.updateItems(viewModel.alerts)
            saveButton?.isEnabled = viewModel.isValid()
        }
        saveButton?.setOnClickListener { save() }

        setTitleRes(R.string.p013_title)
        setNavButtonsVisible(true)
        // "disable" until the presenter shows this character's stored setting (none: nothing shown).
        loadSetting(null)
        // The stored setting arrives later through showSalesNotificationParam and replaces the
        // defaults shown above.
        presenter.showSalesNotification()
    }

    override fun showSalesNotificationParam(param: SalesNotificationParam) = loadSetting(param)

    /** Saved: the screen closes and its caller reads the setting again. */
    override fun refreshSalesNotification() {
        saved = true
        finish()
    }

    /** Shows the given setting, or "disable" when there is none. */
    private fun loadSetting(param: SalesNotificationParam?) {
        // A picker not attached to any list, holding the range selection that save reads until a
        // range dialog replaces it.
        val timePicker = FrequencyPicker(this, SalesNotificationSelector(AlertDialog.Builder(this).create(), this, timeRangeOptions))
        // A null param or an unknown range falls back to all; a stored specify selects index 1.
        timePicker.selectedOption = timeRangeOptions.firstOrNull { it.value == param?.timeRange } ?: timeRangeOptions[0]
        selectedFrequencyPicker = timePicker
        summaryText?.text = timePicker.selectedOption?.label
        if (param != null && param.interval == "daily") {
            selectedHourSlot = param.timeRangeValue.firstOrNull()
            selectedHourSlot?.let { dailyTimeText?.text = formatSlot(it) }
        }
        if (param != null && param.timeRange == "specify") {
            // Stored hours are joined back into ranges of consecutive hours.
            viewModel.alerts.clear()
            // Start -1 means no range is open, so an empty hour list adds nothing. For stored
            // hours 3, 1, 2, 7 the sorted walk extends 1 through 3, closes TimeRange(1, 3, [1, 2,
            // 3]) on reaching 7, and the line after the loop adds TimeRange(7, 7, [7]).
            var start = -1
            var last = -1
            for (hour in param.timeRangeValue.sorted()) {
                if (start != -1 && hour == last + 1) {
                    last = hour
                    continue
                }
                if (start != -1) viewModel.alerts.add(TimeRange(start, last, (start..last).toList()))
                start = hour
                last = hour
            }
            if (start != -1) viewModel.alerts.add(TimeRange(start, last, (start..last).toList()))
            viewModel.updateAlertStates()
            adapter?.updateItems(viewModel.alerts)
        }
        // Runs the interval through the same listener class the interval dialog uses, as if the
        // user had picked it; a null or unknown interval becomes disable.
        val interval = intervalOptions.firstOrNull { it.value == param?.interval } ?: intervalOptions[2]
        SalesNotificationOptionListener(AlertDialog.Builder(this).create(), this, intervalOptions).onOptionSelected(interval)
        specifyView?.visibility = if (timePicker.selectedOption?.value == "specify") View.VISIBLE else View.GONE
    }

    /**
     * Shows the options in a list dialog with a fresh picker preselected on the current choice.
     * frequencyPicker ends up as the last opened picker, even for the range dialog, while
     * selectedFrequencyPicker changes only for the range dialog.
     */
    private fun showChoiceDialog(options: ArrayList<FrequencyPicker.FrequencyOption>, timeRange: Boolean) {
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        val choice = AlertDialog.Builder(this).setView(list).create()
        val listener = if (timeRange) SalesNotificationSelector(choice, this, options)
        else SalesNotificationOptionListener(choice, this, options)
        val picker = FrequencyPicker(this, listener)
        picker.selectedOption = if (timeRange) selectedFrequencyPicker?.selectedOption else frequencyPicker?.selectedOption
        picker.setOptions(options)
        list.adapter = picker
        frequencyPicker = picker
        if (timeRange) selectedFrequencyPicker = picker
        choice.show()
    }

    /**
     * Formats an hour slot as the time of a calendar at that hour in the view model's time zone,
     * through the format_time template.
     */
    private fun formatSlot(slotId: Int): String {
        val millis = DateTimeUtil.getCalendarAtHour(slotId, viewModel.tz.id).timeInMillis
        return ResourceHelper.ResourceLookup.resolveWithDates(this, "format_time", null, listOf(millis))
    }

    /** A number picker over the hour slots; [onOk] gets the chosen slot id. */
    private fun showSlotPicker(currentSlot: Int, onOk: (NumberPicker) -> View.OnClickListener): NumberPicker {
        val content = layoutInflater.inflate(R.layout.picker_fellowship_refine_activity, null) as LinearLayout
        val picker = content.findViewById<NumberPicker>(R.id.picker_name)
        val values = viewModel.slots.map { formatSlot(it.slotId) }.toTypedArray()
        // Picker values are indexes into viewModel.slots; each index shows its slot's formatted
        // time, and the start index is the current slot's.
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values
        // No wrapping from the last slot to the first, and descendant focus is blocked so the
        // picker's text field does not take focus and raise the keyboard.
        picker.wrapSelectorWheel = false
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.value = viewModel.findIndexOfSlot(currentSlot)
        val pickerDialog = AlertDialog.Builder(this).setView(content).create()
        // A transparent window background, so only the inflated layout shows.
        pickerDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog = pickerDialog
        content.findViewById<View>(R.id.button_picker_ok).setOnClickListener(onOk(picker))
        pickerDialog.show()
        return picker
    }

    private fun showDailyTimePicker() {
        // With no daily time yet, 0 is passed as the current slot; OK maps the index back to a
        // slot id, shows it and enables save, since daily needs only that slot.
        showSlotPicker(selectedHourSlot ?: 0) { picker ->
            View.OnClickListener {
                val slot = viewModel.getSlotId(picker.value)
                selectedHourSlot = slot
                dailyTimeText?.text = formatSlot(slot)
                saveButton?.isEnabled = true
                dialog?.dismiss()
            }
        }
    }

    /**
     * Opens a slot picker at the slot passed as type for the range at index; its OK goes to
     * SettingClickListener2 with 1, and the picker is kept in numberPicker.
     */
    override fun onTimeRangeChanged(index: Int, type: Int) {
        numberPicker = showSlotPicker(type) { SettingClickListener2(index, 1, this) }
    }

    override fun onAlertChanged(index: Int, type: Int) {
        endTimePicker = showSlotPicker(type) { ViewClickDispatcher(index, 2, this) }
    }

    /**
     * Removes the range at index, redraws, and rechecks whether save may be enabled.
     */
    override fun onRangeRemoved(index: Int) {
        viewModel.alerts.removeAt(index)
        viewModel.updateAlertStates()
        adapter?.updateItems(viewModel.alerts)
        saveButton?.isEnabled = viewModel.isValid()
    }

    /** Sends the chosen interval, range and hours; the stored copy is written on success. */
    private fun save() {
        // Uses frequencyPicker's selection when it is an interval value; when frequencyPicker is
        // null, or holds all or specify after the range dialog, the text in frequencyText is
        // matched against the interval labels instead, and failing both the interval is disable.
        val interval = frequencyPicker?.let { intervalOptions.firstOrNull { o -> o.value == it.selectedOption?.value } }?.value
            ?: intervalOptions.firstOrNull { it.label == frequencyText?.text?.toString() }?.value ?: "disable"
        val timeRange = selectedFrequencyPicker?.selectedOption?.value ?: "all"
        // Daily sends the one chosen slot or nothing; hourly with specify sends every hour of
        // every range once, sorted, so ranges 1 to 3 and 2 to 4 give 1, 2, 3, 4; every other case
        // sends no hours.
        val values = when {
            interval == "daily" -> listOfNotNull(selectedHourSlot)
            interval == "hourly" && timeRange == "specify" -> viewModel.alerts.flatMap { it.timeList }.distinct().sorted()
            else -> emptyList()
        }
        val cid = SightApplication.instance.getMyCharacterId()
        ItemProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = MarketSalesNotificationRequest(cid, interval, timeRange, values),
                onSuccess = SalesNotificationSaveCallback(interval, timeRange, values, ListingRefresher(presenter))
            )
        )
    }

    /**
     * Whatever calls finish, the caller gets RESULT_OK with this screen's name and the REFRESH
     * flag.
     */
    override fun finish() {
        val data = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "MarketSalesNotificationSettingActivity")
        data.putExtra("REFRESH", saved)
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }
}
