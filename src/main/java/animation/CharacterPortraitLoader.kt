/*
 * Downloads a character portrait with Picasso on the IO dispatcher, then decides what to do with
 * it. A missing image, or one identical to the default drawable, counts as failure. An image the
 * view already shows counts as success without reloading. Any other image is loaded into the view
 * by Picasso. The scope argument to invoke is unused, and all the work happens in load.
 */
package animation

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.graphics.DrawableConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class CharacterPortraitLoader(
    private val url: String,
    private val context: Context,
    @DrawableRes private val resId: Int,
    private val view: ImageView,
    private val callback: ImageUtil.ImageLoadListener?
) : suspend (CoroutineScope) -> Unit {

    // run as a coroutine's block
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            val loader = Picasso
                .get()
                .load(url)
            loader.memoryPolicy(MemoryPolicy.NO_STORE)
            loader.noFade()
            // The bitmap is fetched off the calling thread.
            val bitmap = CoroutineScope(Dispatchers.IO).async { loader.get() }.await()
            val options = BitmapFactory.Options().apply {
                inScaled = false
            }
            // Decoded with scaling off so its pixel size matches the raw resource; sameAs needs
            // this for a silhouette download to compare equal.
            val defaultBitmap = BitmapFactory.decodeResource(context.resources, resId, options)
            when {
                bitmap == null -> throw Exception("No image. getBitmap() is null.")
                defaultBitmap != null && bitmap.sameAs(defaultBitmap) ->
                    throw Exception("No image. Character image is silhouette.")
                // The view already shows this portrait, so it is not loaded again.
                view.drawable?.let { DrawableConverter.toBitmap(it) }?.sameAs(bitmap) == true -> callback?.onSuccess()
                else ->
                    loader.into(
                        view,
                        ImageUtil.SuccessErrorCallback(
                            { callback?.onSuccess() },
                            { callback?.onError() }
                        )
                    )
            }
        } catch (e: Exception) {
            // Both thrown cases and any fetch or decode failure end in a single onError call.
            callback?.onError()
        }
    }
}
