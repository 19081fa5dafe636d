/*
 * Hides the chat room's stamp preview as soon as the list scrolls. Scroll state changes do
 * nothing.
 */
package app.ui.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.view.FirestoreChatRoomActivity

class ScrollImageHider(
    private val scrollTarget: FirestoreChatRoomActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Does nothing when stampPreview is null, and runs on every scroll callback.
        scrollTarget.stampPreview?.visibility = View.GONE
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
