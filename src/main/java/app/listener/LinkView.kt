package app.listener

import app.dto2.CachedItemRow

interface LinkView : BaseView {
    fun showResult(enquete: CachedItemRow)
}
