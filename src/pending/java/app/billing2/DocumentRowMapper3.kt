package app.billing2

import app.contact.ContactAddressId

private class DocumentRowMapper3(
    private val columnAdapters: CompanyCustomerQueries,
) : Function1<k3.c_2, CompanyCustomerViewEntity> {
    override fun invoke(cursor: k3.c_2): CompanyCustomerViewEntity {
        // Only UUID is required; a null in column 0 throws. ADDRESS wraps non-null text in
        // ContactAddressId. ADMIN_LEVEL_3 narrows through Int to Short, so 70000 becomes 4464.
        return CompanyCustomerViewEntity(
            UUID = cursor.a(0)!!,
            TYPE = cursor.c(1),
            ADDRESS = cursor.a(2)?.let(::ContactAddressId),
            COUNTRY_ID = cursor.c(3),
            STATE_ID = cursor.c(4),
            NAME = cursor.a(5),
            REGISTRATION_NUMBER = cursor.a(6),
            TAX_ID_NUMBER = cursor.a(7),
            INTERNAL_NUMBER = cursor.d(8),
            ADMIN_LEVEL_3 = cursor.c(9)?.toInt()?.toShort(),
            ADMIN_LEVEL_4 = cursor.a(10),
            SUB_ADMIN_LEVEL_1 = cursor.a(11),
            SUB_ADMIN_LEVEL_2 = cursor.a(12),
            SUB_ADMIN_LEVEL_3 = cursor.a(13),
            POSTAL_CODE = cursor.a(14),
            POSTAL_TOWN = cursor.a(15),
            STREET = cursor.a(16),
            HOUSE_NUMBER = cursor.a(17),
        )
    }
}
