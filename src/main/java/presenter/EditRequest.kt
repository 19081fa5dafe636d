package presenter

/** The edit request that EditView binds; no caller reads a member of it. */
class EditRequest
