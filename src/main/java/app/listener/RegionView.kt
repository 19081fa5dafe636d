package app.listener

import com.quanefen.sight.dto.response.LoginRegionResponse

interface RegionView : BaseView {
    fun onLoginRegion(loginRegion: LoginRegionResponse)

    fun onSessionError()

    fun routeToNextScreen()
}
