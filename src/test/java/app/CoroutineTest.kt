/*
 * Checks two coroutine helpers with a continuation that records each Result it is resumed with. An
 * undispatched start runs the block at once and passes its value on. Resuming with an exception
 * fails the continuation and also rethrows that same exception.
 */
package app

import app.coroutine.CoroutineIntrinsics
import app.coroutine.CoroutineStarter
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

class CoroutineTest {

    private fun <T> recorder(results: MutableList<Result<T>>) =
        Continuation<T>(EmptyCoroutineContext) { results.add(it) }

    @Test
    fun startUndispatchedRunsTheBlockInPlaceAndCompletesWithItsValue() {
        val results = mutableListOf<Result<Int>>()
        // The block gets "four" as its receiver, so its length, 4, is the recorded success.
        CoroutineIntrinsics.startUndispatched<String, Int>({ length }, "four", recorder(results))
        assertEquals(listOf(Result.success(4)), results)
    }

    @Test
    fun resumeWithExceptionFailsTheContinuationAndRethrows() {
        val results = mutableListOf<Result<Unit>>()
        val failure = IllegalStateException("boom")
        try {
            CoroutineStarter.resumeWithException(recorder(results), failure)
            fail()
        } catch (e: IllegalStateException) {
            assertSame(failure, e)
        }
        assertSame(failure, results.single().exceptionOrNull())
    }
}
