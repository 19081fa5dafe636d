/*
 * Routes each click to one action, chosen by the integer WINDOW_TYPE given at construction. The
 * untyped screenFrame and onClick are cast differently in each branch into the owner and the
 * clicked payload. Codes 0 to 3 pass the payload to the owner's listener, and 4 updates a level
 * filter. Code 5 opens a portrait dialog, 6 flips a stored section state, and 7 opens a link
 * through a chooser. Any other code sends a reaction from the message menu. A code paired with
 * arguments of the wrong types fails with a cast exception at click time, not at construction.
 */
package app.ui.adapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import animation.ItemActionMenuHandler
import app.dto.AddressBookCharacterDto
import app.menu.MessageMenu
import app.message.Reaction
import app.model.ScheduleCategory
import app.market.category.CharacterDetailSheet as CharacterImageOwner
import adapter.RetainerAdapter as RetainerVentureAdapter
import app.market.category.ChatRoomListFragment
import app.market.category.PortraitDialogFragment
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject

/**
 * WINDOW_TYPE only selects the branch, screenFrame is usually the owning adapter or fragment, and
 * onClick holds the clicked payload rather than a callback.
 */
class ClickHandler(val WINDOW_TYPE: Int, val screenFrame: Any?, val onClick: Any?) : View.OnClickListener {
    /**
     * 内容点击
     */
    override fun onClick(v: View) {
        // Kotlin's `as` throws when the value does not match, so each caller must pass arguments
        // of exactly the types its branch expects.
        when (WINDOW_TYPE) {
            0 -> {
                (screenFrame as InvitedMembersAdapter).callback.onCharacterSelected(onClick as AddressBookCharacterDto)
            }

            // 用户点击回调处理
            1 -> {
                (screenFrame as CategoryGridAdapter).listener.onCategorySelected(onClick as ScheduleCategory)
            }

            // 用户点击回调处理
            2 -> {
                (screenFrame as SettingListAdapter).listener?.onSettingSelected(
                    onClick as SettingListAdapter.Setting
                )
            }

            // 加急预览
            3 -> {
                (screenFrame as RetainerVentureAdapter).listener?.showDetail(onClick as RetainerVentureDetail)
            }

            // 等级筛选点击
            4 -> {
                (screenFrame as LevelFilterAdapter).selectedLevel = onClick as Int?
                (screenFrame as LevelFilterAdapter).refresh()
                (onClick as Int?)?.let { (screenFrame as LevelFilterAdapter).listener.onLevelSelected(it) }
            }

            // 角色图片点击
            5 -> {
                // A null payload fails this non-null cast before any dialog lookup.
                val imageUrl = onClick as String
                // 避免弹窗重复点击导致叠加情况处理
                val existingDialog =

                    (screenFrame as CharacterImageOwner).activity?.supportFragmentManager?.findFragmentByTag("CharacterPortraitDialog")
                // The tag checked here must equal the tag passed to show below, so a second tap
                // while the dialog is attached returns early. If the activity is null, the lookup
                // yields null and the dialog is shown.
                if (existingDialog != null) return

                // 展示弹窗
                val dialog = PortraitDialogFragment().apply {
                    arguments = Bundle().apply {
                        // The owner must also be a Fragment, because show below uses its
                        // parentFragmentManager.
                        putString("imageUrl", imageUrl)
                    }
                }
                dialog.show((screenFrame as Fragment).parentFragmentManager, "CharacterPortraitDialog")
            }

            // fc消息窗口展开控制
            6 -> {
                // Reads the saved state, which defaults to true when nothing was stored. Example:
                // stored true, updateSectionToggle gets true and false is saved, so the next click
                // passes false.
                val fcOpen = SettingUtil.getBoolean2("is_open_section_fc", true)

                ChatRoomListFragment.updateSectionToggle(fcOpen, onClick as TextView?, (screenFrame as ChatRoomListFragment).fcChatListLayout)
                // Saving after the update makes the next click read the inverted value.
                SettingUtil.saveBoolean("is_open_section_fc", !fcOpen)
            }

            // 浏览器点击
            7 -> {
                // In this branch the roles swap: screenFrame carries the link itself and onClick
                // is the clicked View.
                val link = screenFrame as String?
                val view = onClick as View
                // The View cast above runs first, so onClick must be a View even when the link is
                // null.
                if (link == null) return
                val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                val chooserIntent = Intent.createChooser(intent1, null)

                // 兜底方案，找不到应用时 设备可能没有浏览器应用
                if (chooserIntent.resolveActivity(view.context.packageManager) == null) {
                    // startActivity throws ActivityNotFoundException when nothing resolves, so
                    // this branch shows a toast and stops.
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)

                    return
                }

                view.context.startActivity(chooserIntent)
            }

            else -> {
                // Codes outside 0 to 7 land here, and with no open menu status nothing happens.
                val status: MessageMenu.MessageMenuStatus = (screenFrame as ItemActionMenuHandler).messageMenuStatus
                    ?: return

                // A null uuid aborts before sending, so the menu is not dismissed either.
                val uuid: String = status.uuid ?: return
                // Wraps the emoji object, sends it for this message uuid, then closes the menu.
                val reaction = Reaction((onClick as FrequentlyReactionEmojiRealmObject))
                (screenFrame as ItemActionMenuHandler).reactionService.sendReaction(uuid, reaction)
                (screenFrame as ItemActionMenuHandler).menuListener.dismissMenu()
            }
        }
    }
}
