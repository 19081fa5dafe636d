package source

// The home clock's time source is AppDbUtils itself
typealias AppDbUtilsImpl = app.addressbook.sync.AppDbUtils
