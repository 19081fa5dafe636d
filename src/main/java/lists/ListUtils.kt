package lists

typealias ListUtils = util.ListUtils
