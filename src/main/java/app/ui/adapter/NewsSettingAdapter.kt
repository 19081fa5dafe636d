/*
 * Shows setting options as radio rows. Each bind checks the row whose key matches selected's key
 * and sends a tap on the whole row to the listener with that row's option. The adapter never
 * changes selected on its own: the caller sets it, then calls submitItems so every row is bound
 * again with the new check.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Radio list of the news notification settings (the language dialog); [selected] is checked. */
class NewsSettingAdapter(
    val context: Context,
    options: List<SettingOption>,
    val listener: OptionSelectListener?
) : ItemListAdapter(ArrayList(options)) {

    /** One option: the key stored in the settings and its label. */
    class SettingOption(@JvmField val key: String, @JvmField val label: String)

    interface OptionSelectListener {
        fun onOptionSelected(option: SettingOption)
    }

    /**
     * Rows are matched by key only, so another SettingOption object with the same key still checks
     * its row; null checks none.
     */
    var selected: SettingOption? = null

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val settingView: LinearLayout = itemView.findViewById(R.id.view_setting)
        val radioButton: RadioButton = itemView.findViewById(R.id.btn_selected)
        val labelText: TextView = itemView.findViewById(R.id.txt_label)
    }

    /** Shows [list] again (also after [selected] changed). */
    fun submitItems(list: List<*>) {
        // The list is copied before items is cleared, so passing the adapter's own items back in
        // does not empty it.
        val copy = ArrayList(list)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as OptionViewHolder
        val option = items[position] as SettingOption
        vh.radioButton.isChecked = option.key == selected?.key
        vh.labelText.text = option.label
        // The click goes on settingView rather than the radio button, so a tap anywhere on the row
        // counts; with no listener the tap does nothing.
        vh.settingView.setOnClickListener { listener?.onOptionSelected(option) }
    }
}
