/*
 * Converts each emitted value into users and forwards them. The value is cast to a list of user
 * entities, and each entity is mapped before emitting downstream.
 */
package codelists.users

import app.billing2.UserEntity
import app.user.User
import kotlinx.coroutines.flow.FlowCollector

class UsersMappingCollector<T>(private val downstream: FlowCollector<List<User>>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        val userEntities = value as List<UserEntity>
        downstream.emit(userEntities.map { it.toUser() })
    }

}
