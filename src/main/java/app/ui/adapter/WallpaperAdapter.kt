package app.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import animation.ImageUtil
import app.market.category.WallpaperSelectionDialog
import app.ui.binding.RowHomeBackgroundImageBinding
import app.ui.handlers.ResultCallback
import app.ui.handlers.WallpaperData
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch

/** The wallpaper chooser's list is the host its background load reports to. */
internal typealias BackgroundHost = WallpaperAdapter

/**
 * Rows of the wallpaper chooser ([WallpaperSelectionDialog]): each background of one category with
 * its image and name. A tapped unlocked row is loaded for the screen and handed to [listener].
 */
class WallpaperAdapter(
    private val context: Context,
    private val items: List<WallpaperData>,
    val dialog: WallpaperSelectionDialog,
    val listener: ResultCallback,
) : RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder>() {

    class WallpaperHolder(val binding: RowHomeBackgroundImageBinding) : RecyclerView.ViewHolder(binding.root)

    private val repository = BackgroundRepository()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperHolder =
        WallpaperHolder(RowHomeBackgroundImageBinding(null, LayoutInflater.from(context).inflate(R.layout.row_home_background_image, parent, false)))

    override fun onBindViewHolder(holder: WallpaperHolder, position: Int) {
        val wallpaper = items[position]
        val background = wallpaper.sightHomeBackground
        val url = ImageUtil.resolveDensityUrl(context.resources.displayMetrics.densityDpi, background.imageUrl)
        val row = holder.itemView
        row.findViewById<TextView>(R.id.txt_background_name).text =
            ResourceHelper.ResourceLookup.resolveString(context, background.displayName, null)
        // Picasso's requests carry the dialog as tag, so closing it cancels them (ImageLoader.unregister).
        Picasso.get().load(url).tag(dialog).into(row.findViewById<ImageView>(R.id.img_background))
        row.isSelected = wallpaper.isSelected
        row.isEnabled = wallpaper.unLocked
        row.setOnClickListener {
            if (!wallpaper.unLocked) return@setOnClickListener
            dialog.lifecycleScope.launch {
                // A failed load leaves the chooser open with nothing stored.
                try {
                    BackgroundLoadCoroutine(repository, url, this@WallpaperAdapter, wallpaper).invokeSuspend()
                } catch (e: Exception) {
                    Log.w("WallpaperAdapter", "background not loaded: $url", e)
                }
            }
        }
    }
}
