package app.common.data

/** The master data repository under the name some screens use (MasterData.instance). */
typealias MasterData = SightRepository
