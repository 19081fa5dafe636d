/*
 * Retry callback that ignores its argument and asks the presenter to load the stored venture
 * detail again, with the same optional onSuccess.
 */
package app.presenter

import com.quanefen.sight.dto.response.RetainerVentureDetail

class RetainerVentureRetryAction(private val presenter: MateriaListPresenter,
                                 private val detail: RetainerVentureDetail,
                                 private val onSuccess: (() -> Unit)?
): (Void?) -> Unit {
    override fun invoke(v: Void?) {
        presenter.loadVentureDetail(detail, onSuccess)
    }
}
