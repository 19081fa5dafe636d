// Stands in for SQLCipher's net.sqlcipher.Cursor: the framework cursor, as the stand-in database hands out.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
