package customer.lookup

import app.bill.BillLantaZoCustomerId
import app.billing2.DocumentRowMapper3
import app.billing2.ItemRowMapper2
import contacts.data.ContactsRepositoryImpl
import contacts.data.MappingFlow
import customer.CompanyCustomer
import customer.PersonCustomer
import database.asResourceFlowSingle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import mapping.SwitchedMappingFlow

class GetCustomerFromLantaZoUseCase(
    private val repository: ContactsRepositoryImpl
) {

    sealed interface CustomerResult {
        data class Person(val customer: PersonCustomer) : CustomerResult
        data class Company(val customer: CompanyCustomer) : CustomerResult
        data class External(val id: String) : CustomerResult
        data object NotFound : CustomerResult
    }

    /**
     * Resolves a customer reference. Person and company ids are read once from the local database.
     * External ids return as given, with no database access.
     */
    suspend operator fun invoke(
        lantaZoCustomerId: BillLantaZoCustomerId
    ): CustomerResult {
        val localDataSource = repository.localDataSource

        return when (lantaZoCustomerId) {

            is BillLantaZoCustomerId.PersonIdentifier -> {
                // Single person looked up by id in the local database
                val queries = localDataSource.database.personCustomerQueries
                val entityFlow = queries.PersonByIdQuery(lantaZoCustomerId.customerId, DocumentRowMapper3(queries))
                    .asResourceFlowSingle(localDataSource.context)
                // first() takes only the first emission, so this is a one-shot read rather than an
                // ongoing observation of the row.
                val customer = SwitchedMappingFlow(entityFlow, 1)
                    .flowOn(repository.dispatcher)
                    .first()
                // A null result, where no local row matches the id, becomes NotFound rather than
                // an error.
                customer?.let { CustomerResult.Person(it) } ?: CustomerResult.NotFound
            }

            is BillLantaZoCustomerId.CompanyIdentifier -> {
                // Single company looked up by id in the local database
                val queries = localDataSource.database.companyCustomerQueries
                val entityFlow = queries.CompanyByIdQuery(lantaZoCustomerId.identifier, ItemRowMapper2(queries))
                    .asResourceFlowSingle(localDataSource.context)
                val customer = MappingFlow(entityFlow, 0)
                    .flowOn(repository.dispatcher)
                    .first()
                customer?.let { CustomerResult.Company(it) } ?: CustomerResult.NotFound
            }

            is BillLantaZoCustomerId.ExternalIdentifier -> {
                // An external customer has no local record, so only its identifier is passed back.
                CustomerResult.External(lantaZoCustomerId.identifier)
            }
        }
    }
}
