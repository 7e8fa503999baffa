/*
 * Builds a PersonCustomerViewEntity from seventeen values, as a single object that can be used
 * wherever a seventeen-argument function returning that entity is expected.
 */
package app.billing2

import app.contact.ContactAddressId

object ViewRowFactory2 : (
    String, Long?, String?, Long, Long, String?, String?, String?, String?, Double, String?,
    ContactAddressId?, Short?, String?, String?, String?, String?
) -> PersonCustomerViewEntity {
    /**
     * Does no conversion or checks: arguments go to the constructor positionally, in the order
     * received. Reordering either parameter list would silently misassign same-typed values, such
     * as the adjacent String? fields.
     */
    override fun invoke(
        view_row_id: String,
        discountCardNumber: Long?,
        discountCardExternalId: String?,
        some: Long,
        name: Long,
        email: String?,
        phone: String?,
        label: String?,
        comment: String?,
        parentIds: Double,
        source: String?,
        parentId: ContactAddressId?,
        line: Short?,
        level1: String?,
        level2: String?,
        level3: String?,
        digitalCustomMessageCommand: String?
    ): PersonCustomerViewEntity {
        // parentId stays wrapped, and a null parentId stays null.
        return PersonCustomerViewEntity(
            view_row_id,
            discountCardNumber,
            discountCardExternalId,
            some,
            name,
            email,
            phone,
            label,
            comment,
            parentIds,
            source,
            parentId,
            line,
            level1,
            level2,
            level3,
            digitalCustomMessageCommand
        )
    }
}
