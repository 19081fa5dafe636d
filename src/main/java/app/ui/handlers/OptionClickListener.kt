/*
 * Click listener for a character widget's settings screen, with two behaviours picked by the
 * constructor used. One copies the compact checkbox state into the helper. The other opens a
 * SettingDialog that lists the name formats, preselects the helper's current policy and hands the
 * choice to NameFormatSelectedCallback.
 */
package app.ui.handlers

import android.view.View
import app.blocklist.CharacterWidgetBase
import app.menu.SettingDialog
import app.ui.adapter.SettingsOptionAdapter

class OptionClickListener private constructor(
    private val mode: Int,
    private val helper: CharacterWidgetBase<*>,
    private val owner: BaseWidgetConfigActivity<*>
) : View.OnClickListener {

    /**
     * The order of the arguments alone decides the mode: owner first gives mode 0, helper first
     * gives mode 1.
     */
    constructor(owner: BaseWidgetConfigActivity<*>, helper: CharacterWidgetBase<*>) : this(0, helper, owner)

    constructor(helper: CharacterWidgetBase<*>, owner: BaseWidgetConfigActivity<*>) : this(1, helper, owner)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                helper.setCompact(owner.binding!!.compactCheck.isChecked)
            }

            else -> {
                val options = ArrayList<SettingsOptionAdapter.ThemeOption>()
                // Each key is paired with its display name from getCharacterNameFormat, in this
                // fixed order.
                for (s in listOf("full", "initial_last", "initial_first", "initial_all", "invisible")) {
                    val displayName = CharacterWidgetBase.getCharacterNameFormat(owner, s)
                    val t = SettingsOptionAdapter.ThemeOption(s, displayName)
                    options.add(t)
                }
                // current is null when the helper's policy matches none of the five keys.
                val current =
                    options.firstOrNull { it.key == helper.getNameDisplayPolicy() }
                val dialog = SettingDialog(
                    owner,
                    null,
                    options,
                    current,
                    NameFormatSelectedCallback(helper, owner)
                )
                dialog.createDialog().show()
            }
        }
    }
}
