package listeners

/** Kind 8 of the app click dispatcher stops a ringing alarm and closes its screen. */
typealias StopAlarmListener = app.menu.ClickDispatcher
