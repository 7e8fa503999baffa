/*
 * Three enum constants; their ordinals follow declaration order, so NorroRel is 0.
 */
package app.home

enum class BlockingCondition {
    NorroRel,
    DaldenorState,
    LocationUpdate
}
