package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemListAdapter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The retainers of the venture list: each row shows the retainer's name and its current venture,
 * and a tap hands the retainer to the callback.
 */
class RetainerAdapter(
    private val context: Context,
    val callback: RetainerVentureCallback
) : ItemListAdapter(ArrayList<Any?>()) {

    interface RetainerVentureCallback {
        fun onRetainerSelected(retainerItem: RetainerVentureDetail)
    }

    inner class RetainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.txt_retainer_name)
        val taskText: TextView = view.findViewById(R.id.txt_task_name)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        RetainerViewHolder(LayoutInflater.from(context).inflate(R.layout.row_venture_retainer_list, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? RetainerViewHolder ?: return
        val retainer = items[position] as? RetainerVentureDetail ?: return
        viewHolder.nameText.text = retainer.retainerName
        // A retainer on no venture shows an empty task line; level 0 shows the bare task name.
        val summary = retainer.ventureSummary
        viewHolder.taskText.text = when {
            summary == null -> ""
            summary.taskLevel == 0 -> summary.taskName
            else -> ResourceHelper.ResourceLookup.formatTemplate(
                context, "venture_task_list_name",
                hashMapOf<String, Any>("lv" to summary.taskLevel.toString(), "name" to summary.taskName)
            )
        }
        viewHolder.itemView.setOnClickListener { callback.onRetainerSelected(retainer) }
    }
}
