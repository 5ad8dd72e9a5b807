package kr.milarix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: opens the launcher activity under Robolectric, the app's host here, against the
 *  backend stand-in, prints the texts of the screen it leads to and writes target/start.png of it.
 *  Not a test (its name matches no test pattern); run it with -Dtest=AppStart. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test fun start() {
        Host.point()
        println("backend stand-in on ${Host.base}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        val shown = if (next == null) main else Robolectric.buildActivity(Class.forName(next.component!!.className)
            .asSubclass(android.app.Activity::class.java), next).setup().get()
        Host.until { Host.texts(shown).isNotEmpty() }
        Thread.sleep(1500); Host.until { true }
        println("screen: ${shown.javaClass.simpleName}")
        Host.texts(shown).forEach { println("  $it") }
        val v = shown.window.decorView
        val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/start.png")
    }
}
