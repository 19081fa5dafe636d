package app.ui.adapter

import android.view.View

/** A banner image failed to load: the placeholder takes its place. */
class ChatNotifier(private val holder: LodestoneBannerAdapter.BannerHolder) : () -> Unit {
    override fun invoke() {
        holder.binding.bannerView.visibility = View.GONE
        holder.binding.placeholderView.visibility = View.VISIBLE
    }
}
