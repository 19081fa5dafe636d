/*
 * Holds a widget's selected character id and a SatisfactionWidgetConfig. When a relation is stored
 * for widgetId, load fills both from it; otherwise it uses the app character and a default config.
 * save writes them back. The display getters and setters map onto config fields, and the setters
 * change nothing while config is null, so load should run before them.
 */
package app.blocklist

import android.content.Context
import app.db.SightDatabaseProvider
import app.db.repo.GameDataRepository
import app.dto.SatisfactionWidgetRelationDto
import app.key.SatisfactionNpc
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

class SatisfactionWidget : CharacterWidgetBase<SatisfactionWidgetConfig>() {
	/**
	 * Loaded once when each instance is built; isValid treats an empty list as incomplete.
	 */
	val members: List<SatisfactionNpc> = GameDataRepository.loadSatisfactionNpcs()

	// A stored character name always yields false; otherwise any missing piece yields true.
	override fun isValid(): Boolean {
		if (characterName.isNotEmpty()) return false
		if (characterId.isEmpty()) return true
		if (characters.isEmpty()) return true
		if (config == null) return true
		if (members.isEmpty()) return true
		return false
	}

	fun hasMatchingSelection(): Boolean {
		// Picks the first character whose account cid equals characterId. If there is no match or
		// no account, npcId stays null and the method returns false.
		val matchingChar = characters.firstOrNull { it.account?.cid == characterId }
		val npcId = matchingChar?.account?.npcId
		val appNpcId = SettingUtil.getAppCharacter()?.account?.npcId

		// A null app npcId compares as 0, so a selected npcId of 0 matches when no app character
		// is set.
		return npcId != null && npcId == (appNpcId ?: 0)
	}

	fun findNpcIds(): List<Int> {
		// Throws if the stored login settings are null; if no entry has this cid, the result is an
		// empty list.
		val settings = SettingUtil.getLoginSatisfactionNpcs()!!
		val matchingSetting = settings.firstOrNull { it.cid == characterId }
		return matchingSetting?.npcIds ?: emptyList()
	}

	fun setConfigId(configId: Int) {
		config = config?.copy(displayNpcId = configId)
	}

	override fun load() {
		val dao = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao()
		val wid = widgetId.toString()
		val stored = dao.getRelationByWid(wid)

		if (stored != null) {
			characterName = stored.cid
			characterId = stored.cid
			config = stored.config
		} else {
			val defaultChara = SettingUtil.getAppCharacter()
			// characterId keeps its previous value when there is no app character or no id.
			defaultChara?.character?.characterId?.let { characterId = it }

			config = SatisfactionWidgetConfig(
				showCharacterName = "full",
				showFaceImage = true,
				showHomeWorld = true,
				displayNpcId = 0
			)
		}
	}

	override fun save() {
		// Throws if config is null, so load must run first.
		val dto = SatisfactionWidgetRelationDto(
			wid = widgetId.toString(),
			cid = characterId,
			config = config!!
		)
		SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().insertAll(dto)
	}

	override fun getNameDisplayPolicy(): String = config?.showCharacterName ?: "full"

	override fun setNameDisplayPolicy(policy: String) {
		config = config?.copy(showCharacterName = policy)
	}

	override fun isHighlighted(): Boolean = config?.showFaceImage ?: false

	override fun setHighlighted(highlighted: Boolean) {
		config = config?.copy(showFaceImage = highlighted)
	}

	override fun isCompact(): Boolean = config?.showHomeWorld ?: false

	override fun setCompact(compact: Boolean) {
		config = config?.copy(showHomeWorld = compact)
	}

	override fun getDescription(context: Context): String {
		return ResourceHelper.ResourceLookup.resolveString(context, "widget_description_satisfaction_detail", null)
	}

	override fun getTitle(context: Context): String {
		return ResourceHelper.ResourceLookup.resolveString(context, "widget_title_satisfaction", null)
	}
}
