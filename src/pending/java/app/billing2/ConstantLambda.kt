/*
 * Builds a liveArticleArticleGroupEntity from 52 positional values, passing each one unchanged and
 * in the same order to the constructor.
 */
package app.billing2

/**
 * The declared types must match the constructor one to one. The non-null slots are p1 (Long), p22
 * (Boolean) and p46 to p48 (Long), so these cannot receive null.
 */
val ConstantLambda: (
    Long, String?, String?, Double?, String?, Long?, String?, String?, String?, String?,
    String?, String?, String?, String?, String?, Long?, String?, Double?, Double?, String?,
    String?, Boolean, String?, Long?, String?, String?, String?, String?, String?, String?,
    String?, String?, String?, String?, String?, String?, String?, String?, String?, String?,
    String?, String?, String?, String?, String?, Long, Long, Long, String?, String?,
    String?, Double?,
) -> liveArticleArticleGroupEntity =
    { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10,
      p11, p12, p13, p14, p15, p16, p17, p18, p19, p20,
      p21, p22, p23, p24, p25, p26, p27, p28, p29, p30,
      p31, p32, p33, p34, p35, p36, p37, p38, p39, p40,
      p41, p42, p43, p44, p45, p46, p47, p48, p49, p50,
      p51, p52 ->
        liveArticleArticleGroupEntity(
            p1, p2, p3, p4, p5, p6, p7, p8, p9, p10,
            p11, p12, p13, p14, p15, p16, p17, p18, p19, p20,
            p21, p22, p23, p24, p25, p26, p27, p28, p29, p30,
            p31, p32, p33, p34, p35, p36, p37, p38, p39, p40,
            p41, p42, p43, p44, p45, p46, p47, p48, p49, p50,
            p51, p52,
        )
    }
