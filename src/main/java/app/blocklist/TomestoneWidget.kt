/*
 * Binds a tomestone widget id to a character and a display config kept in the database. load reads
 * the stored relation. When there is none, it takes the app's current character and a default
 * config with all three options enabled. The setters change config only when one exists, and save
 * writes widgetId, characterId and config back.
 */
package app.blocklist

import android.content.Context
import app.db.SightDatabaseProvider
import app.dto.TomestoneWidgetRelationDto
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig

class TomestoneWidget : CharacterWidgetBase<TomestoneWidgetConfig>() {
    override fun load() {
        // The widget id is converted to a string to serve as the lookup key.
        val relation = SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetRelationDao()
            .findByWid(widgetId.toString())
        if (relation == null) {
            characterId =
                SettingUtil.getAppCharacter()?.character?.characterId ?: characterId
            config = TomestoneWidgetConfig(
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true,
            )
            return
        }
        // characterName gets the cid, so after a stored relation loads it is non-empty.
        characterName = relation.cid
        characterId = relation.cid
        config = relation.config
    }

    // True while no character name is set and the character id, the character list or the config is still missing.
    override fun isValid(): Boolean {
        // Any non-empty characterName makes this false. For example, an empty name with id "abc"
        // and no characters gives true.
        return characterName.isEmpty() &&
                (characterId.isEmpty() || characters.isEmpty() || config == null)
    }

    override fun getNameDisplayPolicy(): String {
        return config?.showCharacterName ?: "full"
    }

    override fun isHighlighted(): Boolean {
        return config?.showFaceImage ?: false
    }

    override fun isCompact(): Boolean {
        return config?.showHomeWorld ?: false
    }

    override fun getDescription(context: Context): String {
        return ResourceHelper.ResourceLookup.resolveString(context, "widget_description_tomestone", null)
    }

    override fun getTitle(context: Context): String {
        return ResourceHelper.ResourceLookup.resolveString(context, "widget_title_tomestone", null)
    }

    override fun save() {
        // config!! throws if config is null, so load must run first.
        SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetRelationDao().insertAll(
            TomestoneWidgetRelationDto(
                wid = widgetId.toString(),
                cid = characterId,
                config = config!!,
            )
        )
    }

    override fun setNameDisplayPolicy(nameDisplayPolicy: String) {
        // When config is null, each setter leaves it null.
        config = config?.copy(showCharacterName = nameDisplayPolicy)
    }

    override fun setHighlighted(highlighted: Boolean) {
        config = config?.copy(showFaceImage = highlighted)
    }

    override fun setCompact(compact: Boolean) {
        config = config?.copy(showHomeWorld = compact)
    }
}
