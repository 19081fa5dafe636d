/*
 * Immutable value pairing an instant in milliseconds with its display strings.
 */
package app.alarm

data class EorzeaClockData(val timeMillis: Long, val timeString: String, val ampmString: String)
