/*
 * Lets the user create or edit a schedule entry: its name, detail text, category, start date and
 * time, a held duration in whole hours, a repeat rule, the participants and the share target.
 * onCreate reads the launching ScheduleData, builds repeatInfo and the shared timeZone, and wires
 * each selector to a handler object. It binds the passed schedule at once only when no sid was
 * given, and always starts participantHelper loading with the sid. startCalendar is the one shared
 * start value: the pickers, updateEndTime, the labels and the exit checks all read it, and
 * updateEndTime rebuilds repeatInfo.schedules from it. Results of child screens arrive in
 * onScheduleResult, and the overridden finish always returns RESULT_OK with an update flag for the
 * caller.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.ChatMemberViewModel
import app.model.ScheduleCategory
import app.chatlog.GroupInfo
import app.chatlog.ShareTargetType
import app.chatlog.SelectableHost
import app.chatroom.ChatMembersModel
import app.collections.ListUtils
import app.common.data.SightRepository
import app.dto2.ScheduleModel
import app.listener.LoginView
import app.listener2.MultiCallback
import app.menu.ClickDispatcher
import app.menu.ConfirmDialog
import app.menu.ScheduleDatePicker
import app.menu.TimePickerFragment
import app.message.ScheduleData
import app.presenter.ParticipantHelper
import app.model.ChatRoomType
import app.ui.adapter.CategoryGridAdapter
import app.ui.adapter.ParticipantAdapter
import app.ui.handlers.ScheduleClickListener
import app.ui.handlers.ScheduleFooterClickListener
import app.ui.handlers.ScheduleSettingsClickListener
import app.ui.handlers.ScheduleSettingsIntentHandler
import app.ui.handlers.ScheduleSettingsSpinnerListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import animation.ChatIconBinder
import animation.RepeatUtil
import util001.framework.init.SharedConstants
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

class ScheduleSettingsActivity : BaseDrawerActivity(), LoginView, CategoryGridAdapter.Listener {

    /**
     * Zone of the repeat rule, set in onCreate. The date labels, the zone name and the end-time
     * calendar are all computed in it, so the same instant can show a different clock time than
     * the device zone would.
     */
    var timeZone: TimeZone? = null

    /**
     * Created lazily. getScheduleViewModel and the scheduleViewModel property both read its value,
     * so one instance serves both the character lookups and the participant list.
     */
    private val viewModelLazy = viewModels<ChatMemberViewModel>()

    var footer: Footer? = null
    lateinit var inputName: TextInput
    private lateinit var inputDetail: TextInput
    var datePicker: ScheduleDatePicker? = null
    var timePicker: TimePickerFragment? = null
    /**
     * Start of the schedule. bindSchedule may swap in a new object, so the selectedDate and
     * calendar aliases read it through getters to stay current.
     */
    var startCalendar: Calendar = Calendar.getInstance()
    private var dateText: TextView? = null
    private var dayText: TextView? = null
    var timeText: TextView? = null
    var endTimeSpinner: Spinner? = null
    private var scheduleCountText: TextView? = null
    private var repeatRuleText: TextView? = null
    private var categoryGrid: ExpandableGridView? = null
    private var categoryIcon: QUANEFENAppIcon? = null
    private lateinit var participantHelper: ParticipantHelper
    var participantAdapter: ParticipantAdapter? = null
    private var categories: List<ScheduleCategory> = emptyList()
    /**
     * Stays 0 until showCategory runs with a matching category.
     */
    var categoryId: Int = 0
    /**
     * CIDs of the participants. When onCreate passes this list to loadParticipants, the logged-in
     * character is appended to this same object.
     */
    var participantIds: MutableList<String> = ArrayList()
    /**
     * Last share target shown. A null value means none was picked, and finishWithAnimation counts
     * that as unchanged.
     */
    var shareOption: GroupInfo? = null
    var isEdit = false
    private var isIndependent = false
    var scheduleData: ScheduleModel.Schedule? = null
    /**
     * When this is empty, onCreate binds the passed schedule itself. bindSchedule copies repeat
     * data from a schedule only when this is not empty.
     */
    private var scheduleSid = ""
    var repeatSchedules: List<ScheduleModel.ScheduleMember> = emptyList()
    /**
     * Fallback rule, kept when the launching data has no rule. Its zone is the device zone at the
     * time the activity is constructed.
     */
    private var repeatRule = ScheduleModel.RecurrenceRule(1, 0, emptyList(), 1, TimeZone.getDefault().id)
    /**
     * Assigned in onCreate before any label is drawn. updateEndTime replaces its schedules, and a
     * result from the repeat settings screen can replace the whole object.
     */
    lateinit var repeatInfo: ScheduleModel.RepeatInfo
    private var timezoneId = ""
    /**
     * Point of the last ACTION_DOWN, used by dispatchTouchEvent to tell a tap from a drag.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Returned by finish as UPDATE_PREV_ACTIVITY. Nothing resets it, so once true it stays true
     * until the screen closes.
     */
    private var updatePrevActivity = false
    /** 開始時間が変更されたか */
    private var startTimeChanged = false
    /** チャットルームのID */
    private var scheduleRid = ""
    /** 開始日時 */
    var originalStartDate: Date = Date()

    /**
     * 保持時間の選択肢
     */
    inner class HoldHourOption(val hours: Int) {

        // The label depends on the count: 0 gives the unspecified text, 1 the singular format and
        // any larger count the plural format, each filled with the number as text.
        val label: String = when(hours) {
            0 -> getString(R.string.schedule_time_hold_unspecified)
            1 ->
                ResourceLookup.resolveString(
                    this@ScheduleSettingsActivity, "schedule_time_hold_hour", listOf(hours.toString())
                )
            else ->
                ResourceLookup.resolveString(
                    this@ScheduleSettingsActivity, "schedule_time_hold_hours", listOf(hours.toString())
                )
        }

        // ArrayAdapter renders each item with toString, so the spinner rows show this label.
        override fun toString(): String {
            return label
        }
    }

    /**
     * 画面初期処理
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // When the base class is already finishing, setup stops here and the lateinit inputs are
        // never assigned.
        if (isFinishing) {
            return
        }

        // レイアウトをセット
        setContentView(R.layout.activity_schedule_settings)
        // 画面データを設定
        intent.getParcelableExtra<ScheduleData>("INTENT_DATA")?.let {
            isEdit = it.isEdit
            // The independent flag is taken only when editing; a new schedule always gets false.
            isIndependent = when(isEdit) {
                true -> it.isIndependent
                false -> false
            }
            scheduleData = it.schedule
            repeatSchedules = it.repeatSchedules
            // The default rule stays in place when the data carries none.
            it.repeatRule?.let { rule -> repeatRule = rule }
            timezoneId = it.timezoneId ?: ""
            scheduleSid = it.sid ?: ""
            scheduleRid = it.rid ?: ""
            // Ids are appended rather than assigned, so participantIds keeps its own list object.
            if (!it.participantIds.isNullOrEmpty()) {
                participantIds.addAll(it.participantIds)
            }
        }
        repeatInfo = ScheduleModel.RepeatInfo(timezoneId, repeatSchedules, repeatRule)
        // An empty rule zone falls back to the device zone, and the result becomes timeZone for
        // every label below.
        if (repeatInfo.rule.timezone.isEmpty()) {
            repeatInfo.rule.timezone = TimeZone.getDefault().id
        }
        timeZone = TimeZone.getTimeZone(repeatInfo.rule.timezone)
        // Category list used later by bindSchedule to match a schedule's category id.
        categories = SightRepository.getScheduleCategories()

        // 予定名の入力欄
        findViewById<TextInput>(R.id.txt_input_name)?.also {
            it.setHint(R.string.schedule_name_text_guide)
            it.setText(getString(R.string.schedule_name_default))
            // 最大文字数をセット
            it.setMaxLength(SightRepository.getCategoryId("SCHEDULE_MAXLENGTH_NAME"))
            inputName = it
        }
        findViewById<TextInput>(R.id.txt_input_detail)?.also {
            it.setHint(R.string.s021_header_description)
            // 最大文字数をセット
            it.setMaxLength(SightRepository.getCategoryId("SCHEDULE_MAXLENGTH_DETAIL"))
            inputDetail = it
        }
        // リピート状況を表示する
        val repeatSelector = findViewById<RelativeLayout>(R.id.selector_repeat_setting)
        scheduleCountText = findViewById(R.id.txt_schedule_count)
        repeatRuleText = findViewById(R.id.txt_repeat_rule)
        repeatSelector.setOnClickListener(ScheduleClickListener(this, 0))
        /* カテゴリを表示する */
        categoryGrid = findViewById(R.id.grid_category)
        // The activity is passed as the listener, so a tap in the grid reaches showCategory.
        val mAdapter = CategoryGridAdapter(this@ScheduleSettingsActivity, this)
        categoryGrid?.also {
            it.adapter = mAdapter
            it.setExpanded(true)
        }
        val categorySelector = findViewById<LinearLayout>(R.id.selector_category)
        categoryIcon = findViewById(R.id.icon_display_category)
        categorySelector.setOnClickListener(ScheduleFooterClickListener(this, 0))
        // メンバー選択画面に遷移する
        findViewById<RelativeLayout>(R.id.selector_member)
            .setOnClickListener(ScheduleSettingsClickListener(this, 0))
        participantAdapter = ParticipantAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_participant_list)?.also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = participantAdapter
        }
        // Loads only when the launch data carried participant ids. Otherwise the list is filled
        // later by hideProgress, loadSchedule or a member-select result.
        if (participantIds.isNotEmpty()) {
            loadParticipants(participantIds)
        }
        // 公開範囲設定を選択する
        findViewById<RelativeLayout>(R.id.selector_share_option)
            .setOnClickListener(ScheduleClickListener(this, 1))
        // フッターを表示する
        footer = findViewById<Footer>(R.id.footer)
        footer?.setButtonOnClickListener(ScheduleFooterClickListener(this, 1))
        // 予定IDがない場合は画面データで表示する
        if (scheduleSid.isEmpty()) {
            // With no sid, the entry from the intent, which may be null, is bound right away. With
            // an sid this call is skipped here.
            bindSchedule(scheduleData)
        }

        setTitleRes(if (isEdit) R.string.s013_title else R.string.s021_title)
        // 遷移先からの結果を受け取る
        registerResultCallback(ScheduleSettingsIntentHandler(this))
        participantHelper = ParticipantHelper(this, this)
        // Loading is started with scheduleSid even when it is empty.
        participantHelper.load(scheduleSid)
    }

    /**
     * Reading the value creates the view model on first use.
     */
    fun getScheduleViewModel() : ChatMemberViewModel {
        return viewModelLazy.value
    }

    /** 日程のプロパティをセット */
    override fun bindSchedule(input: ScheduleModel.Schedule?) {
        // Stored first, because the spinner selection, updateFooterButton and finishWithAnimation
        // all branch on whether scheduleData is null.
        scheduleData = input
        input?.also { schedule ->
            if (scheduleSid.isNotEmpty()) {
                // Only a schedule loaded by sid replaces the timezone, occurrences and rule;
                // otherwise the values from the launching intent are kept.
                timezoneId = schedule.repeat.rule.timezone
                repeatSchedules = schedule.repeat.schedules
                repeatRule = ScheduleModel.RecurrenceRule(schedule.repeat.rule)
                repeatInfo = ScheduleModel.RepeatInfo(
                    timezoneId, schedule.repeat.schedules, ScheduleModel.RecurrenceRule(schedule.repeat.rule)
                )
            }
            inputName.setText(schedule.title)
            inputDetail.setText(schedule.comment)
            // The category is shown only when its id matches a known category. Otherwise
            // categoryId and the category view stay as they were.
            categories.firstOrNull { it.id == schedule.category }?.also {
                showCategory(it)
            }
        }
        // 日時を表示する
        dateText = findViewById(R.id.txt_date)
        dayText = findViewById(R.id.txt_day)
        timeText = findViewById(R.id.txt_time)
        // The zone is set on the current object. The new-schedule branch below replaces it with a
        // fresh device-zone calendar, so only the edit branch keeps timeZone.
        startCalendar.timeZone = timeZone
        // A new schedule, or one with no data, starts at the next full hour. For example, 14:37:12
        // is cut to 14:00:00 and then advanced to 15:00:00. When editing, the stored startTime is
        // used.
        if (!isEdit || input == null) {
            startCalendar = Calendar.getInstance().also {
                it.set(Calendar.SECOND, 0)
                it.set(Calendar.MILLISECOND, 0)
                it.set(Calendar.MINUTE, 0)
                it.add(Calendar.HOUR, 1)
            }
        } else {
            startCalendar.timeInMillis = input.startTime
        }
        // Baseline for the change checks in finishWithAnimation and finish. It is reset on every
        // bind.
        originalStartDate = startCalendar.time
        val year = startCalendar.get(Calendar.YEAR)
        val month = startCalendar.get(Calendar.MONTH)
        val day = startCalendar.get(Calendar.DAY_OF_MONTH)
        val hour = startCalendar.get(Calendar.HOUR_OF_DAY)
        val minute = startCalendar.get(Calendar.MINUTE)
        // Writes back the same fields, so the instant does not change; seconds and milliseconds
        // are left untouched.
        startCalendar.set(year, month, day, hour, minute)
        updateDateLabels(year, month, day)
        // Shows the start time formatted in timeZone.
        timeText?.text = ResourceLookup.resolveWithDatesZone(this, "format_schedule_edit_time",
            targetDates = listOf(startCalendar.timeInMillis), timeZone = timeZone
        )
        // 時刻選択ダイアログを表示するフラグメント
        timePicker = TimePickerFragment().also {
            it.host = MultiCallback(this, 14)
            it.hour = startCalendar.get(Calendar.HOUR_OF_DAY)
            it.minute = startCalendar.get(Calendar.MINUTE)
        }
        // 日付選択ダイアログを表示するフラグメント
        datePicker = ScheduleDatePicker().also {
            it.callback = ScheduleSettingsIntentHandler(this)
            it.year = startCalendar.get(Calendar.YEAR)
            it.month = startCalendar.get(Calendar.MONTH)
            it.day = startCalendar.get(Calendar.DAY_OF_MONTH)
        }
        findViewById<LinearLayout>(R.id.selector_datetime)
            .setOnClickListener(ScheduleSettingsClickListener(this, 2))
        val zoneText = findViewById<TextView>(R.id.txt_time_zone)
        timeZone?.also {
            // The short zone name uses its daylight form only when the start instant falls in
            // daylight time.
            zoneText.text = it.getDisplayName(it.inDaylightTime(startCalendar.time), TimeZone.SHORT)
        }

        // もっと見るボタン
        val open = findViewById<FrameLayout>(R.id.view_detailed_open)
        val action = findViewById<LinearLayout>(R.id.action_detailed_open)
        val settings = findViewById<LinearLayout>(R.id.view_detailed_settings)
        action.setOnClickListener(ClickDispatcher(14, open, settings))
        // 終了時間の選択肢
        endTimeSpinner = findViewById(R.id.spinner_end_time)
        // Items are created for 0 up to MAX_HOLD_HOURS - 1, so each spinner index equals its hour
        // count. This is why setSelection below takes the hour difference directly.
        val mAdapter = ArrayAdapter(
            this, R.layout.spinner_list_item, mutableListOf<HoldHourOption>().also { opt ->
                repeat(MAX_HOLD_HOURS) { opt.add(HoldHourOption(it)) }
        } )
        mAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        endTimeSpinner?.adapter = mAdapter
        scheduleData?.also {
            // For an existing entry, the detailed settings view is clicked so its own click
            // handling runs.
            settings.performClick()
            // 終了時間
            if (it.startTime != it.endTime) {
                // The division truncates. For example, 5,400,000 ms (90 minutes) gives 1 and
                // selects one hour, and 3 hours gives index 3.
                val hourDiff = ((it.endTime - it.startTime).toInt() / 60 / 60 / 1000) // 時差
                endTimeSpinner?.setSelection(hourDiff)
            } else {
                endTimeSpinner?.setSelection(0)
            }
        } ?: endTimeSpinner?.setSelection(0)
        // The listener is attached only after the initial selection has been set.
        endTimeSpinner?.onItemSelectedListener = ScheduleSettingsSpinnerListener(this)

        // Labels are drawn from repeatInfo as it stands, then the footer is set from scheduleData
        // and participantIds.
        updateRepeatLabels()
        // フッターの文字を変更する
        updateFooterButton()
    }

    /**
     * カテゴリ選択時に呼ぶ
     */
    override fun showCategory(input: ScheduleCategory) {
        // Records the id, hides the plain icon view, and shows the image resolved from the theme
        // attribute named by iconKey. It then collapses the grid and switches the indicator glyph.
        categoryId = input.id
        val categoryIcon = findViewById<QUANEFENAppIcon>(R.id.icon_category)
        val categoryImage = findViewById<ImageView>(R.id.img_category)
        categoryIcon.visibility = View.GONE
        categoryImage.setImageResource(ResourceLookup.getAttrId(this, input.iconKey))
        categoryImage.visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_category_name).text = ResourceLookup.resolveString(
            context = this, key = input.nameKey, args = null
        )
        categoryGrid?.visibility = View.GONE
        this.categoryIcon?.setText(R.string.ICON_app_action_slidedown)
    }

    /** 開始日時のラベルを日付で更新 */
    fun updateDateLabels(year: Int, month: Int, day: Int) {
        // Changes only the date fields; the hour and minute of startCalendar are kept.
        startCalendar.set(year, month, day)
        // Compared with the current year of a device-zone calendar. A start in any other year uses
        // the format that includes the year.
        val isSameYear = Calendar.getInstance().get(Calendar.YEAR) == startCalendar.get(Calendar.YEAR)
        dateText?.text = ResourceLookup.resolveWithDatesZone(
            this,
            if (isSameYear) "format_schedule_edit_date" else "format_schedule_edit_date_not_this_year",
            targetDates = listOf(startCalendar.timeInMillis),
            timeZone = timeZone
        )
        // The weekday label is formatted from the same instant and zone.
        dayText?.text = ResourceLookup.resolveWithDatesZone(this, "format_schedule_edit_week",
            targetDates = listOf(startCalendar.timeInMillis), timeZone = timeZone)
    }

    /** 終了時刻を更新。全繰り返し日程を更新 */
    fun updateEndTime() {
        // A missing selection, or one that is not a HoldHourOption, counts as 0 hours, so the end
        // equals the start.
        val hours = (endTimeSpinner?.selectedItem as? HoldHourOption)?.hours ?: 0
        val endCalendar = Calendar.getInstance().also { it.timeZone = timeZone }
        endCalendar.timeInMillis = startCalendar.timeInMillis
        // For example, a start of 15:00 with 3 selected gives an end of 18:00 in timeZone.
        endCalendar.add(Calendar.HOUR, hours)
        if (repeatInfo.rule == null) {
            return
        }
        // A new schedule builds its occurrences from an empty list. Editing passes a copy of
        // repeatSchedules, so that list itself is left unchanged.
        val schedules = if (!isEdit) ArrayList<ScheduleModel.ScheduleMember>() else ArrayList(repeatSchedules)
        val startTime = startCalendar.timeInMillis
        val endTime = endCalendar.timeInMillis
        // The rebuilt occurrences replace repeatInfo.schedules; repeatSchedules is not updated.
        repeatInfo.schedules = RepeatUtil.buildSchedules(schedules, startTime, endTime, repeatInfo.rule)
    }

    /** 継続調整ボタンのラベルを更新 */
    fun updateRepeatLabels() {
        // ラベルの設定
        scheduleCountText?.text = when(repeatInfo.rule.loop.toInt() <= 1) {
            // A loop count of 0 or 1 means no repetition: the "none" text is shown and the rule
            // label is cleared and hidden. A count of 4, for example, shows the count text filled
            // with "4" and a visible rule label.
            true ->
                ResourceLookup.resolveString(
                this, "select_schedule_repeat_count_none", args = null
            )
            false ->
                ResourceLookup.resolveString(
                this, "select_schedule_repeat_count_num",
                    listOf(repeatInfo.rule.loop.toString())
            )
        }
        repeatRuleText?.text = when(repeatInfo.rule.loop.toInt() <= 1) {
            true -> null
            false -> repeatRuleLabel(repeatInfo.rule)
        }
        repeatRuleText?.visibility = when (repeatInfo.rule.loop.toInt() <= 1) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }

    /** 繰り返しの設定からラベルを生成する */
    private fun repeatRuleLabel(rule: ScheduleModel.RecurrenceRule): String? {
        // Every label is built from the start instant, in the rule's own zone rather than the
        // screen's timeZone.
        val time = startCalendar.timeInMillis
        val timeZone = TimeZone.getTimeZone(rule.timezone)
        // 2回以上の場合のみ
        if (rule.loop.toInt() <= 1) {
            return null
        }
        val type: Int? = rule.type
        // Any type other than 1, 2 or 3 gives null, which leaves the rule text blank while it is
        // still visible.
        return when(type) {
            // 毎日
            1 ->
                ResourceLookup.resolveString(this, "select_schedule_repeat_daily", args = null)
            // 毎週
            2 -> {
                var weekText = ""
                // This sorts rule.weekdays in place, so the caller's rule is reordered, and the days
                // are listed in ascending index order. For example, [3, 1] becomes [1, 3].
                Collections.sort(rule.weekdays)
                // Each weekday index is mapped through DateTimeUtil.weekDays to a Calendar day
                // constant. The calendar then moves to that day in the same week while keeping the
                // start hour and minute, so each entry shows that weekday at the start time.
                rule.weekdays.forEachIndexed { index, week ->
                    val day = DateTimeUtil.weekDays[week.toInt()]
                    val targetCalendar = Calendar.getInstance()
                    targetCalendar.timeZone = timeZone
                    targetCalendar.timeInMillis =  time
                    val hour = targetCalendar.get(Calendar.HOUR_OF_DAY)
                    val minute = targetCalendar.get(Calendar.MINUTE)
                    targetCalendar.set(Calendar.DAY_OF_WEEK, day)
                    targetCalendar.set(Calendar.HOUR_OF_DAY, hour)
                    targetCalendar.set(Calendar.MINUTE, minute)
                    targetCalendar.set(Calendar.SECOND, 0)
                    targetCalendar.set(Calendar.MILLISECOND, 0)
                    weekText += ResourceLookup.resolveWithDatesZone(
                        context = this,
                        key = "select_schedule_repeat_weekly_format",
                        targetDates = listOf(targetCalendar.timeInMillis),
                        timeZone = timeZone
                    )
                    // The separator goes between entries but not after the last one, so two days
                    // give the first, the separator, then the second.
                    if (index < rule.weekdays.size -1) {
                        weekText += ResourceLookup.resolveString(this, "select_schedule_repeat_week_split", args = null)
                    }
                }
                // The weekly prefix and the day list are joined through the shared two-word
                // format.
                String.format(SharedConstants.TWO_WORDS_FORMAT,
                    ResourceLookup.resolveString(this, "select_schedule_repeat_weekly", args = null),
                    weekText)
            }
            // 毎月
            3 ->
                RepeatUtil.formatMonthlyLabel(this, time, rule.monthlyType!!.toInt(), timeZone)
            else -> null
        }
    }

    /**
     * 公開範囲を表示
     */
    fun showShareOption(input: GroupInfo) {
        // Stored for finishWithAnimation's change check before any view is touched.
        shareOption = input
        val unspecified = findViewById<TextView>(R.id.txt_share_unspecified)
        val chatRoomView = findViewById<LinearLayout>(R.id.view_chat_room)
        // Group and user targets show only the unspecified text; the other types show the chat
        // room card.
        val showUnspecified = when (ShareTargetType.fromValue(input.type)) {
            // グループ、ユーザー→未設定のみ表示
            ShareTargetType.GROUP, ShareTargetType.USER -> true
            // パーティ、フレンド、フリーカンパニー、メッセンジャー→複数人表示
            else -> false
        }
        unspecified.visibility = when (showUnspecified) { true -> View.VISIBLE
            false -> View.GONE }
        chatRoomView.visibility = when (showUnspecified) { true -> View.GONE
            false -> View.VISIBLE }

        // 参加者とグループメンの人数が異なる場合に表示
        val warnView = findViewById<LinearLayout>(R.id.view_partial_affiliation_warning)
        val chatRoom = input.host
        // The warning applies only to type 6 with a host. If the room is not found, the warning
        // keeps whatever visibility it had.
        if (input.type != 6 || chatRoom == null) {
            warnView.visibility = View.GONE
        } else {
            ChatMembersModel().findChatRoom(chatRoom.rid)?.let {
                // The computed index is written back into the host. The warning shows when the
                // index is below the participant count; for example, index 3 with 5 participants
                // shows it.
                chatRoom.index = ListUtils.indexOfRoom(it, participantIds)
                warnView.visibility = when(chatRoom.index >= participantIds.size) {
                    true -> View.GONE
                    else -> View.VISIBLE }
            }
        }
        // Group and user targets need no chat room card, so the method ends here.
        if (showUnspecified) {
            return
        }

        // 背景色を適用する
        val colorAttrId = ResourceLookup.getAttrId(this, "SectionBgBaseColor")
        val backgroundDrawable = chatRoomView.background
        backgroundDrawable?.also {
            // mutate keeps the tint from reaching other views that share this drawable's state. In
            // a LayerDrawable only the item_tint layer is tinted, with the whole drawable used
            // when that layer is missing.
            val mutatedDrawable = it.mutate()
            val layerDrawable = if (it is LayerDrawable) {
                (mutatedDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutatedDrawable
            } else  {
                mutatedDrawable
            }
            DrawableCompat.setTint(layerDrawable, ContextCompat.getColor(this, colorAttrId))
            chatRoomView.invalidate()
        }
        val categoryIcon = findViewById<ImageView>(R.id.img_chat_room_icon)
        val categoryName = findViewById<TextView>(R.id.txt_chat_room_name)
        val roomName = findViewById<TextView>(R.id.txt_new_chat_room)
        // Type 6 looks up the chat room by the host's rid, while 4 and 5 use input.chatRoom. Any
        // other type leaves the card's icon and name as they were.
        when (input.type) {
            // メッセンジャー
            6 -> {
                // Without a host the whole method ends here.
                val sessionData = input.host ?: return
                ChatMembersModel().findChatRoom(sessionData.rid)?.also {
                    roomName.visibility = View.GONE
                    when (it.info.getChatType()) {
                        // 友達・FC→キャラクターアイコンを使用、キャラクター名を設定
                        ChatRoomType.TALK -> {
                            val member = viewModelLazy.value.findCharacter(it.info.talkMemberCID)
                            ChatIconBinder.bindCharacterName(
                                applicationContext, categoryName!!, categoryIcon!!, member
                            )
                        }
                        // グループ→固定アイコンを使用、グループ名を設定
                        ChatRoomType.GROUP -> {
                            // A fixed icon number above 0 wins, then the icon CID's face. With
                            // neither, the icon is left unchanged but the group name is still set.
                            if(it.info.groupIconNo > 0) {
                                ChatIconBinder.bindMessengerIcon(this@ScheduleSettingsActivity, categoryIcon!!, it.info.groupIconNo)
                            } else if (it.info.groupIconCID.isNotEmpty()) {
                                val member = viewModelLazy.value.findCharacter(it.info.groupIconCID)
                                ChatIconBinder.bindCharacterFace(this@ScheduleSettingsActivity, categoryIcon!!, member)
                            }
                            categoryName.text = it.info.groupName
                        }
                        else -> { }
                    }
                }
            }
            // Shows the new-room label along with the character's name and icon.
            4 -> {
                // キャラクターアイコンを使用、キャラクター名を設定
                input.chatRoom?.also {
                    roomName.visibility = View.VISIBLE
                    val member = viewModelLazy.value.findCharacter(it.member.cid)
                    ChatIconBinder.bindCharacterName(
                        applicationContext, categoryName!!,
                        categoryIcon!!, member
                    )
                }
            }
            5 -> {
                // 固定アイコンを使用、FC名を設定
                input.chatRoom?.also {
                    roomName.visibility = View.VISIBLE
                    // A member number above 0 picks a fixed icon; otherwise the character face
                    // found by CID is used.
                    if(it.member.no > 0) {
                        ChatIconBinder.bindMessengerIcon(this@ScheduleSettingsActivity, categoryIcon!!, it.member.no)
                    } else {
                        val member = viewModelLazy.value.findCharacter(it.member.cid)
                        ChatIconBinder.bindCharacterFace(this@ScheduleSettingsActivity, categoryIcon!!, member)
                    }
                    categoryName.text = it.name
                }
            }
        }
    }

    /**
     * 参加者一覧を取得
     */
    fun loadParticipants(cids: MutableList<String>) {
        // ログイン中のキャラクターを差し込む
        if (!cids.contains((applicationContext as SightApplication).getMyCharacterId())) {
            // The logged-in character is appended to the caller's own list, so the list passed in
            // is changed. A list that already holds it is left as is.
            cids.add((applicationContext as SightApplication).getMyCharacterId())
        }
        // 所属するキャラクター一覧を取得
        getScheduleViewModel().setCids(cids)

        // Each call registers another lifecycle-bound observer with a new
        // ScheduleSettingsParticipantsObserver.
        getScheduleViewModel().members.observe(this, ScheduleSettingsParticipantsObserver(this)::invoke)
    }

    /**
     * 選択したチャットルームの所属メンバーを取得
     */
    fun loadSchedule(sid: String) {
        // The argument is looked up as a chat room id, and nothing happens when no room is found.
        ChatMembersModel().findChatRoom(sid)?.also {
            // 1on1の場合は相手だけ参加
            val type = ChatRoomType.fromValue(it.info.chatType)
            when(type) {
                ChatRoomType.TALK -> {
                    // In a one-on-one room the participants become only the partner.
                    // loadParticipants gets a separate list, so the own character is added to that
                    // list and not to participantIds.
                    participantIds = mutableListOf(it.info.talkMemberCID)
                    loadParticipants(mutableListOf(it.info.talkMemberCID))
                }
                else -> { }
            }

            // チャットルームにシェアで固定
            val chatRoom = SelectableHost(it.info.rid, ListUtils.indexOfRoom(it, participantIds),
                it.info.groupMemberCounts - 1)
            // Type 6 with the room as host; showShareOption then also runs the partial-member
            // warning check.
            val roomInfo = GroupInfo()
            roomInfo.type = 6
            roomInfo.host = chatRoom
            showShareOption(roomInfo)
        }
    }

    /**
     * 遷移先から戻った時の処理
     */
    fun onScheduleResult(data: Intent) {
        // The extra SharedConstants.ACTIVITY_NAME names the screen that sent the result. A result without it is ignored.
        when (data.getStringExtra(SharedConstants.ACTIVITY_NAME) ?: return) {
            // 繰り返し設定から戻った場合
            "ScheduleRepeatSettingsActivity" -> {
                (data.getSerializableExtra("REPEAT_INFO") as? ScheduleModel.RepeatInfo)?.let {
                    // Replaced only when the extra is a RepeatInfo; the labels are refreshed
                    // either way.
                    repeatInfo = it
                }
                // ラベルを更新
                updateRepeatLabels()
            }
            // 参加状況画面から戻った場合
            "ScheduleResponseActivity", "ScheduleGroupResponseActivity" -> {
                // A save there (the update flag) is passed through to finish(), now or when this
                // screen closes later; the previous screen is closed only on request.
                if (data.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) updatePrevActivity = true
                // The overridden finish returns the stored update flag.
                if (data.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    finish()
                }
            }
            // 日程詳細画面から戻った場合
            "ScheduleDetailActivity" -> {
                // The detail screen's extras are copied onto this screen's launching intent and
                // returned. super.finish skips the override, so no UPDATE_PREV_ACTIVITY flag is
                // added. Without extras, the launching intent is returned unchanged.
                val extras = data.extras
                if (extras == null) {
                    setResult(Activity.RESULT_OK, intent)
                    super.finish()
                    return
                }
                intent.putExtras(extras)
                setResult(Activity.RESULT_OK, intent)
                super.finish()
            }
            // 公開範囲選択画面から戻った場合
            "ScheduleShareOptionSelectActivity" -> {
                // 選択した公開範囲
                (data.getSerializableExtra("SHARE_OPTION_PARAMS") as? GroupInfo)?.let {
                    // The result is ignored when the extra is not a GroupInfo.
                    showShareOption(it)
                }
            }
            // メンバ選択画面から戻った場合
            "ScheduleMemberSelectActivity" -> {
                // When SharedConstants.MEMBER_CHANGED is false, the member list did not change, so the participants and
                // share option are left as they are.
                if (!data.getBooleanExtra(SharedConstants.MEMBER_CHANGED, false)) {
                    // 参加メンバーに変化がない場合は何もせず終了
                    return
                }
                // The returned id list is passed to loadParticipants, which appends the own
                // character to it.
                data.getStringArrayListExtra("INVITED_MEMBER_IDS")?.let {
                    loadParticipants(it)
                }
                (data.getSerializableExtra("SHARE_OPTION_PARAMS") as? GroupInfo)?.let {
                    showShareOption(it)
                }
            }
        }
    }

    /**
     * 日程詳細画面に遷移する
     */
    override fun showMessage(sid: String) {
        val intent = Intent(this, ScheduleDetailActivity::class.java)
        intent.putExtra("SID", sid)
        // Opened through resultLauncher so its result comes back into onScheduleResult.
        resultLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * 前画面の更新を指示して画面を閉じる
     */
    override fun showProgress() {
        // Setting the flag first makes the overridden finish add SID and START_TIME_CHANGED to the
        // result.
        updatePrevActivity = true
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * 参加者とチャットルームの情報を読み込む
     */
    override fun hideProgress() {
        val input = scheduleData
        if (input == null) {
            // With no schedule, only a room id given at launch leads to a load; otherwise nothing
            // happens.
            if (scheduleRid.isNotEmpty()) {
                loadSchedule(scheduleRid)
            }
            return
        }
        val members = ArrayList<String>()
        input.characters.forEach { member ->
            members.add(member.cid)
        }
        // Participants are taken from the schedule's characters, in their stored order.
        loadParticipants(members)
        val rid = input.rid ?: return
        if (rid.isEmpty()) {
            return
        }
        // loadSchedule runs from the checkUnread callback, only when the schedule has a non-empty
        // rid.
        getScheduleViewModel().checkUnread(rid) { loadSchedule(rid) }
    }

    /**
     * アニメーション付きでActivityを終了する
     */
    override fun finishWithAnimation() {
        // 表示データがある場合は確認なしでそのままリターン
        (scheduleData != null).also {
            if (it) {
                // An entry with bound data closes without any check or dialog.
                super.finishWithAnimation()
                return
            }
        }

        // 表示データが無い場合は入力値をチェック（デフォルト値から変更が無ければそのままリターン）
        val holdHours = (endTimeSpinner?.selectedItem as? HoldHourOption)?.hours

        // Each field is compared with its default. A null duration also counts as a change,
        // because null != 0.
        val hasChanged = ((inputName.getText() != getString(R.string.schedule_name_default)) ||
                (startCalendar.time.time != originalStartDate.time) ||
                (holdHours != 0) || inputDetail.getText().isNotEmpty() ||
                participantIds.isNotEmpty() || shareOption != null)

        if (!hasChanged) {
            super.finishWithAnimation()
            return
        }

        // The dialog's listener decides whether to discard; this method itself does not close the
        // screen.
        val lostFocusMenu = SightRepository.findMenuEntry(SharedConstants.COMMON_EDIT_DISCARD_CONFIRM)
        ConfirmDialog(this, lostFocusMenu, null).also {
            it.listener = ScheduleSettingsClickListener(this, 1)
        }.show()
    }

    /**
     * 背景クリック時にフォーカスをクリアする
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                touchStartY = event.y
                return super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                // Movement of under 10 px on both axes counts as a tap. For example, 4 px across
                // and 12 px down is treated as a drag, and focus is kept.
                val diffX = abs(event.x - touchStartX)
                val diffY = abs(event.y - touchStartY)

                if (diffX < 10 && diffY < 10) {
                    // フォーカスが外れた時に、文字カウントが非活性になる
                    inputName.clearFocusIfTouchedOutside(event)
                    inputDetail.clearFocusIfTouchedOutside(event)
                }
            }
        }
        // ACTION_UP and every other action reach the normal dispatch here.
        return super.dispatchTouchEvent(event)
    }

    /**
     * 日程詳細画面へ画面終了の値を渡す
     */
    override fun finish() {
        val intent = Intent()
        // The result always carries the sender name and the update flag, and is always RESULT_OK.
        intent.putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleSettingsActivity")
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)

        if (!updatePrevActivity) {
            setResult(Activity.RESULT_OK, intent)
            super.finish()
            return
        }

        intent.putExtra("SID", scheduleData?.sid ?: "")
        // Compares the start with the baseline from the last bind; for example, a date change from
        // the picker makes this true.
        startTimeChanged = startCalendar.time.time != originalStartDate.time
        intent.putExtra("START_TIME_CHANGED", startTimeChanged)

        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
    /**
     * フッターの文字を変更する
     */
    fun updateFooterButton() {
        scheduleData?.also { data ->
            when(data.characters.size == 1 && participantIds.isNotEmpty()) {
                true -> {
                    footer?.setButtonLabel(R.string.s021_button_confirm)
                    footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
                }
                false -> {
                    footer?.setButtonLabel(R.string.common_button_done)
                    footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
                }
            }
        } ?: {
            // This lambda is invoked only when scheduleData is null, because also returns the
            // non-null data and the elvis is then skipped. It picks create or confirm by whether
            // any participant is chosen.
            when(participantIds.isEmpty()) {
                true -> {
                    // 参加者未選択時
                    footer?.setButtonLabel(R.string.s021_button_create)
                    footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
                }
                false -> {
                    // 参加者選択時
                    footer?.setButtonLabel(R.string.s021_button_confirm)
                    footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
                }
            }
        }()
    }

    /** The start being edited, under the names the date and time pickers read it by. */
    val selectedDate: Calendar get() = startCalendar
    /**
     * Both aliases return the live startCalendar object, so changes made through them change the
     * start itself.
     */
    val calendar: Calendar get() = startCalendar

    /** The repeat rule the screen opened with, before any edit here. */
    val originalRule: ScheduleModel.RecurrenceRule get() = repeatRule

    /**
     * The JVM name keeps this getter apart from the getScheduleViewModel method, whose JVM
     * signature would otherwise clash with the default getter name.
     */
    @get:JvmName("scheduleViewModel")
    val scheduleViewModel: ChatMemberViewModel get() = getScheduleViewModel()

    /** A date picked in the date dialog. */
    fun updateDate(year: Int, month: Int, day: Int) = updateDateLabels(year, month, day)

    /** Rebuilds the occurrences after the start or the rule changed. */
    fun refreshRepeatInfo() = updateEndTime()

    /**
     * Refreshes only the labels; the occurrences are not rebuilt.
     */
    fun refreshViews() = updateRepeatLabels()

    /** A time picked in the time dialog: the occurrences follow the new start. */
    fun updateViews() {
        // The occurrences are rebuilt first, so the labels read the new start.
        updateEndTime()
        updateRepeatLabels()
    }

    companion object {
        /**
         * Gives spinner options for 0 to 12 hours.
         */
        private const val MAX_HOLD_HOURS = 13
        const val DEFAULT_REQUEST_CODE = 0

        /** A result from a screen this one opened; the data may be null. */
        @JvmStatic
        fun applyIntentResult(activity: ScheduleSettingsActivity, data: Intent?) {
            // A null result is ignored.
            data?.let { activity.onScheduleResult(it) }
        }
    }
}
