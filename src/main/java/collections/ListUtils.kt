package collections

typealias ListUtils = util.ListUtils
