package amat.juragankost.online.ui.secret

import amat.juragankost.R
import amat.juragankost.online.data.TrackEntity
import amat.juragankost.waitUntil
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrackDetailActivityTest {

    @Test
    fun showsTheTrackedUserAndTheNewLimitRequestIsRefused() {
        BackendServer.startOnce()
        val track = TrackEntity("Budi", "budi@example.com", "1", "limit = 10, jumlah data = 3", "2026-12-01", "2026-11-01", "0")
        val intent = Intent(ApplicationProvider.getApplicationContext(), TrackDetailActivity::class.java)
            .putExtra(TrackDetailActivity.EXTRA, Bundle().apply { putParcelable(TrackDetailActivity.EXTRA, track) })
        val activity = Robolectric.buildActivity(TrackDetailActivity::class.java, intent).setup().get()

        assertEquals("budi@example.com", activity.findViewById<TextView>(R.id.textViewEmail).text.toString())
        assertEquals("Juragan Kost", activity.findViewById<TextView>(R.id.textUserType).text.toString())

        activity.findViewById<EditText>(R.id.editTextNewLimit).setText("500")
        activity.findViewById<TextView>(R.id.buttonChangeNewLimit).performClick()
        waitUntil { ShadowToast.getLatestToast() != null }

        // A licence grant is always refused: the screen shows the server's answer and stays open.
        assertEquals("Penambahan batas tidak tersedia", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
