/*
 * Tells whether every address field is blank; taxNumber is not checked.
 */
package app.address

fun FillCustomerDataInputData.areAllFieldsBlank(): Boolean {
    // isBlank treats whitespace-only text as blank, so a value of three spaces still counts as
    // empty.
    return listOf(
        name,
        street,
        streetType,
        houseNumber,
        city,
        zip,
    ).all { it.isBlank() }
}
