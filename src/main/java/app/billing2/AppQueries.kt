package app.billing2

import app.cash.sqldelight.Transacter

/**
 * The bill database as its callers see it: one transacter whose query objects all run on the same
 * driver, so work done through any of them inside [transaction] shares one transaction.
 */
interface AppQueries : Transacter {
    val articleQueries: ArticleImageQueries
    val articleSetQueries: ArticleSetQueries
    val billQueries: BillRecord
    val billViewQueries: BillViewQueries
    val billOrderRemovedItemQueries: BillOrderRemovedItemQueries
    val closureQueries: ClosureQueries
    val countryQueries: CountryQueries
    val countryViewQueries: CountryViewQueries
    val currencyQueries: CurrencyQueries
    val measureUnitQueries: MeasureUnitQueries
    val personCustomerViewQueries: PersonCustomerViewQueries
}
