package action

/** A callback with no argument and no result, run by the failure listener that holds it. */
typealias Action = () -> Unit
