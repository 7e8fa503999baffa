package tracking

/**
 * What a sale waits for after an article is added to its bill (the order sale and the marking
 * overview call [awaitReady] then). Nothing in the tree tells of anything to wait for, so it
 * returns at once.
 */
class SaleTracker {
    suspend fun awaitReady() = Unit
}
