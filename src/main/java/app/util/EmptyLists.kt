package app.util

typealias EmptyLists = collections.EmptyLists
