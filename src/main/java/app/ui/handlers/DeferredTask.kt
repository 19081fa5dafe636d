package app.ui.handlers

import android.widget.FrameLayout
import animation.ImageUtil
import app.db.repo.DatabaseTask
import callback.ResultCallback
import com.quanefen.sight.view.CharacterConfirmationActivity
import event.EventContext
import event.EventHandler
import event.EventPayload
import event.ItemQuery
import scheduling.TransportService

/**
 * Runs work picked by kind, which the constructor sets. Arguments are stored untyped and cast back
 * in run.
 */
class DeferredTask : Runnable {

    private var kind: Int
    private var firstArg: Any? = null
    private var secondArg: Any? = null
    private var thirdArg: Any? = null
    private var fourthArg: Any? = null

    /**
     * The order is shuffled on purpose. d goes to secondArg and the layouts b and c go to thirdArg
     * and fourthArg, which is where run reads them.
     */
    constructor (
        a: CharacterConfirmationActivity, b: FrameLayout, c: FrameLayout,
        d: CharacterConfirmationActivity
    ) {
        this.kind = 0
        this.firstArg = a
        this.secondArg = d
        this.thirdArg = b
        this.fourthArg = c
    }

    constructor(a: TransportService, b: EventPayload?, c: ResultCallback, d: EventHandler) {
        this.kind = 1
        this.firstArg = a
        this.secondArg = b
        this.thirdArg = c
        this.fourthArg = d
    }

    override fun run() {

        when (this.kind) {
            0 -> {

                val activity = this.firstArg as CharacterConfirmationActivity
                val blur = this.thirdArg as FrameLayout
                val blurTarget = this.fourthArg as FrameLayout
                val baseActivity = this.secondArg as CharacterConfirmationActivity

                // Blurs with factor 0.1 and only then hides the loading view.
                ImageUtil.blurBackground(activity, blur, blurTarget, 0.1)
                baseActivity.hideLoadingView()
            }

            else -> {

                val service = this.firstArg as TransportService
                val query = this.secondArg as ItemQuery
                val completion = this.thirdArg as ResultCallback
                val context = this.fourthArg as EventContext?

                val log = TransportService.logger

                try {
                    // The backend is looked up by the query's name. An unregistered name gives
                    // null.
                    val transport = service.backendRegistry.get(query.getBackendName())

                    if (transport != null) {
                        val event: EventHandler = transport.process(context)
                        service.executor.execute(DatabaseTask(2, service, query, event))
                        // Completion reports success as soon as the database task is queued,
                        // before that task runs.
                        completion.onComplete(null)
                    } else {
                        val errorMessage =
                            String.format("Transport backend '%s' is not registered", query.getBackendName())
                        log.warning(errorMessage)
                        // An unknown backend is logged, then reported to completion as
                        // IllegalArgumentException instead of being thrown.
                        completion.onComplete(IllegalArgumentException(errorMessage))
                    }
                } catch (exception: Exception) {
                    // A failure during lookup, processing or queueing is logged and handed to
                    // completion.
                    log.warning("Error scheduling event " + exception.message)
                    completion.onComplete(exception)
                }
            }
        }
    }
}
