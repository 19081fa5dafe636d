package com.quanefen.sight.view

/** A chat room screen, as the member list and message detail result handler (EventDispatcher kind 11) sees it. */
typealias ChatRoomScreen = ChatRoomActivity
