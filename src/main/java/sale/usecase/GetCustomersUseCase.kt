/*
 * Merges person and company customers from the contacts repository into one list of Party values,
 * with persons first. It emits again whenever either source emits.
 */
package sale.usecase

import app.status.LoadState
import app.status.PaymentError
import contacts.data.ContactsRepositoryImpl
import customer.model.Party
import kotlinx.coroutines.flow.combine
import logging.LogEvent
import logging.LogEventHandler

internal class GetCustomersUseCase(
	private val database: ContactsRepositoryImpl
) {
	private val log by lazy { LogEventHandler("GetCustomersUseCase") }
	val customersFlow = combine(
		flow = database.personCustomers,
		flow2 = database.companyCustomers,
		transform = { persons, companies ->
			val personParties = persons.resultToList().map {
				Party.PartyPerson(it)
			}
			val companyParties = companies.resultToList().map {
				Party.PartyCompany(it)
			}
			personParties + companyParties
		}
	)

	/**
	 * Reduces a load state to its list. Success gives its data, Failure logs a warning with the
	 * failure type and gives an empty list, and Loading gives an empty list.
	 */
	internal fun <T> LoadState<List<T>, PaymentError>.resultToList(): List<T> {
		return when (this) {
			is LoadState.Success -> this.data
			is LoadState.Failure -> {
				log {
					LogEvent.ThrowableEvent.WarningThrowableEvent(
						message = "Failed to retrieve customers from db - ${this.type}",
						throwable = null
					)
				}
				emptyList()
			}

			LoadState.Loading -> emptyList()
		}
	}
}
