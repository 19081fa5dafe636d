/*
 * Forwards an activity result's data intent to the owner's onResult, but only when the launched
 * screen returned RESULT_OK. Action 0 forwards even when there is no data intent, in which case it
 * passes null. Any other action also requires a data intent. With a null owner, both branches do
 * nothing.
 */
package app.ui.handlers

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.quanefen.sight.view.IntentCallback

/**
 * 任意のIntent遷移時 onResult コールバック実行リスナ
 *
 */
internal class IntentResultForwardHandler(
    /**
     * 親Activityが実装する結果返却コールバック
     */
    private val owner: IntentCallback?,
    /**
     * 処理を切り替えるための値
     */
    private val action: Int,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(o: ActivityResult) {
        when (action) {
            0 -> {
                val result: ActivityResult = o as ActivityResult
                // Any result code other than RESULT_OK ends here, without calling the owner.
                if (result.resultCode != Activity.RESULT_OK) {
                    return
                }

                // 親画面のコールバックを実行
                owner?.onResult(result.data)
            }
            else -> {
                val result: ActivityResult = o as ActivityResult

                val data: Intent? = result.data
                if (data == null || result.resultCode != Activity.RESULT_OK) {
                    // 戻りIntentが存在しない場合、または結果がOK以外の場合はそのまま
                    return
                }

                // 親画面のコールバックを実行
                owner?.onResult(data)
            }
        }
    }
}
