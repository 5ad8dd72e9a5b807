/*
 * Checks where Api sends calls and how it fails, against the base URL Host.point sets. A local
 * base is used as given and never gets a "base_checked" entry. An unreachable server gives
 * ApiError code 0 with the network message, and the base stays stored. Cancelling during the retry
 * wait ends the call cancelled. A saved sign-in outlives losing the token from memory.
 */
package kr.milarix.app

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules every screen's calls rest on: where Api sends them, and what it does when they fail. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    /**
     * A getter, so the prefs are looked up on each use rather than once when the test object is
     * built.
     */
    private val prefs get() = Host.app.getSharedPreferences("api", Context.MODE_PRIVATE)

    @Test fun aLocalBaseIsKeptWithoutTheDailyCheck() {
        Host.point()
        assertEquals(Host.base, Api.baseUrl())
        assertFalse(prefs.contains("base_checked"))
    }

    @Test fun anUnreachableServerGivesTheNetworkMessageAndKeepsALocalBaseForItsReturn() {
        Host.point("http://127.0.0.1:1")
        val e = runBlocking { runCatching { Api.logout() } }.exceptionOrNull() as Api.ApiError
        assertEquals(0, e.code)
        assertEquals("서버에 닿지 못했습니다. 인터넷 연결을 확인하고 잠시 뒤 다시 해보세요.", e.message)
        assertEquals("http://127.0.0.1:1", prefs.getString("base", ""))
        assertEquals("http://127.0.0.1:1", Api.baseUrl())
    }

    @Test fun aCallCancelledWhileItWaitsToRetryEndsCancelled() {
        Host.point("http://127.0.0.1:1")
        var got: Throwable? = null
        runBlocking {
            val j = launch { got = runCatching { Api.ranking() }.exceptionOrNull() }
            delay(600)                          // the first try has failed; the retry waits 1.2 s
            j.cancelAndJoin()
        }
        // got.toString() is the failure message, so a run that ends with an ApiError or no error
        // at all shows what came back instead.
        assertTrue(got.toString(), got is CancellationException)
    }

    @Test fun theSignInSurvivesARestart() {
        Host.signIn("01000000003")
        Auth.token = null                       // a new process: nothing in memory, the prefs kept
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // nextStartedActivity is null when MainActivity starts nothing, which passes too; the
        // check fails only if LoginActivity was started.
        assertNotEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        assertEquals(false, main.isFinishing)
    }
}
