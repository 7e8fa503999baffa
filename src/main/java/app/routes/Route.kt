package app.routes

/**
 * A navigation destination. Implementations are @Serializable objects and classes that the
 * type-safe navigation graph registers and navigates to.
 */
interface Route
