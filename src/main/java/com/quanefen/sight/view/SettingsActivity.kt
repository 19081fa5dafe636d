/*
 * Builds the settings screen: onCreate reads stored preferences through SettingUtil, the
 * repository and an encrypted database, fills the labels, builds the language, skin and schedule
 * dialogs, and attaches listener objects built from this activity plus an integer code. The other
 * public methods act on fields that onCreate fills, such as the schedule dialog, the picker, the
 * switches and the text views. Until onCreate has run, those fields are null, and each method
 * either checks for null or reads them through safe calls. alarmTarget and scheduleOptions are
 * shared state: showScheduleDialog and confirmScheduleSelection both read them to decide which
 * alarm the picker edits.
 */
package com.quanefen.sight.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.repo.NewsNotificationSettings
import app.model.ScheduleAlarm
import app.model.ResourceParam
import app.blocklist.SettingsViewModel
import app.blocklist.SettingsViewModel.TaggedMessage
import app.listener2.MultiCallback
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.listener.ControlView
import app.menu.ClickDispatcher
import app.menu.ConfirmDialog
import app.menu.SettingDialog
import app.presenter.SettingsPresenter
import app.request.ChatRoomRepository
import app.ui.SalesHistoryState
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickAction
import app.ui.handlers.SettingsScreenClickListener
import app.ui.handlers.DataRefreshClickListener
import app.ui.handlers.DialogShowClickListener
import app.ui.handlers.LanguagePickListener
import app.ui.handlers.OpenDialogListener
import app.ui.handlers.SettingsAccountClickListener
import app.ui.handlers.SettingsClickListener
import app.ui.handlers.SettingsOptionClickListener
import app.ui.handlers.StartupScreenSelectListener
import app.ui.handlers.ThemeConfirmListener
import app.ui.handlers.ToggleListener
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.SettingsOptionAdapter
import app.addressbook.sync.AppDbUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.AppSettingDao
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import net.sqlcipher.database.SQLiteDatabase
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Implements ControlView through onOnlineStatusChanged and onDataCleared; the view-related fields
 * stay null until onCreate assigns them.
 */
class SettingsActivity : BaseDrawerActivity(), ControlView {
    var newsNotificationText: TextView? = null
    /**
     * Picks the alarm being edited: 0 means the owner schedule. showScheduleDialog treats any
     * other value as participant, while confirmScheduleSelection only saves for 1 and just
     * dismisses for any other value.
     */
    var alarmTarget = 0
    var ownerScheduleText: TextView? = null
    var participantScheduleText: TextView? = null
    var scheduleDialog: AlertDialog? = null
    var schedulePicker: NumberPicker? = null
    var internalLinkSwitch: SightSwitch? = null
    var externalLinkSwitch: SightSwitch? = null
    var vibratorSwitch: SightSwitch? = null
    /**
     * Keeps the most recent refresh confirmation so that startDataRefresh can dismiss it before it
     * opens a new one.
     */
    var refreshTask: ConfirmDialog? = null
    /**
     * Keys run 0 to n-1 in the order of getStages, so a key is also the NumberPicker value that
     * shows the same alarm.
     */
    val scheduleOptions = SparseArray<ScheduleAlarm>()
    var ownerSchedule: ScheduleAlarm? = null
    var participantSchedule: ScheduleAlarm? = null
    /**
     * Filled from the repository's category id for OPTION_DATA_REFRESH_LIMIT and read as a number
     * of minutes by isRefreshExpired.
     */
    var refreshLimitMinutes = 0
    /**
     * Value from SettingUtil: 2 hides the vibration row, 1 checks the switch, and any other value
     * leaves it unchecked.
     */
    var vibratorSetting = 0
    var skinName = ""
    var onlineStatusText: TextView? = null
    var presenter: SettingsPresenter? = null
    val viewModel: SettingsViewModel by viewModels<SettingsViewModel>()

    /**
     * Only status 1 shows the "on" text; any other value shows "off". Nothing happens if the label
     * has not been bound yet.
     */
    override fun onOnlineStatusChanged(status: Int) {
        val tv = onlineStatusText ?: return
        if (status == 1) tv.setText(R.string.online_status_set_on) else tv.setText(R.string.online_status_set_off)
    }

