package app.evvovio

/**
 * Picks which text kind supplies the reasons: deposit or withdraw.
 */
internal enum class OperationDirection {
    DEPOSIT,
    WITHDRAW
}
