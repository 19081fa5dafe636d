package request

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity

/**
 * The report category menu (kind 2): the chosen category becomes the report's, its name is shown
 * and the row is marked as chosen.
 */
class CategorySelectionListener(
    private val activity: ReportEditActivity,
    private val label: TextView,
    private val iconUnselected: QUANEFENAppIcon,
    private val iconSelected: QUANEFENAppIcon,
    private val kind: Int
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.selectedCategory = item.itemId
        label.text = item.title
        iconUnselected.visibility = View.GONE
        iconSelected.visibility = View.VISIBLE
        return true
    }
}
