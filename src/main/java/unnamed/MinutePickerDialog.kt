/*
 * Builds a dialog for choosing a minute from its view binding and starts both the text field and
 * the number picker at the given minute. The filter, watcher, focus and key listeners keep the
 * typed text a number from 0 to 59, and the buttons get their own listeners. In onStart it
 * schedules the keyboard, and setKeyboardVisible focuses and shows the keyboard or hides it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.Window
import android.view.inputmethod.InputMethodManager
import app.ui.binding.DialogMinutePickerBinding
import app.ui.handlers.MinuteSelectedCallback
import com.quanefen.sight.view.EorzeaAlarmSettingActivity

class MinutePickerDialog(
    activity: EorzeaAlarmSettingActivity,
    title: String,
    minute: Int,
    listener: MinuteSelectedCallback
) : Dialog(activity) {

    /**
     * Public so that listeners such as MinuteTextWatcher can reach the field through
     * dialog.binding.
     */
    val binding: DialogMinutePickerBinding

    init {
        // Android needs this before setContentView adds content, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogMinutePickerBinding.inflate(layoutInflater, null, false) // dialog_minute_picker
        setContentView(binding.root)

        binding.titleText.text = title

        val digits = minute.toString()
        binding.minuteEditText.setText(digits)
        // Setting filters replaces any filters already on the field, such as a length limit from
        // the layout.
        binding.minuteEditText.filters = arrayOf<InputFilter>(MinuteInputFilter(this))
        binding.minuteEditText.onFocusChangeListener = ZeroOnBlurListener()
        binding.minuteEditText.addTextChangedListener(MinuteTextWatcher(this))
        binding.minuteEditText.setOnKeyListener(SelectionKeyListener(binding.minuteEditText))

        val picker = binding.minutePicker
        picker.minValue = DEFAULT_VALUE
        picker.maxValue = 59
        picker.value = minute
        // The picker covers 0 to 59 and does not wrap, so scrolling past 59 stops there.
        picker.wrapSelectorWheel = false

        binding.minusButton.setOnClickListener(ActionClickListener(this, 0))
        binding.plusButton.setOnClickListener(BillingRestrictionListener(this, 0))
        binding.cancelButton.setOnClickListener(ActionCallback(this, 0))
        binding.okButton.setOnClickListener(NgLimitClickListener(0, this, listener))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Showing first requests focus because the keyboard attaches to the focused view; hiding needs
     * only the window token.
     */
    fun setKeyboardVisible(visible: Boolean) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            binding.minuteEditText.requestFocus()
            imm.showSoftInput(binding.minuteEditText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(binding.minuteEditText.windowToken, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // The request runs on the main looper 200 ms after onStart returns, not right away.
        Handler(Looper.getMainLooper()).postDelayed(ShowKeyboardRunnable(this, 0), 200)
    }
}
