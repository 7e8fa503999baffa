package clickevents

/** The event that a click handler sends for its first choice. */
object FirstClickEvent

/** The event that a click handler sends for its second choice. */
object SecondClickEvent
