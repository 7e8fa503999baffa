package withdraw.presentation

/**
 * Holds the ViewModel and sends every screen action to its onAction.
 */
class ActionDispatcher(
    private val owner: WithdrawViewModel,
) : (WithdrawAction) -> Unit {
    /** Forwards screen actions to the ViewModel. */
    override fun invoke(action: WithdrawAction) {
        owner.onAction(action)
    }
}
