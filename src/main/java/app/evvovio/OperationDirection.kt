/*
 * Lists the two operation directions, which select the kind of reason texts to use.
 */
package app.evvovio

enum class OperationDirection {
    DEPOSIT,
    WITHDRAW
}
