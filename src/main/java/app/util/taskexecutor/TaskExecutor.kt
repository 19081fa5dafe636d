/*
 * Names WorkManager's internal task executor interface under this package.
 */
package app.util.taskexecutor

typealias TaskExecutor = androidx.work.impl.utils.taskexecutor.TaskExecutor
