/*
 * On failure, hides loading and passes the exception to the view's error handler along with a
 * SelectCharacterTask built for the same entry, presenter and world.
 */
package app.presenter

import app.dto2.ItemListDto

internal class FcChatErrorHandler(
    private val fcDto: ItemListDto.ItemEntry,
    private val presenter: RetainerItemHolder,
    private val worldId: String
) : Function1<Exception, Unit> {

    override fun invoke(e: Exception) {
        presenter.view.hideLoading()
        presenter.view.handleError(e, SelectCharacterTask(fcDto, presenter, worldId))
    }
}
