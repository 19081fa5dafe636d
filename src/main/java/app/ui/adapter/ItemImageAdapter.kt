/*
 * Shows item icons in a RecyclerView, one ItemEntry per row. The image URL is resolved from a
 * template whose name comes from the sight repository. It is filled with the item's icon name and
 * the Lodestone version code, and then loaded through ImageLoader. A placeholder covers the
 * loading time, and a fallback drawable covers failures. Every position in the list must hold an
 * ItemEntry, because the cast is unchecked.
 */
package app.ui.adapter

import android.view.LayoutInflater
import app.common.data.SightRepository
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import imageloader.ImageLoader

class ItemImageAdapter(val context: android.content.Context) : app.ui.adapter.ItemListAdapter(java.util.ArrayList<Any>()) {
    inner class ImageViewHolder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val image: android.widget.ImageView = itemView.findViewById(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.img_item)

        init {
            val findViewById = itemView.findViewById<android.widget.ImageView>(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.img_frame)
        }
    }

    override fun onBindViewHolder(res: androidx.recyclerview.widget.RecyclerView.ViewHolder, pos: Int) {
        // The holder always comes from onCreateViewHolder below, so this cast holds as long as
        // both stay in step.
        res as ImageViewHolder
        (this.items[pos] as app.dto2.ItemListDto.ItemEntry).let { item ->
            res.image.let { img ->
                val sightImageKey = SightRepository.getNameByKey("IMG_ITEM_ICON").ifEmpty { SightRepository.getZoneName("IMG_ITEM_ICON") }
                // The arguments are ordered as icon, then version code. A null icon or a missing
                // version becomes an empty string rather than being dropped, so the positions stay
                // fixed.
                val determinedUrl = ResourceHelper.ResourceLookup.resolveString(context,
                        sightImageKey,
                        listOf<String>(item.item.icon.orEmpty(), SettingUtil.getLodestoneVersion()?.let { it.code.toString() }.orEmpty()))
                try {
                    val request = ImageLoader.getInstance().load(determinedUrl)
                    request.scale(3)
                    request.placeholder(com.square_enix.android_googleplay.ffxivcomapp_j.R.drawable.common_null)
                    // The error action receives the URL, the fallback drawable and the target
                    // view, so an asynchronous failure can show common_null.
                    request.into(img, animation.ImageUtil.Callbacks.SuccessErrorCallback(animation.PortraitSuccessAction(null), animation.PortraitLoadAction(determinedUrl, com.square_enix.android_googleplay.ffxivcomapp_j.R.drawable.common_null, img, null)))
                } catch (ex: Exception) {
                    // This catches only exceptions thrown while the request is built or started.
                    // Load failures that come later go through the callback above.
                    img.setImageResource(com.square_enix.android_googleplay.ffxivcomapp_j.R.drawable.common_null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: androidx.recyclerview.widget.RecyclerView, pos: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // With attachToRoot false, RecyclerView attaches the row itself while the parent still
        // supplies the layout params.
        return ImageViewHolder(LayoutInflater.from(context).inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.column_item_image, parent, false))
    }
}
