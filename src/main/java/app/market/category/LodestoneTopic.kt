package app.market.category

import com.quanefen.sight.dto.response.LodestoneTopics

/** One Lodestone topic banner of the news sheet. */
typealias LodestoneTopic = LodestoneTopics
