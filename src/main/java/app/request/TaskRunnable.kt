package app.request

import com.quanefen.sight.SightApplication
import java.util.UUID

/**
 * Mode 0 sends the task directly; any other mode first registers a token.
 */
class TaskRunnable(val task: BaseApiProvider.ApiRequestData<*>, val owner: BaseApiProvider, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // Stamp the request with the app token and a fresh id, then send it
            0 -> {
                // The token is read when run() executes, not when the runnable is built.
                val data = SightApplication.instance.appToken
                task.requestToken = data
                // Overwrites any earlier id, so each run of the same task sends a new one.
                task.requestId = UUID.randomUUID().toString()
                owner.launchRequest(task)
            }
            // Register a token first; the callbacks share one result holder
            else -> {
                val data2 = BaseApiProvider.TokenRegisterCallback(task, owner)
                val data3 = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                val data4 = BaseApiProvider.TokenFailureCallback(data3, task)
                val data5 = BaseApiProvider.TokenCompletedCallback(data3, task)
                val data6 = task.disablePresetErrorDialog
                LoginProvider.getInstance().registerToken(data2, data4, data5, data6)
            }
        }
    }
}
