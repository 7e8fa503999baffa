/*
 * Turns the given person and company load states into one Party list, with persons first. It
 * reuses GetCustomersUseCase's resultToList, so a failure is logged and yields an empty list.
 */
package sale.usecase

import app.status.LoadState
import app.status.PaymentError
import customer.CompanyCustomer
import customer.PersonCustomer
import customer.model.Party

internal class SearchCustomersSuspendLambda(
	private val useCase: GetCustomersUseCase
) {
	suspend operator fun invoke(
		persons: LoadState<List<PersonCustomer>, PaymentError>,
		companies: LoadState<List<CompanyCustomer>, PaymentError>
	): List<Party> = with(useCase) {
		val personParties = persons.resultToList().map {
			Party.PartyPerson(it)
		}
		val companyParties = companies.resultToList().map {
			Party.PartyCompany(it)
		}
		personParties + companyParties
	}
}
