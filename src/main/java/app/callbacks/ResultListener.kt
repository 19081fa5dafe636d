package app.callbacks

/** A Firestore read's success, handed to the callback of its kind. */
typealias ResultListener = app.ui.handlers.CallbackResultListener
