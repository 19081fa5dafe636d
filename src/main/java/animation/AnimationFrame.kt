package animation

/**
 * One SightAnimationParam row: the state of the view at [frame] percent of the animation. Alpha
 * and scales are percentages, translations are in dp and rotation in degrees.
 */
data class AnimationFrame(
    val frame: Int,
    val alpha: Int,
    val scaleX: Int,
    val scaleY: Int,
    val translateX: Int,
    val translateY: Int,
    val rotate: Int,
    val color: String?
)

typealias AnimationKeyFrame = AnimationFrame
