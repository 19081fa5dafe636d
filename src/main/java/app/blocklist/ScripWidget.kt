/*
 * Links a widget id to a character and a ScripWidgetConfig kept through the database's
 * scripWidgetRelationDao. load() must run first. It reads the stored relation for widgetId, or it
 * builds a default config and takes the app's own character id. save() writes characterId and
 * config back under the same widget id. The base class's name policy, highlight and compact
 * accessors read and write showCharacterName, showFaceImage and showHomeWorld in that config.
 */
package app.blocklist

import android.content.Context
import app.db.SightDatabaseProvider
import app.dto.ScripWidgetRelationDto
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.ScripWidgetConfig

class ScripWidget : CharacterWidgetBase<ScripWidgetConfig>() {

    override fun load() {
        val dto = SightDatabaseProvider.getInstance().getDatabase().scripWidgetRelationDao().getByWidgetId(widgetId.toString())
        // With no stored row, characterId keeps its earlier value if the app has no character.
        if (dto == null) {
            val me = SettingUtil.getAppCharacter()?.character?.characterId
            if (me != null) {
                characterId = me
            }
            config = ScripWidgetConfig(
                displayScrip = "crafter",
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true,
            )
        } else {
            characterId = dto.cid
            characterName = dto.cid
            this.config = dto.config
        }
    }

    // A set character name makes this false; otherwise a missing id, no characters or no config make it true.
    override fun isValid(): Boolean {
        if (characterName.isNotEmpty()) {
            return false
        }
        if (characterId.isEmpty()) {
            return true
        }
        if (characters.isEmpty()) {
            return true
        }
        return config == null
    }

    /**
     * Each getter has a fallback for a null config: "full", or false for the two flags.
     */
    override fun getNameDisplayPolicy(): String =
        config?.showCharacterName ?: "full"

    override fun setNameDisplayPolicy(value: String) {
        // copy on a null config gives null, so every setter does nothing until load() has set a
        // config.
        config = config?.copy(showCharacterName = value)
    }

    override fun isHighlighted(): Boolean =
        config?.showFaceImage ?: false

    override fun setHighlighted(value: Boolean) {
        this.config = this.config?.copy(showFaceImage = value)
    }

    override fun isCompact(): Boolean =
        config?.showHomeWorld ?: false

    override fun setCompact(value: Boolean) {
        this.config = this.config?.copy(showHomeWorld = value)
    }

    companion object {
        fun getScripDisplayName(context: Context, displayScrip: String): String {
            // This holds a resource name, not an id. Any value other than "crafter" or "gatherer"
            // passes an empty name to resolveString.
            val resId = if (displayScrip == "crafter") {
                "select_display_scrip_crafter"
            } else if (displayScrip == "gatherer") {
                "select_display_scrip_gatherer"
            } else {
                ""
            }
            return ResourceHelper.ResourceLookup.resolveString(context, resId, null)
        }
    }

    override fun getDescription(context: Context): String {
        return ResourceHelper.ResourceLookup.resolveString(context, "widget_description_scrip", null)
    }

    override fun getTitle(context: Context): String {
        return ResourceHelper.ResourceLookup.resolveString(context, "widget_title_scrip", null)
    }

    override fun save() {
        // config!! throws NullPointerException if save() runs before load() has set a config.
        val dto = ScripWidgetRelationDto(widgetId.toString(), characterId, config!!)
        SightDatabaseProvider.getInstance().getDatabase().scripWidgetRelationDao().insertAll(dto)
    }
}
