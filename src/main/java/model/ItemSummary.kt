package model

/** An item summary a SummaryView shows; no screen reads its fields. */
class ItemSummary
