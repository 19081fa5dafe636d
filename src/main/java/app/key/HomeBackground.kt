/*
 * Serializable data class for one home background entry, whose toString replaces the generated
 * form with a SightHomeBackground label and capitalized field names, giving for example
 * SightHomeBackground(Key=3, Category=a, …, Quest=0).
 */
package app.key

import java.io.Serializable

// 홈 배경 항목.
data class HomeBackground(
    val key: Int,
    val category: String,
    val displayName: String,
    val displayVersion: String,
    val displayOrder: Int,
    val imageUrl: String,
    val quest: Int
) : Serializable {
    // SightHomeBackground 형식의 문자열 표현.
    override fun toString(): String {
        return "SightHomeBackground(Key=$key, Category=$category, DisplayName=$displayName, DisplayVersion=$displayVersion, DisplayOrder=$displayOrder, ImageUrl=$imageUrl, Quest=$quest)"
    }
}
