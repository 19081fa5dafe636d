package app.image

import animation.ImageUtil
import com.squareup.picasso.Callback

/** The image load callbacks under the path the banner list names them by. */
object ImageLoaderUtil {
    object Callbacks {
        class SuccessErrorCallback(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by ImageUtil.Callbacks.SuccessErrorCallback(onSuccess, onError)
    }
}
