/*
 * Points the owner fragment's web view at one of five URLs by tab position, 0 to 4 in the order
 * news, notices, maintenance, updates, status. Other positions, unselection and reselection do
 * nothing. It reads the owner's binding with !!, so tabs must only change while the view exists.
 */
package app.market.category

import com.google.android.material.tabs.TabLayout

internal class LodestoneTabSelectedListener(
    private val owner: LodestoneNewsFragment,
    private val newsUrl: String?,
    private val noticesUrl: String?,
    private val maintenanceUrl: String?,
    private val updatesUrl: String?,
    private val statusUrl: String?,
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> owner.binding!!.webView.setUrl(newsUrl)
            1 -> owner.binding!!.webView.setUrl(noticesUrl)
            2 -> owner.binding!!.webView.setUrl(maintenanceUrl)
            3 -> owner.binding!!.webView.setUrl(updatesUrl)
            4 -> owner.binding!!.webView.setUrl(statusUrl)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
