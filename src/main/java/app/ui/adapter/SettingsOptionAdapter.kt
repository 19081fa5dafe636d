package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Radio list of options in a setting dialog; the option with the checked key is marked. */
class SettingsOptionAdapter(
    val context: Context,
    val checkedOption: ThemeOption,
    val listener: ThemeSelectionListener?
) : ItemListAdapter(ArrayList<ThemeOption>()) {

    /** One choice: the stored key and the label shown for it. */
    class ThemeOption(val key: String, val label: String) {
        val value: String get() = key
        val message: String get() = label
        val code: String get() = key
    }

    interface ThemeSelectionListener {
        fun onItemSelected(item: ThemeOption) {}

        fun onThemeSelected(theme: ThemeOption) = onItemSelected(theme)
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val settingView: LinearLayout = itemView.findViewById(R.id.view_setting)
        val radioButton: RadioButton = itemView.findViewById(R.id.btn_selected)
        val labelText: TextView = itemView.findViewById(R.id.txt_label)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as OptionViewHolder
        val option = items[position] as ThemeOption
        vh.radioButton.isChecked = option.key == checkedOption.key
        vh.labelText.text = option.label
        // ClickDispatcher case 0 takes the option first and the adapter second.
        vh.settingView.setOnClickListener(ClickDispatcher(0, option, this))
    }
}
