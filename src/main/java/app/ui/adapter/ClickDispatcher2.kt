/*
 * Routes one click to one of several UI actions, chosen by the integer type fixed at construction.
 * The target and extra objects are untyped and are cast inside each branch to the pair that branch
 * expects, so a type paired with the wrong objects fails with a ClassCastException only when the
 * view is clicked. Most branches pass the extra object to a listener, presenter or callback held
 * by the target. The others show a dialog, launch a browser chooser or open a popup menu, and any
 * type outside 0 to 8 falls to the last branch.
 */
package app.ui.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import app.chatlog.SelectableHost
import app.chatlog.ProductInfo
import app.ui.adapter.CurrencyShopAdapter as ProductAdapter
import app.common.data.SightRepository
import app.db.repo.ActionDispatcher
import app.dto.FcDetailDto
import app.dto2.CategoryFilter
import app.key.ClassJobEntry
import app.market.category.CharacterWebDialog
import app.market.category.ChatRoomListFragment
import app.market.category.ItemMarketListingFragment
import app.menu.ConfirmDialog
import app.menu.ItemPopupMenu
import app.menu.MessageMenu
import app.message.Reaction
import animation.ItemActionMenuHandler
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import search.SearchHistory
import app.ui.adapter.SearchHistoryAdapter as SearchHistoryFragment
import adapter.ShareOptionAdapter as GroupListAdapter
import app.ui.adapter.ScheduleJobAdapter as ItemListPresenter
import kotlin.jvm.internal.Ref

class ClickDispatcher2(
    private val type: Int,
    private val target: Any?,
    private val extra: Any?,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (type) {
            // The extra object arrives as a Ref.ObjectRef, so the history entry it holds is read
            // at click time rather than when the listener was built.
            0 -> {
                (target as SearchHistoryFragment).presenter
                        .onHistoryClick((extra as Ref.ObjectRef<SearchHistory>).element)
            }
            1 -> {
                val adapter = target as ProductAdapter
                val item = extra as ProductInfo

                // The buy callback runs only while the adapter's purchase state differs from its
                // expected state. When they match, a confirm dialog shows the text looked up by
                // that key instead, and when the listener is null the click does nothing.
                if (adapter.purchaseState != adapter.expectedState) {
                    adapter.listener?.onBuyClick(item)
                } else {
                    val message = SightRepository
                            .findMenuEntry("Payment_Buy_Ng_Game_Suspend")
                    ConfirmDialog(adapter.context, message, null).show()
                }
            }
            2 -> {
                val holder = target as ReactionAdapter.ItemHolder
                val ref =
                        extra as Ref.ObjectRef<Reaction>

                holder.listener.onReactionClick(ref.element)
            }
            3 -> {
                val presenter = target as ItemListPresenter
                val entry = extra as ClassJobEntry
                presenter.callback.onClassJobSelected(entry)
            }
            4 -> {
                val adapter = target as GroupListAdapter
                val entry = extra as SelectableHost

                // The adapter's current group object is changed in place, and the list is
                // refreshed before the presenter is told, so the presenter receives the same
                // instance the list now shows.
                val groupType = 6
                val group = adapter.currentGroup
                group.type = groupType
                group.host = entry

                adapter.notifyDataSetChanged()
                adapter.presenter.onGroupSelected(group)
            }
            5 -> {
                val adapter =
                        target as RetainerVentureTaskAdapter
                val task =
                        extra as RetainerVentureTask

                adapter.listener?.onTaskClick(task)
            }
            6 -> {
                val url = target as String
                val dialog = extra as CharacterWebDialog

                // Wrapping the view intent in a chooser and checking resolveActivity first means
                // that when no activity can handle it, a toast is shown and startActivity is never
                // called, so it cannot throw ActivityNotFoundException.
                val intent = Intent.createChooser(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                        null
                )

                val resolved = intent.resolveActivity(
                        dialog.contextLazy.value.packageManager
                )

                if (resolved == null) {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                    return
                }

                dialog.contextLazy.value.startActivity(intent)
            }
            7 -> {
                val fragment =
                        target as ChatRoomListFragment
                val blueprint =
                        extra as FcDetailDto

                val callback = fragment.callback
                // With no callback attached, the click is dropped silently.
                if (callback == null) return

                callback.onRoomClicked(blueprint.fcid)
            }

            8 -> {
                val fragment =
                        target as ItemMarketListingFragment
                val filter =
                        extra as CategoryFilter

                val selected = filter
                // The popup menu is anchored to the clicked view, and its item clicks carry the
                // fragment and the chosen filter.
                val menu = ItemPopupMenu(fragment.context, view)
                menu.setOnMenuItemClickListener(ActionDispatcher(7, fragment, selected))
                menu.show()
            }

            else -> {
                val handler = target as ItemActionMenuHandler
                val status = extra as MessageMenu.MessageMenuStatus

                // Dismissal runs before the reaction form callback is invoked.
                handler.dismissAction.execute()
                status.onShowReactionForm.invoke()
            }
        }
    }
}
