package app.ui.handlers

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.adapter.HomeGridAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.HomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Callbacks for [HomeActivity]
 */
class HomeActivityCallbacks(
    val activity: HomeActivity
) : BaseDrawerActivity.IntentCallback, OnApplyWindowInsetsListener {

    /**
     * Handle when intent is sent from some other activity
     *
     * @param intent current intent
     */
    override fun onResult(intent: Intent) {
        // Intents without this extra, or with any value other than SharedConstants.EDIT_HOME_MENU_ACTIVITY, are ignored.
        val value = intent.getStringExtra(SharedConstants.ACTIVITY_NAME)

        if (value != null) {
            when (value) {
                SharedConstants.EDIT_HOME_MENU_ACTIVITY -> activity.run {
                    // Jump to the first page with smooth scrolling before rebuilding its data.
                    this.binding.viewPager.setCurrentItem(0, true)

                    // Replace existing list data
                    val adapter = binding.viewPager.adapter as? HomeGridAdapter

                    if (adapter != null) {
                        val market = adapter.viewModel
                        // The rebuilt sections are stored on both the view model and the adapter,
                        // so both hold the same list.
                        val sections = market.eventBus.buildSections()
                        market.sections = sections
                        adapter.items = sections

                        // A full refresh is needed because the whole item list was replaced.
                        adapter.notifyDataSetChanged()
                        refreshContent()
                    } else {
                        // Content is refreshed even when the pager has no HomeGridAdapter.
                        refreshContent()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Apply the system UI margins to the character frame and the content views
     *
     * @param v the top view of this activity
     * @param insets current window insets
     * @return the given insets
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Status bar
        activity.findViewById<FrameLayout>(R.id.frame_character)?.run {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // The same top value is used for this margin and for both containers' top padding
            // below.
            params.topMargin = SightApplication.instance.failureCount
            layoutParams = params
        }

        // Drawer content
        activity.binding.run {
            mainContainer.setPadding(0, SightApplication.instance.failureCount, 0
                , SightApplication.instance.retryCount)
            drawerContainer.setPadding(0, SightApplication.instance.failureCount, 0
                , SightApplication.instance.retryCount)
        }

        return insets
    }

}
