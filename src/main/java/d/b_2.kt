package d

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

/*
 *  アクティビティ結果APIにてパーミッション状態を取得する為に起動するコントラクト
 */
class b_2 : a_2<Array<String>, Map<String, Boolean>>() {

    /**
     *  パーミッション要求のアクションに、要求するパーミッションを付けたIntentを作成
     */
    override fun a(context: ComponentActivity, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)

    /**
     * パーミッションのチェック
     */
    override fun b(context: ComponentActivity, input: Array<String>): a_2.a_3<Map<String, Boolean>>? {
        // Empty input gives an empty map, and all granted gives every name mapped to true. Null
        // gives no immediate result.
        return if (input.isEmpty()) {
            a_2.a_3(emptyMap())
        } else if (input.all {
                ContextCompat.checkSelfPermission(context, it
                ) == PackageManager.PERMISSION_GRANTED
            }) {
            a_2.a_3(input.associateWith { true })
        } else {
            null
        }
    }

    /**
     * パーミッション情報の取得
     */
    override fun c(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled result or missing data gives an empty map rather than denials.
        if (intent == null || resultCode != Activity.RESULT_OK) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS") ?: return emptyMap()
        // Names and grant codes are paired by position. zip stops at the shorter list, so
        // unmatched entries are dropped.
        return permissions
            ?.filterNotNull()
            ?.zip(grantResults.map {
                it == PackageManager.PERMISSION_GRANTED
            })
            ?.toMap()
            ?: emptyMap()
    }

}
