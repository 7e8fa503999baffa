package app.billing2

// Builds an ArticleViewEntity from the 52 column values of one row.
public val ResultRowCheck: (Long, String, String, String?, Boolean, Int, Long?, Long?, Short, Int, Long, String?,
    Int?, Double, Boolean?, Short?, Long?, String?, String?, String?, Short?, Boolean?, Short?,
    String?, Int, Int, Int, Int?, String?, String?, Boolean?, Boolean?, Boolean?, Boolean?,
    Boolean?, Boolean?, String?, Int?, String?, String?, Long?, String?, Int?, String?,
    Boolean, Int?, Double?, String?, String?, String?, String?, String?) -> ArticleViewEntity = ::ArticleViewEntity
