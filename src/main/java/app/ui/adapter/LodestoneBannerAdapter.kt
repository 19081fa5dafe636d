/*
 * Shows Lodestone topic banners in a RecyclerView through data binding, one row per topic. When
 * the list is empty, getItemCount reports one row, so the bind step finds no topic at position 0
 * and shows a placeholder. For each topic, Picasso loads the banner URL into the banner view, with
 * success and error callbacks built from the same holder. If starting the load throws, the banner
 * is hidden and the placeholder is shown.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoaderUtil
import app.ui.binding.RowLodestoneBannerBinding
import com.quanefen.sight.dto.response.LodestoneTopics
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.squareup.picasso.Picasso

class LodestoneBannerAdapter(
    val topics: List<LodestoneTopics>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = if (topics.isEmpty()) 1 else topics.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<RowLodestoneBannerBinding>(
            inflater, R.layout.row_lodestone_banner, parent, false, null
        )
        return BannerHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bannerHolder = holder as BannerHolder
        // getOrNull yields null only for the single placeholder row of an empty list.
        val topic = topics.getOrNull(position)
        val binding = bannerHolder.binding

        if (topic != null) {
            binding.setTopics(topic)
            val bannerView = binding.bannerView

            // Only exceptions thrown while starting the request are caught here. Load failures
            // after that reach the error callback instead.
            try {
                Picasso.get().load(topic.banner).into(
                    bannerView,
                    ImageLoaderUtil.Callbacks.SuccessErrorCallback(
                        BannerLoadSuccess(bannerHolder),
                        ChatNotifier(bannerHolder)
                    )
                )
            } catch (e: Exception) {
                bannerView.visibility = View.GONE
                binding.placeholderView.visibility = View.VISIBLE
            }
        } else {
            // Only the placeholder is made visible here, and the banner view's visibility is left
            // unchanged.
            binding.placeholderView.visibility = View.VISIBLE
        }
    }

    class BannerHolder(val binding: RowLodestoneBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
