/*
 * Confirm screen for a report. It shows the type, category and reason passed in the intent, plus
 * the quoted schedule text from inherited fields. The send button leads to submitReport's confirm
 * dialog, and sendReport hands the data to a ReportSubmitter. When that submitter reports success,
 * onReportSubmitted sets a flag. finish always returns RESULT_OK with that flag so the caller can
 * close itself too.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.common.data.SightRepository
import app.listener.CloseView
import app.menu.ConfirmDialog
import app.presenter.ReportSubmitter
import unnamed.ActionCallback
import unnamed.DialogCallback
import app.ui.handlers.ClickHandler
import app.ui.handlers.ReportFormActivity
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

class ReportConfirmActivity : ReportFormActivity(), CloseView {

    /**
     * Filled from intent extras in onCreate. They default to 0 and "" when an extra is missing.
     */
    var reportType: Int = 0
    var reportCategoryId: Int = 0
    var reportReason: String = ""

    /**
     * Shows a confirm dialog built from the "Report_Submit_Ok" message; the dialog's callback
     * decides what follows.
     */
    @Override override fun submitReport() {
        val menuMap = SightRepository.instance.messageById("Report_Submit_Ok")
        val cd = ConfirmDialog(this, menuMap, null)
        cd.listener = DialogCallback(this, 28)
        cd.show()
    }

    /**
     * Created last in onCreate, and null before that. sendReport does nothing while it is null.
     */
    var reportSender: ReportSubmitter? = null

    // 呼び出し元画面も終了させるかどうか
    var finishPrevActivity: Boolean = false

    /**
     * Every exit path returns RESULT_OK. The flag is true only after onReportSubmitted, so an edit
     * or back exit passes false.
     */
    @Override override fun finish() {

        // 前画面にフラグを渡して終了
        val i = Intent()
        i.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        setResult(Activity.RESULT_OK, i)
        super.finish()
    }

    @Override override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        reportType = intent.getIntExtra("TYPE", 0)
        reportCategoryId = intent.getIntExtra(SharedConstants.EXTRA_CATEGORY_ID, 0)
        intent.getStringExtra("REASON")?.let { reportReason = it }

        setContentView(R.layout.activity_report_confirm)
        setTitleRes(R.string.report_confirm_title)

        // Called before the inherited schedule, scheduleEntry and categories are read below.
        super.bindViews2()

        // 種類
        val viewType = findViewById<LinearLayout>(R.id.view_type)
        val sc = schedule
        // The type row is hidden when neither source exists. Otherwise schedule wins over
        // scheduleEntry.
        if (sc == null && scheduleEntry == null) {
            viewType.visibility = View.GONE
        } else {
            val txtType = findViewById<TextView>(R.id.txt_type)
            // If reportType matches neither titleResId nor detailResId, the type label and
            // lastText are left unchanged. For example, a title report with schedule set quotes
            // schedule.title.
            if (reportType == titleResId) {
                txtType.setText(getString(R.string.report_schedule_type_title))
                lastText = if (sc != null) sc.title else scheduleEntry!!.title
            } else if (reportType == detailResId) {
                txtType.setText(getString(R.string.report_schedule_type_detail))
                lastText = if (sc != null) sc.comment else scheduleEntry!!.comment
            }
        }

        // カテゴリ
        val txtCategory = findViewById<TextView>(R.id.txt_category)
        // No match, such as id 0 from a missing extra, leaves the category text as laid out.
        val category = categories.firstOrNull { it.id == reportCategoryId }
        if (category != null) {
            txtCategory.setText(ResourceHelper.ResourceLookup.resolveString(this, category.name, null))
        }

        // 理由
        val txtReason = findViewById<TextView>(R.id.txt_reason)
        txtReason.setText(reportReason)

        // 編集
        val btnEdit = findViewById<Button>(R.id.btn_edit)
        btnEdit.setOnClickListener(ClickHandler(this, 1))

        // 通報
        findViewById<Button>(R.id.btn_send).setOnClickListener(ActionCallback(this, 29))

        reportSender = ReportSubmitter(this, getString(R.string.LANG_report))
    }

    // Confirmed: the report is sent with its type, category, target, reason and quoted text.
    fun sendReport() {
        // mReportId and mReportText come from the parent class and are passed as they stand.
        reportSender?.submitReport(reportType, reportCategoryId, mReportId, reportReason, mReportText)
    }

    override fun setSubmitting(submitting: Boolean) = showMessageRes(-1, submitting)

    override fun hideLoading() = dismissProgressDialog()

    // Sent: this screen and the edit screen behind it close.
    override fun onReportSubmitted() {
        // Set before onClose so that finish puts true into the result.
        finishPrevActivity = true
        onClose()
    }

    override fun onClose() {
        // The exit animation is applied after finish is called.
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    companion object {

        const val NO_FIELD_PLACEHOLDER: Int = 0
    }
}
