/*
 * Puts a CountryEntity's nine fields, in column order 0 to 8, onto the e_2 statement object.
 */
package app.billing2

import app.provider.articles.Country
import h3.a_2
import k3.e_2

/*
 * Binds all columns of a country entity
 */
internal class EntityInsertBinder(
    private val queries: CountryQueries,
    private val entity: CountryEntity,
) : Function1<e_2, Unit> {
    override fun invoke(execute: e_2) {
        execute.b(0, this@EntityInsertBinder.entity.id)
        // countryCode is wrapped in Country.CountryCode and its value read back before it is
        // passed at index 1.
        execute.g(1, Country.CountryCode(this@EntityInsertBinder.entity.countryCode).value)
        execute.g(2, this@EntityInsertBinder.entity.countryCode2)
        execute.g(3, this@EntityInsertBinder.entity.phoneNumberPrefix)
        execute.b(4, this@EntityInsertBinder.entity.currencyId)
        // currencyPosition goes through a_2.a.b first rather than being passed as stored.
        execute.b(5, a_2.a.b(this@EntityInsertBinder.entity.currencyPosition))
        execute.b(6, this@EntityInsertBinder.entity.displayOrder)
        execute.g(7, this@EntityInsertBinder.entity.flagUrl)
        execute.g(8, this@EntityInsertBinder.entity.localizations)
    }
}
