package closure.usecase

/** Whether a daily closure is due before work goes on (CheckNorroRelUseCase). */
sealed interface NorroRelResult {
    data object Required : NorroRelResult
    data object NotRequired : NorroRelResult
}
