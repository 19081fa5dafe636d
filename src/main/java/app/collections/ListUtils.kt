package app.collections

typealias ListUtils = util.ListUtils
