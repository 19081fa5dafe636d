/*
 * onHistoryChanged has an empty default body, so implementers may ignore it. showRecruitments and
 * setLoading forward to the two abstract calls beneath them.
 */
package app.listener

import app.dto2.Recruitment

interface HistoryView : BaseView {
    fun onHistoryChanged() {}

    // The fellowship recruiting list as FellowshipRecruitingPresenter drives it.
    fun onRecruitmentsLoaded(entryList: List<Recruitment>)

    fun setRefreshing(active: Boolean)

    fun showRecruitments(recruitments: List<Recruitment>) = onRecruitmentsLoaded(recruitments)

    fun setLoading(isLoading: Boolean) = setRefreshing(isLoading)
}
