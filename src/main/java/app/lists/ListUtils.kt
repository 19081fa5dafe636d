package app.lists

typealias ListUtils = util.ListUtils
