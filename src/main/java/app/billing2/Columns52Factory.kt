/*
 * Declares an empty singleton object that holds no members or state.
 */
package app.billing2

 object Columns52Factory {
}
