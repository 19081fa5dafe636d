package app.dto2

/** The block list answer: the same character id list as MembersResult. */
typealias MembersDto = MembersResult
