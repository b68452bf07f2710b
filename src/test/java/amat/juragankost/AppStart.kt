package amat.juragankost

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as its host would: the backend replacement (stubs/backend), then the activity that the manifest names as MAIN/LAUNCHER, under
 * Robolectric, then each activity that the app starts in turn. Every screen is saved as a PNG in
 * the folder given by -Dscreens (default target/screens). Not a *Test: the plain test run skips it.
 *
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart {

    @Test
    fun start() {
        BackendServer.startOnce()
        startProviders()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val folder = File(System.getProperty("screens", "target/screens")).apply { mkdirs() }
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = mutableListOf<String>()
        while (intent != null && shown.size < 12) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Let the screen's own work (database, network replies) reach the main thread.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val file = File(folder, "${shown.size + 1}-${screen.simpleName}.png")
            save(activity, file)
            shown += "${screen.name} -> $file"
            // Delayed work (the splash waits 1.5 s) runs now and may start the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            intent = shadowOf(app).nextStartedActivity
        }
        println("Screens that came up:\n" + shown.joinToString("\n") { "  $it" })
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
