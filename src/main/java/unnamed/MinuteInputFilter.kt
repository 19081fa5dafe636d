package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * 分钟输入校验过滤器，能过滤掉超出 0-59 范围的输入
 */
class MinuteInputFilter(private val dialog: MinutePickerDialog) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = try {
            // Existing text with the new input placed at the edit position, e.g. "5"+"9" gives 59
            // (kept), "6"+"0" gives 60 (rejected).
            val str = "${dest.subSequence(0, dstart)}${source.subSequence(start, end)}${dest.subSequence(dend, dest.length)}"
            Integer.parseInt(str)
        } catch (e: NumberFormatException) {
            // Text that is not a number is rejected by replacing the input with nothing.
            return ""
        }
        // null keeps the input as typed.
        return if (result < 0 || result >= 60) "" else null
    }
}
