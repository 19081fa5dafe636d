/*
 * An activity base that styles a row of custom tabs by selection and enabled state, and reports
 * taps. selectTab stores the selected index and recolors every tab's background tint and icon text
 * from theme attributes. setTabItemState restyles one tab and also clears or restores its icon
 * text. Both compare against the shared selectedTab field, so a tab's highlight follows whatever
 * index was stored last. dispatchTouchEvent remembers where a touch began and calls onTapUp when
 * it ends nearby, then passes the event on as usual.
 */
package app.ui.handlers

import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.BaseDrawerActivity
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import kotlin.math.abs
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

open class ItemStorageTabView : BaseDrawerActivity() {
    var viewPager: ViewPager2? = null

    var tabLayout: TabLayout? = null

    var itemDetails: SimpleItemDetails? = null
    var detailView: View? = null
    /**
     * Starts at defaultTab (0). The styling methods compare each tab index against it to choose
     * selected or normal colors.
     */
    var selectedTab: Int = defaultTab
    /**
     * selectTab leaves the tabs at these indices unstyled. Only membership is checked, so a
     * duplicate entry changes nothing.
     */
    var skippedTabs: ArrayList<Int> = arrayListOf()

    open fun setQuery(query: String) {
        defaultQuery = query
    }

    open fun refreshTabs() {
        // Only tab index 2 hides the menu item and search. Every other index shows both.
        val showSearch = selectedTab != 2
        setMenuItemVisible(showSearch)
        setSearchVisible(showSearch)
    }

    fun setTabsEnabled(enabled: Boolean) {
        val tabs = tabLayout ?: return
        // Treats the TabLayout's first child as the strip that holds the tab views in tab order.
        // If that child is not a ViewGroup, no tab changes.
        val tabStrip = tabs.getChildAt(0) as? ViewGroup

        for (index in 0 until tabs.tabCount) {
            val tab = tabStrip?.getChildAt(index) as? ViewGroup
            tab?.isEnabled = enabled
        }
    }

    class IntHolder(val value: Int?)

    fun selectTab(index: Int) {
        selectedTab = index

        tabLayout?.let {
            for (i in 0 until it.tabCount) {
                // Tabs without a custom view have nothing to restyle.
                val view = it.getTabAt(i)?.customView ?: continue

                if (i in skippedTabs) {
                    // Tabs listed here keep their current look
                    continue
                }

                val tabView = view.findViewById<RelativeLayout?>(R.id.view_item)
                val resId = if (i == selectedTab) "ItemListTabBgSelectedColor"
                            else "ItemListTabBgNormalColor"
                val color = ResourceHelper.ResourceLookup.getAttrId(this, resId)

                tabView?.background?.run {
                    // mutate() gives this background its own state, so the tint does not reach
                    // other views that share the same drawable.
                    val drawable = mutate()
                    // Tint only the tint layer when the background is layered
                    val tintTarget = when {
                        // The whole drawable is tinted when it is not layered or has no item_tint
                        // layer.
                        this !is LayerDrawable || drawable !is LayerDrawable -> drawable
                        else -> drawable.findDrawableByLayerId(R.id.item_tint) ?: drawable
                    }

                    DrawableCompat.setTint(tintTarget, ContextCompat.getColor(this@ItemStorageTabView, color))
                    tabView.invalidate()
                }

                val text: QUANEFENAppIcon = view.findViewById(R.id.icon_item)
                val textColorId =
                    if (i == selectedTab) "ItemListTabTxtEnableColor"
                    else "ItemListTabTxtDisableColor"

                text.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, textColorId))
            }
        }
    }

    /**
     * Position of the most recent ACTION_DOWN, read when the matching ACTION_UP arrives.
     */
    var downX = 0f
    var downY = 0f

    final override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        event.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                }

                MotionEvent.ACTION_UP -> {
                    val delta = 10
                    // A tap means less than 10 pixels of movement on both axes. For example, down
                    // at (100,100) and up at (108,95) counts as a tap, but up at (112,100) does
                    // not.
                    if (abs(x - downX) < delta && abs(y - downY) < delta) {
                        onTapUp(this)
                    }
                }
            }
        }

        // The event is always passed to the normal dispatch, so detecting a tap never consumes the
        // touch.
        val result = super.dispatchTouchEvent(event)

        return result
    }

    /**
     * Hook for subclasses. By default a tap does nothing.
     */
    open fun onTapUp(event: MotionEvent) {

    }

    fun setTabItemState(index: Int, enabled: Boolean) {
        val group = (tabLayout ?: return).getChildAt(0) as? ViewGroup
        val view = group?.getChildAt(index) as? ViewGroup
        view?.isEnabled = enabled

        val tabView = view?.findViewById<RelativeLayout?>(R.id.view_item)
        val resId =
            when {
                // The disabled color wins even when this tab is the selected one.
                !enabled -> "ItemListTabBgDisableColor"
                index == selectedTab -> "ItemListTabBgSelectedColor"
                else -> {
                    "ItemListTabBgNormalColor"
                }
            }
        val color = ResourceHelper.ResourceLookup.getAttrId(this, resId)

        tabView?.background?.run {
            val drawable = mutate()
            // Tint only the tint layer when the background is layered
            val tintTarget = when {
                this !is LayerDrawable || drawable !is LayerDrawable -> drawable
                else -> drawable.findDrawableByLayerId(R.id.item_tint) ?: drawable
            }

            DrawableCompat.setTint(tintTarget, ContextCompat.getColor(this@ItemStorageTabView, color))

            tabView.invalidate()
        }

        val textView = view?.findViewById<QUANEFENAppIcon?>(R.id.icon_item)
        if (!enabled) {
            // Disable text
            textView?.text = null
            // Returning here skips the text color step, because a disabled tab shows no text.
            return
        }
        else {
            // Only indices 0 to 2 get icon text. Any other index keeps whatever text it already
            // had.
            when(index) {
                0 -> textView?.setText(R.string.ICON_item_storage_bag)
                1 -> textView?.setText(R.string.ICON_item_storage_ac)
                2 -> textView?.setText(R.string.ICON_item_storage_currency)
            }
        }


        val textColorId =
            if (index == selectedTab) "ItemListTabTxtEnableColor"
            else "ItemListTabTxtDisableColor"

        textView?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, textColorId))
    }

    companion object {
        const val defaultTab = 0
    }
}
