package source

import app.addressbook.sync.AppDbUtils

/**
 * Time source of the home clock: the home clock's callers pass an AppDbUtils where it takes an
 * AppDbUtilsImpl and keep it as an AppDbUtils, so both names are the one class.
 */
typealias AppDbUtilsImpl = AppDbUtils
