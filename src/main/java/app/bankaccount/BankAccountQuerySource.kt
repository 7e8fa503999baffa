package app.bankaccount

import app.cash.sqldelight.Transacter

interface BankAccountQuerySource : Transacter {
	/**
	 * Each call is expected to return a BankAccountQuery built on this source.
	 */
	fun createQuery(): BankAccountQuery
}
