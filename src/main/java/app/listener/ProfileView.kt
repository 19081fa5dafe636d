package app.listener

import chatlog.ProfileLog
import app.dto2.BbsPost

interface ProfileView : BaseView {
    fun showProfile(profile: BbsPost)

    fun showProfileLog(log: ProfileLog)

    fun refreshProfile()

    fun clearProfile()
}