    /**
     * The settings are loaded before the null check on the label. A null result, null alarms or an
     * empty alarm list all show the "off" text.
     */
    fun updateNewsNotificationText() {
        val alarms = NewsNotificationSettings.loadSettings()?.alarms
        val textView = newsNotificationText ?: return
        if (alarms != null && alarms.size > 0) {
            textView.text = getText(R.string.h224_setting_notification_on)
        } else {
            textView.text = getText(R.string.h224_setting_notification_off)
        }
    }

    /**
     * Looks for the option whose id equals the id of the current target and moves the picker to
     * it. For example, with options [id 5, id 9] and an owner schedule with id 9, the picker value
     * becomes 1. If the target is null or its id is not among the options, the dialog is not
     * shown.
     */
    fun showScheduleDialog() {
        val target =
            if (alarmTarget == 0) ownerSchedule else participantSchedule
        var alarm: ScheduleAlarm? = null
        for (i in 0 until scheduleOptions.size()) {
            val option = scheduleOptions.valueAt(i)
            if (target != null && option.id == target.id) {
                alarm = option
                break
            }
        }
        if (alarm == null) return
        // indexOfValue compares by reference. alarm is the stored object itself, so it is found,
        // and its index equals its key because the keys are contiguous from 0.
        schedulePicker?.value = scheduleOptions.indexOfValue(alarm)
        scheduleDialog?.show()
    }

    /**
     * A previous dialog that is still showing is dismissed before the field is overwritten, so at
     * most one refresh confirmation is on screen. ClickDispatcher receives code 15 and the same
     * title.
     */
    fun startDataRefresh(title: String) {
        refreshTask?.let { if (it.isShowing) it.dismiss() }
        val mdl = SightRepository.findMenuEntry(title)
        val dlg = ConfirmDialog(this, mdl, null)
        refreshTask = dlg
        dlg.listener = ClickDispatcher(15, title, this)
        dlg.show()
    }

    /**
     * Only the two known titles select a switch. A null or unknown title reaches the else branch
     * and returns before anything is saved, so title!! below cannot throw.
     */
    fun setLinkSetting(title: String?, isOn: Boolean) {
        val sw: SightSwitch = when (title) {
            "internal_link_setting" -> internalLinkSwitch
            "external_link_setting" -> externalLinkSwitch
            else -> null
        } ?: return
        sw.isChecked = isOn
        SettingUtil.saveBoolean(title!!, isOn)
    }

    /**
     * Clearing data starts observing the chat-room status so that the completion dialog can
     * appear.
     */
    override fun onDataCleared() = observeViewModel()

