/*
 * On a completed member removal, it deletes the member row locally with the current timestamp,
 * drops the cid from the presenter's member list, then refreshes the view and hides loading.
 */
package app.presenter

import app.dto.AddressBookCharacterDto
import app.model.ChatMembersModel

class FcChatDeleteHandler(
    private val presenter: ChatMembersPresenter,
    private val item: AddressBookCharacterDto,
    private val id: String
) : Function1<Void?, Unit> {

    override fun invoke(ignored: Void?) {
        presenter.model.repository()
            .deleteMember(item.cid, id, ChatMembersModel.currentTimestamp())
        presenter.memberCids.remove(item.cid)
        presenter.view.updateMembers(presenter.memberCids)
        presenter.view.hideLoading()
    }
}
