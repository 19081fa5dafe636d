/*
 * Wraps an optional callback: a non-null chat room first has its badge flags updated through
 * AppDbUtils, and only then is passed on.
 */
package app.request

import app.addressbook.sync.AppDbUtils
import app.dto2.ChatRoom

class ResultHandler(
    private val callback: ((ChatRoom?) -> Unit)?,
    ) : (ChatRoom?) -> Unit {
    override operator fun invoke(talkRoomInfo: ChatRoom?) {
        if (talkRoomInfo != null) {
            AppDbUtils.updateBadgeFlags(talkRoomInfo)
        }
        // This also runs for null, so the callback still learns that no room came back.
        callback?.invoke(talkRoomInfo)
    }
}
