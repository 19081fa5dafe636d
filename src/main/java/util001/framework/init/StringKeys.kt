package util001.framework.init

/**
 * Keys of the one-to-one chat room screen.
 */
object StringKeys {
    const val resultActivityKey = SharedConstants.ACTIVITY_NAME
    const val talkRoomNoticeKey = "Chat_Talk_Notice"
    const val deleteTalkRoomKey = "Chat_Talk_Delete_Confirm"
}
