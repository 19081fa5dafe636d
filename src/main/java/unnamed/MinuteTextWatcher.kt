/*
 * Tidies the minute text after each edit. It leaves empty or non-numeric text and in-range values
 * without a leading zero alone, and otherwise writes back the parsed number with the cursor at the
 * end, so "05" becomes "5".
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

class MinuteTextWatcher(private val dialog: MinutePickerDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        val binding = dialog.binding
        if (s.length <= 0) return

        val value = try {
            s.toString().toInt()
        } catch (e: NumberFormatException) {
            return
        }

        val inRange = value in 0..59
        // 范围内且没有前导 0 时保持原样
        if (inRange) {
            if (s.length <= 1 || !s.startsWith("0")) {
                return
            }
        }
        // This change calls the watcher again, but "5" has length 1 and returns, so the loop ends.
        binding.minuteEditText.setText(value.toString())
        binding.minuteEditText.setSelection(binding.minuteEditText.text.length)
    }
}
