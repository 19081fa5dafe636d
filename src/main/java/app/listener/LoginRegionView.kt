/*
 * Declares calls to show or hide a LoginRegionResponse and to report the load as done.
 */
package app.listener

import com.quanefen.sight.dto.response.LoginRegionResponse

interface LoginRegionView : BaseView {
    fun showLoginRegion(region: LoginRegionResponse)

    fun onLoaded()

    fun hideLoginRegion()
}
