package presenter

import animation.ActionCallback

/**
 * The retry callback a listing error carries to the error dialog.
 */
typealias LayoutNode = ActionCallback
