/*
 * Contract that asks for several runtime permissions at once and returns a map from each
 * permission name to whether it was granted. getSynchronousResult answers without launching when
 * nothing is asked or everything is already granted.
 */
package d

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

/*
 *  アクティビティ結果APIにてパーミッション状態を取得する為に起動するコントラクト
 */
class b_2 : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    /**
     *  パーミッション要求のアクションに、要求するパーミッションを付けたIntentを作成
     */
    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)

    /**
     * パーミッションのチェック
     */
    override fun getSynchronousResult(context: Context, input: Array<String>): SynchronousResult<Map<String, Boolean>>? {
        // A null result makes the caller launch the intent. Example: with CAMERA already granted,
        // the answer is {CAMERA=true} and no request is shown.
        return if (input.isEmpty()) {
            SynchronousResult(emptyMap())
        } else if (input.all {
                ContextCompat.checkSelfPermission(context, it
                ) == PackageManager.PERMISSION_GRANTED
            }) {
            SynchronousResult(input.associateWith { true })
        } else {
            null
        }
    }

    /**
     * パーミッション情報の取得
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled result or one with no data yields an empty map, not a list of denials.
        if (intent == null || resultCode != Activity.RESULT_OK) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS") ?: return emptyMap()
        // zip stops at the shorter list, so any name without a matching grant code is dropped.
        return permissions
            ?.filterNotNull()
            ?.zip(grantResults.map {
                it == PackageManager.PERMISSION_GRANTED
            })
            ?.toMap()
            ?: emptyMap()
    }

}
