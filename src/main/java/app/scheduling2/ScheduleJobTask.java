/*
 * Stores a batch of events in the InventoryTask's store, then schedules the request in that same
 * store at the current clock time plus delayMs.
 */
package app.scheduling2;

import guard.TaskGuard;
import query.ItemQuery;
import store.EventStore;

public final class ScheduleJobTask implements TaskGuard.Executable {
    public final InventoryTask context;
    public final Iterable events;
    public final ItemQuery request;
    public final long delayMs;

    public ScheduleJobTask(InventoryTask context, Iterable events, ItemQuery request, long delayMs) {
        this.context = context;
        this.events = events;
        this.request = request;
        this.delayMs = delayMs;
    }

    @Override
    public final Object execute() {
        EventStore localEventStore = context.store;
        localEventStore.insertAll(events);
        // The schedule time is read from context.clock only after the insert has finished.
        localEventStore.scheduleAt(context.clock.now() + delayMs, request);
        // execute must return an Object; this task has no result to give.
        return null;
    }
}
