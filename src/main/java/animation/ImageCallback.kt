package animation

import com.squareup.picasso.Callback

object ImageCallback {
    object Adapter {
        /** Runs [onSuccess] when the image loads and [onError] when it fails. */
        class Chained(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by ImageUtil.Companion.SuccessErrorCallback(onSuccess, onError)
    }
}
