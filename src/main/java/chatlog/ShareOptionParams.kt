package chatlog

/** The share option picked for a schedule; the settings screen reads the same extra as GroupInfo. */
typealias ShareOptionParams = app.chatlog.GroupInfo

/** A chat room offered as a share target: its id, how many invitees it holds, its member count. */
typealias ShareOptionValue = app.chatlog.SelectableHost
