/*
 * A scan result that holds one matched customer.
 */
package domain.scan.result

import customer.lookup.SearchCustomerUseCase.CustomerMatch

data class Single(val customer: CustomerMatch) : ScanState.ScanResult
