package app.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import app.image.ImageFileNames
import app.market.category.WallpaperSelectionDialog
import com.squareup.picasso.Picasso

/**
 * The home backgrounds' images: fetched once they are picked and kept in the app's files under
 * the URL's name (ImageFileNames), where the home editor reads them (HomeMenuImageLoader).
 */
class BackgroundRepository {
    /** The image cropped to the screen's size; the whole image while the screen is unmeasured. */
    fun fetch(url: String, width: Int, height: Int): Bitmap {
        val request = Picasso.get().load(url)
        if (width > 0 && height > 0) request.resize(width, height).centerCrop()
        return request.get()
    }

    fun save(context: Context, url: String, bitmap: Bitmap) {
        context.openFileOutput(ImageFileNames.toFileName(url), Context.MODE_PRIVATE).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}

/** Fetches the picked background for a screen of [width]×[height] pixels and keeps it; throws when it can't be had. */
internal fun loadBackground(url: String, dialog: WallpaperSelectionDialog, repository: BackgroundRepository, width: Int, height: Int) {
    repository.save(dialog.requireContext(), url, repository.fetch(url, width, height))
}
