/*
 * Acts as one click listener whose action depends on kind. When kind is 0, it switches a text
 * input between masked and plain text. Any other kind checks the report form on the edit activity
 * and, if the form is valid, passes all of its fields to the confirm screen.
 */
package ui.report

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.common.ui.app.TextInput as PasswordInput
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The value of kind also sets the type target must have: 0 needs a PasswordInput, and any other
 * value needs a ReportEditActivity. A mismatch throws ClassCastException at the cast.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        // Toggles masking of the input while keeping the cursor position
        val field = (target as PasswordInput).inputText ?: return
        // The cursor is read before the masking is swapped so it can be put back afterwards; a
        // value of -1 means there is no selection, and then nothing is restored.
        val cursorPosition = field.selectionEnd
        val isPasswordField =
          field.transformationMethod is PasswordTransformationMethod
        field.transformationMethod = if (isPasswordField) {
          null
        } else {
          PasswordTransformationMethod.getInstance()
        }
        if (cursorPosition >= 0) {
          field.setSelection(cursorPosition)
        }
        target.updateClearVisibility()
      }
      else -> {
        val activity = target as ReportEditActivity
        val reportCategory = activity.selectedCategory
        // A category of 0 is taken to mean none has been chosen.
        if (reportCategory == 0) {
          showConfirmDialog(activity, "Report_Submit_Ng_Require_Empty")
          return
        }
        val schedule = activity.schedule
        val scheduleEntry = activity.scheduleEntry
        val reportType = activity.reportType
        // When a schedule or schedule entry is attached, a report type of 0 also blocks
        // submission, with the same message.
        if ((schedule != null || scheduleEntry != null) && reportType == 0) {
          showConfirmDialog(activity, "Report_Submit_Ng_Require_Empty")
          return
        }
        // Each form value is copied into an extra so the confirm screen can show the whole report.
        val intent = Intent(activity, ReportConfirmActivity::class.java)
        intent.putExtra("ID", activity.reportId)
        intent.putExtra("LIST_SCHEDULE", activity.schedule)
        intent.putExtra("DETAIL_SCHEDULE", activity.scheduleEntry)
        intent.putExtra("SCHEDULE_MEMBER", activity.scheduleMember)
        intent.putExtra("FC_CHAT_MESSAGE", activity.chatMessage)
        intent.putExtra("TYPE", activity.reportType)
        intent.putExtra("CATEGORY", activity.selectedCategory)
        intent.putExtra("REASON", activity.inputReason.text)
        intent.putExtra("REPORT_ROOM_GROUP", activity.roomGroup)
        intent.putExtra("REPORT_MESSAGE_TALK", activity.messageTalk)
        intent.putExtra("REPORT_MESSAGE_GROUP", activity.messageGroup)
        activity.activityLauncher.launch(intent)
        activity.applyExitAnimation(R.anim.slide_from_right)
      }
    }
  }

  private fun showConfirmDialog(context: ReportEditActivity, messageKey: String) {
    val message =
      SightRepository.instance.findMenuEntry(messageKey)
    ConfirmDialog(context, message, null).show()
  }
}
