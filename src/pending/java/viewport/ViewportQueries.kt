package viewport

import g3.i_2

/**
 * Only the driver reaches the superclass; the adapter is just exposed as a property.
 */
public class ViewportQueries(
  driver: l3.d_2,
  public val tableGroupIdAdapter: TableGroupViewportEntity.TableGroupId
) : i_2(driver)
