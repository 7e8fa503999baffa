package app.billing2

import g3.i_2
import l3.d_2

/**
 * Only the driver goes to the base i_2; source is just kept as given.
 */
public class SourceAdapter(
    driver: d_2,
    public val source: ArticleGroupEntityColumns,
) : i_2(driver)
