package app.bankaccount

import g3.i_2
import k3.d_2

/**
 * Only forwards the driver to i_2 and adds no members.
 */
class BankAccountQuery(driver: d_2) : i_2(driver)
