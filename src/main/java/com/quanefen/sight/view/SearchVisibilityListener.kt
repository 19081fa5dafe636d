/*
 * Shows the footer while the keyboard is visible and hides it when the keyboard closes.
 */
package com.quanefen.sight.view

import android.view.View

internal class SearchVisibilityListener(private val activity: MarketPurchaseCategorySelectActivity) :
    MarketPurchaseCategorySelectActivity.LoadingListener {
    override fun onResult(isVisible: Boolean) {
        if (!isVisible) {
            val footerLayout = this.activity.footerLayout
            footerLayout?.visibility = View.GONE

            // On closing, defaultQuery is saved to search history only when it is non-empty and
            // categoryAdapter exists with at least one item.
            if (this.activity.defaultQuery != null && this.activity.defaultQuery!!.isNotEmpty()) {
                if (this.activity.categoryAdapter == null) {
                } else if (this.activity.categoryAdapter!!.itemCount <= 0) {
                } else {
                    this.activity.saveSearchHistory(this.activity.defaultQuery!!)
                }
            }
        } else {
            this.activity.footerLayout?.visibility = View.VISIBLE
        }
    }
}
