/*
 * Holds one character plus warning text, maintenance text and last-update time.
 */
package app.widget

import com.quanefen.sight.dto.response.Character

data class CommonWidgetData(
    val character: Character,
    // 警告
    val warning: String,
    // メンテナンス告知
    val maintenance: String,
    // 最終更新日時
    val lastUpdatedAt: Long,
)
