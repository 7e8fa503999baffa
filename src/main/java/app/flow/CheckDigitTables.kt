/*
 * Holds four shared ten-element arrays, each ordering the digits 0 to 9 differently.
 */
package app.flow

object CheckDigitTables {
    val permutation1 = intArrayOf(0, 5, 1, 6, 2, 7, 3, 8, 4, 9)
    val permutation2 = intArrayOf(0, 2, 4, 6, 8, 9, 1, 3, 5, 7)
    val permutation3 = intArrayOf(0, 5, 9, 4, 8, 3, 7, 2, 6, 1)
    val permutation4 = intArrayOf(0, 9, 7, 5, 3, 1, 8, 6, 4, 2)
}
