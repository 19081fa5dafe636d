/*
 * Puts "0" into a blank minute field when it loses focus. The view must be an EditText, because
 * the cast fails on any other view.
 */
package unnamed

import android.view.View
import android.widget.EditText

/**
 * 焦点丢失时如果 EditText 为空则填入"0"；有焦点或非空时保留原值.
 */
class ZeroOnBlurListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) return
        val editText = v as EditText
        if (editText.text.isNullOrEmpty()) {
            editText.setText("0")
        }
    }
}
