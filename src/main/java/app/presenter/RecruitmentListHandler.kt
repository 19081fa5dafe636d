/*
 * Shows a fellowship recruiting response's recruitments on the presenter's view. A null response
 * or a null recruitment list shows nothing.
 */
package app.presenter

import com.quanefen.sight.dto.response.FellowshipRecruitingResponse

internal class RecruitmentListHandler(val view: FellowshipRecruitingPresenter) : (FellowshipRecruitingResponse?) -> Unit {
    override fun invoke(dto: FellowshipRecruitingResponse?) {
        val body = dto ?: return
        val recruitments = body.recruitments ?: return
        view.view.showRecruitments(recruitments)
    }
}
