package app.util

import android.content.Context
import android.os.Environment
import java.io.File
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * This is a cold flow: each collector gets its own ticker, which runs until that collection is
 * cancelled.
 */
val minuteTicker = flow {
    val toleranceMillis = 1.minutes.inWholeMilliseconds
    emit(Unit) // First and immediate value
    while (true) {
        // calculate how long a wait it is until next
        // value should be emitted just on time
        val currentMillis = System.currentTimeMillis()
        // At 20000 ms past a minute it waits 40000 ms. Exactly on the minute, it waits a full
        // minute instead of zero.
        val nextTimeMillis = currentMillis - (currentMillis % toleranceMillis) + toleranceMillis
        delay(nextTimeMillis - currentMillis)
        // Emit a value and repeat the cycle
        emit(Unit)
    }
}

fun Context.listPictures(): List<File> {
    val folder = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FiskalPro")

    if (!folder.exists()) {
        folder.mkdirs()
    }

    if (folder.exists() && folder.isDirectory) {
        // A null listing gives an empty list. Subfolders are not searched, and the extension match
        // ignores case.
        folder.listFiles()?.mapNotNull { file ->
            if (file.isFile && file.extension.lowercase() in listOf(
                    "jpg",
                    "jpeg",
                    "png",
                    "bmp",
                    "webp"
                )
            ) {
                file
            } else {
                null
            }
        }?.let { return it }
    }

    return emptyList()
}
