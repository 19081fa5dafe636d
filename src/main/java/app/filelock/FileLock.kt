package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class FileLock(name: String, dir: File?, val shared: Boolean) {
    val lockFile: File? = if (dir != null) File(dir, "$name.lck") else null
    // One in-process lock per name, shared by all instances
    val threadLock: Lock = synchronized(lockRegistry) {
        lockRegistry.getOrPut(name) { ReentrantLock() }
    }
    var channel: FileChannel? = null

    // Takes the in-process lock and, if requested, also the lock on the file; a failed file lock leaves channel null
    fun lock(acquireFileLock: Boolean) {
        // The in-process lock stays held even when the file lock fails, so every lock call needs a
        // matching unlock.
        threadLock.lock()
        if (!acquireFileLock) return
        val file = lockFile
        try {
            if (file == null) throw IOException("No lock directory was provided.")
            file.parentFile?.mkdirs()
            val ch = FileOutputStream(file).channel
            // This blocks until no other process holds the file lock. Closing the channel releases
            // it.
            try {
                ch.lock()
            } catch (e: IOException) {
                ch.close()
                throw e
            }
            channel = ch
            return
        } catch (e: IOException) {
            channel = null
        }
    }

    fun unlock() {
        try {
            // Close errors are ignored so the in-process lock is always released.
            channel?.close()
        } catch (e: IOException) {
        }
        threadLock.unlock()
    }

    companion object {
        val lockRegistry = HashMap<String, Lock>()
    }
}
