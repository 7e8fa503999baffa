package app.billing2

/**
 * Passes its seven arguments to SelectTablesWithGroup unchanged and in order, so they must line
 * up with the cursor columns read by DrawerTimelineRowMapper.
 */
object DrawerTimelineFactory : Function7<Long, Long, Int, Int, String?, String?, String?, SelectTablesWithGroup> {
    override fun invoke(
        long: Long,
        int: Long,
        int_: Int,
        int__: Int,
        dayCode_: String?,
        endDatetime_: String?,
        reference: String?,
    ): SelectTablesWithGroup {
        return SelectTablesWithGroup(
            long,
            int,
            int_,
            int__,
            dayCode_,
            endDatetime_,
            reference
        )
    }
}
