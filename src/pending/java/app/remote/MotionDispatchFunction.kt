/*
 * Routes one argument to a small action picked by kind, pairing it with target: setting a request
 * body, dispatching a motion event to a view, binding a key-value entity to a statement, or
 * reading a value provider.
 */
package app.remote

import android.view.MotionEvent
import android.view.View
import app.cash.sqldelight.db.SqlPreparedStatement
import callbacks.ValueProvider
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.util.reflect.typeInfo
import app.operation.AppEntity

// Several small lambdas share this class; kind selects which one runs on the given target.
internal class MotionDispatchFunction(private val kind: Int, private val target: Any) : (Any) -> Any? {

    /**
     * Both p1 and target must have the types expected for kind, or the casts throw
     * ClassCastException.
     */
    override fun invoke(p1: Any): Any? = when (kind) {
        0 -> {
            val builder = p1 as HttpRequestBuilder
            builder.setBody(target as DeviceDataRequestDto, typeInfo<DeviceDataRequestDto>())
        }
        1 -> {
            val event = p1 as MotionEvent
            val view = target as View
            // Touch actions go to dispatchTouchEvent and any other action, such as hover or
            // scroll, goes to dispatchGenericMotionEvent; both return whether the view handled it.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE,
                MotionEvent.ACTION_POINTER_DOWN,
                MotionEvent.ACTION_POINTER_UP -> view.dispatchTouchEvent(event)
                else -> view.dispatchGenericMotionEvent(event)
            }
        }
        2 -> {
            val statement = p1 as SqlPreparedStatement
            val entity = target as AppEntity
            statement.bindString(0, entity.key)
            statement.bindString(1, entity.value)
        }
        else -> (target as ValueProvider).provide()
    }
}
