package app.menu

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The menu of a shown portrait: save the image. */
class AppPopupMenu(context: Context?, anchor: View) : PopupMenu(context ?: anchor.context, anchor) {
    init {
        menuInflater.inflate(R.menu.character_image_menu, menu)
    }
}
