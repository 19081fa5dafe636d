package model

/** One chat room in an alert list; no screen reads its fields. */
class ChatRoomSummary
