/*
 * Builds a FenvaTecEntity from the five column values in table order, passing each argument
 * unchanged to its field.
 */
package fenvatec

import kotlinx.datetime.Instant

object LocalChangedEntityCreator: Function5<String, String, Int, Instant, Boolean, FenvaTecEntity> {

	override fun invoke(
		name: String,
		value_: String,
		type: Int,
		updated_at_utc_: Instant,
		is_locally_changed: Boolean
	) = FenvaTecEntity(
		name = name,
		value_ = value_,
		type = type,
		updated_at_utc = updated_at_utc_,
		is_locally_changed = is_locally_changed
	)

}
