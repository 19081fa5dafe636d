package app.common

typealias EmptyLists = collections.EmptyLists
