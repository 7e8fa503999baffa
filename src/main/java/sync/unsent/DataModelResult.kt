package sync.unsent

/**
 * The outcome of one send pass of [SendUnsentDocumentsUseCase] or [SendUnsentClosuresUseCase]:
 * [Success] when nothing is left unsent, [Error] when something stays for the next pass.
 */
sealed interface DataModelResult {
    data object Success : DataModelResult

    data class Error(val message: String) : DataModelResult
}
