package app.chat.message

import net.sqlcipher.database.SQLiteDatabase

/**
 * One unit of work on an AppDatabase, run by the caller inside the transaction it opened.
 */
interface DatabaseQuery {
    fun execute(db: SQLiteDatabase): Any?
}
