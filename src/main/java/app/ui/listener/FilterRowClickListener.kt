package app.ui.listener

import android.view.View
import app.dto2.InventoryBags
import app.dto2.Question
import app.ui.adapter.RadioAnswerAdapter
import app.ui.adapter.StorageListAdapter

/**
 * A list row tap that carries its row: [kind] 21 picks an enquete answer (only one stays checked),
 * 26 reports the storage row's character to the storage list's listener.
 */
class FilterRowClickListener(private val kind: Int, private val adapter: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            21 -> (adapter as RadioAnswerAdapter).run {
                for (answer in answers) (answer as? Question)?.selected = answer === item
                notifyDataSetChanged()
                listener.onAnswerSelected(answers.indexOf(item))
            }
            26 -> (adapter as StorageListAdapter).listener?.onItemSelected((item as InventoryBags.StorageEntry).characterId)
        }
    }
}
