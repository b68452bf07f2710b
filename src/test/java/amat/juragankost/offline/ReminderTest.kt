/*
 * Drives the due-date reminder end to end under Robolectric. The tests add rooms with check-out
 * dates relative to today, then work through the shadow alarm and notification managers to check
 * three things: the daily repeating alarm, its rescheduling by boot and time-change broadcasts,
 * and the single summary notification it raises. Each test starts from freshInstall. The reminder
 * tests call firstRun first, because the alarm must already exist right after it. The last test
 * covers the messaging service, which writes a new token to the shared Store user only once the
 * owner preference records an online login.
 */
package amat.juragankost.offline

import amat.juragankost.MyFirebaseMessagingService
import amat.juragankost.activity.MainActivity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.utils.OwnerPreference
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import backend.Store
import backend.User
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    /**
     * These are getters, not stored values, so each access reads the shadow for the current app
     * instance.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Formats a date n days from now as dd-MMM-yyyy, the form used for check-out dates; inDays(-1)
     * gives yesterday, an overdue room.
     */
    private fun inDays(n: Int) = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().apply { add(Calendar.DATE, n) }.time)

    @Before
    fun setUp() = freshInstall()

    @Test
    fun theDailyAlarmSurvivesARebootAndNotifiesTheDueRooms() {
        firstRun()
        addRoom("A1", tenant = "Siti", dateOut = inDays(2))
        addRoom("B2", tenant = "Joko", dateOut = inDays(-1))
        addRoom("C3", tenant = "Rina", dateOut = inDays(30))
        // Only hour, minute and second are set, so the current milliseconds remain, and the check
        // below compares whole seconds for that reason. It expects today's 09:00 even when that
        // time has already passed.
        val nine = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.scheduledAlarms.single().intervalMs)

        // After a reboot or a clock change the manifest's receivers set the 09:00 alarm again.
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED)) {
            // Cancels every existing alarm first, so single() afterwards proves the broadcast
            // scheduled a new alarm rather than the old one surviving.
            alarms.scheduledAlarms.forEach { (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it.operation!!) }
            app.sendBroadcast(Intent(action))
            // Runs the queued receiver work on the main looper before the alarm list is read.
            shadowOf(Looper.getMainLooper()).idle()
            val alarm = alarms.scheduledAlarms.single()
            assertEquals(nine.timeInMillis / 1000, alarm.triggerAtMs / 1000)
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        }

        // The alarm goes off: one notification counts the rooms due within 4 days (overdue included).
        alarms.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // Rooms count as due within four days: A1 in 2 days counts, B2 one day late counts and C3
        // at 30 days does not, which gives 2.
        val note = notifications.allNotifications.single()
        assertEquals("Pengingat jatuh tempo", shadowOf(note).contentTitle)
        assertEquals("2 unit jatuh tempo", shadowOf(note).contentText)
        assertEquals("7504", note.channelId)
        // Tapping the notification must start the main activity.
        assertEquals(MainActivity::class.java.name, shadowOf(note.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun noNotificationWhenNothingIsDue() {
        firstRun()
        addRoom("C3", tenant = "Rina", dateOut = inDays(30))
        alarms.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun aNewFcmTokenIsSentOnlyWhenTheOnlineOwnerIsLoggedIn() {
        val owner = User("Budi", "081234567890", "budi.online@example.com", "rahasia", "1", "").apply { token = "tok-budi" }
        Store.users += owner
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-1")
        // No owner is logged in yet, so the token is not written and fcmToken keeps its
        // constructed value.
        assertEquals("", owner.fcmToken)

        OwnerPreference(app).setOwner(OwnerEntity(isLogin = true, token = "tok-budi", name = "Budi", home = "online", isOwner = "1"))
        service.onNewToken("fcm-2")
        assertEquals("fcm-2", owner.fcmToken)
        // Store is shared across tests, so the added user is removed again.
        Store.users -= owner
    }
}
