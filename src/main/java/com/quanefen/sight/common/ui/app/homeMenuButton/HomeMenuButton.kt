/*
 * A home-screen menu button view that inflates its own binding, fills it from a layout param and
 * routes taps by menu type. setViewModel keeps the view model, and also keeps it as the color
 * source when it can supply title and background colors; setMenuItem reads that source, so colors
 * only apply if the view model is set first. onClick dispatches on the menu type. Some types start
 * an activity directly, some ask the click listener for a game login, Lodestone shows a dialog
 * fragment, and link types open a browser chooser. Any other type does nothing.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

import app.chatlog.StainQuestSync
import app.market.category.LodestoneNewsFragment
import app.blocklist.MenuStyleColorConfigurable
import param.AddressBookState
import param.HomeMenuButtonLayoutParam
import param.MenuButtonOptionParam
import app.ui.MenuType
import app.ui.binding.HomeMenuButtonBinding
import app.common.data.SightRepository
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class HomeMenuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseCustomHomeWidget(context, attrs, defStyleAttr)
{
    /**
     * Passing true attaches the inflated layout to this view as its child, so the binding's views
     * are part of this widget right away.
     */
    private val binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private var viewModel: ViewModel? = null

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel

        // A view model without the color interface leaves any color source set by an earlier call
        // in place.
        if (viewModel is MenuStyleColorConfigurable) {
            menuStyleColorConfigurable = viewModel
        }
    }

    override fun setMenuItem(menuItem: HomeMenuButtonLayoutParam, isEnd: Boolean) {
        super.setMenuItem(menuItem, isEnd)

        binding.data = menuItem

        // If the option is null or of another type, the option, category and subcategory bindings
        // keep their earlier values, and the label is resolved from a null display name.
        val option: MenuButtonOptionParam? = menuItem.option as? MenuButtonOptionParam
        option?.let {
            binding.optionParam = it

            binding.category = it.category
            binding.subCategory = it.subCategory
        }

        // Colors come from whichever view model was stored before this call; with none stored, the
        // binding's colors are left untouched.
        menuStyleColorConfigurable?.let {
            binding.titleColor = it.titleColor
            binding.backgroundColor = it.backgroundColor
        }

        binding.label.text = ResourceLookup.resolveString(context, option?.displayName, emptyList())
        // The caller's isEnd flag becomes the binding's divider flag as given.
        binding.isDivider = isEnd
    }

    override fun onClick(menuItem: HomeMenuButtonLayoutParam) {

        // Types not listed fall to the else branch and return without any action.
        when (menuItem.menuType) {
            MenuType.EV_FCHAT -> {
                onClickChat()
            }
            MenuType.EV_SCHEDULE -> {
                onClickSchedule()
            }
            MenuType.EV_FELLOWSHIP -> {
                onClickFellowship()
            }
            MenuType.EV_ADDRESS -> {
                onClickAddress()
            }
            MenuType.EV_ITEM_SEARCH -> {
                onClickItem()
            }
            MenuType.EV_MARKET_LISTING -> {
                onClickExhibit()
            }
            MenuType.EV_MARKET_SEARCH -> {
                onClickPurchase()
            }
            MenuType.EV_VENTURE -> {
                onClickVenture()
            }
            // The Lodestone: its news in the app (topic banners, news tabs, a link to the site)
            MenuType.LINK_LODESTONE -> {
                onClickLodestone()
            }
            MenuType.LINK_EORZEA_DB,
            MenuType.LINK_PLAY_GUIDE,
            MenuType.LINK_RANKING,
            MenuType.LINK_FORUM,
            MenuType.LINK_ONLINE_STORE,
            MenuType.LINK_MOG_STATION,
            MenuType.LINK_COMMUNITY_FINDER
                -> {
                onClickShortcut(menuItem)
            }

            else -> {
                return
            }
        }
    }

    private fun onClickChat() {
        context.startActivity(
            Intent(context, ChatRoomListActivity::class.java)
        )
    }

    private fun onClickSchedule() {
        val intent = Intent(context, ScheduleListActivity::class.java)
        context.startActivity(intent)
    }

    private fun onClickFellowship() {
        context.startActivity(
            Intent(context, FellowshipActivity::class.java)
        )
    }

    private fun onClickAddress() {
        context.startActivity(
            Intent(context, AddressBookActivity::class.java)
        )
    }

    private fun onClickItem() {
        // Item search and market listing sync stain-condition quests before requesting login;
        // purchase and venture go straight to login.
        StainQuestSync().syncStainConditionQuests()
        // With no click listener set, the safe call skips the login, so the tap has no effect.
        menuButtonClickListener?.performGameLogin(ItemListActivity::class.java)
    }

    private fun onClickExhibit() {
        StainQuestSync().syncStainConditionQuests()
        menuButtonClickListener?.performGameLogin(MarketListingRetainerSelectActivity::class.java)
    }

    private fun onClickPurchase() {
        menuButtonClickListener?.performGameLogin(MarketPurchaseCategorySelectActivity::class.java)
    }

    private fun onClickVenture() {
        menuButtonClickListener?.performGameLogin(VentureRetainerListActivity::class.java)
    }

    private fun onClickLodestone() {
        // If the context is not a FragmentActivity, for example a wrapped context, the dialog is
        // not shown.
        val activity = context as? FragmentActivity ?: return
        LodestoneNewsFragment().show(activity.supportFragmentManager, "lodestone_news")
    }

    private fun onClickShortcut(menuItem: HomeMenuButtonLayoutParam) {
        // Returns silently when the option is not a MenuButtonOptionParam, and again below when
        // its URL is empty.
        val optionParam = menuItem.option as? MenuButtonOptionParam ?: return
        val url = optionParam.url

        if (url.isEmpty()) return

        // The option's URL is used as a key here, and the looked-up string, not the URL itself,
        // becomes the link target.
        val zoneName = SightRepository.getZoneName(url)
        val uriString =
            if (menuItem.menuType == MenuType.LINK_COMMUNITY_FINDER)
                replaceQueryArgsForCommunityFinder(zoneName!!)
            else
                zoneName

        // Bracket tags in the link are expanded with the localized Lodestone string as the only
        // argument.
        val parsedResourceUri = ResourceLookup.expandBracketTags(
            context,
            uriString,
            listOf(context.getString(R.string.LANG_lodestone)),
            null,
            null,
            null
        )

        // The view intent is wrapped in a chooser with no title, so the user picks which app opens
        // the link.
        val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(parsedResourceUri)), null)

        // If nothing can handle the chooser, a toast is shown and no activity is started.
        val componentName: ComponentName = intent.resolveActivity(context.packageManager) ?: run {
            ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
            return
        }

        context.startActivity(intent)
    }

    // Fills the data center and world placeholders of the Community Finder URL.
    private fun replaceQueryArgsForCommunityFinder(uri : String) : String {
        // The shared AddressBookState is created on demand, so both reads below find an instance
        // even if nothing set it up earlier.
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        // A null field value becomes an empty string, so its placeholder is removed instead of
        // being filled with "null".
        val dc = AddressBookState.instance!!.noteField.get() ?: ""
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        val world = AddressBookState.instance!!.addressField.get() ?: ""

        // Example: "a?dc={dc}&w={world}" with dc "X" and an empty world becomes "a?dc=X&w=". Every
        // occurrence of each placeholder is replaced.
        return uri
            .let { it.replace("{dc}", dc) }
            .let { it.replace("{world}", world) }
    }
}
