package gallatro

/**
 * The coins and notes of each business country's currency that the cash count lists, smallest
 * first: Czech crowns, Hungarian forints, and euros in Slovakia and Croatia.
 */
@Suppress("ClassName")
internal object coins {
    private fun of(vararg values: Double) = values.map { GallaTroItemUiState(coinValue = it) }

    val CZ = of(1.0, 2.0, 5.0, 10.0, 20.0, 50.0, 100.0, 200.0, 500.0, 1000.0, 2000.0, 5000.0)
    val HU = of(5.0, 10.0, 20.0, 50.0, 100.0, 200.0, 500.0, 1000.0, 2000.0, 5000.0, 10000.0, 20000.0)
    private val EUR = of(0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1.0, 2.0, 5.0, 10.0, 20.0, 50.0, 100.0, 200.0, 500.0)
    val SK = EUR
    val HR = EUR
}
