/*
 * Shows a repeating or group schedule: its name, category icon, period text, one attendance row
 * per occurrence, and an optional list of invited members, all read once from the launching Intent
 * in onCreate. Flags from the Intent decide the guide text, footer button label and title, and
 * later the result flags. Picking an occurrence, or calling setSelectedDate, builds a
 * ScheduleIntentData for that start time and launches ScheduleResponseActivity through
 * resultLauncher. Attendance answers are written back into repeatInfo.schedules through
 * setAttendanceStatus. Every exit goes through finish(), which returns RESULT_OK with
 * finishPrevActivity and updatePrevActivity to the previous screen.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.InvitedMembersAdapter
import app.ui.adapter.ScheduleAttendanceAdapter
import app.compat3.CallbackDispatcher
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.menu.ConfirmDialog
import app.chatlog.GroupInfo
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import handlers.InvitedMemberCallback
import app.ui.handlers.SameIdMatcher
import app.ui.handlers.ScheduleGroupListCallback
import app.ui.handlers.StartTimeComparator
import app.listener.ShareView
import app.model.ScheduleCategory
import app.message.ScheduleIntentData
import app.dto2.ScheduleModel
import app.presenter.ScheduleResponsePresenter
import app.presenter.SortComparator
import app.common.data.SightRepository
import util001.framework.init.SharedConstants
import app.util.CollectionUtil
import viewmodel.ScheduleViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as both the view for ScheduleResponsePresenter and the attendance adapter's listener, so
 * the presenter and adapter rows call back into the methods below.
 */
class ScheduleGroupResponseActivity : AddressBookBaseFragment(), ShareView, ScheduleAttendanceAdapter.AttendanceListener {

    companion object {
        /**
         * Default category value, used until onCreate copies the category from the Intent.
         */
        const val ZERO_FLAG = 0
    }

    // 画面共通ViewModel
    private val viewModel: ScheduleViewModel by viewModels()
    /**
     * Stays null until the end of onCreate, where it is created with this screen as both context
     * and view.
     */
    var reactionHelper: ScheduleResponsePresenter? = null

    private var footer : Footer? = null

    // 画面データ
    private var scheduleName: String = ""
    /**
     * Every field in this block keeps its default when the Intent carries no INTENT_DATA, because
     * onCreate only assigns them inside data?.let.
     */
    private var ownerId: String = ""
    private var detail: String = ""
    var startTime: Date = Date()
    private var endTime: Date? = null
    private var answer: ScheduleModel.ScheduleAnswer? = null
    var category: Int = ZERO_FLAG
    private var invitedMembers: MutableList<String> = ArrayList()
    var scheduleId: String = ""
    /**
     * Its schedules list is sorted in place in onCreate and then handed to the attendance adapter,
     * so the same list is also the one searched and updated by startTime later.
     */
    var repeatInfo: ScheduleModel.RepeatInfo? = null

    // グループ情報
    private var groupInfo: GroupInfo? = null

    /**
     * The four flags below come from the Intent, are never changed afterwards, and pick texts,
     * title and exit flags.
     */
    private var isChangedToShare: Boolean = false
    private var isTimeChanged: Boolean = false
    private var isIndependent: Boolean = false
    private var isRequestOpen: Boolean = false

    /**
     * Always assigned in onCreate, with an empty list when there is no repeat information.
     */
    private var attendanceAdapter: ScheduleAttendanceAdapter? = null
    private var invitedList: RecyclerView? = null
    /**
     * Only created when invitedMembers is non-empty; it stays null otherwise.
     */
    var invitedAdapter: InvitedMembersAdapter? = null


    /**
     * Shows a confirmation dialog with the repository message for a closed reaction; the screen
     * itself stays open.
     */
    override fun onCloseReaction() {
        // 確認ダイアログを表示
       val msg = SightRepository.shared.getMessage("Schedule_Reaction_Ng_Close")
        val alart = ConfirmDialog(this, msg, null)
        alart.show()
    }

    /**
     * Requires member.startTime to be non-null, because the !! throws otherwise; passing false
     * means the answer of the occurrence matching that time is used.
     */
    override fun onStartTimeSelected(member: ScheduleModel.ScheduleMember) {

        // スケジュール回答画面に遷移
        openScheduleResponse(member.startTime!!, false);

    }

