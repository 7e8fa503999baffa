package app.address

import F.P_2
import F.d_2
import F.u_2

/**
 * The key depends only on the index, so keys follow position rather than content.
 */
internal class CityItemKeyLambda(private val itemIndex: Int):u_2.() -> d_2{
    override fun invoke(scope: u_2): d_2 {
        return d_2(P_2.a(itemIndex))
    }
}
