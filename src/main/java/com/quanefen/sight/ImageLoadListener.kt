package com.quanefen.sight

import android.net.Uri
import android.util.Log
import com.squareup.picasso.Picasso
import java.lang.Exception

/** Logs the images that the app's image loader fails to load. */
class ImageLoadListener : Picasso.Listener {
    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
        Log.w("ImageLoader", "failed: $uri", exception)
    }
}
