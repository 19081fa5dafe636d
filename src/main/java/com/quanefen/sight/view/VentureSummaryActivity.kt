/*
 * Shows one retainer's venture from the presenter's cached summary: the retainer details, the
 * requested task, complete and cancel actions and the notification switch, with a button to the
 * task list for a new request. onCreate reads RETAINER_ID, wires the handlers and draws at once
 * through refreshContent, which the RefreshView callbacks call again. The handlers set the flags
 * below, and finish returns them with the retainer id.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import animation.ActionCallback
import app.listener.RefreshView
import app.listener2.MultiCallback
import app.presenter.RetainerVenturePresenter
import app.ui.handlers.ActionClickListener
import app.ui.handlers.VentureNoticeSwitchClickListener
import app.ui.handlers.VentureSummaryTaskClickListener
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

// 冒険者サマリー画面（冒険者一覧とタスク一覧の間）
class VentureSummaryActivity : BaseDrawerActivity(), RefreshView {

    /**
     * From the RETAINER_ID extra; while it is null, refreshContent draws nothing and
     * onRefreshRetry does nothing.
     */
    var retainerId: String? = null
    var presenter: RetainerVenturePresenter? = null
    var acceptSwitch: SightSwitch? = null
    var retainerDetails: SimpleRetainerDetails? = null
    var taskNameText: TextView? = null

    // Set by the result handlers; any of cancelled, completed and flag asks the list to reload.
    var cancelled = false
    var completed = false
    var flag = false
    /**
     * Returned as VENTURE_REQUESTED, apart from the REFRESH flags.
     */
    var ventureRequested = false

    // The handlers reach the one presenter and the one switch under these names too.
    val retainerVenturePresenter: RetainerVenturePresenter?
        get() = presenter
    val toggle: SightSwitch?
        get() = acceptSwitch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_venture_summary)
        retainerId = intent.getStringExtra("RETAINER_ID")
        retainerDetails = findViewById(R.id.simple_retainer_details)
        taskNameText = findViewById(R.id.txt_task_name)
        acceptSwitch = findViewById(R.id.switch_notification)
        acceptSwitch?.setOnClickListener(VentureNoticeSwitchClickListener(this, 0))
        findViewById<View>(R.id.btn_venture_request)?.setOnClickListener { onMenuClick() }
        // Results of screens launched from here, such as the task list, go to MultiCallback with
        // 9.
        registerResultCallback(MultiCallback(this, 9))
        presenter = RetainerVenturePresenter(this)
        refreshContent()
    }

    /** Shows the cached summary of the retainer; with none, only an info message. */
    override fun refreshContent() {
        // Loading is cleared first so it also ends on the early returns below.
        hideLoading()
        val id = retainerId ?: return
        val summary = presenter?.ventureCache?.getRetainerSummary(id)
        // With no cached summary for the retainer only a general error info is shown, and the
        // views keep whatever they showed before.
        if (summary == null) {
            showInfo(SharedConstants.APP_ERROR_GENERAL, null)
            return
        }
        val retainer = summary.retainer
        val task = summary.requestedTask
        retainerDetails?.bind(retainer, summary.pendingTaskExists, summary.pendingTask)
        taskNameText?.text = formatTaskLabel(task.taskLevel, task.taskName)
        taskNameText?.setOnClickListener(VentureSummaryTaskClickListener(this, retainer, task, 1))
        // Its handler is set on every refresh; only the line below decides whether the button is
        // shown.
        findViewById<View>(R.id.btn_venture_complete)?.setOnClickListener(ActionClickListener(3, this, retainer, task))
        // Complete is offered once the venture has ended
        findViewById<View>(R.id.btn_venture_complete)?.visibility = if (task.taskEndStatus == "completed") View.VISIBLE else View.GONE
        // Cancel uses the same listener class as the task label, with 0 instead of 1.
        findViewById<View>(R.id.btn_venture_cancel)?.setOnClickListener(VentureSummaryTaskClickListener(this, retainer, task, 0))
        // "on" and "none" show as on, "off" as off; other values hide the switch.
        when (retainer.pushStatus) {
            "on", "none" -> acceptSwitch?.isChecked = true
            "off" -> acceptSwitch?.isChecked = false
            else -> {
                // The return skips the line that shows the switch, so it stays hidden; the known
                // values reach that line, which makes the switch visible again after an earlier
                // hide.
                acceptSwitch?.visibility = View.GONE
                return
            }
        }
        acceptSwitch?.visibility = View.VISIBLE
    }

    /** Level 0 shows the bare name, any other level the list template with "lv" and "name". */
    fun formatTaskLabel(level: Int, name: String): String {
        // For level 0 and name N the result is N; for level 50 the template gets lv "50" and name
        // N.
        if (level == 0) return name
        val map = HashMap<String, Any>()
        map["lv"] = level.toString()
        map["name"] = name
        return ResourceHelper.ResourceLookup.formatTemplate(this, "venture_task_list_name", map)
    }

    fun buildTaskTitle(level: Int, name: String): String = formatTaskLabel(level, name)

    /** Opens the task list of this retainer to request a new venture. */
    fun onMenuClick() {
        val intent = Intent(this, VentureTaskListActivity::class.java)
        intent.putExtra("RETAINER_ID", retainerId)
        // The task list's result comes back through the callback registered in onCreate.
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) showProgressBar() else showContent()
    }

    /**
     * Clears both the content's loading state and any progress dialog.
     */
    override fun hideLoading() {
        showContent()
        dismissProgressDialog()
    }

    override fun showErrorWithAction(key: String, action: ActionCallback?) {
        showInfo(key, action)
    }

    override fun showInitialState() {
        refreshContent()
    }

    override fun showErrorWithRetry(error: Throwable, retry: ActionCallback) {
        showError(error, retry)
    }

    override fun onRefreshStart() {
        setLoading(true)
    }

    override fun onRefreshEnd() {
        hideLoading()
    }

    override fun onRefreshRetry() {
        // A retry asks the presenter to refresh only when the retainer id is known.
        retainerId?.let { presenter?.refreshVenture(it) }
    }

    /**
     * Whatever calls finish, the caller gets RESULT_OK with the screen name, the flags and the
     * retainer id.
     */
    override fun finish() {
        val data = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "VentureSummaryActivity")
        data.putExtra("REFRESH", cancelled || completed || flag)
        data.putExtra("VENTURE_REQUESTED", ventureRequested)
        data.putExtra("RETAINER_ID", retainerId)
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }
}
