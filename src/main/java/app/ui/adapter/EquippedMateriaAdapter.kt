/*
 * Fills one recycled row per equipped-materia entry, choosing frame, grade icon, name and status
 * text from the entry's kind and materia data. Kinds 0 and 1 get a normal or prohibition frame
 * with a grade icon, kind 2 shows no name or status, and any other kind hides only the grade icon.
 * The status colour always follows the equipped flag.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.key.MateriaData
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.StringTable

/**
 * Starts with an empty list, so rows appear only once the inherited items list is filled with
 * MateriaItem objects.
 */
class EquippedMateriaAdapter(
        val context: Context
) : ItemListAdapter(ArrayList()) {

    val cache = LinkedHashMap<Any, Any>()

    /**
     * kind picks the frame and which texts show; value, not the materia's own value, is the number
     * printed in the status text.
     */
    class MateriaItem(
            val kind: Int,
            val materia: MateriaData?,
            val equipped: Boolean,
            val value: Int
    )


    inner class MateriaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val slotImage: ImageView = view.findViewById(R.id.img_slot)
        val gradeImage: ImageView = view.findViewById(R.id.img_grade)
        val nameText: TextView = view.findViewById(R.id.txt_name)
        val statusText: TextView = view.findViewById(R.id.txt_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            MateriaViewHolder(LayoutInflater.from(context).inflate(R.layout.row_equipped_materia, parent, false))


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts throw if a row or item of another type reaches this adapter.
        val view = holder as MateriaViewHolder
        val materiaItem = items[position] as MateriaItem
        var gradeName: String? = null
        val slotType = materiaItem.kind
        val materia = materiaItem.materia
        // Kind 0 with grade 3 gives the drawable name "item_materia_normal_grade3"; kinds other
        // than 0 or 1 leave gradeName null, which hides the grade icon below.
        when (slotType) {
            0 -> {
                view.slotImage.setImageResource(R.drawable.icon_frame_materia)
                gradeName = "item_materia_normal_grade" + materia?.grade
            }
            1 -> {
                view.slotImage.setImageResource(R.drawable.icon_frame_prohibition)
                gradeName = "item_materia_prohibition_grade" + materia?.grade
            }
        }
        if (gradeName == null) {
            view.gradeImage.visibility = View.GONE
        } else {
            view.gradeImage.setImageDrawable(ResourceHelper.ResourceLookup.getDrawableByName(context, gradeName))
            view.gradeImage.visibility = View.VISIBLE
        }

        // Kind 2 sets null so a recycled row loses its old name; a null materia passes an empty
        // key.
        val itemName = when (slotType) {
            2 -> null
            else -> ResourceHelper.ResourceLookup.resolveString(context, "item_materia_name",
                    listOf(materia?.nameKey ?: ""))
        }
        view.nameText.text = itemName

        var statusText: String? = null
        when (slotType) {
            2 -> {}
            else -> {
                val parameter = materia?.parameter
                // パラメータ名が空文字、または値が 0 のときは表示しない
                if (parameter?.name?.isEmpty() != true && materia?.value != 0) {
                    statusText = ResourceHelper.ResourceLookup.resolveString(context, "item_materia_parameter", listOf(*arrayOf(
                            parameter?.name ?: "",
                            materiaItem.value.toString()
                    )))
                }
            }
        }
        // A null statusText clears text left from a recycled row.
        view.statusText.text = statusText
        val textColor = when (materiaItem.equipped) {
            false -> StringTable.STATUS_COLOR_UNEQUIPPED
            true -> StringTable.STATUS_COLOR_EQUIPPED
        }
        view.statusText.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, textColor))
    }

}
