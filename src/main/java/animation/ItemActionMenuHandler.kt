package animation

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.menu.MessageMenu
import app.message.Reaction
import app.query.ReactionQueries
import app.ui.adapter.ClickDispatcher2
import app.ui.adapter.ClickHandler
import app.util.CollectionUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import io.realm.Sort

/**
 * The reaction row of the chat message menu: a frequent reaction is sent to the message the menu
 * is open for (ClickHandler), the "more" button opens the reaction form (ClickDispatcher2); both
 * close the menu. Below it, the message's commands (MessageMenu's rows).
 */
class ItemActionMenuHandler(
    val messageMenuStatus: MessageMenu.MessageMenuStatus?,
    val reactionService: ReactionService,
    val menuListener: MenuListener
) {
    interface ReactionService {
        fun sendReaction(uuid: String, reaction: Reaction)
    }

    fun interface MenuListener {
        fun dismissMenu()
    }

    fun interface Action {
        fun execute()
    }

    /** Closes the menu. */
    val dismissAction = Action { menuListener.dismissMenu() }

    /** The rows of the "Others" dialog (CommandMenuClickListener matches them by their text). */
    var items: List<String> = emptyList()

    lateinit var context: Context

    /**
     * The "Others" commands on the sender of another character's message: copy the name, to or
     * from the favourites, block or unblock, report the message.
     */
    fun showOthers(context: Context, status: MessageMenu.MessageMenuStatus) {
        this.context = context
        items = listOfNotNull(
            context.getString(R.string.command_address_copy),
            context.getString(if (status.isFavorite) R.string.command_address_favorite_remove else R.string.command_address_favorite_add),
            context.getString(if (status.isBlock) R.string.command_unblock else R.string.command_block),
            status.onReportMessage?.let { context.getString(R.string.command_report_message) }
        )
        AlertDialog.Builder(context).setItems(items.toTypedArray(), CommandMenuClickListener(this, status)).show()
    }

    /** The menu's view: the most used reactions and "more", then the commands [anchor]'s menu offers. */
    fun menuView(context: Context, anchor: FrameLayout): View {
        val status = messageMenuStatus ?: MessageMenu.MessageMenuStatus()
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val reactions = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val frequent = ReactionQueries().frequentHelper
        frequent.query = frequent.baseQuery().sort("count", Sort.DESCENDING).limit(FREQUENT_COUNT)
        frequent.fetch()?.forEach { emoji: FrequentlyReactionEmojiRealmObject ->
            reactions.addView(cell(context, CollectionUtil.formatEmoji(emoji.tag), ClickHandler(-1, this, emoji)))
        }
        reactions.addView(cell(context, context.getString(R.string.command_reaction_more), ClickDispatcher2(-1, this, status)))
        layout.addView(reactions)
        val menu = MessageMenu(context, anchor, status).menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (!item.isVisible) continue
            layout.addView(cell(context, item.title.toString(), View.OnClickListener {
                dismissAction.execute()
                when (item.itemId) {
                    3 -> status.onConfirmDeleteMessage()
                    5 -> showOthers(context, status)
                    // 0: the message's text to the clipboard
                    else -> context.getSystemService(ClipboardManager::class.java)
                        .setPrimaryClip(ClipData.newPlainText("Copied Text", status.viewMessage))
                }
            }))
        }
        return layout
    }

    private fun cell(context: Context, text: String, listener: View.OnClickListener): TextView = TextView(context).apply {
        this.text = text
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener(listener)
    }

    companion object {
        const val FREQUENT_COUNT = 6L
    }
}

// The report entry of the "Others" commands.
val MessageMenu.MessageMenuStatus.onReportMessage: (() -> Unit)?
    get() = onReport
