package chatlog

import app.chatlog.ShareTargetType

/**
 * One choice on the share option screen: a share type with no room, a character to talk to (no
 * room yet) or an existing chat room.
 */
class ShareOptionEntry private constructor(val type: Int, val cid: String?, val room: ShareOptionValue?) {
    constructor(type: Int) : this(type, null, null)
    constructor(cid: String) : this(ShareTargetType.FRIEND.code, cid, null)
    constructor(room: ShareOptionValue) : this(ShareTargetType.MESSENGER.code, null, room)
}
