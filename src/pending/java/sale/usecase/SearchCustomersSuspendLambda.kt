package sale.usecase

import app.status.LoadState
import customer.CompanyCustomer
import customer.PersonCustomer
import customer.model.Party

class SearchCustomersSuspendLambda(
	private val useCase: GetCustomersUseCase
) {
	suspend operator fun invoke(
		persons: LoadState<List<PersonCustomer>>,
		companies: LoadState<List<CompanyCustomer>>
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
