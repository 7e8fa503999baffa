/*
 * Holds an untyped set of printer types that defaults to null.
 */
package app.fiscal.model

data class FrPrinterTypes(val types: Any? = null)
