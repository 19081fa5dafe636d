/*
 * Binds each CharacterReactionData in the inherited items list to a row with the character's name,
 * face image and reaction tags. The face image address comes from a format string looked up by
 * key: first with getNameByKey, then with getZoneName if that result is empty. The format is
 * filled with the portrait as its first argument and the character image update time as its
 * second. Each reaction tag is formatted on its own, and the results are joined with single
 * spaces.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.ImageUtil
import app.common.data.SightRepository
import app.market.category.CharacterReactionFragment.CharacterReactionData
import app.util.CollectionUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The characters who reacted to a message, each with the reactions they chose. */
class CharacterReactionAdapter(val context: Context, val listener: ReactionListener) : ItemListAdapter(ArrayList<CharacterReactionData>()) {

    interface ReactionListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val faceImage: ImageView = itemView.findViewById(R.id.img_character)
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
        val reactionText: TextView = itemView.findViewById(R.id.icon_status)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_message_reaction_character, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts throw if a holder or an item of another type reaches this adapter.
        val vh = holder as ViewHolder
        val data = items[position] as CharacterReactionData
        vh.nameText.text = data.character.characterName
        var format = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
        if (format.isEmpty()) format = SightRepository.getZoneName("IMG_CHARACTER_FACE")
        ImageUtil.loadCharacterImage(vh.faceImage, ResourceHelper.ResourceLookup.resolveString(context, format,
            listOf(data.character.portrait, SettingUtil.getCharacterImageUpdatedTime().toString())))
        vh.reactionText.text = data.reactionList.joinToString(" ") { CollectionUtil.formatEmoji(it.tag) }
        // The reaction text is made visible on every bind, even when reactionList is empty and the
        // text is blank.
        vh.reactionText.visibility = View.VISIBLE
    }
}
