/*
 * An add result that carries the failed article validation back to the caller.
 */
package app.billing5

import app.billing5.BillItemAdder.AddResult
import app.bills.validation.IsArticleValidForBillUseCase.ValidationResult

data class InvalidInput(val validationResult: ValidationResult.Failure) : AddResult
