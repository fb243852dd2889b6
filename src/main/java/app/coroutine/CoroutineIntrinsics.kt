/*
 * Starts a suspending block directly in the caller's thread without dispatching, using internal
 * kotlinx.coroutines functions reachable because of the file-level Suppress. startUndispatched
 * runs a block for a plain continuation and hands it any immediate result or exception.
 * startUndispatchedOrReturn runs a block inside a ScopeCoroutine and either returns its value,
 * throws its failure, or returns COROUTINE_SUSPENDED when completion has to wait.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineIntrinsics {
    fun <R, T> startUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // The block resumes this probe-wrapped continuation, not completion directly.
        val completionWrapper = probeCoroutineCreated(completion)
        val result = try {
            // runs the block in the current thread under the completion's thread context
            val context = completion.context
            // The completion's thread context elements are installed before the block runs and
            // restored in finally, even if the block throws.
            val oldState = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, completionWrapper)
            } finally {
                restoreThreadContext(context, oldState)
            }
        } catch (exception: Throwable) {
            // A throw during the synchronous part goes to the continuation instead of escaping the
            // caller.
            completionWrapper.resumeWithException(exception)
            return
        }
        // If the block suspended, it resumes the wrapper itself later, so nothing more happens
        // here.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            completionWrapper.resume(result as T)
        }
    }

    fun <T, R> startUndispatchedOrReturn(
        scope: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, scope)
        } catch (e: Throwable) {
            // Wrapping the exception lets a failure pass through makeCompletingOnce just like a
            // normal result.
            CompletedExceptionally(e)
        }
        return when {
            result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> {
                val state = scope.makeCompletingOnce(result)
                when {
                    // If children are still running, the scope finishes later, so the caller
                    // suspends.
                    state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                    state is CompletedExceptionally -> throw state.cause
                    else -> state.unboxState()
                }
            }
        }
    }

}
