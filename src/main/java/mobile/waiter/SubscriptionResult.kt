/*
 * Result of a subscribe call: newly subscribed, or already subscribed.
 */
package mobile.waiter

enum class SubscriptionResult {
    SUCCESS,
    ALREADY_SUBSCRIBED,
}
