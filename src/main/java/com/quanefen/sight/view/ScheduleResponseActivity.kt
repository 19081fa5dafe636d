/*
 * Shows a screen for answering a schedule: attendance, job and comment, optionally with the
 * invited members, and returns the answer in one of three ways. onCreate copies the launching
 * intent's ScheduleIntentData into plain fields, builds every view, and restores any earlier
 * answer. It then creates the presenter and starts loading members. Attendance clicks, job clicks
 * and comment edits update selectedAttendance, selectedJob and the comment, and each change runs
 * updateButtonState to enable or disable the footer button. finishWithResult, the footer handler,
 * either sends only the answer or saves the whole schedule through the presenter, or, when opened
 * from the group response screen, hands the answer back as the activity result.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.ui.handlers.ClickAction
import app.ui.handlers.ClickDispatcher
import app.ui.handlers.ClickHandler
import app.ui.handlers.ScheduleClickListener3
import app.ui.handlers.ScheduleResponseMatcher
import app.ui.handlers.ScheduleResponseTextWatcher
import app.ui.handlers.VentureClickListener
import app.ui.handlers.RepeatStatusMatcher
import app.ui.handlers.StateChangeHandler
import app.ui.handlers.AddressBookBaseFragment

import app.ui.adapter.InvitedMembersAdapter
import app.ui.adapter.SelectorComparator
import app.ui.adapter.ScheduleJobAdapter
import app.ui.adapter.ScheduleComparator

import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper

import app.dto2.ScheduleModel.RepeatEntry
import app.dto2.ScheduleModel.RepeatInfo
import app.dto2.ScheduleModel.ScheduleAnswer
import app.message.ScheduleIntentData
import app.common.data.SightRepository
import app.blocklist.ScheduleMemberViewModel
import app.chatlog.GroupInfo
import app.presenter.ScheduleResponsePresenter
import app.listener.ShareView
import app.key.ClassJobEntry
import app.util.CollectionUtil

import com.square_enix.android_googleplay.ffxivcomapp_j.R

import util001.framework.init.SharedConstants

import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlin.math.abs
import androidx.recyclerview.widget.LinearLayoutManager

class ScheduleResponseActivity : AddressBookBaseFragment(), ShareView, ScheduleJobAdapter.JobClickListener {
    companion object {
        const val DEFAULT_FLAGS: Int = 0

        // フッターボタン押下時の処理
        @JvmStatic
        fun finishWithResult(screen : ScheduleResponseActivity) {
            if (!screen.fromGroupResponse) {
                if (screen.message.isNotEmpty() && !screen.changedToShare && !screen.timeChanged) {
                    // 回答のみ送信
                    val response = screen.buildResponse()
                    response.message = screen.message
                    screen.presenter?.sendResponses(screen.scheduleId, listOf(response))
                    return
                }

                // The holder's entries are replaced by one entry built from the current message,
                // times and answer. If responseHolder is null, nothing is attached and
                // saveSchedule receives null.
                screen.responseHolder?.let { holder ->
                    holder.entries = listOf(RepeatEntry(screen.message, screen.startTime.time, screen.endTime?.time, screen.buildResponse()))
                }

                screen.presenter?.saveSchedule(screen.scheduleId, screen.message, screen.scheduleName, screen.category,
                    screen.description, screen.invitedMembers, screen.responseHolder, screen.group,
                    screen.allowEdit, screen.fromGroupFlag)
                return
            }

            val resultIntent = Intent()

            val resultIntentData = ScheduleIntentData()
            resultIntentData.startTime = screen.startTime
            resultIntentData.originalResponse = screen.buildResponse()

            resultIntent.putExtra("RESULT_DATA", resultIntentData)

            screen.setResult(Activity.RESULT_OK, resultIntent)

            // superFinish skips the overridden finish(), which would call setResult again and
            // replace this RESULT_DATA intent with the flag-only one.
            screen.superFinish()
        }
    }
    /**
     * Coordinates of the last ACTION_DOWN, which dispatchTouchEvent uses to tell a tap from a
     * drag.
     */
    var touchDownX = 0f
    var touchDownY = 0f

    /**
     * Both flags are written into the result intent by finish(), so they must be set before
     * finish() is called.
     */
    var finishPrevActivity = false
    var updatePrevActivity = false

    val viewModel: ScheduleMemberViewModel by viewModels()

    var footer : Footer? = null

    var presenter: ScheduleResponsePresenter? = null

    var scheduleId : String = ""
    var message : String = ""
    var scheduleName : String = ""
    var startTime : Date = Date()
    var endTime : Date? = null
    var category = 0
    var description : String = ""
    var invitedMembers : List<String> = arrayListOf()
    /**
     * Passed to saveSchedule; finishWithResult overwrites its entries just before saving.
     */
    var responseHolder : RepeatInfo? = null

    var group : GroupInfo? = null
    var originalResponse : ScheduleAnswer? = null
    var changedToShare : Boolean = false
    var timeChanged : Boolean = false
    var allowEdit : Boolean = false
    var fromGroupFlag : Boolean = false

    /**
     * Set from the intent; turns the footer into a Done button, stops updateButtonState from
     * changing it, and makes finishWithResult return the answer instead of saving.
     */
    var fromGroupResponse : Boolean = false

    var commentInput: TextInput? = null

    var jobGrid : ExpandableGridView?  = null
    var jobAdapter : ScheduleJobAdapter? = null

    var invitedMembersView : RecyclerView? = null
    var invitedMembersAdapter : InvitedMembersAdapter? = null

    /**
     * 1 is present, 2 is absent and 0 is no answer, matching the radio buttons checked in
     * onCreate.
     */
    var selectedAttendance = 0
    var selectedJob : ClassJobEntry? = null

    /**
     * A job that has not been picked becomes an empty label rather than null.
     */
    fun buildResponse(): ScheduleAnswer {
        return ScheduleAnswer(selectedJob?.label ?: "", selectedAttendance, commentInput?.text)
    }

    /**
     * Leaves the button as it is for the group, time-changed and share-changed cases, and also
     * while originalResponse or footer is still missing.
     */
    fun updateButtonState() {
        // 任意参加・日時変更・共有変更のときはボタンの状態を変えない
        if (fromGroupResponse) {
            return
        }

        if (timeChanged) {
            return
        }

        if (changedToShare) {
            return
        }

        val original = originalResponse ?: return
        val btn = footer ?: return

        // 元の回答から変更がなければ無効
        btn.setButtonEnabled(!(selectedAttendance == original.attendance
                && (selectedJob == null || selectedJob?.label == original.jobCode)
                && commentInput?.text == original.comment))
    }

    /**
     * Switches between the progress bar and the content depending on the flag.
     */
    override fun setLoading(loading: Boolean) = if (loading) showProgressBar() else showContent()

    override fun openScheduleDetail(newScheduleId: String?) {
        val intent = Intent(this, ScheduleDetailActivity::class.java)

        intent.putExtra("SID", newScheduleId)
        startActivity(intent)

        // Set before finish() so the result tells the previous screen to close as well.
        finishPrevActivity = true
        finish()

        applyTransition(R.anim.slide_from_right, R.anim.hold)
    }


    override fun finishWithUpdate() {
        // The previous screen is asked to close only after a share or time change, and to refresh
        // in every case.
        finishPrevActivity = changedToShare || timeChanged
        updatePrevActivity = true
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val eventAction = event.action
        when (eventAction) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }

            MotionEvent.ACTION_UP -> {
                val deltaX = abs(event.x - touchDownX)
                val deltaY = abs(event.y - touchDownY)

                // A press that moves less than 10 pixels on both axes counts as a tap. Down at
                // (100,200) and up at (105,208) gives deltas of 5 and 8, so the event goes to the
                // comment input. The event is always passed on to super afterwards.
                if (deltaX < 10 && deltaY < 10) {
                    commentInput?.onTouch(event)
                }
            }
            else -> {}
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Every close through finish() returns RESULT_OK with the activity name and both flags,
     * replacing any earlier result.
     */
    override fun finish() {
        val intent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleResponseActivity")

        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)

        setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    /**
     * Stores the job, shows its icon, and shows its name, or the "unspecified" text when its id is
     * 0. It then hides the grid and rechecks the button.
     */
    override fun onJobClick(job: ClassJobEntry) {
        selectedJob = job

        val container = findViewById<LinearLayout>(R.id.selector_job)

        container.findViewById<ImageView>(R.id.img_job).setImageResource(
            ResourceHelper.getAttrId(this, job.iconName))
        container.findViewById<TextView>(R.id.txt_job).text = if (job.id == 0) getString(R.string.schedule_job_unspecified) else job.name

        jobGrid?.isVisible = false
        findViewById<QUANEFENAppIcon>(R.id.icon_display_job)


        updateButtonState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops if the base class's onCreate has already started finishing the activity, so no
        // layout is built.
        if (isFinishing) {
            return
        }

        // 必要な情報を受け取る
        // 予定特定用: スケジュールID、繰り返しの回帰日時
        // 編集モードの場合は回答済み情報もあり
        // 共有変更時は、グループの情報あり
        val intentData = intent.getParcelableExtra<ScheduleIntentData>("INTENT_DATA")
        // Without intent data the field defaults stay: empty strings, the current time as start,
        // no end, and allowEdit false.
        if (intentData != null) {
            scheduleId = intentData.id ?: ""
            this.message = intentData.message ?: ""
            this.originalResponse = intentData.originalResponse
            this.scheduleName = intentData.name ?: ""
            startTime = intentData.startTime
            endTime = intentData.endTime
            category = intentData.category.toInt()
            description = intentData.description ?: ""
            invitedMembers = intentData.invitedMembers ?: arrayListOf()
            responseHolder = intentData.repeatInfo
            fromGroupResponse = intentData.fromGroupResponseActivity
            group = intentData.group
            changedToShare = intentData.isChangedToShare
            timeChanged = intentData.isTimeChanged
            // A missing allowEdit counts as true and a missing fromGroupFlag as false.
            allowEdit = intentData.allowEdit ?: true
            fromGroupFlag = intentData.fromGroupFlag ?: false
        }

        // UI設定

        setContentView(R.layout.activity_schedule_response)

        // 予定名
        findViewById<TextView>(R.id.txt_schedule_name).text = scheduleName

        val categoryIcon = findViewById<ImageView>(R.id.img_schedule_category)

        val scheduleTabs = SightRepository.scheduleCategories

        val matchedCategory = CollectionUtil.findFirst(scheduleTabs, RepeatStatusMatcher(this))
        if (matchedCategory != null) {
            categoryIcon.setImageResource(ResourceHelper.getAttrId(this, matchedCategory.iconName))
        }

        // 予定時間
        val calendar = Calendar.getInstance()

        val currentYear = calendar[Calendar.YEAR]
        calendar.time = startTime
        // A start in a different year from today uses the date format with a year.
        val periodDay = if (calendar[Calendar.YEAR] != currentYear) "format_schedule_detail_period_date_not_this_year" else "format_schedule_detail_period_date"

        val periodDayFormat = ResourceHelper.ResourceLookup.resolveWithDates(this, periodDay, null, listOf(startTime.time))
        val periodTimeFormat = ResourceHelper.ResourceLookup.resolveWithDates(this, "format_schedule_detail_period_time", null, listOf(startTime.time))
        // 終了日時が開始日時と同じ場合は終了時刻を表示しない
        val periodTimeFormat2 = if (endTime == null || startTime.time != endTime!!.time) {
            ResourceHelper.ResourceLookup.resolveWithDates(this, "format_schedule_detail_period_time", null, listOf(endTime?.time))
        } else {
            ""
        }

        val periodFormat = ResourceHelper.ResourceLookup.resolveString(this, "format_schedule_detail_period", listOf(periodDayFormat, periodTimeFormat, periodTimeFormat2))

        findViewById<TextView>(R.id.txt_schedule_time).text = periodFormat


        val descriptionArea = findViewById<View>(R.id.view_schedule_detail)
        val descriptionBody = findViewById<TextView>(R.id.txt_schedule_detail)

        val footerInstance = findViewById<Footer>(R.id.footer)
        footer = footerInstance

        footerInstance?.setButtonLabel(R.string.s014_button_answer)
        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)

        descriptionArea.isVisible = false

        // Each later block overwrites the label, so the last matching case wins. For example, a
        // new schedule that is also time-changed ends up with the change label and the entry-reset
        // guide.
        if (fromGroupResponse) {
            footer?.setButtonLabel(R.string.common_button_done)
            footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
        if (originalResponse == null) {
            // 予定未作成時は、「作成」ボタン
            footer?.setButtonLabel(R.string.s028_button_create)
            descriptionBody.setText(R.string.s028_guide_owner)
            descriptionArea.isVisible = true
        }
        if (changedToShare) {
            // 共有変更時は、「変更」ボタン
            footer?.setButtonLabel(R.string.s018_button_change)
            descriptionBody.setText(R.string.s018_guide_share)
            descriptionArea.isVisible = true
        }
        if (timeChanged) {
            footer?.setButtonLabel(R.string.s018_button_change)
            descriptionBody.setText(R.string.s018_guide_entry_reset)
            descriptionArea.isVisible = true
        }
        footer?.setButtonOnClickListener(ClickHandler(this, 5))

        // コメント入力

        val commentView = findViewById<TextInput>(R.id.txt_input_comment)
        commentInput = commentView

        commentView?.setHint(R.string.s014_header_comment)
        // The comment length limit is read from the repository under this key.
        val maxLength = SightRepository.getCategoryId("SCHEDULE_MAXLENGTH_MESSAGE")
        commentInput?.setMaxLength(maxLength)
        commentInput?.setOnTextChangedListener(ScheduleResponseTextWatcher(this))
        // Restores the earlier comment so that updateButtonState compares equal text at first.
        originalResponse?.let {
            commentInput?.setText(it.comment)
        }

        // 出席チェック

        val attendanceAccept = findViewById<LinearLayout>(R.id.view_accept)
        val attendanceDecline = findViewById<LinearLayout>(R.id.view_decline)
        val attendanceNoAnswer  = findViewById<LinearLayout>(R.id.view_unanswered)

        attendanceAccept.findViewById<TextView>(R.id.txt_attendance).setText(R.string.schedule_entry_present)
        attendanceDecline.findViewById<TextView>(R.id.txt_attendance).setText(R.string.schedule_entry_absent)
        attendanceNoAnswer.findViewById<TextView>(R.id.txt_attendance).setText(R.string.schedule_entry_no_answer)

        val attendanceAcceptRadio = attendanceAccept.findViewById<RadioButton>(R.id.btn_radio)
        val attendanceDeclineRadio = attendanceDecline.findViewById<RadioButton>(R.id.btn_radio)
        val attendanceNoAnswerRadio = attendanceNoAnswer.findViewById<RadioButton>(R.id.btn_radio)

        attendanceAccept.setOnClickListener(ScheduleClickListener3(attendanceAcceptRadio, attendanceDeclineRadio, attendanceNoAnswerRadio, this, 0))
        attendanceDecline.setOnClickListener(VentureClickListener(0, attendanceNoAnswerRadio, attendanceAcceptRadio, attendanceDeclineRadio, this))
        attendanceNoAnswer.setOnClickListener(ClickDispatcher(1, attendanceAcceptRadio, attendanceDeclineRadio, attendanceNoAnswerRadio, this))

        // 時間変更時・共有変更時
        if (timeChanged || changedToShare) {
            attendanceNoAnswerRadio.isChecked = selectedAttendance == 0
        } else {
            // 時間変更でない場合は、元データ設定
            if (originalResponse != null) {
                val attendanceType = originalResponse!!.attendance

                // An earlier attendance of 3, or null, is shown as "no answer", so only 1 and 2
                // keep their radio buttons.
                selectedAttendance = (if (attendanceType == 3) 0 else (attendanceType ?: 0))

                attendanceAcceptRadio.isChecked = selectedAttendance == 1
                attendanceDeclineRadio.isChecked = selectedAttendance == 2
                attendanceNoAnswerRadio.isChecked = selectedAttendance == 0
            } else {
                attendanceNoAnswerRadio.isChecked = selectedAttendance == 0
            }
        }

        // 参加可能ジョブ
        jobGrid = findViewById(R.id.grid_job)

        jobAdapter = ScheduleJobAdapter(this, jobGrid, this)
        jobGrid?.adapter = jobAdapter
        jobGrid?.setExpanded(true)

        findViewById<LinearLayout>(R.id.selector_job).setOnClickListener(ClickAction(this, 3))

        val tabs: MutableList<ClassJobEntry> = SightRepository.getScheduleTabs()?.toMutableList() ?: mutableListOf()

        // Preselects the first job the matcher accepts. This runs after footer and commentInput
        // are assigned, because onJobClick ends in updateButtonState.
        CollectionUtil.findFirst(tabs, ScheduleResponseMatcher(this))?.let {
            onJobClick(it)
        }

        if (jobAdapter != null) {
            Collections.sort(tabs, SelectorComparator(ScheduleComparator, 0))

            // Grid size is the largest column and row index plus one. Tabs in columns 0 to 2 and
            // rows 0 to 1 give a 3-by-2 grid.
            var maxColumn = 0
            var maxRow = 0

            for (tab in tabs) {
                if (tab.column.toInt() + 1 > maxColumn) {
                    maxColumn = tab.column.toInt() + 1
                }
                if (tab.row.toInt() + 1 > maxRow) {
                    maxRow = tab.row.toInt() + 1
                }
            }

            jobAdapter?.gridView?.numColumns = maxColumn

            // The grid is filled row by row. Each cell takes the first tab at that position or an
            // empty ClassJobEntry, so gaps keep the layout aligned and extra tabs in one cell are
            // dropped.
            jobAdapter?.items = arrayListOf()

            // 行・列の位置に合わせて並べ、空いている位置は空のエントリで埋める
            for (y in 0..<maxRow) {
                for (x in 0..<maxColumn) {
                    jobAdapter?.items?.add(tabs.firstOrNull { (it.scheduleY == y) && (it.scheduleX == x) } ?: ClassJobEntry())
                }
            }

            jobAdapter?.notifyDataSetChanged()
        }

        // invitedMembers

        val invitedMembersContainer = findViewById<LinearLayout>(R.id.view_invited_members)
        // The members section is shown only if someone is invited. Otherwise the adapter stays
        // null and the observer below does nothing.
        invitedMembersContainer.isVisible = invitedMembers.isNotEmpty()

        if (invitedMembers.isNotEmpty()) {
            invitedMembersView = findViewById(R.id.recycler_invited_members)

            invitedMembersView?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }

            invitedMembersAdapter = InvitedMembersAdapter(this, StateChangeHandler())
            invitedMembersView?.adapter = invitedMembersAdapter

            val header = findViewById<GroupSectionHeader>(R.id.header_invited_members)

            header.setText(getString(R.string.s028_header_group))
            header.setCount(invitedMembers.size)
        }

        updateButtonState()

        // タイトル
        if (timeChanged) {
            setTitleRes(R.string.s018_title)
        } else if (changedToShare) {
            setTitleRes(R.string.s018_title_change_to_group)
        } else if (originalResponse == null) {
            setTitleRes(R.string.s028_title)
        } else {
            val attendanceType = originalResponse!!.attendance

            if (attendanceType == 0 || attendanceType == 3) {
                setTitleRes(R.string.s014_title_request)
            } else if (attendanceType == 1) {
                setTitleRes(R.string.s014_title_present)

            } else if (attendanceType == 2) {
                setTitleRes(R.string.s014_title_absent)

            }
        }

        // Created only after the views exist. Until then the footer handler's presenter calls are
        // skipped.
        presenter = ScheduleResponsePresenter(this, this)

        // The observer is registered before loadCharacters so the loaded members reach the
        // adapter.
        viewModel.characters.observe(this) { characters ->
            invitedMembersAdapter?.submitList(characters)
        }

        viewModel.loadCharacters(invitedMembers)
    }

    /**
     * Lets finishWithResult close the activity without the flag result that the overridden
     * finish() would set.
     */
    private fun superFinish() {
        super.finish()
    }

}
