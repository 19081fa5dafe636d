package animation

/** The image callback that runs one action on success and another on failure. */
typealias SuccessErrorCallback = ImageUtil.SuccessErrorCallback
