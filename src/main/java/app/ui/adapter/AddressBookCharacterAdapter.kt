/*
 * Binds address-book character rows for a RecyclerView: onCreateViewHolder inflates one row layout
 * per entry, and onBindViewHolder fills it from the AddressBookCharacterDto at that position. Each
 * bind takes one of two paths: a masked row for blocked or blacklisted entries, or the character's
 * own name and face image. Each path sets the visibility and alpha of every view it touches, so a
 * recycled row never keeps the other path's look.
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
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.ArrayList
import java.util.Arrays

class AddressBookCharacterAdapter(val context: Context, listener: CharacterListener)
    : ItemListAdapter(ArrayList<AddressBookCharacterDto>()) {

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return AddressBookCharacterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_message_reaction_character, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as AddressBookCharacterViewHolder
        // The list handed to ItemListAdapter must be non-null and hold only
        // AddressBookCharacterDto values, or the !! or the cast throws.
        val data = items!![position] as AddressBookCharacterDto

        val hidePortrait = data.isBlockedOrBlackList
        val context = context

        if (hidePortrait) {
            // マスク画像
            vh.faceImage.setImageResource(2131231498)
            vh.nameText.text = ResourceHelper.ResourceLookup.resolveString(context, "common_mask_character", null)
            // The glyph depends on isBlocked alone, so an entry that is masked but not blocked
            // gets the blacklist glyph.
            vh.statusText.setText(if (data.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
            vh.statusText.visibility = View.VISIBLE
            vh.faceImage.alpha = 0.5f
            vh.nameText.alpha = 0.5f
        }
        else {
            val portraitUrl = data.portrait
            vh.nameText.text = data.characterName
            // The face image URL format is looked up by key; when getNameByKey gives an empty
            // string, getZoneName is tried with the same key.
            var format = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
            if(format.isEmpty()) {
                format = SightRepository.getZoneName("IMG_CHARACTER_FACE")
            }
            // The format is resolved with two arguments in order: the portrait value, then the
            // image-updated time from settings as a string.
            ImageUtil.loadCharacterImage(vh.faceImage, ResourceHelper.ResourceLookup.resolveString(context, format, Arrays.asList(portraitUrl, SettingUtil.getCharacterImageUpdatedTime().toString())))
            vh.statusText.visibility = View.GONE
            // Alpha is reset to full here because the holder may have been dimmed by an earlier
            // masked bind.
            vh.faceImage.alpha = 1f
            vh.nameText.alpha = 1f
        }
    }

    ///--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * コールバック
     */
    ///--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    interface CharacterListener {

    }

    ///==================================================================================================================================================================================
    /// ViewHolderクラス
    ///==================================================================================================================================================================================
    internal class AddressBookCharacterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val faceImage: ImageView = itemView.findViewById(R.id.img_character)
        internal val nameText: QUANEFENTextView = itemView.findViewById(R.id.txt_name)
        internal val statusText: TextView = itemView.findViewById(R.id.icon_status)
    }
}
