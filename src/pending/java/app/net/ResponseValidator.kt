package app.net

import I7.A_2

class ResponseValidator : suspend (F7.c_2) -> Unit {

    override suspend fun invoke(response: F7.c_2) {
        val status = response.i()
        if (status == A_2.g) {
            throw ValidationException
        }
    }
}
