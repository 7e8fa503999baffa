package app.bankaccount

import g3.h_2

interface BankAccountQuerySource : h_2 {
	/**
	 * Each call is expected to return a BankAccountQuery built on this source.
	 */
	fun createQuery(): BankAccountQuery
}
