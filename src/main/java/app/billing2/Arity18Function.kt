/*
 * Wraps DistributionDocumentViewEntity's constructor as a singleton Function18 with Lambda arity
 * 18, so it can be passed wherever an eighteen-argument factory is expected. invoke forwards p1
 * through p18 by position, so the generic parameter list must keep the constructor's declaration
 * order, or values land in the wrong fields without any error when neighbouring types match.
 */
package app.billing2

import kotlin.jvm.functions.Function18
import kotlin.jvm.internal.Lambda
import kotlinx.datetime.Instant

internal object Arity18Function : Lambda<DistributionDocumentViewEntity>(18),
    Function18<String, Int, Int, String, Instant, String, String, Double, String, List<Int>, Int, String, String, String, String, Int, Int, Long, DistributionDocumentViewEntity> {
    override operator fun invoke(
        p1: String,
        p2: Int,
        p3: Int,
        p4: String,
        p5: Instant,
        p6: String,
        p7: String,
        p8: Double,
        p9: String,
        p10: List<Int>,
        p11: Int,
        p12: String,
        p13: String,
        p14: String,
        p15: String,
        p16: Int,
        p17: Int,
        p18: Long,
    ): DistributionDocumentViewEntity {
        return DistributionDocumentViewEntity(
            p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18
        )
    }
}
