package app.closures.model

/** The closures that the overview offers to show and print. */
enum class ClosureType { CONTINUOUS, INTERVAL, CASHIERS, PLU }
