/*
 * Defines the result a Telpo scale read returns when nothing answers before its timeout.
 */
package weighing

data object NoResponse : ReadTelpoWeighingScaleUseCase.WeightResult
