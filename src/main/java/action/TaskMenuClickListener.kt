package action

// The venture task list's menu clicks go through the shared ViewCallbacks (its last kind).
typealias TaskMenuClickListener = app.quanefen.callbacks.ViewCallbacks
