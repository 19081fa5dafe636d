/*
 * Completion callback that ignores its result and tells the owner's view that submission finished.
 */
package app.presenter

class NotifyVoidAction(private final val owner: ReportSubmitter) : (Void?) -> Unit {

    override fun invoke(result: Void?) {
        this.owner.view.onSubmitted()
    }

}
