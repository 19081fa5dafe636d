package com.quanefen.sight.view

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.CheckBox
import animation.ActionCallback
import app.alarm.AlarmUtil
import app.chatlog.ScheduleGrouper
import app.listener.SyncView
import app.market.category.ScheduleDayFragment
import app.menu.ConfirmDialog
import app.message.ScheduleData
import app.presenter.SchedulePresenter
import app.dto2.ScheduleList
import app.ui.adapter.ScheduleAdapter
import app.ui.handlers.AlarmDialogClickListener
import app.ui.handlers.ScheduleRefreshListener
import app.util.DateKey
import com.quanefen.sight.common.util.PlatformApiUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

// 予定一覧画面（RID があればそのルームの予定のみ）
class ScheduleListActivity : BaseDrawerActivity(), SyncView, ScheduleAdapter.Listener {

    var roomId: String? = null
    var presenter: SchedulePresenter? = null
    var listFragment: ScheduleDayFragment? = null

    /** Notices queued by position; ScheduleClickListener2 shows them one after another. */
    val alarmDialogs = LinkedHashMap<Int, Map<String, ConfirmDialog>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_schedule_list)
        // A schedule opened, answered or edited from here: what changed since the last sync is fetched.
        // A reminder picked on a detail screen is set with the others.
        registerResultCallback {
            if (it?.getBooleanExtra(SharedConstants.ALARM_CHANGED, false) == true) AlarmUtil.resetAlarms(this)
            presenter?.sync()
        }
        roomId = intent.getStringExtra("RID")
        presenter = SchedulePresenter(this, this, roomId)
        val fragment = ScheduleDayFragment()
        fragment.readyCallback = ScheduleRefreshListener(this)
        fragment.groupListener = this
        listFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.schedule_list_container, fragment)
            .commit()
        findViewById<android.view.View>(R.id.btn_schedule_create)?.setOnClickListener {
            openSettings(ScheduleData())
        }
        presenter?.start()
        askForExactAlarms()
    }

    /**
     * The reminders ring on time only with exact alarms: unless they are allowed or the user asked not to be
     * asked again, a dialog leads to the system's setting (settings opens it; cancel keeps the "don't show again" tick).
     */
    private fun askForExactAlarms() {
        if (Build.VERSION.SDK_INT < 31) return
        val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager ?: return
        if (PlatformApiUtil.canScheduleExactAlarms(alarmManager) || SettingUtil.getBoolean("request_exact_alarm_blocked", false)) return
        val dialogView = layoutInflater.inflate(R.layout.dialog_setting_permission, null)
        AlertDialog.Builder(this, R.style.App_MaterialDialog)
            .setMessage(R.string.schedule_alarm_permission)
            .setView(dialogView)
            .setPositiveButton(R.string.common_button_setting, AlarmDialogClickListener(this, 1))
            .setNeutralButton(R.string.common_button_cancel, AlarmDialogClickListener(dialogView.findViewById<CheckBox>(R.id.checkbox_do_not_show_again), 0))
            .show()
    }

    /** Opens the settings screen to create or edit the given schedule. */
    fun openSettings(scheduleInfo: ScheduleData) {
        val intent = Intent(this, ScheduleSettingsActivity::class.java)
        intent.putExtra("INTENT_DATA", scheduleInfo)
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    /** A row's tap opens the schedule's detail. */
    override fun onScheduleSelected(schedule: ScheduleList.Schedule) {
        activityLauncher.launch(Intent(this, ScheduleDetailActivity::class.java).putExtra("SID", schedule.sid))
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) showProgressBar() else showContent()
    }

    override fun showLoadError(error: Throwable, retry: () -> Unit) {
        showError(error, object : ActionCallback {
            override fun onPositive() = retry()
            override fun onNegative() {}
            override fun onNeutral() {}
        })
    }

    override fun setRefreshState(state: Int) {
        if (state != 0) showContent()
    }

    override fun showSchedules(grouper: ScheduleGrouper) {
        val fragment = listFragment ?: return
        fragment.schedules = grouper.groups
        fragment.dataReady = true
        fragment.showContentIfReady()
    }

    // The list tab shows every schedule, so a single day goes to the same list.
    override fun showDaySchedules(grouper: ScheduleGrouper) = showSchedules(grouper)

    // This screen has no calendar to mark.
    override fun markScheduleDates(dateKeys: Set<DateKey>) {}

    override fun onAlarmRescheduled(sid: String, title: String) = showInfo(title, null)

    override fun onAlarmRemoved(sid: String, title: String) = showInfo(title, null)

    override fun onScheduleCanceled(sid: String, title: String) = showInfo(title, null)

    override fun onAuthError(error: Throwable) = showErrorMessage(error)

    override fun onNoMoreSchedules() = showContent()

    override fun finish() {
        val data = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleListActivity")
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }
}
