/*
 * Runs a one-second countdown flow in the given scope and returns its Job for cancellation.
 */
package com.app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

fun countDownCoroutines(
    total: Int,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit,
    onCatching: (() -> Unit)? = null,
    scope: CoroutineScope = GlobalScope,
): Job {
    // Ticks and onFinish run on Main, while emission runs on Default; onFinish also runs when the
    // Job is cancelled.
    return flow<Int> {
        // A total of 3 ticks 3, 2, 1, 0.
        for (i in total downTo 0) {
            emit(i)
            // The delay also follows 0, so onFinish comes a second after the last tick.
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)
        .catch { onCatching?.invoke() }
        .onCompletion { onFinish() }
        .onEach { onTick(it) }
        .flowOn(Dispatchers.Main).launchIn(scope)

}
