/*
 * Looks up customers who match a search value in the local database, checking companies by company
 * id and persons by card id, then classifies the combined count. Both queries run as resource
 * flows on the repository dispatcher, and a missing success value counts as an empty list. The
 * caller gets a customer only when exactly one match exists across both kinds.
 */
package customer.lookup

import app.billing2.TableRowMapper
import app.billing2.ViewCursorMapper
import contacts.data.CompanyCustomersFlow
import contacts.data.ContactsRepositoryImpl
import contacts.data.PersonCustomersByCardFlow
import customer.CompanyCustomer
import customer.PersonCustomer
import database.asResourceFlow
import app.flow.successOrNull
import kotlinx.coroutines.flow.flowOn

class SearchCustomerUseCase internal constructor(
    private val repository: ContactsRepositoryImpl
) {

    sealed interface SearchResult {
        data class SingleResult(val result: CustomerMatch) : SearchResult
        data object MultipleResults : SearchResult
        data object NotFound : SearchResult
    }

    sealed interface CustomerMatch {
        data class Person(val customer: PersonCustomer) : CustomerMatch
        data class Company(val customer: CompanyCustomer) : CustomerMatch
    }

    suspend operator fun invoke(searchValue: String): SearchResult {

        // Companies whose company id matches the search value
        val companyDataSource = repository.localDataSource
        val companyQueries = companyDataSource.database.companyCustomerViewQueries
        val companyEntities = companyQueries.AllByCompanyIdQuery(searchValue, TableRowMapper(companyQueries))
            .asResourceFlow(repository.dispatcher)
        // The emptyList fallback means a query with no success value adds zero matches instead of
        // failing the whole search.
        val companies = CompanyCustomersFlow(companyEntities)
            .flowOn(repository.dispatcher)
            .successOrNull() ?: emptyList()

        // Persons holding a card with the search value as card id
        val personDataSource = repository.localDataSource
        val personQueries = personDataSource.database.personCustomerViewQueries
        val personEntities = personQueries.PersonCustomersByCardIdQuery(searchValue, ViewCursorMapper(personQueries))
            .asResourceFlow(repository.dispatcher)
        val persons = PersonCustomersByCardFlow(personEntities)
            .flowOn(repository.dispatcher)
            .successOrNull() ?: emptyList()

        // The counts are summed across both kinds: one company and no persons gives 1 and a
        // company match, while one company plus one person gives 2 and MultipleResults, which
        // carries no customers.
        return when (companies.size + persons.size) {
            0 -> SearchResult.NotFound
            1 -> {
                // With a total of one, exactly one list is non-empty, so checking companies first
                // picks the right kind.
                val match = if (companies.isNotEmpty())
                    CustomerMatch.Company(companies.first())
                else
                    CustomerMatch.Person(persons.first())

                SearchResult.SingleResult(match)
            }
            else -> SearchResult.MultipleResults
        }
    }
}
