/*
 * Runs a report-editing screen with a length-limited reason field and its counter, an optional
 * report-type picker, a category picker, and cancel, next and support buttons. The back key and
 * onReady both go through submitReport, which closes at once when no reason has been typed and
 * otherwise asks for confirmation through ConfirmDialog. dispatchTouchEvent records each press
 * position so that a short tap can reach inputReason.clearFocusIfTouchedOutside. Views are bound
 * in onCreate, so the lateinit fields must not be read before it has run.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.common.data.SightRepository
import app.compat3.CallbackDispatcher
import app.menu.ConfirmDialog
import request.CategorySelectionListener
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import app.ui.handlers.ReportEditClickListener
import app.ui.handlers.ReportEditSupportClickListener
import app.ui.handlers.ReportEditTextWatcher
import app.ui.handlers.ReportFormActivity
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import ui.report.ClickDispatcher
import util001.framework.init.SharedConstants
import kotlin.math.abs

class ReportEditActivity : ReportFormActivity() {

    lateinit var viewCountLayout: LinearLayout
    lateinit var countTextView: TextView
    lateinit var inputReason: TextInput
    @JvmField
    var reportType: Int = 0
    @JvmField
    var selectedCategory: Int = 0
    @JvmField
    var maxLength: Int = 0
    @JvmField
    var touchDownX: Float = 0f
    @JvmField
    var touchDownY: Float = 0f

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to the superclass, so the activity only closes through
            // submitReport's own paths.
            submitReport()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onReady() {
        submitReport()
    }

    private fun submitReport() {
        val reason = inputReason.text
        // Null and empty text take the same path, so nothing is lost by closing without a dialog.
        if (reason == null || reason.isEmpty()) {
            finish()
            applyTransition(R.anim.hold, R.anim.slide_to_bottom)
            return
        }
        val message = SightRepository.findMenuEntry(SharedConstants.COMMON_EDIT_DISCARD_CONFIRM)
        val dialog = ConfirmDialog(this, message, null)
        // What happens after the dialog is answered is left to ReportEditClickListener with mode
        // 0.
        dialog.listener = ReportEditClickListener(this, 0)
        dialog.show()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // A release close to the press position counts as a tap
                val dx = abs(event.x - touchDownX)
                val dy = abs(event.y - touchDownY)
                // The 10-pixel threshold is applied to each axis separately: a press at (100,100)
                // released at (105,108) gives dx 5 and dy 8, which counts as a tap, but a release
                // at (115,100) gives dx 15, which does not.
                if (dx < 10f && dy < 10f) {
                    inputReason.clearFocusIfTouchedOutside(event)
                }
            }
        }
        // Every event still reaches the superclass, whether or not focus was cleared.
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all view setup when the superclass has already started finishing the activity.
        if (isFinishing) return

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        maxLength = SightRepository.getCategoryId("REPORT_TEXTFIELD_LIMIT")

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_report_edit)
        setTitleRes(R.string.report_form_title)
        bindViews2()

        viewCountLayout = findViewById(R.id.view_count)
        countTextView = findViewById(R.id.txt_count)
        // The counter starts from the full limit because the field is empty at this point.
        countTextView.text = SharedConstants.ZERO_COUNT_PREFIX + maxLength

        inputReason = findViewById(R.id.input_reason)
        inputReason.setMaxLength(maxLength)

        val typeSection = findViewById<RelativeLayout>(R.id.view_type)
        val typeSeparator = findViewById<View>(R.id.view_separator)

        // Hide type section if no schedule context
        if (schedule != null || scheduleEntry != null) {
            val iconUnselected = findViewById<QUANEFENAppIcon>(R.id.icon_type_unselected)
            val iconSelected = findViewById<QUANEFENAppIcon>(R.id.icon_type_selected)
            val typeLabel = findViewById<TextView>(R.id.txt_type)

            // If either context qualifies, the type is fixed. For example, a schedule whose
            // comment is "" forces the title type even when a scheduleEntry with a non-empty
            // comment is also present.
            val useTitle = schedule.let { it != null && it.comment.isEmpty() } ||
                    scheduleEntry.let { it != null && it.comment.isNullOrEmpty() }

            if (useTitle) {
                reportType = titleResId
                typeLabel.setText(R.string.report_schedule_type_title)
                iconUnselected.visibility = View.GONE
                iconSelected.visibility = View.VISIBLE
            } else {
                val popupMenu = PopupMenu(this, typeSection)
                val menu = popupMenu.menu
                // The orders 1 and 2 place the title option above the detail option.
                menu.add(0, titleResId, 1, getString(R.string.report_schedule_type_title))
                menu.add(0, detailResId, 2, getString(R.string.report_schedule_type_detail))
                // The chosen item becomes the report type and is shown as selected.
                popupMenu.setOnMenuItemClickListener { item ->
                    reportType = item.itemId
                    typeLabel.text = item.title
                    iconUnselected.visibility = View.GONE
                    iconSelected.visibility = View.VISIBLE
                    true
                }
                typeSection.setOnClickListener(ClickHandler(popupMenu, 2))
            }
        } else {
            typeSection.visibility = View.GONE
            typeSeparator.visibility = View.GONE
        }

        val categorySection = findViewById<RelativeLayout>(R.id.view_category)
        val categoryIconUnselected = findViewById<QUANEFENAppIcon>(R.id.icon_category_unselected)
        val categoryIconSelected = findViewById<QUANEFENAppIcon>(R.id.icon_category_selected)
        val categoryLabel = findViewById<TextView>(R.id.txt_category)

        val categoryPopup = PopupMenu(this, categorySection)
        // Each category becomes one menu item whose id is the category id, whose position comes
        // from category.order, and whose label is resolved from its name key.
        for (category in categories) {
            val resolvedName = ResourceHelper.ResourceLookup.resolveString(this, category.nameKey, null)
            categoryPopup.menu.add(0, category.id, category.order, resolvedName)
        }
        categoryPopup.setOnMenuItemClickListener(CategorySelectionListener(
            this, categoryLabel, categoryIconUnselected, categoryIconSelected, 2
        ))
        categorySection.setOnClickListener(ButtonClickListener(categoryPopup, 0))

        inputReason.setOnTextChangedListener(ReportEditTextWatcher(this))

        val guideText = ResourceHelper.ResourceLookup.resolveString(
            this, "report_form_description_text", null
        )
        findViewById<TextView>(R.id.txt_guide).setText(guideText)

        findViewById<Button>(R.id.btn_cancel).setOnClickListener(
            ReportEditClickListener(this, 1)
        )
        findViewById<Button>(R.id.btn_next).setOnClickListener(
            ClickDispatcher(this, 1)
        )
        findViewById<RelativeLayout>(R.id.btn_support).setOnClickListener(
            ReportEditSupportClickListener(this, 0)
        )

        setNavButtonsVisible(true)
        // Registered last, once every view and listener above has been wired.
        registerResultCallback(CallbackDispatcher(this, 14))
    }

    // The counter's frame, as the text watcher tints it.
    val countView: LinearLayout
        get() = viewCountLayout
}
