/*
 * Wraps one LorreRelRepository so that use cases such as DeleteBillUseCase can receive it as a
 * dependency.
 */
package app.bills.usecase

import app.lorrerel.LorreRelRepository

class BillRepositoryHolder(val repository: LorreRelRepository)
