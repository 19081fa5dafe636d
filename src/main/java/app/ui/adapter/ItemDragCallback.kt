/*
 * Lets the user drag items in any of four directions while swipe stays disabled. Each move only
 * passes the source and target positions to `mover.itemSwapListener`; this class never reorders
 * any data itself. The dragged view is dimmed to half opacity when a drag starts. When the drag is
 * released the opacity is restored and the list scrolls back to the top.
 */
package app.ui.adapter

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemDragCallback(val host: HomeWidgetAdapter, val mover: EditHomeMenuPagerAdapter) : ItemTouchHelper.Callback() {
  override fun onMove(recyclerView: RecyclerView, srcItem: RecyclerView.ViewHolder, targetItem: RecyclerView.ViewHolder): Boolean {
    // A holder with no adapter position (-1, NO_POSITION) is skipped. Returning true either way
    // tells ItemTouchHelper the move was accepted, so the drag continues.
    if(srcItem.adapterPosition >= 0) {
      mover.itemSwapListener.onItemSwapped(srcItem.adapterPosition, targetItem.adapterPosition)
    }
    return true
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

  /**
   * The second argument, 0, gives no swipe directions, which is why `onSwiped` is empty.
   */
  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int = makeMovementFlags(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,0
  )

  override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
    // Idle and swipe states leave opacity alone; `viewHolder` is null when the state becomes idle.
    if(actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
      return
    }

    if(viewHolder != null) {
      viewHolder.itemView.alpha = 0.5f
    }
  }

  override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    super.clearView(recyclerView, viewHolder)

    // Opacity is reset and the list scrolled to position 0 only if the holder still has an adapter
    // position.
    if(viewHolder.adapterPosition >= 0) {
      viewHolder.itemView.alpha = 1.0f

      recyclerView.scrollToPosition(0)
    }
  }

  override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

    val itemView = viewHolder.itemView
    // Horizontal centre of the item, using integer division of the width. With x = -60 and width
    // 100 it is -10, so the method goes past the early return.
    val viewX = (itemView.x + (itemView.width / 2))
    if(!(viewX < 0.0f)) {
      return
    }
    // the position is read but not used
    viewHolder.adapterPosition
  }
}
