/*
 * Three item types, which toCode maps to the integer codes 1, 2 and 3.
 */
package app.model2

enum class ItemType {
    TYPE_1,
    TYPE_2,
    TYPE_3;

    companion object {
        fun ItemType.toCode(): Int = when (this) {
            TYPE_1 -> 1
            TYPE_2 -> 2
            TYPE_3 -> 3
        }
    }

}
