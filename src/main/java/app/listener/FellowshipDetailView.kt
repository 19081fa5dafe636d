package app.listener

import animation.ActionCallback
import app.blocklist.AddressBookViewModelBase
import app.dto2.BbsPost
import app.dto2.Fellowship
import app.dto2.FellowshipMember
import app.market.category.FellowshipDetailFragment

/**
 * The fellowship detail screen as FellowshipDetailPresenter and the detail tabs drive it: the
 * presenter's show calls land on the screen's own names.
 */
interface FellowshipDetailView : BaseView, FellowshipDetailFragment.Callback {

    /** The address book the member tab looks characters up in. */
    val presenter2: AddressBookViewModelBase

    fun bindDetail(detail: Fellowship)

    fun setBbsList(posts: List<BbsPost>)

    fun setMembers(members: List<FellowshipMember>)

    /** Shows the blank banner with this id on the tab (0 detail, 1 board, 2 members). */
    fun updateTab(tabId: Int, id: String)

    fun openEnquete()

    fun openEnqueteResult()

    fun onServerError(errorKey: String)

    /** An error the presenter names by its key. */
    fun showErrorMessage(errorKey: String) = onServerError(errorKey)

    override fun onBbsListOpened()

    fun onLoadingStateChanged(isLoading: Boolean)

    fun onMemberSelected(characterId: String)

    /** BaseDrawerActivity's error dialog; the callback gets its buttons. */
    fun showError(error: Throwable, callback: ActionCallback?)

    fun handleError(error: Throwable, errorCallback: ActionCallback?) = showError(error, errorCallback)

    fun showFellowship(fellowship: Fellowship) = bindDetail(fellowship)

    fun showMembers(members: List<FellowshipMember>) = setMembers(members)

    fun showBbs(bbs: List<BbsPost>) = setBbsList(bbs)

    fun showEmpty(tabId: Int, id: String) = updateTab(tabId, id)

    override fun setLoading(isLoading: Boolean) = onLoadingStateChanged(isLoading)

    override fun onCircleSelected(circleId: String) = onMemberSelected(circleId)

    /** Pull to refresh on a tab reloads the detail. */
    override fun onReload() = onBackRequested()

    /** The questionnaire's answer button (shown while it is open and unanswered). */
    override fun onJoinRequested() = openEnquete()

    /** The questionnaire's result button. */
    override fun onLeaveRequested() = openEnqueteResult()
}
