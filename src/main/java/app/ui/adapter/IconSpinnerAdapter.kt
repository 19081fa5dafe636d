/*
 * Supplies a Spinner of DateTimeHolder rows, using one binding layout for the collapsed choice and
 * another for dropdown rows. The dropdown marks the current choice with a radio-on icon. It finds
 * that choice from selectedPosition, which getView records, so the marking is only correct after
 * the collapsed view has been drawn. Both view methods are final, and subclasses change only the
 * two alert hooks, whose default hides the alert icon.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.databinding.DataBindingUtil

import app.ui.binding.SpinnerDropdownItemBinding
import app.ui.binding.SpinnerSelectedItemBinding
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import java.util.ArrayList

/**
 * SpinnerのAdapter
 */
open class IconSpinnerAdapter(context: Context, list: ArrayList<DateTimeHolder>) : ArrayAdapter<DateTimeHolder>(context, 0, list) {

    /**
     * The list is copied into a new ArrayList, so the adapter's add and remove calls leave the
     * caller's list unchanged.
     */
    constructor(context: Context, list: List<DateTimeHolder>) : this(context, ArrayList(list))

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A value of -1 means no selection has been recorded yet. Until then, every dropdown row shows
     * the radio-off icon.
     */
    var selectedPosition = -1

    final override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // getView draws the collapsed spinner with the current choice, so the spinner's selected
        // position is recorded here for getDropDownView to compare against.
        selectedPosition = (parent as? AdapterView<*>)?.selectedItemPosition ?: position
        // convertView is ignored and a new binding is inflated on each call, in both this method
        // and getDropDownView.
        val binding = DataBindingUtil.inflate<SpinnerSelectedItemBinding>(inflater, R.layout.spinner_selected_item_with_alert, parent, false)
        getItem(position)?.let { rowData ->
            binding.itemText.text = rowData.label
            hideSelectedAlert(binding, rowData)
        } ?: return binding.root
        return binding.root
    }

    final override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = DataBindingUtil.inflate<SpinnerDropdownItemBinding>(inflater, R.layout.spinner_dropdown_item_with_left_button_alert, parent, false)
        getItem(position)?.let { rowData ->
            binding.itemText.text = rowData.label
            // For example, with selectedPosition 2, row 2 gets the radio-on icon and every other
            // row gets radio-off.
            binding.radioIconSanSerij.text = ResourceHelper.ResourceLookup.resolveString(context, if (position != selectedPosition) "ICON_app_form_radio_off" else "ICON_app_form_radio_on", null)
            hideDropDownAlert(binding, rowData)
        } ?: return binding.root
        return binding.root
    }

    /**
     * SpinnerDropDownにあるアラートを消す
     */
    open fun hideDropDownAlert(binding: SpinnerDropdownItemBinding, rowData: DateTimeHolder) {
        binding.alertIcon.visibility = View.GONE
    }

    /**
     * Spinnerの選択中アイテムにあるアラートを消す
     */
    open fun hideSelectedAlert(binding: SpinnerSelectedItemBinding, rowData: DateTimeHolder) {
        binding.alertIcon.visibility = View.GONE
    }
}
