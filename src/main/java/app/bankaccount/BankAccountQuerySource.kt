package app.bankaccount

import app.cash.sqldelight.Transacter

interface BankAccountQuerySource : Transacter {
	/**
	 * A BankAccountQuery built on this source.
	 */
	val bankAccountQueries: BankAccountQuery
}