    /**
     * When the wait snapshot arrives, the observer is removed and the LiveData is replaced with a
     * fresh one. LiveData replays its latest value to new observers, so a later call here would
     * otherwise see the old wait value and show the dialog again at once.
     */
    fun observeViewModel() {
        val vm = viewModel
        vm.talkGroupStatus.observe(this, Observer { snapshot ->
            if (snapshot === ChatRoomRepository.ChatRoomSnapshot.wait) {
                viewModel.talkGroupStatus.removeObservers(this)
                viewModel.talkGroupStatus = MutableLiveData()
                dismissProgressDialog()
                val menu = SightRepository.findMenuEntry("Config_DataRefresh_Chat_Complete")
                ConfirmDialog(this, menu, null).show()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate has already decided to finish the activity, all view setup is skipped.
        if (isFinishing) return
        val appContext = SightApplication.instance.applicationContext
        refreshLimitMinutes =
            SightRepository.getCategoryId("OPTION_DATA_REFRESH_LIMIT")
        setContentView(R.layout.activity_settings)

        // --- Language setting ---
        val langOptions = ArrayList<SettingsOptionAdapter.ThemeOption>()
        langOptions.add(
            SettingsOptionAdapter.ThemeOption(
                "ja", getString(R.string.config_app_language_japanese)
            )
        )
        langOptions.add(
            SettingsOptionAdapter.ThemeOption(
                "en", getString(R.string.config_app_language_english)
            )
        )
        langOptions.add(
            SettingsOptionAdapter.ThemeOption(
                "de", getString(R.string.config_app_language_german)
            )
        )
        langOptions.add(
            SettingsOptionAdapter.ThemeOption(
                "fr", getString(R.string.config_app_language_french)
            )
        )
        // If no option matches the stored language code, the label keeps its layout text and the
        // dialog receives a null selection.
        val selectedLang = langOptions.find { it.code == SettingUtil.getAppLanguage() }
        if (selectedLang != null) {
            val txtLanguage = findViewById<TextView>(R.id.txt_language)
            txtLanguage.text = selectedLang.label
        }
        val langDialog: AlertDialog? = SettingDialog(
            this,
            R.string.h211_language_menu_title,
            langOptions,
            selectedLang,
            LanguagePickListener(this)
        ).createDialog()
        val langViewSelector =
            findViewById<LinearLayout>(R.id.selector_language)
        langViewSelector.setOnClickListener(OpenDialogListener(langDialog, 1))

        // --- Theme/Skin setting ---
        val skinLayout =
            findViewById<LinearLayout>(R.id.selector_skin)
        // The skin list comes from the encrypted database. If the database is null, paramList
        // stays null and the skin row is hidden further down.
        val db2 = AppDatabase.getInstance(appContext, "sight.sqlite")
        var paramList: List<ResourceParam>? = null
        if (db2 != null) {
            val database: SQLiteDatabase =
                androidx.activity.UtilityHelpers.beginSqlTransaction(db2, db2.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                paramList = AppSettingDao(4, database).findAll()
                // The transaction is marked successful only when findAll returns normally.
                // endTransaction runs in finally, so the transaction is closed even if the read
                // throws.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }

        // collect the skins that have a string resource
        val skinOptions = ArrayList<SettingsOptionAdapter.ThemeOption?>()
        // Entries with an empty name, or with no string resource for that name (id -1), are
        // skipped. The option code is the entry's param and the label is the resolved string.
        for (resourceParam in paramList.orEmpty()) {
            var name = resourceParam.name
            if (name == null || name.length <= 0) continue
            val resId = ResourceHelper.ResourceLookup.getResourceId("string", name)
            if (resId == -1) continue
            val uname = resourceParam.param
            name = getString(resId)
            skinOptions.add(SettingsOptionAdapter.ThemeOption(uname, name))
        }
        if (skinOptions.size > 0) {
            // A missing or empty stored skin falls back to Param00.
            skinName = SettingUtil.getString2("app_skin") ?: ""
            if (skinName == "") skinName = "Param00"
            val selectedLanguage = skinOptions.find { it?.code == skinName }
            if (selectedLanguage != null) {
                val txtSkinLanguage =
                    findViewById<TextView>(R.id.txt_skin)
                txtSkinLanguage.text = selectedLanguage.label
            }
            val layoutInflater = layoutInflater
            val llSkinItem =
                layoutInflater.inflate(R.layout.dialog_setting, null as ViewGroup?) as LinearLayout
            val dlgBuilder = AlertDialog.Builder(this)
            dlgBuilder.setView(llSkinItem)
            val skinLangDialog = dlgBuilder.create()
            skinLangDialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            val txtSkinTitle =
                llSkinItem.findViewById<TextView>(R.id.txt_title)
            txtSkinTitle.setText(R.string.h211_header_theme)
            val rvSettingItem =
                llSkinItem.findViewById<RecyclerView>(R.id.recycler_setting)
            rvSettingItem.setNestedScrollingEnabled(false)
            rvSettingItem.setLayoutManager(LinearLayoutManager(this))
            // The adapter is attached only when the stored skin is among the options. Otherwise
            // the dialog still opens from the row, but its list has no adapter.
            if (selectedLanguage != null) {
                val listener = ThemeConfirmListener(skinLangDialog, this)
                var settingsOptionAdapter: ItemListAdapter
                settingsOptionAdapter = SettingsOptionAdapter(
                    this, selectedLanguage, listener
                )
                rvSettingItem.adapter = settingsOptionAdapter
                settingsOptionAdapter.setItems(skinOptions)
            }
            skinLayout.setOnClickListener(DialogShowClickListener(skinLangDialog, 1))
        } else {
            // With no usable skin entries the whole theme row is removed from the layout.
            skinLayout.setVisibility(View.GONE)
        }

        // --- Schedule alarm setting ---
        val schedules = SightRepository.getStages().orEmpty()
        val scheduleNames: MutableList<String> =
            ArrayList<String>()
        val iter = schedules.size
        for (i in 0 until iter) {
            scheduleOptions.put(i, schedules[i])
            val scheduleName = getString(
                ResourceHelper.ResourceLookup.getResourceId("string", schedules[i].name)
            )
            scheduleNames.add(scheduleName)
        }
        val llSchedulePicker = layoutInflater.inflate(
            R.layout.picker_schedule_alarm,
            null as ViewGroup?
        ) as LinearLayout
        val dlgBuilder = AlertDialog.Builder(this)
        dlgBuilder.setView(llSchedulePicker)
        scheduleDialog = dlgBuilder.create()
        scheduleDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val schedArr = scheduleNames.toTypedArray<String>()
        schedulePicker =
            llSchedulePicker.findViewById(R.id.picker_schedule_alarm)
        schedulePicker?.minValue = 0
        // maxValue and displayedValues are set together because the picker needs one displayed
        // string for each value from min to max. With no stages, both are left unset.
        if (schedArr.isNotEmpty()) {
            schedulePicker?.maxValue = schedArr.size - 1
            schedulePicker?.displayedValues = schedArr
        }
        // With wrapping off, scrolling stops at the first and last stage instead of cycling.
        schedulePicker?.wrapSelectorWheel = false
        schedulePicker?.descendantFocusability =
            NumberPicker.FOCUS_BLOCK_DESCENDANTS
        schedulePicker?.setOnClickListener(SettingsScreenClickListener(this, 1))
        val btnPickerOK =
            llSchedulePicker.findViewById<Button>(R.id.button_picker_ok)
        btnPickerOK.setOnClickListener(SettingsOptionClickListener(this, 0))
        // owner schedule alarm
        ownerSchedule = schedules.find { it.id == SettingUtil.getSettingIndex("alarm_setting_owner_schedule") }
        val layoutOwnerSchedule =
            findViewById<LinearLayout>(R.id.layout_owner_schedule_alarm)
        layoutOwnerSchedule.setOnClickListener(SettingsClickListener(this, 4))
        ownerScheduleText =
            findViewById<TextView>(R.id.txt_owner_schedule_alarm)
        val alarmName = ResourceHelper.ResourceLookup.getResourceId("string", ownerSchedule?.name)
        if (alarmName != -1) ownerScheduleText?.setText(alarmName)
        // participant schedule alarm
        participantSchedule = schedules.find { it.id == SettingUtil.getSettingIndex("alarm_setting_join_schedule") }
        val participantSchedLayout =
            findViewById<LinearLayout>(R.id.layout_participant_schedule_alarm)
        participantSchedLayout.setOnClickListener(SettingsScreenClickListener(this, 2))
        participantScheduleText =
            findViewById<TextView>(R.id.txt_participant_schedule_alarm)
        val participantSchedName = ResourceHelper.ResourceLookup.getResourceId("string", participantSchedule?.name)
        if (participantSchedName != -1) participantScheduleText?.setText(participantSchedName)

        // --- Character data refresh ---
        val characterUpdateTime = AppDbUtils.getUpdateTime("token")
        var txtUpdated =
            findViewById<TextView>(R.id.txt_character_data_updated)
        var datePlaceholder = if ((characterUpdateTime > 0L)) ResourceHelper.ResourceLookup.resolveWithDates(
            this, "h230_refresh_date",
            null, listOf(characterUpdateTime)
        )
        else ResourceHelper.ResourceLookup.resolveString(
            this, "common_format_count_error", null
        )
        txtUpdated.setText(datePlaceholder)
        val lv =
            findViewById<LinearLayout>(R.id.layout_refresh_character_data)
        // The listener receives the update time read here, which is not refreshed while the screen
        // stays open.
        lv.setOnClickListener(DataRefreshClickListener(this, characterUpdateTime))

        // --- App data refresh ---
        val appUpdateTime = AppDbUtils.getUpdateTime("resource-url")
        txtUpdated = findViewById<TextView>(R.id.txt_app_data_updated)
        datePlaceholder = if (appUpdateTime > 0L) ResourceHelper.ResourceLookup.resolveWithDates(
            this,
            "h230_refresh_date", null, listOf(appUpdateTime)
        ) else ResourceHelper.ResourceLookup.resolveString(
            this, "common_format_count_error", null
        )
        txtUpdated.setText(datePlaceholder)
        val lvAppDataRefresh =
            findViewById<LinearLayout>(R.id.layout_refresh_app_data)
        lvAppDataRefresh.setOnClickListener(SettingsAccountClickListener(this, appUpdateTime))
        val lvChatDataRefresh =
            findViewById<LinearLayout>(R.id.layout_refresh_chat_data)
        lvChatDataRefresh.setOnClickListener(SettingsClickListener(this, 3))

        // --- Sound customization and vibration ---
        val lvSoundSettings =
            findViewById<LinearLayout>(R.id.layout_sound_customize)
        lvSoundSettings.setOnClickListener(SettingsOptionClickListener(this, 1))
        SettingUtil.initSoundSetting("sound_effect_login_bonus")
        SettingUtil.initSoundSetting("sound_effect_chat_room_receive")

        // --- Vibration Service setting ---
        val systemVibrationService: Vibrator
        // From API 31 the default vibrator comes from VibratorManager; earlier versions use the
        // older VIBRATOR_SERVICE lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vbManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
            systemVibrationService = (vbManager as VibratorManager).defaultVibrator
        } else {
            systemVibrationService = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // Whether the device has a vibrator is passed to SettingUtil. A result of 2 hides the row,
        // so no toggle listener is attached in that case.
        vibratorSetting = SettingUtil.getVibratorSetting(systemVibrationService.hasVibrator())
        vibratorSwitch =
            findViewById<SightSwitch>(R.id.switch_vibrator_config)
        if (vibratorSetting == 2) {
            val vibratorLayout =
                findViewById<View>(R.id.setting_vibrator_layout)
            vibratorLayout.setVisibility(View.GONE)
        } else {
            vibratorSwitch?.isChecked = vibratorSetting == 1
            vibratorSwitch?.setOnCheckedChangeListener(ToggleListener(this, 2))
        }

        // --- Internal/external link setting ---
        internalLinkSwitch =
            findViewById<SightSwitch>(R.id.switch_internal_link)
        // Both link switches default to on when nothing is stored. updateAppearance runs after
        // setting the checked state, so the look matches the value.
        internalLinkSwitch?.isChecked = SettingUtil.getBoolean2("internal_link_setting", true)
        internalLinkSwitch?.updateAppearance()
        internalLinkSwitch?.setOnClickListener(SettingsClickListener(this, 5))
        externalLinkSwitch =
            findViewById<SightSwitch>(R.id.switch_external_link)
        externalLinkSwitch?.isChecked = SettingUtil.getBoolean2("external_link_setting", true)
        externalLinkSwitch?.updateAppearance()
        externalLinkSwitch?.setOnClickListener(SettingsScreenClickListener(this, 3))

        // --- news notification setting ---
        newsNotificationText =
            findViewById<TextView>(R.id.txt_news_notification)
        updateNewsNotificationText()
        val lvNewsNotification =
            findViewById<LinearLayout>(R.id.layout_news_notification)
        lvNewsNotification.setOnClickListener(SettingsClickListener(this, 1))

        // --- Start-up screen setting ---
        val vm = viewModel
        // Defaults to 0, which makes the start-up list empty because every level below is at least
        // 1.
        val mqLevel =
            SettingUtil.getInt2(0, "msq_progress")
        val startUpItems =
            ArrayList<TaggedMessage>()

        // start-up screens keyed by main quest progress level
        val startUpMap = mapOf(
            1 to "main_quest_progress_auto",
            2 to "main_quest_progress_v2",
            3 to "main_quest_progress_v3",
            4 to "main_quest_progress_v4",
            5 to "main_quest_progress_v5",
            6 to "main_quest_progress_v6",
            7 to "main_quest_progress_v7"
        )
        // The sorted map lists levels in ascending order. For example, mqLevel 3 gives spinner
        // items for levels 1, 2 and 3.
        val sortedStartMap = startUpMap.toSortedMap()
        // add Adapter start-up items based on player's progress
        for ((level, opt) in sortedStartMap) {
            if (level <= mqLevel) {
                val startItem = viewModel.TaggedMessage(level, opt, this)
                startUpItems.add(startItem)
            }
        }
        // initialize start-up screen adapter
        val startUpAdapter: ArrayAdapter<TaggedMessage?> =
            ArrayAdapter<TaggedMessage?>(this, R.layout.spinner_list_item, startUpItems)
        startUpAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val spinnerStartUp = findViewById<Spinner>(R.id.spinner_startup_screen)
        spinnerStartUp.setAdapter(startUpAdapter)
        // get initial position
        val startUpPos =
            SettingUtil.getStartupScreen()
        // The result is -1 when no setting is stored or no item has the stored position.
        val initialPos =
            startUpItems.indexOfFirst { (startUpPos != null) && (it.position == startUpPos) }
        spinnerStartUp.setSelection(initialPos)
        spinnerStartUp.setOnItemSelectedListener(StartupScreenSelectListener(startUpItems))
        val llStartUpSetting =
            findViewById<LinearLayout>(R.id.selector_startup_screen)
        llStartUpSetting.setOnClickListener(ClickAction(spinnerStartUp, 5))

        // --- online status setting ---
        val onlineSetting = SettingUtil.getInt2(
            -1, "visible_online_status"
        )
        onlineStatusText = findViewById<TextView>(R.id.txt_online_status)
        // Only a stored 1 shows "on". The default of -1 and every other value show "off".
        if (onlineSetting == 1) onlineStatusText?.setText(R.string.online_status_set_on)
        else onlineStatusText?.setText(R.string.online_status_set_off)
        val selectorOnlineStatus =
            findViewById<LinearLayout>(R.id.selector_online_status)
        selectorOnlineStatus.setOnClickListener(SettingsClickListener(this, 2))

        // --- delete contents data ---
        val llDeleteData =
            findViewById<LinearLayout>(R.id.layout_delete_app_data)
        llDeleteData.setOnClickListener(SettingsClickListener(this, 0))

        // --- OS Notification setting ---
        val osNotificationSetting =
            findViewById<LinearLayout>(R.id.layout_os_notification)
        // From API 26 this row opens the OS notification option through code 2; older versions
        // hide the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            osNotificationSetting.setOnClickListener(SettingsOptionClickListener(this, 2))
        } else osNotificationSetting.setVisibility(View.GONE)

        // --- EORZEA Time setting ---
        val timeType =
            SettingUtil.getBoolean2("time_format_24_hour", true)
        val sw24Hr =
            findViewById<SightSwitch>(R.id.switch_24_hour_format)
        sw24Hr.setChecked(timeType)
        sw24Hr.setOnClickListener(ButtonClickListener(sw24Hr, 4))
        val eorzeaTimeType = SettingUtil.getEorzeaBaseTime()
        // Any stored value other than "st" shows the lt label.
        updateEorzeaTime(eorzeaTimeType)
        val ll_eorzea_time =
            findViewById<LinearLayout>(R.id.selector_eorzea_time)
        ll_eorzea_time.setOnClickListener(SettingsScreenClickListener(this, 0))
        this.setTitleRes(R.string.h201_title)

        // The result callback, the data manager and the presenter are set up last, after every
        // view has been bound.
        this.registerResultCallback(MultiCallback(this, 16))
        val state = SalesHistoryState()
        dataManager = state
        presenter = SettingsPresenter(this, state)
    }

    /**
     * Returns true when the current time is more than refreshLimitMinutes after targetTime, or
     * more than that many minutes before it. With a 60-minute limit and a target of 12:00, 13:30
     * returns true, 12:30 returns false and 10:30 returns true. With a limit of 0, any time other
     * than exactly targetTime returns true.
     */
    fun isRefreshExpired(targetTime: Long): Boolean {
        val c = Calendar.getInstance()
        val currentTime = c.timeInMillis
        val expiredTime = TimeUnit.MINUTES.toMillis(refreshLimitMinutes.toLong()) + targetTime
        if (currentTime > expiredTime) return true
        val recentTime = targetTime - TimeUnit.MINUTES.toMillis(refreshLimitMinutes.toLong())
        return currentTime < recentTime
    }

    fun updateEorzeaTime(timeType: String) {
        val txt_eorzea_time =
            findViewById<TextView>(R.id.txt_eorzea_time)
        val eorzeaType = if (timeType == "st") this.getString(R.string.quanefen_time_st_full)
        else this.getString(R.string.quanefen_time_lt_full)
        txt_eorzea_time.text = eorzeaType
    }

    /**
     * Reads the picker value as a key into scheduleOptions. The field, the label and the stored id
     * are updated only for alarmTarget 0 or 1. The dialog is dismissed in every case, including
     * when the picker or the schedule is null.
     */
    fun confirmScheduleSelection() {
        val picker = schedulePicker
        if (picker != null) {
            val schedule = scheduleOptions.get(picker.value)
            if (schedule != null) {
                val schedTarget = alarmTarget
                val id = schedule.id
                val schedName = schedule.name
                if (schedTarget == 0) {
                    ownerSchedule = schedule
                    ownerScheduleText?.setText(ResourceHelper.ResourceLookup.getResourceId("string", schedName))
                    SettingUtil.saveInt(id, "alarm_setting_owner_schedule")
                } else if (schedTarget == 1) {
                    participantSchedule = schedule
                    participantScheduleText?.setText(ResourceHelper.ResourceLookup.getResourceId("string", schedName))
                    SettingUtil.saveInt(id, "alarm_setting_join_schedule")
                }
            }
        }
        scheduleDialog?.dismiss()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
