/*
 * Backs a grid of kupo nut expiry dates, with each cell a centred TextView built in code. Each
 * date is formatted in the medium date style of the default locale.
 */
package adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.quanefen.sight.dto.response.KupoNutsResponse
import java.text.DateFormat
import java.util.Date

/** The expiry dates of the kupo nuts held, one grid cell per nut, in [items] order. */
class PointExpirationAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Filled by the owning screen; the grid shows changes only after a redraw.
     */
    val items = ArrayList<KupoNutsResponse>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): KupoNutsResponse = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(context).apply { gravity = Gravity.CENTER }
        // expiredAt is read as milliseconds since the epoch, which is what Date(long) takes.
        view.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(getItem(position).expiredAt))
        return view
    }
}
