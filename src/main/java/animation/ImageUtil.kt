/*
 * Static Android image helpers. They load remote images through Picasso into ImageViews with
 * placeholder and memory-cache settings, and cache processed bitmaps as PNG files in the app cache
 * directory. They also blur one view's rendering into another view's background with RenderScript,
 * tint view backgrounds, fill density placeholders into resource URLs, and save downloaded images
 * to MediaStore. The blocking Picasso get() calls in fetchBitmap and saveImage run on the Default
 * and IO dispatchers. Every success/error callback class here delegates to the companion's
 * SuccessErrorCallback, which turns Picasso's outcome into two optional lambdas.
 */
package animation

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

/**
 * 画像処理ユーティリティ
 */
class ImageUtil {
    companion object {
        @JvmStatic
        fun tintBackground(context: Context, view: View, i: Int) {
            applyBackgroundTint(context, view, i)
        }

        /**
         * Picasso's get() blocks, so it runs in a new Default-dispatcher scope and is awaited.
         * Loading failures come out of await to the caller; loadCachedBitmap catches them.
         */
        suspend fun fetchBitmap(url: String): Bitmap? {
            return CoroutineScope(Dispatchers.Default).async { Picasso.get().load(url).get() }.await()
        }

        /**
         * Copies src's rendering, crops it to dst's rectangle, shrinks it by scale, blurs it and
         * sets it as dst's background. It returns without doing anything if scale is not positive
         * or src has not been measured yet.
         */
        fun blurBackground(activity: BaseDrawerActivity, src: ViewGroup, dst: ViewGroup, scale: Double) {
            if (scale <= 0) {
                return
            }
            if (src.measuredWidth <= 0) {
                return
            }
            if (src.measuredHeight <= 0) {
                return
            }
            val bitmap = Bitmap.createBitmap(src.getMeasuredWidth(), src.getMeasuredHeight(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            src.draw(canvas)
            // 淡色に
            val paint = Paint()
            // The bitmap is drawn onto itself with SRC_IN, which keeps the existing alpha. The
            // filter scales each colour channel to 204/255 of its value, so 255 becomes 204 and
            // 100 becomes 80.
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            paint.setColorFilter(LightingColorFilter(0xFFcccccc.toInt(), 0))
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
            // トリミング
            var trimWidth = dst.getMeasuredWidth()
            // dst.left and dst.top are used as offsets into src's bitmap, so dst must be placed in
            // the same coordinate space. The crop is clamped to the bitmap edge: a bitmap 1080
            // wide with dst.left 100 and dst width 1080 gives trimWidth 980. Negative offsets or a
            // zero-size result make createBitmap throw.
            if (trimWidth > bitmap.width - dst.left) {
                trimWidth = bitmap.width - dst.left
            }
            var trimHeight = dst.getMeasuredHeight()
            if (trimHeight > bitmap.height - dst.top) {
                trimHeight = bitmap.height - dst.top
            }
            val trimmed = Bitmap.createBitmap(bitmap, dst.left, dst.top, trimWidth, trimHeight)
            bitmap.recycle()
            // 縮小
            val resized = Bitmap.createScaledBitmap(trimmed, (trimmed.width * scale).toInt(), (trimmed.height * scale).toInt(), true)
            trimmed.recycle()
            // ぼかし
            val rs2 = RenderScript.create(activity)
            val effect = ScriptIntrinsicBlur.create(rs2, Element.U8_4(rs2))
            val input = Allocation.createFromBitmap(rs2, resized)
            val output = Allocation.createTyped(rs2, input.getType())
            // 25 is the largest radius ScriptIntrinsicBlur accepts. The blur runs on the reduced
            // bitmap, so once the background is stretched back over dst it covers about 25/scale
            // screen pixels.
            effect.setRadius(25f)
            effect.setInput(input)
            effect.forEach(output)
            // The blurred pixels overwrite resized in place, and resized then becomes dst's
            // background drawable.
            output.copyTo(resized)
            // dstにぼかした画像を設定
            dst.background = BitmapDrawable(activity.resources, resized)
        }

        fun resolveDensityUrl(density: Int, imageUrl: String): String {
            var url2 = imageUrl
            if (Pattern.compile("^https://.*").matcher(url2).matches()) {
                return url2
            }
            var scale: String = "xhdpi"
            // density up to 240 gives hdpi, 241 to 320 gives xhdpi, and anything above gives
            // xxhdpi. For example, 480 gives xxhdpi.
            if (density <= 320) {
                scale = "xhdpi"
                if (density <= 240) {
                    scale = "hdpi"
                }
            } else {
                scale = "xxhdpi"
            }
            url2 = url2.replace("{global.uriAppResources}", SettingUtil.getFirestoreEnvGlobal().uriAppResources).replace("{os}", "android").replace("{scale}", scale)
            return url2
        }

        /** URLのハッシュ名でキャッシュディレクトリに保存した画像を返す。無ければ取得・加工して保存してから返す */
        fun loadCachedBitmap(context: Context, imageUrl: String?, isCircle: Boolean, callback: (Bitmap?) -> Unit) {
            // A null or empty URL reports null to the callback at once, on the caller's thread.
            if (imageUrl == null) {
                callback.invoke(null)
                return
            }
            if (imageUrl.isEmpty()) {
                callback.invoke(null)
                return
            }
            // The cache file name is the decimal hashCode of the URL and can be negative, such as
            // "-1234". URLs with the same hash share one file.
            val filePath = imageUrl.hashCode().toString()
            val file = File(context.cacheDir, filePath)
            // On a cache miss the work and the callback run on an IO-dispatcher thread. On a cache
            // hit the callback runs synchronously on the caller's thread. Callers touching views
            // must handle both cases.
            if (!file.exists()) {
                val coroutineScope = CoroutineScope(Dispatchers.IO)
                coroutineScope.launch {
                    // Any exception from the download is treated as no image, and the callback
                    // gets null.
                    val pBitmap = try {
                        fetchBitmap(imageUrl)
                    } catch (e: Exception) {
                        null
                    }
                    if (pBitmap == null) {
                        callback.invoke(null)
                        return@launch
                    }
                    // The image is enlarged by the display density factor without filtering;
                    // 100x100 at density 3.0 becomes 300x300. The file stores this scaled result,
                    // so a cache hit decodes it without scaling again.
                    val scaled = context.resources.displayMetrics.density.let { scale ->
                        Bitmap.createScaledBitmap(pBitmap, (pBitmap.width * scale).toInt(), (pBitmap.height * scale).toInt(), false)
                    }
                    var bmp = scaled
                    if (isCircle) {
                        // 丸画像の場合、矩形からマスクする
                        val circledBitmap = Bitmap.createBitmap(scaled.width, scaled.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(circledBitmap)
                        val paint = Paint()
                        val rect = Rect(0, 0, scaled.width, scaled.height)
                        paint.setAntiAlias(true)
                        canvas.drawARGB(0, 0, 0, 0)
                        paint.setColor(-12434878)
                        canvas.drawCircle((scaled.width / 2).toFloat(), (scaled.height / 2).toFloat(), (scaled.width / 2).toFloat(), paint)
                        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                        canvas.drawBitmap(scaled, rect, rect, paint)
                        bmp = circledBitmap
                    }
                    if (bmp == null) {
                        callback.invoke(null)
                        return@launch
                    }
                    // written becomes true only if compress reports success. Otherwise the file is
                    // deleted so a later call fetches again instead of decoding a broken PNG. The
                    // callback still gets the bitmap even when saving failed.
                    var written = false
                    try {
                        val fileOutputStream = FileOutputStream(file)
                        fileOutputStream.use {
                        val ok = bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        written = ok
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!written) {
                        file.delete()
                    }
                    callback.invoke(bmp)
                }
                return
            }
            // decodeStream returns null for a file it cannot decode, and that null goes straight
            // to the callback.
            callback.invoke(FileInputStream(file).use { BitmapFactory.decodeStream(it) })
        }

        /**
         * loadImageWithCallbackとほぼ同じだが、コールバック構造が違う
         * @param img 表示対象のImageView
         * @param imageUrl 画像のURL
         * @param resId 画像読み込み中の表示リソースID。nullの場合は@drawable/common_null。
         */
        fun loadImageWithPlaceholder(img: ImageView?, imageUrl: String?, resId: Int?) {
            var resId2: Int? = resId
            if (resId2 == null) {
                // URL画像読み込み中の画像のデフォルト
                resId2 = R.drawable.common_null
            }
            // Loading errors go to the Picasso callback. Only exceptions thrown while building or
            // starting the request reach the catch block. A null img makes into() throw; it is
            // caught, and nothing is shown.
            try {
                val builder = Picasso.get().load(imageUrl)
                // NO_STORE keeps the result out of Picasso's memory cache but still allows reading
                // a cached entry. noFade shows the image without the fade-in.
                builder.memoryPolicy(MemoryPolicy.NO_STORE)
                builder.noFade()
                builder.placeholder(resId2.toInt())
                builder.into(img, SuccessErrorCallback(NoopSuccessAction(), NoopFailureAction()))
            } catch (e: Exception) {
                if (img != null) {
                    img.setImageResource(resId2.toInt())
                }
            }
        }

        /**
         * @param img 表示対象のImageView
         * @param imageUrl 画像のURL
         * @param resId 画像読み込み中の表示リソースID。nullの場合は@drawable/common_null。
         */
        fun loadImageWithCallback(img: ImageView?, imageUrl: String?, resId: Int?) {
            var resId2: Int? = resId
            if (resId2 == null) {
                // URL画像読み込み中の画像のデフォルト
                resId2 = R.drawable.common_null
            }
            try {
                val builder = Picasso.get().load(imageUrl)
                // NO_CACHE with NO_STORE skips the memory cache both for reading and writing, so
                // every call goes through Picasso's loading again.
                builder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                builder.placeholder(resId2.toInt())
                builder.into(img, SuccessErrorCallback(CacheBitmapCallback(null), PortraitLoadAction(imageUrl, resId2, img, null)))
            } catch (e: Exception) {
                if (img != null) {
                    img.setImageResource(resId2.toInt())
                }
            }
        }

        fun loadCharacterImage(imageView: ImageView, imageUrl: String?) {
            // This number is used as both the placeholder and the fallback image resource.
            val noCharacterResId = 2131231498
            try {
                val builder = Picasso.get().load(imageUrl)
                // The "character" tag groups these requests so Picasso can pause, resume or cancel
                // them together. fit() waits until imageView has a size, then centerCrop fills it
                // and crops the overflow.
                builder.tag("character")
                builder.fit()
                builder.centerCrop()
                builder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                builder.placeholder(noCharacterResId)
                builder.into(imageView, SuccessErrorCallback(NoopSuccessCallback(), PortraitLoadAction(imageUrl, noCharacterResId, imageView, null)))
            } catch (e: Exception) {
                imageView.setImageResource(noCharacterResId)
            }
        }

        /**
         * i is a colour resource ID, resolved through ContextCompat.getColor. Without a view or
         * background nothing happens. Without a context the drawable is mutated but not tinted.
         */
        fun applyBackgroundTint(context: Context?, view: View?, i: Int) {
            if (view == null) {
                return
            }
            val original = view.background ?: return
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views sharing the same resource.
            val background = original.mutate()
            // レイヤーの場合はitem_tintのレイヤーだけを着色する
            val findDrawableByLayerId = if (original is LayerDrawable) (background as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) else null
            // If a LayerDrawable has no item_tint layer, the whole background is tinted.
            val drawableCompat = findDrawableByLayerId ?: background
            if (context == null) {
                view.invalidate()
                return
            }
            DrawableCompat.setTint(drawableCompat, ContextCompat.getColor(context, i))
            view.invalidate()
        }

        /**
         * Shows the portrait from url in view; see CharacterPortraitLoader.
         */
        suspend fun loadImage(url: String, context: Context, resId: Int, view: ImageView, callback: ImageLoadListener?) =
            CharacterPortraitLoader(url, context, resId, view, callback).load()

        /**
         * Saves the image at url to the shared pictures as fileName.extension, then tells callback
         * the result: 0 saved, 3 no space left, 1 any other failure.
         */
        suspend fun saveImage(callback: (Int?) -> Unit, url: String, context: Context, fileName: String, extension: String) {
            // Picasso's blocking get(), the MediaStore insert and the write all run on IO. The
            // callback runs after withContext returns, in the caller's coroutine context.
            val result = withContext(Dispatchers.IO) {
                try {
                    val bitmap = Picasso.get().load(url).get()
                    val png = extension.equals("png", true)
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.$extension")
                        put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
                    }
                    val resolver = context.contentResolver
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: return@withContext 1
                    val stream = resolver.openOutputStream(uri) ?: return@withContext 1
                    stream.use {
                        bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
                    }
                    0
                } catch (e: IOException) {
                    // A "no space left" failure is recognised only when the IOException message
                    // contains ENOSPC.
                    if (e.message?.contains("ENOSPC") == true) 3 else 1
                } catch (e: Exception) {
                    1
                }
            }
            callback(result)
        }

        /**
         * 成功時/失敗時コールバック
         */
        class SuccessErrorCallback(val onSuccessCallback: (() -> Unit)? = null, val onErrorCallback: (() -> Unit)? = null)
            : Callback {
            /**
             * Either lambda may be null, and that case is a no-op. onError drops the exception, so
             * callers learn only that the load failed.
             */
            override fun onSuccess() {
                onSuccessCallback?.invoke()
            }

            override fun onError(e: Exception) {
                onErrorCallback?.invoke()
            }
        }

        /** [SuccessErrorCallback] under the name some callers use. */
        class LoadCallback(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by SuccessErrorCallback(onSuccess, onError)

        /** [loadImageWithPlaceholder] under the name the free company room uses. */
        fun load(img: ImageView?, imageUrl: String?, resId: Int?) = loadImageWithPlaceholder(img, imageUrl, resId)
    }

    // The same success/error callback under the other paths callers name it by.
    class SuccessErrorCallback(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
        Callback by Companion.SuccessErrorCallback(onSuccess, onError)

    /**
     * This holder and the ones below only give other names to the companion's
     * SuccessErrorCallback. Each class forwards onSuccess and onError to a new instance of it, so
     * the behaviour is the same under every name.
     */
    object Callbacks {
        class SuccessErrorCallback(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by Companion.SuccessErrorCallback(onSuccess, onError)
    }

    object Loader {
        class LoadCallback(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by Companion.SuccessErrorCallback(onSuccess, onError)

        class ResultCallback(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by Companion.SuccessErrorCallback(onSuccess, onError)
    }

    object Listener {
        class Combined(onSuccess: (() -> Unit)?, onError: (() -> Unit)?) :
            Callback by Companion.SuccessErrorCallback(onSuccess, onError)
    }

    /**
     * A two-method result contract that carries no error details.
     */
    interface ImageResultListener {
        fun onSuccess()
        fun onError()
    }

    /**
     * loadImage passes this listener to CharacterPortraitLoader. It reports only success or
     * failure, with no exception.
     */
    interface ImageLoadListener {
        fun onSuccess()

        fun onError()
    }
}
