/*
 * Sets the edit-home-menu blurred background from a file in app-private storage: the character's
 * blur image when a custom image is set, otherwise the file named from the given home image name.
 * When no bitmap results, the background image is cleared.
 */
package app.ui.handlers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.image.ImageFileNames
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.EditHomeMenuActivity

class HomeMenuImageLoader(val activity: EditHomeMenuActivity) :
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        val homeImage = p1
        val a = activity
        var bitmap: Bitmap? = null

        if (a.viewModel.isCustomImageSet.value == true) {
            val myCharacterId = SightApplication.instance.getMyCharacterId()
            // A missing blur file leaves bitmap null, so the background is cleared.
            if (a.getFileStreamPath("${myCharacterId}_blur.jpg").exists()) {
                val fis = a.openFileInput("${myCharacterId}_blur.jpg")
                bitmap = BitmapFactory.decodeStream(fis)
                fis.close()
            }
        } else if (homeImage!!.isNotEmpty()) {
            try {
                val fis = a.openFileInput(ImageFileNames.toFileName(homeImage))
                bitmap = BitmapFactory.decodeStream(fis)
                fis.close()
            } catch (ignored: Exception) {
            }
        }

        if (bitmap != null) {
            a.binding.imgBackgroundBlur.setImageBitmap(bitmap)
        } else {
            // Resource 0 removes the current image.
            a.binding.imgBackgroundBlur.setImageResource(0)
        }
    }
}
