package widgetupdate

import android.content.Context
import com.quanefen.sight.widget.worker.UpdateScheduler
import kotlinx.coroutines.CoroutineScope

/** The body of the periodic widget work: runs the scheduler's update requests. */
class AlarmUpdateTask(private val context: Context, private val scheduler: UpdateScheduler) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scheduler.requestUpdates(context)
    }
}
