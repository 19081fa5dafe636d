package app.request

import app.db.repo.RetainerRepository

/**
 * The sales notification was turned off on the server: the stored push status follows.
 */
class RetainerVenturePointResultHandler(private val retainerId: String) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        RetainerRepository.updatePushStatus(retainerId, false)
    }
}
