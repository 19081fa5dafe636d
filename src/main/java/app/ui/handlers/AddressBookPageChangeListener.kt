package app.ui.handlers

import androidx.viewpager2.widget.ViewPager2
import app.market.category.AddressBookTabFragment
import com.quanefen.sight.view.AddressBookActivity

/**
 * Listener for ViewPager's page changes, dismisses the popup menus that are still showing
 */
class AddressBookPageChangeListener(
    val activity: AddressBookActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.tabFragments
            .mapNotNull {
                it.value as? AddressBookTabFragment
            }
            .forEach {
                // This skips only the current fragment; fragments of other types were already
                // dropped by mapNotNull.
                val dataSource = it.dataSource ?: return@forEach

                // Dismissing a menu that is not showing does nothing.
                dataSource.dismiss()
            }
    }

}
