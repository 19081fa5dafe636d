package uiutil

import animation.ErrorHandler

object FirestoreErrors {
    /** The error's message key, e.g. FIRFirestoreErrorCodeUnavailable for an unavailable Firestore. */
    fun codeOf(e: Throwable?): String = ErrorHandler.getErrorName(e)
}
