package app.market.category

import android.content.Context
import animation.ImageUtil

/** Saves the image at url to the pictures as fileName.extension; callback gets the result code. */
@Suppress("FunctionName")
internal suspend fun SaveImageTask(
    callback: (Int?) -> Unit, url: String, context: Context, fileName: String, extension: String
) = ImageUtil.saveImage(callback, url, context, fileName, extension)
