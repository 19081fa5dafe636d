package app.key

import com.quanefen.sight.common.util.SettingUtil
import java.io.Serializable

/**
 * 満足度NPC
 * @param key NPC ID
 * @param nameJa NPC名/日本語
 * @param nameEn NPC名/英語
 * @param nameDe NPC名/ドイツ語
 * @param nameFr NPC名/フランス語
 */
data class SatisfactionNpc(
    val key: Int,
    val nameJa: String,
    val nameEn: String,
    val nameDe: String,
    val nameFr: String,
) : Serializable {
    /**
     * Only ja, de and fr pick their own field. Any other language code, including unknown ones,
     * gets nameEn.
     */
    fun getLocalizedName(): String = when(SettingUtil.getAppLanguage()) {
        "ja" -> nameJa
        "de" -> nameDe
        "fr" -> nameFr
        else -> nameEn // 英語にフォールバック
    }
    override fun toString(): String = "SatisfactionNpc(Key=$key, Name_ja=$nameJa, Name_en=$nameEn, Name_de=$nameDe, Name_fr=$nameFr)"
}
