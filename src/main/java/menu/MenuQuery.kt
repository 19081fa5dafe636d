package menu

import androidx.activity.result.ActivityResultCallback

/**
 * Answers of runtime permission requests by kind: 4 the terms screen's notification permission.
 * The system keeps the answer and notifications simply stay off when refused, so nothing follows.
 */
class MenuQuery(private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {}
}
