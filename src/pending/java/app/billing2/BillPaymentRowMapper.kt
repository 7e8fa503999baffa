/*
 * Lambda that builds a PersonRow from six column values, passed through in order, with the last
 * three nullable.
 */
package app.billing2

val personRowMapper = { id: Long,
                        name: String,
                        personal_number: String,
                        column4: String?,
                        column5: String?,
                        column6: String? ->
    PersonRow(
        id,
        name,
        personal_number,
        column4,
        column5,
        column6
    )
}
