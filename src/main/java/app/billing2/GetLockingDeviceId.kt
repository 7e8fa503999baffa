/*
 * Row with a single device_id, which is null when the column is NULL.
 */
package app.billing2

data class GetLockingDeviceId(
  val device_id: String?,
)
