/*
 * Shows a dialog's choices as radio-button rows, checking the row whose Setting matches the
 * current selectedSetting and handing each row click to a ClickHandler built with this adapter and
 * that Setting.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseListAdapter
import app.ui.adapter.ClickHandler
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class SettingListAdapter(
    val context: Context,
    var selectedSetting: Setting,
    val listener: Listener):
    BaseListAdapter<SettingListAdapter.Setting>(ArrayList()) {
    
    interface Listener {
        fun onSettingSelected(setting: Setting)
    }
    
    class Setting(val label: String?, val id: Int, val value: Any) {
        override fun equals(other: Any?): Boolean {
            // Equality compares this setting's value with the other object itself, not with that
            // object's value.
            return value == other
        }

        /** The label under the name the fellowship screen shows. */
        val name: String? get() = label
    }
    
    inner class SettingViewHolder(
        itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        /**
         * The whole row, not only the radio button, receives the click listener.
         */
        val settingView = itemView.findViewById<LinearLayout>(R.id.view_setting)
        
        val radioButton = itemView.findViewById<RadioButton>(R.id.btn_selected)
        
        val labelText = itemView.findViewById<TextView>(R.id.txt_label)
    }
    
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int)
            : RecyclerView.ViewHolder {
        
        val layoutInflater = LayoutInflater.from(context)
        
        val view = layoutInflater.inflate(R.layout.row_dialog_setting,parent,false)
        
        return SettingViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SettingViewHolder
        
        val setting = items[position]
        
        // setting == selectedSetting.value calls Setting.equals, so a row is checked when its
        // value equals the selected Setting's value; with values 1 and 2 and a selected value of
        // 2, only the second row is checked.
        vh.radioButton.isChecked = setting == selectedSetting.value
    
        vh.labelText.text = setting.label
    
        vh.settingView.setOnClickListener(ClickHandler(2,this,setting))
    }
}
