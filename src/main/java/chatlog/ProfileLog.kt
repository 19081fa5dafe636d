package chatlog

/** A profile's history entry as handed to a profile screen; no screen reads its fields. */
class ProfileLog
