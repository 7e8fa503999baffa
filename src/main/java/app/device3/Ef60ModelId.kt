/*
 * Single-entry enum pairing EF60 with the lowercase id string "ef60".
 */
package app.device3

enum class Ef60ModelId(val id: String) {
    EF60("ef60");

    companion object
}
