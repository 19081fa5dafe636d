package animation

import app.key.IntTripleStringKey

// The equip slot of an item's equip slot category (game.sqlite EquipSlotCategory.SightEquipSlot),
// whose limit the resolver reads.
internal val IntTripleStringKey.slot: Int get() = tertiary ?: 0
