/*
 * Passes fellowship recruitments to the presenter's view.
 */
package app.presenter

import com.quanefen.sight.dto.response.FellowshipRecruitingResponse

class RecruitingCallback(private val owner: FellowshipRecruitingPresenter): (FellowshipRecruitingResponse?) -> Unit {
    override fun invoke(fellowshipRecruitingResponse: FellowshipRecruitingResponse?) {
        // A null response or a null recruitments list returns early and leaves the view unchanged.
        val recruitList = fellowshipRecruitingResponse?.recruitments ?: return
        owner.view.showRecruitments(recruitList)
    }
}
