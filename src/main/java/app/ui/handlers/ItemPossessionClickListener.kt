/*
 * Handles taps on the item possession screen by action number. Action 0 returns to the home screen
 * and clears the activities above it. Any other value shows loading, clears the purchase flag and
 * reloads the data.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemPossessionActivity

internal class ItemPossessionClickListener(
    private val activity: ItemPossessionActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val intent: Intent = Intent(activity, HomeActivity::class.java)
                // Activityスタックを再構成する
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // ホーム画面へ遷移する
                activity.startActivity(intent)
            }

            else -> {
                activity.showLoading(true)

                // マーケット購入フラグを非アクティブとする
                activity.launchedFromPurchase = false

                // サーバーリクエストを再実行（重複リクエストをキャンセルする）
                activity.presenter?.cancel()
                // Cancel runs before refresh so that only the new request stays pending, and both
                // calls are skipped when there is no presenter.
                activity.presenter?.refresh()

                // 多重リクエスト保護を解除する
                activity.busy = false
            }
        }
    }
}
