/*
 * Builds a settings choice dialog from a layout with an optional title and a vertical list of
 * theme options, where picking an option closes the dialog and passes the option to onItemClick.
 * createDialog only creates the AlertDialog and never shows it, so the caller must call show. The
 * adapter starts from the checked option and receives the item list after it is attached to the
 * list view.
 */
package app.menu

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.SettingsOptionAdapter
import app.ui.adapter.SettingsOptionAdapter.ThemeOption
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class SettingDialog (
    val context: Context,
    val titleId: Int?,
    val items: ArrayList<ThemeOption>?,
    val checkedItem: ThemeOption?,
    val onItemClick: ((ThemeOption) -> Unit)?

) {

    fun createDialog(): AlertDialog {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.dialog_setting, null) as LinearLayout

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(layout)
        val dialog = dialogBuilder.create()
        // A transparent window background lets only the inflated layout's own look show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //titleの表示or非表示
        val textTitle = layout.findViewById<TextView>(R.id.txt_title)
        if (titleId == null) {
            textTitle.visibility = View.GONE
        } else {
            textTitle.setText(titleId)
            textTitle.visibility = View.VISIBLE
        }

        //recycleViewの設定
        val recyclerSetting = layout.findViewById<RecyclerView>(R.id.recycler_setting)
        recyclerSetting.setNestedScrollingEnabled(false)
        recyclerSetting.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))

        // With no checked option the list stays empty and gets no adapter.
        if (checkedItem == null) {
            return dialog
        }

        //adapterの設定
        val adapter: ItemListAdapter = SettingsOptionAdapter(
            context,
            checkedItem,
            object : SettingsOptionAdapter.ThemeSelectionListener {
                override fun onItemSelected(item: ThemeOption) {
                    // Dismissing first means the callback runs after the dialog has started
                    // closing.
                    dialog.dismiss()
                    onItemClick?.invoke(item)
                }
            })

        recyclerSetting.setAdapter(adapter)

        adapter.updateItems(items)

        return dialog
    }

}
