/*
 * Weight result for a busy, empty or not-ready scale; prints as NotReady.
 */
package sale.overview.usecase

data object NotReadyState : MeasureWeightUseCase.WeightResult {
    override fun toString(): String = "NotReady"
}
