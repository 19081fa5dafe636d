package app.image

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * A thin front to the shared [Picasso] instance, under the names the app calls it by.
 */
class ImageLoader private constructor(private val picasso: Picasso) {

    /** Takes pause (what 11) and resume (what 12) messages for the tag in obj. */
    @JvmField val dispatcher = Dispatcher(picasso)

    fun load(path: String?): ImageRequest = ImageRequest(picasso.load(path))

    fun loadImageUrl(path: String?): ImageRequest = load(path)

    /** Cancels the requests tagged with the owner, so the loader keeps no reference to it. */
    fun unregister(owner: Any) = picasso.cancelTag(owner)

    class Dispatcher(picasso: Picasso) {
        @JvmField val handler: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
            when (msg.what) {
                11 -> { picasso.pauseTag(msg.obj); true }
                12 -> { picasso.resumeTag(msg.obj); true }
                else -> false
            }
        }
    }

    /**
     * One load. The int the policy setters take is a set of bits: 1 skips the memory cache on
     * reading, 2 skips storing the result in it (3, both, is what the callers pass).
     */
    class ImageRequest(private val creator: RequestCreator) {
        fun memoryPolicy(flags: Int) {
            if (flags and 1 != 0) creator.memoryPolicy(MemoryPolicy.NO_CACHE)
            if (flags and 2 != 0) creator.memoryPolicy(MemoryPolicy.NO_STORE)
        }
        fun setPolicy(flags: Int) = memoryPolicy(flags)
        fun policy(flags: Int) = memoryPolicy(flags)
        fun cachePolicy(flags: Int) = memoryPolicy(flags)
        fun setFlags(flags: Int) = memoryPolicy(flags)
        fun retry(flags: Int) = memoryPolicy(flags)
        fun retryCount(flags: Int) = memoryPolicy(flags)
        fun scale(flags: Int) = memoryPolicy(flags)

        fun placeholder(resId: Int) { creator.placeholder(resId) }
        fun setPlaceholder(resId: Int) = placeholder(resId)

        fun into(target: ImageView?, callback: Callback?) = creator.into(target, callback)
    }

    companion object {
        private val shared by lazy { ImageLoader(Picasso.get()) }

        @JvmStatic fun get(): ImageLoader = shared
        @JvmStatic fun getInstance(): ImageLoader = shared
        @JvmStatic fun instance(): ImageLoader = shared
    }
}
