package collection

typealias CollectionUtils2 = collections.CollectionUtils2
