package listener

/** The free company room's delete menu: confirm (0), then delete (1). */
typealias ChatRoomMenuClickListener = app.ui.handlers.FcChatRoomClickListener
