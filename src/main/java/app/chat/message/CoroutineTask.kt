/*
 * Each execute creates a new Main-dispatcher scope and job and exposes them through public fields
 * so callers can cancel them. runTask calls the host in a fixed order: onStart on Main,
 * fetchResult on Default, then onComplete on Main.
 */
package app.chat.message

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 開始処理と完了処理をメインスレッドで、結果の取得をバックグラウンドスレッドで行います。
 * 途中で例外が発生した場合は以降の処理を中断します。
 */
class CoroutineTask<T>(private val callback: TaskHost<T>) {

    @JvmField var scope: CoroutineScope? = null
    private val dispatcher = Dispatchers.Main
    @JvmField var job: Job? = null

    fun execute() {
        scope = CoroutineScope(dispatcher)
        job = scope?.launch {
            runTask()
        }
    }

    private suspend fun runTask() {
        var result: T? = null

        try {
            withContext(dispatcher) { callback.onStart() }
        } catch (e: Exception) {
            return
        }

        try {
            withContext(Dispatchers.Default) { result = callback.fetchResult() }
        } catch (e: Exception) {
            return
        }

        try {
            withContext(dispatcher) {
                // A null fetch result skips onComplete. The !! is needed because result is a var
                // captured by the lambdas, so Kotlin cannot smart-cast it.
                if (result != null) {
                    callback.onComplete(result!!)
                }
            }
        } catch (e: Exception) {
            return
        }
    }

    interface TaskHost<T> {
        fun onStart()
        fun fetchResult(): T?
        fun onComplete(result: T)
    }
}
