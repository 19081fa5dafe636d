package app.dto2

/** A chat room as ApiErrorView shows it; no caller in the build reads a member of it. */
class ChatRoom
