package app.character

// The crystal check (hasFlag) lives in SightRepository.
typealias CharacterInventoryRepository = app.common.data.SightRepository
