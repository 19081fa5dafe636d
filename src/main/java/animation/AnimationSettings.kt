package animation

/**
 * One SightAnimation row: the animation whose frames to play, its length and start delay in
 * milliseconds, and the easing name (easeIn, easeOut, easeInOut or linear).
 */
data class AnimationSettings(val animationId: Int, val duration: Int, val easing: String, val delay: Int)
