/*
 * Shows an icon picker for a chat room as an expandable list: a first untitled group of character
 * icons, then one group per messenger icon category, with every group expanded. Settings passed in
 * through the launching intent become the adapter's current selection. When the adapter reports a
 * choice through its listener callback, the chosen settings and item are stored in fields and the
 * activity finishes. The overridden finish puts whatever those fields hold into a RESULT_OK
 * result, including when no choice was made.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.widget.ExpandableListView
import adapter.IconGroupListAdapter
import chatlog.ChatCharacter
import chatlog.IconEntry
import chatlog.IconGroup
import chatlog.IconItem
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.GroupSettings
import app.ui.handlers.GroupClickListener
import messenger.CategoryInfo
import app.common.data.SightRepository
import util001.framework.init.SharedConstants
import android.content.Intent

class ChatRoomIconSettingActivity : BaseDrawerActivity(), IconGroupListAdapter.Listener {
    /**
     * Only its cid is read. It decides whether the configured character is offered as an extra
     * choice.
     */
    private var originalIconData: GroupSettings? = null
    private var iconData: GroupSettings? = null
    /**
     * Stays null until onIconSelected runs, so finishing without a choice returns a null
     * ICON_SETTING extra.
     */
    private var iconSetting: IconItem? = null
    private var defaultIcon: ChatCharacter? = null

    private lateinit var iconGroupListView: ExpandableListView
    private lateinit var iconGroupListAdapter: IconGroupListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing at this point, it skips building the screen
        // entirely.
        if (isFinishing) return
        setContentView(R.layout.activity_chat_room_icon_setting)
        setTitleRes(R.string.m023_title)

        originalIconData = SharedConstants.EXTRA_ORIGINAL_ICON.let { intent.getSerializableExtra(it) as GroupSettings? }
        iconData = SharedConstants.EXTRA_CURRENT_ICON.let { intent.getSerializableExtra(it) as GroupSettings? }
        defaultIcon = SharedConstants.EXTRA_ICON_SETTING_MODE.let { intent.getSerializableExtra(it) as ChatCharacter? }

        iconGroupListView = findViewById(R.id.expandable_icon_group_list)
        iconGroupListAdapter = IconGroupListAdapter(this, this)
        iconGroupListView.setAdapter(iconGroupListAdapter)

        // Icon data without a cid falls back to the current character as default icon
        if (iconData != null) {
            if (iconData!!.cid.isEmpty()) {
                if (defaultIcon == null) {
                    val config = (applicationContext as SightApplication).apiConfig
                    defaultIcon = ChatCharacter(config.cid, config.name, config.portrait)
                }
            }
            // The adapter's selection is only set when settings were passed in. Otherwise it keeps
            // its own default.
            iconGroupListAdapter.settings = iconData
        }

        // These local copies of the mutable properties let the null checks below smart-cast.
        val defaultIcon = defaultIcon
        val originalIconData = originalIconData
        val chatCharacterList: MutableList<ChatCharacter> = ArrayList()
        if (originalIconData != null && originalIconData.cid.isNotEmpty()) {
            // Example: an original cid of "A" with a session key of "B" adds the configured
            // character after the default icon. Matching values, or an empty cid, add nothing.
            if (originalIconData.cid != (applicationContext as SightApplication).sessionKey) {
                val config = (applicationContext as SightApplication).apiConfig
                chatCharacterList.add(ChatCharacter(config.cid, config.name, config.portrait))
            }
        }

        var group = ArrayList<IconGroup>()
        val offsetGroup: MutableList<IconGroup> = ArrayList()
        val characterItems: MutableList<IconItem> = ArrayList()
        if (defaultIcon != null) {
            characterItems.add(defaultIcon)
        }
        for (p in chatCharacterList) {
            characterItems.add(p)
        }
        // The title is null, and this group is added even when it holds no items. It is always
        // group 0.
        offsetGroup.add(IconGroup(null, characterItems))

        // LinkedHashMap keeps categories in the order they first appear in the messenger icons.
        val icons: MutableMap<CategoryInfo, ArrayList<IconEntry>> = LinkedHashMap<CategoryInfo, ArrayList<IconEntry>>()
        for (icon in SightRepository.getMessengerIcons()) {
            if (icons[icon.category] == null) {
                icons[icon.category] = ArrayList<IconEntry>()
            }
            // The entry always exists here, because the branch above creates it on a category's
            // first icon.
            icons[icon.category]!!.add(IconEntry(icon))
        }

        for (p in icons.entries) {
            // The category name is looked up as a string resource to get its display title.
            var keyName = ResourceHelper.ResourceLookup.resolveString(this, p.key.name, null)

            group.add(IconGroup(keyName, p.value))
        }

        // Clearing first keeps the character group at index 0, ahead of the categories in
        // first-seen order.
        iconGroupListAdapter.items.clear()
        iconGroupListAdapter.items.addAll(offsetGroup)
        iconGroupListAdapter.items.addAll(group)

        iconGroupListAdapter.notifyDataSetChanged()
        // groupCount is read after the refresh, so every group, including an empty character
        // group, is expanded.
        for (i in 0 until iconGroupListAdapter.groupCount) {
            iconGroupListView.expandGroup(i)
        }

        iconGroupListView.setOnGroupClickListener(GroupClickListener(0))
    }

    override fun onIconSelected(iconData: GroupSettings?, iconSetting: IconItem?) {
        this.iconData = iconData
        this.iconSetting = iconSetting
        // This calls the overridden finish below, which records the result before closing.
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun finish() {
        val intent1 = Intent().putExtra(SharedConstants.ACTIVITY_NAME, SharedConstants.CHAT_ROOM_ICON_SETTING_ACTIVITY)
        // The literal keys "ICON_DATA" and "ICON_SETTING" carry the selection. ACTIVITY_NAME tells
        // the receiver which screen produced the result.
        intent1.putExtra("ICON_DATA", iconData)
        intent1.putExtra("ICON_SETTING", iconSetting)
        setResult(RESULT_OK, intent1)
        super.finish()
    }
}
