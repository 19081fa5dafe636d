/*
 * Watches every constraint controller that applies to a work spec and passes distinct combined
 * states to a ConstraintsCollector.
 */
package app.work

import app.work.constraints.ConstraintController
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun ConstraintsTracker.listen(spec: WorkSpec, listener: WorkConstraintsCallback) {
    // contentEquals compares the combined arrays element by element, because array equality is by
    // reference.
    combine(controllers
        .asSequence()
        .filter { it.isConstrained(spec) }
        .map(ConstraintController<*>::track)
        .toList()
    ) { it }
        .distinctUntilChanged { old, new -> old.contentEquals(new) }
        .collect(ConstraintsCollector(listener, spec))
}
