/*
 * Keeps one widget's state in a ViewModel: its widget id, character id and name, a typed config
 * and a character list. It declares the load, query, edit and save steps that each concrete widget
 * must supply, and subclasses read and write these shared fields. The companion turns a
 * name-display policy into localized text through a resource-key lookup.
 */
package app.blocklist

import android.content.Context
import androidx.lifecycle.ViewModel
import com.quanefen.sight.common.util.ResourceHelper
import app.dto2.AppSettings

abstract class CharacterWidgetBase<T> : ViewModel() {
    var widgetId: Int = 0
    var characterId: String = ""
    var characterName: String = ""
    /**
     * Stays null until a subclass assigns it, for example in load.
     */
    var config: T? = null
    var characters: List<AppSettings> = emptyList()

    abstract fun load()

    abstract fun isValid(): Boolean

    abstract fun getNameDisplayPolicy(): String

    abstract fun isHighlighted(): Boolean

    abstract fun isCompact(): Boolean

    abstract fun getDescription(context: Context): String

    abstract fun getTitle(context: Context): String

    abstract fun save()

    abstract fun setNameDisplayPolicy(nameDisplayPolicy: String)

    abstract fun setHighlighted(highlighted: Boolean)

    abstract fun setCompact(compact: Boolean)

    companion object {
        @JvmStatic
        fun getCharacterNameFormat(context: Context, showCharacterName: String): String {
            // Five policy values each map to one resource key, and any other value falls to the
            // else branch.
            val key: String = when (showCharacterName) {
                "full" -> "select_display_name_format_full"
                "initial_first" -> "select_display_name_format_forename"
                "initial_last" -> "select_display_name_format_surname"
                "initial_all" -> "select_display_name_format_initials"
                "invisible" -> "select_display_state_mask"
                else -> ""
            }

            return ResourceHelper.ResourceLookup.resolveString(context, key, null)
        }
    }
}
