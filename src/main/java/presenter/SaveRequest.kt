package presenter

/** The save request that EditView binds; no caller reads a member of it. */
class SaveRequest
