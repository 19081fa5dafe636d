package lodestone

/** One row of t_lodestone_news: when the news of a language was last queried, updated and viewed. */
class LodestoneNewsInfo(val queriedAt: Long, val updatedAt: Long, val viewedAt: Long, val language: String?)
