/*
 * Function type for the callback that receives each edited reference-search keyword.
 */
package app.invoices.reference

typealias InputChangeReference = (String) -> Unit
