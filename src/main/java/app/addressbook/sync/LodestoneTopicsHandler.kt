/*
 * Forwards a topics response to the callback, substituting an empty list for a null response; with
 * no callback set, nothing happens.
 */
package app.addressbook.sync

import com.quanefen.sight.dto.response.LodestoneTopics
import com.quanefen.sight.dto.response.LodestoneTopicsResponse

class LodestoneTopicsHandler(
    private val callback: ((List<LodestoneTopics>) -> Unit)?
) : (LodestoneTopicsResponse?) -> Unit {

    override fun invoke(result: LodestoneTopicsResponse?) {
        if (result != null) {
            callback?.invoke(result.topics)
        } else {
            callback?.invoke(emptyList())
        }
    }
}
