/*
 * On the first key-down, the field is emptied if the cursor is at the start, and DialogCallback
 * replaces this listener. It returns false, so the key is still handled normally.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class SelectionKeyListener(private val editText: EditText) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        // 光标在开头时先清空输入，然后换成下一个监听器
        if (editText.selectionStart == 0) {
            editText.setText("")
        }
        editText.setOnKeyListener(null)
        editText.setOnKeyListener(DialogCallback())
        return false
    }
}
