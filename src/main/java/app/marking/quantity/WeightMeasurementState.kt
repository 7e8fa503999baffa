/*
 * States of one weight measurement: Loading while the scale is read, Success with a usable weight,
 * or one of several MeasurementError cases that each get their own message.
 */
package app.marking.quantity

sealed interface WeightMeasurementState {
    sealed interface MeasurementError : WeightMeasurementState {
        data object DeviceNotFound : MeasurementError
        data object NotReady : MeasurementError
        data object NotStable : MeasurementError
        data object Overloaded : MeasurementError
        data object ZeroWeight : MeasurementError
        data object NegativeWeight : MeasurementError
        data object General : MeasurementError
    }

    data object Loading : WeightMeasurementState
    data class Success(val weight: Double) : WeightMeasurementState
}
