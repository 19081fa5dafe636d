/*
 * Declares a screen's fellowship calls: its name, members, the full Fellowship, its recruitments,
 * and a message that comes with an Int code.
 */
package app.listener

import app.dto2.Fellowship
import app.dto2.FellowshipMember
import app.dto2.Recruitment

interface InventoryView : BaseView {

    fun showFellowshipName(name: String)

    fun showMembers(members: List<FellowshipMember>)

    fun showFellowshipMessage(code: Int, message: String)

    fun showFellowship(fellowship: Fellowship)

    fun showRecruitments(recruitments: List<Recruitment>)
}
