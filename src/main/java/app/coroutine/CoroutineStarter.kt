/*
 * Starts or resumes coroutines through their interceptor in cancellable mode. Any exception thrown
 * while starting is passed to the completion continuation and then rethrown. Both start functions
 * go through runSafely to get this behaviour.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

@OptIn(InternalCoroutinesApi::class)
object CoroutineStarter {
    /**
     * The caller sees the exception twice: once as a failed resume of the continuation and once as
     * a throw.
     */
    fun resumeWithException(continuation: Continuation<*>, exception: Throwable) =
        continuation.resumeAndRethrow(exception)

    // reports the failure to the continuation, then rethrows it
    private fun Continuation<*>.resumeAndRethrow(exception: Throwable) {
        resumeWith(Result.failure(exception))
        throw exception
    }

    fun startCoroutineCancellable(
        receiver: Continuation<Unit>,
        completion: Continuation<*>
    ) =
        runSafely(completion) {
            // Resumes the receiver with Unit through its dispatcher; completion only hears of a
            // failure if this call itself throws.
            receiver.intercepted().resumeCancellableWith(Result.success(Unit))
        }

    fun <R, T> startCoroutineCancellableWith(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) =
        runSafely(completion) {
            // createCoroutineUnintercepted builds the coroutine without running it, and resuming
            // it with Unit through the interceptor starts the block; onCancellation is handed on
            // to resumeCancellableWith.
            block.createCoroutineUnintercepted(receiver, completion)
                .intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
        }

    private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // Because resumeWithException rethrows, a start failure also propagates out of
            // runSafely after completion is told.
            resumeWithException(completion, e)
        }
    }
}
