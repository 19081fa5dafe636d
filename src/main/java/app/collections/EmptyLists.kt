package app.collections

typealias EmptyLists = collections.EmptyLists
