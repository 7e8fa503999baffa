/*
 * Writes customer data from a sync into the local database and exposes two customer views as
 * flows. Each view flow wraps a `selectAll` query into a `LoadState` flow bound to the injected
 * dispatcher. `update` runs all of its work inside one transaction. In that transaction it first
 * clears the tables when asked, then rewrites each person and its cards and address, and then each
 * company and its branches and their addresses. Each address written gets a freshly generated id,
 * so address ids are new on every update.
 */
package contacts.data

import app.billing2.AppQueries
import app.billing2.CompanyBranchEntity
import app.billing2.CompanyCustomerEntity
import app.billing2.CompanyCustomerViewEntity
import app.billing2.CustomerAddressEntity
import app.billing2.CustomerCardEntity
import app.billing2.PersonCustomerEntity
import app.billing2.PersonCustomerViewEntity
import app.contacts.CompanyCustomersDto
import app.contact.ContactAddressId
import app.contacts.PersonCustomersDto
import app.flow.CoreUtils
import app.status.LoadState
import app.status.PaymentError
import database.asResourceFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Local data source backed by SQLDelight queries.
 *
 * Usage:
 * `val source = ContactsLocalDataSource(database, dispatcher)`
 */
class ContactsLocalDataSource(
    val database: AppQueries,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Person customers from the person view query, wrapped by `asResourceFlow` into a `LoadState`
     * flow on the injected dispatcher.
     */
    val personCustomerViews: Flow<LoadState<List<PersonCustomerViewEntity>, PaymentError>> =
        database.personCustomerViewQueries.selectAll()
            .asResourceFlow(dispatcher)

    /**
     * Company customers from the company view query, wrapped in the same way as the person view.
     */
    val companyCustomerViews: Flow<LoadState<List<CompanyCustomerViewEntity>, PaymentError>> =
        database.companyCustomerViewQueries.selectAll()
            .asResourceFlow(dispatcher)

    /**
     * Writes the received contacts in one transaction: inactive entries are removed,
     * active ones are stored again together with their address, cards or branches.
     */
    suspend fun update(
        replaceAll: Boolean,
        persons: PersonCustomersDto,
        companies: CompanyCustomersDto,
    ) {
        // Runs the database work on the injected dispatcher rather than on the caller's context.
        withContext(dispatcher) {
            // The clearing, deletes and inserts are written in one transaction, so an exception
            // thrown partway leaves none of this call's changes applied.
            database.transaction {
                // When true, all five tables are emptied first, and the per-row deletes below then
                // have nothing to remove.
                if (replaceAll) {
                    database.customerAddressEntityQueries.deleteAll()
                    database.personCustomerEntityQueries.deleteAll()
                    database.customerCardEntityQueries.deleteAll()
                    database.companyBranchEntityQueries.deleteAll()
                    database.companyCustomerEntityQueries.deleteAll()
                }

                // Each received person's old address, cards and row are deleted before anything is
                // reinserted, so an inactive person ends up fully removed.
                persons.customers.forEach { person ->
                    val personId = person.id.toLong()
                    database.customerAddressEntityQueries.deleteByPersonId(personId)
                    database.customerCardEntityQueries.deleteByPersonCustomerId(personId)
                    database.personCustomerEntityQueries.deleteById(personId)

                    // Only active persons are written back; inactive ones stay deleted.
                    if (person.active) {
                        val addressId = ContactAddressId(CoreUtils.randomUuid())
                        // An address row is made only if at least one of the five address fields
                        // is non-null. For example, a person with only a city gets an address with
                        // the other fields null, and a person with none of them gets a null
                        // `address_id`.
                        val address = if (
                            person.street != null || person.city != null || person.zipCode != null ||
                            person.region != null || person.countryCode != null
                        ) {
                            CustomerAddressEntity(
                                id = addressId,
                                street = person.street,
                                city = person.city,
                                zip = person.zipCode,
                                region = person.region,
                                countryCode = person.countryCode,
                            )
                        } else {
                            null
                        }
                        // The address is inserted before the person row, so `address_id` refers to
                        // a row already written.
                        address?.let { database.customerAddressEntityQueries.insert(it) }

                        val personEntity = PersonCustomerEntity(
                            id = personId,
                            customer_number = person.customerNumber.toLong(),
                            first_name = person.firstName,
                            last_name = person.lastName,
                            phone_number = person.phoneNumber,
                            email = person.email,
                            discount_percentage = person.discountPercentage,
                            external_id = person.externalId,
                            address_id = address?.id,
                            price_id = person.priceId?.toShort(),
                        )
                        database.personCustomerEntityQueries.insert(personEntity)

                        // Cards were all deleted above, so inactive cards are dropped simply by
                        // not reinserting them; a null card list counts as empty.
                        val activeCards = person.cards.orEmpty().filter { it.active }
                        activeCards.forEach { card ->
                            database.customerCardEntityQueries.insert(
                                CustomerCardEntity(
                                    id = card.id.toLong(),
                                    cardNumber = card.cardNumber,
                                    customerId = personId,
                                )
                            )
                        }
                    }
                }

                // A null company list is treated as empty.
                companies.addresses.orEmpty().forEach { company ->
                    val companyId = company.id.toLong()
                    // An inactive company has its branches and its own row deleted and is then
                    // skipped.
                    if (!company.active) {
                        database.companyBranchEntityQueries.deleteByCompanyCustomerId(companyId)
                        database.companyCustomerEntityQueries.deleteById(companyId)
                        return@forEach
                    }

                    val companyEntity = CompanyCustomerEntity(
                        id = companyId,
                        company_id = company.companyId,
                        country_code = company.countryCode,
                        vat = company.vat,
                        vat_number = company.vatNumber,
                    )
                    database.companyCustomerEntityQueries.insert(companyEntity)

                    // A null branch list is treated as empty.
                    company.branches.orEmpty().forEach { branch ->
                        val branchId = branch.id.toLong()
                        // The branch's old address is removed whether or not the branch stays
                        // active, so an active branch never keeps its previous address row.
                        database.customerAddressEntityQueries.deleteByCompanyBranchId(branchId)
                        // An inactive branch is deleted and skipped without touching its company.
                        if (!branch.active) {
                            database.companyBranchEntityQueries.deleteById(branchId)
                            return@forEach
                        }

                        val addressId = ContactAddressId(CoreUtils.randomUuid())
                        // Branches have no region or country of their own. The address therefore
                        // takes the company's country code and a null region. It is created if the
                        // street, city, zip or company country code is set. A company with a
                        // country code thus gives every active branch an address row, even when
                        // the branch's own fields are all null.
                        val address = if (
                            branch.street != null || branch.city != null || branch.zipCode != null ||
                            company.countryCode != null
                        ) {
                            CustomerAddressEntity(
                                id = addressId,
                                street = branch.street,
                                city = branch.city,
                                zip = branch.zipCode,
                                region = null,
                                countryCode = company.countryCode,
                            )
                        } else {
                            null
                        }
                        // Inserted before the branch row that refers to it by `address_id`.
                        address?.let { database.customerAddressEntityQueries.insert(it) }

                        val branchEntity = CompanyBranchEntity(
                            id = branchId,
                            address_id = address?.id,
                            company_customer_id = companyId,
                            branch_number = branch.branchNumber.toLong(),
                            name = branch.name,
                            phone_number = branch.phoneNumber,
                            email = branch.email,
                            discount_percentage = branch.discountPercentage,
                            price_id = branch.priceId?.toShort(),
                        )
                        database.companyBranchEntityQueries.insert(branchEntity)
                    }
                }
            }
        }
    }
}
