package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Radio list of the sales notification choices (frequency, target); [selectedOption] is checked. */
class FrequencyPicker(
    val context: Context,
    val listener: FrequencyPickerListener?
) : ItemListAdapter(ArrayList<FrequencyOption>()) {

    /** One choice: its stored key and the label shown for it. */
    class FrequencyOption(val key: String, val label: String) {
        val value: String get() = key
    }

    interface FrequencyPickerListener {
        fun onSelected(option: FrequencyOption) {}

        fun onOptionSelected(option: FrequencyOption) = onSelected(option)
    }

    var selectedOption: FrequencyOption? = null

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val settingView: LinearLayout = itemView.findViewById(R.id.view_setting)
        val radioButton: RadioButton = itemView.findViewById(R.id.btn_selected)
        val labelText: TextView = itemView.findViewById(R.id.txt_label)
    }

    /** Shows [options], marking the selected one. */
    fun setOptions(options: List<FrequencyOption>) = updateItems(options)

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as OptionViewHolder
        val option = items[position] as FrequencyOption
        vh.radioButton.isChecked = option.key == selectedOption?.key
        vh.labelText.text = option.label
        vh.settingView.setOnClickListener { listener?.onOptionSelected(option) }
    }
}
