/*
 * Stacks the customer's title and identifier as text lines, skipping each one that is null.
 */
package app.bill

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** The bill's customer: name and identifier. */
@Composable
fun CustomerDataSection(customerData: BillLantaZoCustomerData) = Column {
    customerData.title?.let { Text(it) }
    customerData.identifier?.let { Text(it) }
}
