package app.listener

import model.ShopProduct

interface CartView : BaseView {
    fun showProduct(product: ShopProduct)
}
