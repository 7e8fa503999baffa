/*
 * Wraps either a person or a company customer in one sealed Party type; toString shows which kind
 * is held.
 */
package customer.model

import customer.CompanyCustomer
import customer.PersonCustomer

sealed interface Party {
    data class PartyPerson(val data: PersonCustomer) : Party {
        override fun toString(): String = "Person(data=$data)"
    }

    data class PartyCompany(val data: CompanyCustomer) : Party {
        override fun toString(): String = "Company(data=$data)"
    }
}
