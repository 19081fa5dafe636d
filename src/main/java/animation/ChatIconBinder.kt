/*
 * Binds character portraits, messenger icons and names into views, and loads one chat room
 * document from Firestore into the local chat store. Both portrait binders build the image path
 * the same way: a key from SightRepository is resolved together with the portrait and the saved
 * image update time. bindCharacterFace hands that path to ImageUtil. bindCharacterName drives
 * Picasso itself, with the memory cache off and a gray circle placeholder. loadChatRoom works
 * asynchronously and calls its callback only after the room has been saved.
 */
package animation

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import app.chat.ChatMembersModel
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.ui.adapter.isBlockedOrBlackList
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

object ChatIconBinder {

    /**
     * A null character and a blocked or blacklisted one both get the gray circle, and no image
     * request is made for them.
     */
    fun bindCharacterFace(context: Context, view: ImageView, character: AddressBookCharacterDto?) {
        // デフォルトはグレー丸
        var defaultIcon = R.drawable.app_home_ic_gray_circle
        if (character == null) {
            view.setImageResource(defaultIcon)
            return
        }
        if (character.isBlockedOrBlackList) {
            // ブラックリストならグレー丸
            view.setImageResource(defaultIcon)
            return
        }
        val portrait = character.portrait
        // Uses getNameByKey and falls back to getZoneName only when the first result is empty.
        val key = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
            .ifEmpty { SightRepository.getZoneName("IMG_CHARACTER_FACE") }
        // The portrait and the stored update time are passed as the values for the resolved key.
        val path = ResourceHelper.ResourceLookup.resolveString(
            context,
            key,
            listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
        ImageUtil.loadCharacterImage(view, path)
    }

    fun bindMessengerIcon(context: Context, view: ImageView, iconValue: Int) {
        // If several icons share the id, lastOrNull takes the last one. When nothing matches, the
        // gray circle is shown.
        val icon = SightRepository.getMessengerIcons().lastOrNull { it.id == iconValue }
        if (icon == null) {
            view.setImageResource(R.drawable.app_home_ic_gray_circle)
            return
        }
        view.setImageResource(ResourceHelper.ResourceLookup.getAttrId(context, icon.resName))
    }

    fun bindCharacterName(context: Context, nameTextView: TextView, imageView: ImageView, character: AddressBookCharacterDto?) {
        // A null character only resets the image, so the name text keeps whatever it showed
        // before.
        if (character == null) {
            imageView.setImageResource(R.drawable.app_home_ic_gray_circle)
            return
        }
        val portrait = character.portrait
        val key = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
            .ifEmpty { SightRepository.getZoneName("IMG_CHARACTER_FACE") }
        val path = ResourceHelper.ResourceLookup.resolveString(
            context,
            key,
            listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
        val fallbackIcon: Int? = R.drawable.app_home_ic_gray_circle
        // Because fallbackIcon is assigned the gray circle, placeholderId resolves to the gray
        // circle here.
        val placeholderId = fallbackIcon ?: R.drawable.common_null
        try {
            Picasso.get().load(path).also {
                // NO_CACHE skips the memory cache when reading and NO_STORE keeps the result out
                // of it, so every bind requests the image again.
                it.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                it.placeholder(placeholderId)
            }.into(imageView,
                ImageUtil.Companion.LoadCallback(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(path, placeholderId, imageView, null)))
        } catch(ex: java.lang.Exception) {
            // Any exception while building or starting the request leaves the placeholder in the
            // view instead of propagating.
            imageView.setImageResource(placeholderId)
        }
        // This is set right after the request starts, whether or not the image later loads.
        nameTextView.text = character.characterName
    }

    fun loadChatRoom(rid: String, callback: (() -> Unit)?) {
        val charaId = SightApplication.instance.getMyCharacterId()
        val db = FirebaseProvider.getFirestore()
        // Network access is enabled before the read is issued.
        FirebaseProvider.getFirestore().enableNetwork()
        db.collection("characters")
            .document(charaId)
            .collection("chatrooms")
            .document(rid)
            .get()
            .addOnSuccessListener { document ->
                val response = try {
                    // PREVIOUS makes pending server timestamps read as their previous value
                    // instead of null.
                    document.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
                } catch (e: Exception) {
                    e.message
                    // A conversion error, or a null result for a missing document, ends the
                    // listener with nothing saved and no callback.
                    return@addOnSuccessListener
                } ?: return@addOnSuccessListener
                val dto = response.toDto()
                // The room is saved first, then its id is registered as the members entry. No
                // failure listener is attached, so a failed read never reaches the callback.
                ChatMembersModel().saveRooms(listOf(dto))
                ChatMembersModel().saveMembers(listOf(rid))
                callback?.invoke()
            }
    }
}
