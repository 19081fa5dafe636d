package app.key

import java.io.Serializable

/**
 * 銘入りタイトル
 * @param key タイトルID
 * @param maleJa 男タイトル/日本語
 * @param femaleJa 女タイトル/日本語
 * @param maleEn 男タイトル/英語
 * @param femaleEn 女タイトル/英語
 * @param maleDe 男タイトル/ドイツ語
 * @param femaleDe 女タイトル/ドイツ語
 * @param maleFr 男タイトル/フランス語
 * @param femaleFr 女タイトル/フランス語
 */
data class MasterpieceTitle(
    val key: Long,
    val maleJa: String,
    val femaleJa: String,
    val maleEn: String,
    val femaleEn: String,
    val maleDe: String,
    val femaleDe: String,
    val maleFr: String,
    val femaleFr: String,
) : Serializable {
    /**
     * Lists all eight localized titles with labels like Male_ja. A new language field will not
     * show here unless this string is edited by hand.
     */
    override fun toString(): String = "MasterpieceTitle(Key=$key, Male_ja=$maleJa, Female_ja=$femaleJa, Male_en=$maleEn, Female_en=$femaleEn, Male_de=$maleDe, Female_de=$femaleDe, Male_fr=$maleFr, Female_fr=$femaleFr)"
}
