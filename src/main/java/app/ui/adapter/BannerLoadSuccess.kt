package app.ui.adapter

import android.view.View

/** A banner image has loaded: the banner shows and its placeholder hides. */
class BannerLoadSuccess(private val holder: LodestoneBannerAdapter.BannerHolder) : () -> Unit {
    override fun invoke() {
        holder.binding.bannerView.visibility = View.VISIBLE
        holder.binding.placeholderView.visibility = View.GONE
    }
}
