/*
 * Builds the custom view for each tab of a TabLayoutMediator reaction list. Position 0 reuses the
 * supplied tabItem. Every other position looks up its reaction in tabMap by position, inflates a
 * new tab layout, adds an icon view chosen by the reaction kind and fills in a count. The mediator
 * calls onConfigureTab once per tab, so tabMap keys must match tab positions for a reaction to
 * appear.
 */
package app.ui.handlers

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import app.message.Reaction
import app.util.CollectionUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

/**
 * メッセージのリアクション一覧タブの表示を設定する。
 *
 * 先頭タブには tabItem を使い、それ以外はリアクションのアイコンと件数を表示する。
 */
class ReactionTabBinder(
    private val tabItem: LinearLayout,
    private val tabMap: LinkedHashMap<Int, Reaction>,
    private val activity: FirestoreMessageDetailActivity
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The first tab shows the prepared tabItem as it is and never reads tabMap.
        if (position == 0) {
            tab.setCustomView(tabItem)
            return
        }
        // A missing key gives a tab whose icon area stays empty and whose count text is never set.
        val reaction = tabMap[position]
        // It is inflated with no parent, so each tab gets its own view.
        val tabView = View.inflate(activity, R.layout.tab_message_reaction_character, null) as LinearLayout
        val vwIcon = tabView.findViewById<LinearLayout>(R.id.layout_icon)

        if (reaction != null) {
            when (reaction.kind) {
                // 11 は QUANEFEN アイコンのリアクション
                11 -> {
                    val iconReactionQUANEFEN = View.inflate(activity, R.layout.tab_item_reaction_quanefen, null)
                    val imgGameIcon = iconReactionQUANEFEN?.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
                    // The drawable name is built from the emoji field, so an emoji value "a" looks
                    // up "chat_emoji_a"; if nothing is found, the image view keeps its layout
                    // default.
                    val drawable = ResourceHelper.ResourceLookup.getDrawableByName(
                            activity, "chat_emoji_${reaction.emoji}"
                    )
                    if (drawable != null) {
                        imgGameIcon?.setImageDrawable(drawable)
                    }
                    vwIcon.addView(iconReactionQUANEFEN)
                }
                else -> {
                    val itemReaction = View.inflate(activity, R.layout.tab_item_reaction_emoji, null)
                    val tvEmoji = itemReaction?.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
                    // Every kind other than 11 shows the emoji as text through formatEmoji.
                    tvEmoji?.text = CollectionUtil.formatEmoji(reaction.emoji)
                    vwIcon.addView(itemReaction)
                }
            }

            val tvCount = tabView.findViewById<TextView>(R.id.txt_count)
            val count = reaction.count
            val resCountText = when {
                // Counts of 100 and above are replaced by the overflow badge string formatted with
                // BADGE_MAX_COUNT; for example, 150 shows that string and 99 shows "99".
                count > 99 -> {
                    val params = listOf(SharedConstants.BADGE_MAX_COUNT)
                    ResourceHelper.ResourceLookup.resolveString(
                            activity, "format_badge_over_num", params
                    )
                }
                else -> {
                    "$count"
                }
            }
            tvCount.text = resCountText
        }

        // The new view is attached even when no reaction was found, so the tab shows the bare
        // layout.
        tab.setCustomView(tabView)
    }
}
