package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The option list of a choice dialog on the sales notification screen; the row of
 * [selectedOption] is checked, and a tap reports the option to [listener].
 */
class FrequencyPicker(
    private val context: Context,
    private val listener: FrequencyPickerListener
) : RecyclerView.Adapter<FrequencyPicker.OptionHolder>() {

    /** label is shown, value is stored; key is the name the time-range listener reads. */
    class FrequencyOption(val label: String, val value: String) {
        val key: String
            get() = value
    }

    /** The interval listener takes onOptionSelected, the time-range listener onSelected. */
    interface FrequencyPickerListener {
        fun onOptionSelected(option: FrequencyOption) {}

        fun onSelected(option: FrequencyOption) {}
    }

    class OptionHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    var selectedOption: FrequencyOption? = null
    private var options: List<FrequencyOption> = emptyList()

    fun setOptions(options: List<FrequencyOption>) {
        this.options = options
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val view = CheckedTextView(context)
        view.setCheckMarkDrawable(android.R.drawable.btn_radio)
        return OptionHolder(view)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        holder.text.text = option.label
        holder.text.isChecked = option.value == selectedOption?.value
        holder.text.setOnClickListener {
            listener.onOptionSelected(option)
            listener.onSelected(option)
        }
    }
}
