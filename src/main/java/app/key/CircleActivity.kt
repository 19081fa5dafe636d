package app.key

import java.io.Serializable

/**
 * 活動データ
 * @param key 活動ID
 * @param name 活動名
 * @param sort ソート順
 * @param icon アイコンコード
 * @param color1 色1
 * @param color2 色2
 */
data class CircleActivity(
    val key: Int,
    val name: String,
    val sort: Int,
    val icon: String,
    val color1: String,
    val color2: String,
) : Serializable
