package work

import app.chat.message.CoroutineTask

/** The recycle box's name for a background task. */
typealias WorkItem<T> = CoroutineTask<T>
