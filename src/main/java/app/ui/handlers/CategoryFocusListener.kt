/*
 * Marks the category selection screen for a fresh data load whenever a watched view loses focus,
 * while gaining focus changes nothing.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

/**
 * テキスト入力フォーカス変更時リスナ
 *
 */
internal class CategoryFocusListener(
    /**
     * Activity
     */
    private val activity: MarketPurchaseCategorySelectActivity,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            return
        }

        // 最新データ取得フラグをアクティブにする
        activity.pendingRefresh = true
    }
}
