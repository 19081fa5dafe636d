package app.ui

import app.chat.message.CoroutineTask

/**
 * The background tasks a screen started; the screen cancels those still running when it closes.
 */
class SalesHistoryState {
    @JvmField
    val tasks = ArrayList<CoroutineTask<*>>()

    fun runTask(task: CoroutineTask<*>) {
        tasks.add(task)
        task.execute()
    }

    fun startTask(task: CoroutineTask<*>) = runTask(task)

    fun execute(task: CoroutineTask<*>) = runTask(task)

    // The names the recycle box queues its loads by
    fun add(task: CoroutineTask<*>) = runTask(task)

    fun submit(task: CoroutineTask<*>) = runTask(task)
}
