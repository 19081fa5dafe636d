/*
 * Calls a Callable to obtain an RxJava Scheduler, turning a null result or any thrown failure into
 * an unchecked exception.
 */
package app.scheduling;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

public final class SchedulerCallables {

    public static Scheduler callForScheduler(Callable<Scheduler> schedulerCallable) {
        Scheduler scheduler;
        try {
            scheduler = (Scheduler) schedulerCallable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // The NullPointerException thrown above is caught here too and rethrown unchanged,
            // while checked exceptions are wrapped in a RuntimeException.
            throw Exceptions.propagate(e);
        }
        return scheduler;
    }
}