    /**
     * スケジュール回答画面遷移
     * 開始日時は引数の開始日時を採用
     * 回答情報は指定した開始日時のものを採用
     */
    private fun openScheduleResponse(timestamp: Long, fromNotification: Boolean) {
        // Recorded before launching so the flag reflects the most recent navigation.
        isFromNotification = fromNotification;
        //スケジュール回答画面に遷移
        val data = ScheduleIntentData().apply {
            // The qualified this is needed because inside apply the bare names refer to the
            // ScheduleIntentData properties being filled.
            scheduleName = this@ScheduleGroupResponseActivity.scheduleName
            category = this@ScheduleGroupResponseActivity.category
            detail = this@ScheduleGroupResponseActivity.detail
            answer = this@ScheduleGroupResponseActivity.answer
            scheduleId = this@ScheduleGroupResponseActivity.scheduleId
            startTime = Date(timestamp)
            // endTime is copied only when present, so a null end time leaves the data's own
            // default untouched.
            this@ScheduleGroupResponseActivity.endTime?.let { endTime = it }
            fromGroupResponse = true
        }

        // From a notification the first occurrence is taken; otherwise the occurrence whose
        // startTime equals timestamp is used, e.g. timestamp 1000 picks the schedule with
        // startTime 1000, and no match gives null.
        val member =
            if (fromNotification) {
                // 1つ目の回答情報を採用
                repeatInfo?.let {
                    if (it.schedules?.isNotEmpty() == true) {
                        it.schedules!![0];
                    } else {
                        null
                    }
                }
            } else {
                repeatInfo?.let {
                    if (it.schedules?.isNotEmpty() == true) {
                        it.schedules!!.firstOrNull { mem ->
                            mem.startTime == timestamp
                        }
                    } else {
                        null
                    }
                }
            }
        // 繰り返し情報ありの場合
        member?.let {
            // When an occurrence was found, its own times and answer replace the ones copied
            // above; both times must be non-null or the !! throws.
            data.startTime = Date(it.startTime!!)
            data.endTime = Date(it.endTime!!)
            data.answer = it.answer
        }

        val intent = Intent(this, ScheduleResponseActivity::class.java).apply {
            putExtra("INTENT_DATA", data)
        }
        // The result comes back through the callback registered in onCreate, so
        // registerResultCallback must run before this can be reached.
        resultLauncher.launch(intent)

        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * スケジュール詳細画面への遷移
     * @param schedule_id - スケジュールID
     */
    override fun openScheduleDetail(schedule_id: String?) {
        // スケジュール詳細画面へ遷移
        val intent: Intent = Intent(this, ScheduleDetailActivity::class.java)
        // The schedule id is passed as given, including null.
        intent.putExtra("SID", schedule_id)
        startActivity(intent)
        
        // Must be set before finish(), because finish() copies this flag into the result Intent.
        finishPrevActivity = true;
        finish()
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * Switches between the progress bar and the content for the presenter.
     */
    override fun setLoading(loading: Boolean) = if (loading) showProgressBar() else showContent()

    override fun setAttendanceStatus(member: ScheduleModel.ScheduleMember, status: Int) {

        // Returns early when there are no occurrences to update.
        if(repeatInfo?.schedules.isNullOrEmpty()) return;

        repeatInfo?.schedules?.let {
            // Matches by start time and changes the answer's status in place; if no occurrence or
            // answer matches, nothing changes.
            val attendance = it.firstOrNull { res-> res.startTime == member.startTime }
            attendance?.let { res -> res.answer?.status = status }
        }
    }

    /**
     * Steps run in a fixed order: read the Intent, build the views, choose texts and title,
     * register the result callback, then create the presenter and start loading members.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 終了処理中の場合は画面を表示しない
        if (isFinishing) {
            return
        }

        val data: ScheduleIntentData? = intent.getParcelableExtra("INTENT_DATA")

        data?.let {
            scheduleId = it.scheduleId ?: ""
            ownerId = it.ownerId ?: ""
            answer = it.answer
            scheduleName = it.scheduleName ?: ""
            startTime = it.startTime
            endTime = it.endTime
            category = it.category
            detail = it.detail ?: ""
            invitedMembers = it.invitedMembers ?: arrayListOf()
            repeatInfo = it.repeatInfo
            groupInfo = it.groupInfo
            isChangedToShare = it.isChangedToShare
            isTimeChanged = it.isTimeChanged
            isIndependent = it.isIndependent
            isRequestOpen = it.isRequestOpen ?: false
        }

        // 画面表示
        setContentView(R.layout.activity_schedule_group_response)

        // スケジュール名
        findViewById<TextView>(R.id.txt_schedule_name)
            .text = scheduleName

        // スケジュールカテゴリー
        val imgCategory = findViewById<ImageView>(R.id.img_schedule_category)
        // Takes the first repository category accepted by the matcher; when none matches, the icon
        // keeps its layout default.
        val scheduleCategory = CollectionUtil.findFirst(SightRepository.shared.getCategories(), SameIdMatcher(this)) as ScheduleCategory?
        scheduleCategory?.let {
            val resId =  ResourceHelper.ResourceLookup.getAttrId(this, it.iconName)
            imgCategory.setImageResource(resId)
        }

        // スケジュール日時
        val nowCalendar = Calendar.getInstance()
        val nowYear = nowCalendar.get(Calendar.YEAR)
        // 日時のフォーマット設定
        val startCalendar = nowCalendar.apply { time = startTime }
        val startYear = startCalendar.get(Calendar.YEAR)
        // A start in the current year uses the shorter date format; any other year uses the format
        // that also shows the year.
        val dateResId = if (startYear == nowYear) {
            "format_schedule_detail_period_date"
        } else {
            "format_schedule_detail_period_date_not_this_year"
        }
        // スケジュール開始日(日本語/欧州)
        val startDateStr = ResourceHelper.ResourceLookup.resolveWithDates(this, dateResId, null, listOf(startTime.getTime()))
        // スケジュール開始時間(日本語/欧州)
        val startTimeStr = ResourceHelper.ResourceLookup.resolveWithDates(this,"format_schedule_detail_period_time", null, listOf(startTime.getTime()))
        // スケジュール終了時間(日本語/欧州)
        val endTimeStr = if (startTime.time == endTime?.time) {
            ""
        } else {
            // Reached when start and end differ; equal times give an empty end string, so the
            // period reads as a single time.
            ResourceHelper.ResourceLookup.resolveWithDates(this,"format_schedule_detail_period_time",null, listOf(endTime?.getTime()))
        }
        // "開始日 開始時間 - 終了時間"のフォーマット
        val timeStr = ResourceHelper.ResourceLookup.resolveString(this, "format_schedule_detail_period", arrayOf(startDateStr, startTimeStr, endTimeStr).asList())
        // 表示設定
        findViewById<TextView>(R.id.txt_schedule_time)
            .text = timeStr

        // 詳細
        val viewDetail = findViewById<View>(R.id.view_schedule_detail)
        val txtDetail = findViewById<TextView>(R.id.txt_schedule_detail)

        footer = findViewById(R.id.footer)

        // 説明文（-1の場合は非表示）
        var detailText: Int
        // 回答情報がある場合
        var buttonText = if (answer != null) {
            // -1 marks "no guide text", which later hides the whole detail area.
            detailText = -1
            R.string.s014_button_answer
        } else {
            // 新規作成の場合
            detailText = R.string.s028_guide_owner
            R.string.s028_button_create
        }

        // 共有に変更の時、説明文を変更
        if (isChangedToShare) {
            // The share change overrides the answer-based choice; a time change below overrides
            // both, e.g. an existing answer with isTimeChanged gives the entry-reset guide and the
            // change label.
            detailText = R.string.s018_guide_share;

            // ボタンを「変更する」に変更
            buttonText = R.string.s018_button_change;
        }
        // スケジュール時間が変更された場合、説明文を変更
        if (isTimeChanged) {
            detailText = R.string.s018_guide_entry_reset
            // ボタンを「変更する」に変更
            buttonText = R.string.s018_button_change
        }
        footer?.let {
            it.setButtonLabel(buttonText)
        }


        // 説明文テキスト
        if (detailText != -1) {
            // 表示する。
            txtDetail.setText(detailText)
        } else {
            // テキストが無い場合は部分全て非表示にする。
            viewDetail.visibility = View.GONE
        }


        // ボタンの背景設定
        footer?.let {
            it.setButtonBackground(R.drawable.ripple_button_alert_20dp)
            // Both listeners carry fixed numeric selectors whose handling lives in their classes.
            it.setButtonOnClickListener(ButtonClickListener(this, 1))
        }

        // 共有一括設定ボタン
        findViewById<RelativeLayout>(R.id.view_setting_all)
            .setOnClickListener(ClickHandler(this, 3))


        // Sorts the occurrences in place before the adapter receives the list, so rows appear in
        // the comparator's order.
        repeatInfo?.schedules?.let {
            val memberList = it

            // 回答一覧を並べ替え
            java.util.Collections.sort(memberList, SortComparator(StartTimeComparator.INSTANCE, 2))
        }


        val recyclerView : RecyclerView = findViewById(R.id.schedule_attendance_list)
        val attendanceManager = LinearLayoutManager(this)
        recyclerView.layoutManager = attendanceManager

        // With no repeat information the adapter gets a fresh empty list, so attendanceAdapter is
        // never left null.
        repeatInfo?.schedules?.let {
            attendanceAdapter = ScheduleAttendanceAdapter(
                this,
                it,
                this
            )
        } ?: run {
            attendanceAdapter = ScheduleAttendanceAdapter(
                this,
                ArrayList(),
                this
            )
        }

        recyclerView.adapter= attendanceAdapter
        recyclerView.isFocusable = false

        // 招待メンバーがいる場合のみ表示
        val inviteArea = findViewById<LinearLayout>(R.id.view_invited_members)
        // An empty invited list hides the whole section and skips creating its RecyclerView
        // adapter.
        var hasVisibleGuest = invitedMembers.isNotEmpty()
        inviteArea.visibility = if( hasVisibleGuest ) View.VISIBLE else View.GONE

        if( hasVisibleGuest ) {
            invitedList = findViewById(R.id.recycler_invited_members)
            invitedList?.let {
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            }

            invitedAdapter = InvitedMembersAdapter(this, InvitedMemberCallback());
            invitedList?.adapter = invitedAdapter;

            val groupHeader: GroupSectionHeader = findViewById(R.id.header_invited_members);
            groupHeader.setText(getString(R.string.s028_header_group));
            // The header count is taken from the Intent's list, not from what the adapter later
            // shows.
            groupHeader.setCount(invitedMembers.size);
        }

        when {
            // Checked in the same priority as the guide text: a time change wins over a share
            // change, and the answer decides only when neither flag is set.
            isTimeChanged -> {
                // 日程の時間が変更された時
                setTitleRes(R.string.s018_title);
            }
            isChangedToShare -> {
                // 共有に変更された時
                setTitleRes(R.string.s018_title_change_to_group);
            }
            !isChangedToShare && (answer == null) -> {
                // 回答情報が無い場合は新規
                setTitleRes(R.string.s028_title);
            }
            else -> {
                // 回答情報がある場合
                setTitleRes(R.string.s014_title_request);
            }
        }


        // 画面遷移の結果を受け取る
        registerResultCallback(CallbackDispatcher(this, 16))

        // Created after the views exist, so presenter callbacks such as setLoading can reach them.
        reactionHelper = ScheduleResponsePresenter(this, this)
        // The observer is registered before loading is requested, so the member list produced by
        // loadInvitedMembers is delivered to ScheduleGroupListCallback.
        viewModel.liveData.observe(
            this,
            Observer(ScheduleGroupListCallback(this))
        )
        viewModel.loadInvitedMembers(invitedMembers)
    }

    /**
     * Read by finish(); openScheduleDetail sets it to true and closeWithResult derives it from the
     * change flags.
     */
    var finishPrevActivity: Boolean = false
    var updatePrevActivity: Boolean = false
    var isFromNotification: Boolean = false

    /**
     * 前画面への結果を設定して終了
     */
    override fun finish() {
        // Every call, including ones from openScheduleDetail and closeWithResult, reports
        // RESULT_OK with both flags and this screen's name.
        val intent: Intent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleGroupResponseActivity").apply {
            // 前画面の終了要求
            putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
            putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        }
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * 終了処理
     */
    override fun closeWithResult() {
        // 共有に変更された場合・日程が変更された場合は前画面も終了させる
        finishPrevActivity = isChangedToShare || isTimeChanged
        // Always requests a refresh of the previous screen, while it is finished only on a share
        // or time change, e.g. isTimeChanged true gives both flags true.
        updatePrevActivity = true
        finish()
        applyTransition(
            R.anim.hold, R.anim.slide_to_right
        )
    }

    /** The header click's name: opens the answer screen at [timestamp]. */
    fun setSelectedDate(timestamp: Long, fromNotification: Boolean) =
        openScheduleResponse(timestamp, fromNotification)
}
