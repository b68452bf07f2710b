package amat.juragankost

import android.app.Application
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The Application of the test runs (robolectric.properties). Robolectric starts a new one for each test, while
 * Material's SnackbarManager singleton would keep the last test's snackbar as the one on screen and queue every
 * new snackbar behind it: it is cleared before each test.
 */
class TestApp : Application(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {}
}
