package amat.juragankost

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Runs the main looper until [done] holds: the app's network replies and background work arrive there. */
fun waitUntil(seconds: Long = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** Starts the content providers that the manifest declares (Firebase's init provider), as Android does when the app's process starts. */
@Suppress("UNCHECKED_CAST")
fun startProviders() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/** The same call an app screen makes (form body, raw token) to the backend replacement; returns the reply's envelope. */
fun api(method: String, path: String, token: String = "", vararg params: Pair<String, String>): JsonObject {
    BackendServer.startOnce()
    val form = params.joinToString("&") { URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8") }
    val get = method == "GET"
    val c = URL("http://api.example/api/$path" + if (get) "?$form" else "").openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Authorization", token)
    if (!get) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
    }
    return c.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
}

fun JsonObject.data(): JsonObject = getAsJsonObject("data")

private val snackbarManager = Class.forName("com.google.android.material.snackbar.SnackbarManager")

/**
 * Lets the clock run until no snackbar is up. Material shows one snackbar at a time and holds a queued one only
 * weakly, so a snackbar made while another is still up may be collected before its turn.
 */
fun awaitNoSnackbar() = waitUntil(30) {
    val manager = snackbarManager.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
    snackbarManager.getDeclaredField("currentSnackbar").apply { isAccessible = true }.get(manager) == null ||
        run { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); false }
}
