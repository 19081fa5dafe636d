package store

/** Where a chosen character is handed to the character screens. */
typealias CharacterSettingsStore = app.market.category.CharacterImageOwner.CharacterSettingsStore
