package uiutil

import animation.ImageUtil
import com.squareup.picasso.Callback

// The portrait load actions and the combined Picasso callback under the names some callers use.

typealias SimpleImageCallback = animation.PortraitSuccessAction

typealias RetryImageCallback = animation.PortraitLoadAction

object ImageLoadCallback {
    object Factory {
        /** Runs [onSuccess] when the image loads and [onError] when it fails. */
        class Combined(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by ImageUtil.Companion.SuccessErrorCallback(onSuccess, onError)
    }
}
