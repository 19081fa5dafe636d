package adapter

import holder.DateTimeHolder

/** A spinner entry standing for a configuration id; subclasses set its label. */
open class SpinnerLabel(configId: Int) : DateTimeHolder(configId)
