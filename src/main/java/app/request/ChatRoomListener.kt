package app.request

/**
 * Told by ChatRoomRepository when its room lists or its progress change; one listener at a time.
 */
interface ChatRoomListener {
    fun notifyTalkGroupProgressStatus() {}

    fun notifyCacheChatRoomDatas() {}

    fun notifyCacheFcChatRoomDatas() {}

    fun onSettingsCleared() {}

    fun onSettingsChanged() {}

    // Both room lists changed.
    fun onUpdated() {
        notifyCacheChatRoomDatas()
        notifyCacheFcChatRoomDatas()
    }
}
