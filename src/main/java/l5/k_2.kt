package l5

import java.io.IOException
import kotlin.jvm.internal.Ref

/** Applies received settings to the connection. Unless [f] is set, [g] is merged over the previous
   * settings; otherwise it replaces them. The result is acknowledged to the peer and the write windows
   * of open streams are adjusted by the change in the initial window size.  */
class k_2(
    name: String,
    @JvmField val e: U3.i,
    @JvmField val g: A_2,
) : h5.a_2(name, true) {
    /**
     * Always false, so received settings are always merged over the previous ones.
     */
    @JvmField
    val f = false
    override fun a(): Long {
        val handler = e
        val clearPrevious = f
        var settings = g
        val newSettings = Ref.ObjectRef<A_2>()
        var delta: Long
        var streamsToNotify: Array<w_2>? = null
        // Locks are taken G first, then the connection. The acknowledgement is written while G is
        // still held.
        synchronized((handler.k as p_2).G) {
            synchronized(handler.k as p_2) {
                val previous = (handler.k as p_2).A
                // Keep the previous values for anything the new settings leave unset.
                if (!clearPrevious) {
                    val combined = A_2()
                    combined.b(previous)
                    combined.b(settings)
                    settings = combined
                }
                newSettings.element = settings

                // Compute the delta and apply it to all streams.
                delta = settings.a().toLong() - previous.a()
                if (delta != 0L && !(handler.k as p_2).k.isEmpty()) {
                    // Streams are copied under the lock but updated after it is released. Each
                    // stream lock is then taken without the connection lock held.
                    streamsToNotify = (handler.k as p_2).k.values.toTypedArray<w_2>()
                }
                (handler.k as p_2).A = newSettings.element
                (handler.k as p_2).s.c(j_2((handler.k as p_2).l + " onSettings", handler, newSettings), 0L)
            }
            try {
                (handler.k as p_2).G.a(newSettings.element)
            } catch (e: IOException) {
                (handler.k as p_2).a(2, 2, e)
            }
        }
        if (streamsToNotify != null) {
            for (stream in streamsToNotify!!) {
                synchronized(stream) {
                    stream.d += delta
                    // Only growth wakes blocked writers. A shrink can leave d negative.
                    if (delta > 0L) {
                        (stream as Object).notifyAll()
                    }
                }
            }
        }
        return -1L
    }
}
