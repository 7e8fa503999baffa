/*
 * Single-entry enum whose only constant, RockChip, carries the id "rockchip".
 */
package app.device3

enum class RockChipModelId(val id: String) {
    RockChip("rockchip");

    companion object
}
