/*
 * Declares a screen's profile calls and then its delete-app-data calls. Every one of them is
 * abstract.
 */
package app.listener

import chatlog.ProfileLog
import app.dto2.BbsPost
import app.model.Title

interface ProfileView : BaseView {
    fun showProfile(profile: BbsPost)

    fun showProfileLog(log: ProfileLog)

    fun refreshProfile()

    fun clearProfile()

    // The delete-app-data confirmation as DeleteAppDataPresenter and DeleteAppDataAction drive it.
    fun setCharacterInfo(name: String, world: String, imageUrl: String, isPremium: Boolean)

    fun setCharacterName(name: String)

    /**
     * All three Title lists arrive in one call, so the screen receives them together.
     */
    fun showDeleteLists(deleteList: List<Title>, keepList: List<Title>, warningList: List<Title>)

    fun showInitialState()

    fun finish()
}
