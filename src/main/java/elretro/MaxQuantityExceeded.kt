/*
 * Result of a move that carries the largest quantity allowed to move.
 */
package elretro

data class MaxQuantityExceeded(
    val maxAllowedQuantity: Double,
) : MoveBillItemToBillUseCase.MoveResult
