package app.ui.adapter

import app.common.data.SightRepository
import app.key.CurrencyEntry
import app.state.StateBuilder
import app.state.StorageManager
import app.util.BaseListAdapter

// The names the currency history list uses for the caches and rows it reads.

private var currencies: List<CurrencyEntry>? = null

/** The currencies of game.sqlite, once read in this process (null before). */
var SightRepository.eleventhItems: List<CurrencyEntry>?
    get() = currencies
    set(value) { currencies = value }

val StorageManager.cache: StateBuilder get() = helper

var StateBuilder.currencyEntries: List<CurrencyEntry>
    get() = eleventhItems
    set(value) { eleventhItems = value }

val <T> BaseListAdapter<T>.dataList: MutableList<T> get() = items
