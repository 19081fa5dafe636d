/*
 * A full-screen dialog that loads the portrait at the "imageUrl" argument with Picasso and can
 * save it to the device. A successful load reveals a menu button wired to a popup menu; a failed
 * load shows a toast and closes the dialog. saveImage derives a file name from the URL and starts
 * SaveImageTask with a SaveResultCallback. That callback turns the task's result code into a toast
 * message. A permission result with request code 1 that grants the first permission also triggers
 * saveImage.
 */
package app.market.category

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.quanefen.listener.EventDispatcher
import app.menu.AppPopupMenu
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import util001.framework.init.SharedConstants

class PortraitDialogFragment : DialogFragment() {

    lateinit var dialogView: View

    var imageUrl : String = ""

    fun saveImage() {
        // Returns without saving when the fragment is no longer attached to a context.
        val context = context ?: return
        val handler = Handler(Looper.getMainLooper())
        // The name is the text after the last SharedConstants.SLASH and before the last dot, plus the current
        // millis so repeated saves differ. It throws unless a dot follows the last SharedConstants.SLASH.
        val fileName = "${imageUrl.substring(imageUrl.lastIndexOf(SharedConstants.SLASH) + 1, imageUrl.lastIndexOf("."))}_${System.currentTimeMillis()}"
        // Copies the URL now, so the coroutine uses the value current at this call.
        val url = imageUrl
        val result = SaveResultCallback(handler)
        // The task is created on the main dispatcher; it reports through the callback, which posts
        // its toast via the main-looper handler.
        CoroutineScope(Dispatchers.Main).launch {
            SaveImageTask(result, url, context, fileName, "jpg")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_character_portrait, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView = view

        // A missing argument leaves the URL empty, so nothing loads, yet the overlay and close
        // button are still wired below.
        imageUrl = arguments?.getString("imageUrl") ?: ""
        if (imageUrl.isNotEmpty()) {
            val serifImg = view.findViewById<ImageView>(R.id.img_character)
            Picasso.get().load(imageUrl).into(serifImg, object : Callback {
                override fun onSuccess() {
                    // The menu button is revealed only after the image has loaded, so the popup
                    // cannot be reached before that.
                    val target = dialogView.findViewById<QUANEFENAppIcon>(R.id.btn_menu)
                    target.visibility = View.VISIBLE
                    val menu = AppPopupMenu(context, target)
                    menu.setOnMenuItemClickListener(EventDispatcher(this@PortraitDialogFragment, 21))
                    target.setOnClickListener(ButtonClickListener(menu, 17))
                }

                override fun onError(e: Exception) {
                    ToastUtil.showFormattedToast("blank_message_portrait", Toast.LENGTH_SHORT, null)
                    dismiss()
                }
            })
        }
        view.findViewById<View>(R.id.view_overlay).setOnClickListener(ButtonClickListener(this,16))
        view.findViewById<QUANEFENAppIcon>(R.id.btn_close).setOnClickListener(ClickHandler(this,18))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled, and an empty result array does nothing.
        if (requestCode != 1) return
        if (grantResults.isEmpty()) return

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage()
        }
    }

    /**
     * Receives the save result and shows one long toast whose message key depends on the result
     * code.
     */
    class SaveResultCallback(val handler: Handler) : (Int?) -> Unit {

        override fun invoke(result: Int?) {
            // For example, 0 picks the image-download key, 3 the storage-full key, and null, 1 or
            // any other value the save-error key.
            val message = when (result) {
                0 -> "popup_message_image_download"
                3 -> "popup_message_storage_full"
                else -> "popup_message_save_error"
            }
            // Posting through the handler puts the toast on the handler's looper, whatever thread
            // invokes the callback.
            handler.post { ToastUtil.showFormattedToast(message, Toast.LENGTH_LONG, null) }
        }
    }
}
