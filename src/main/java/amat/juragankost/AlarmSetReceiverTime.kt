/*
 * Performs the same scheduling as AlarmSetReceiver: an inexact daily RTC_WAKEUP alarm aimed at
 * AlarmReceiver, first due at 09:00:00 today.
 */
package amat.juragankost

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar

class AlarmSetReceiverTime: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val calendar: Calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 9)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
            val intentAlarm = Intent(context,AlarmReceiver::class.java)
            // Because this PendingIntent equals the one AlarmSetReceiver builds, a call from
            // either receiver replaces the alarm set by the other. Inexact repeating lets the
            // system shift the delivery time to batch it with other alarms.
            val alarmIntent = if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                PendingIntent.getBroadcast(context,0,intentAlarm,PendingIntent.FLAG_IMMUTABLE)
            }else{
                PendingIntent.getBroadcast(context,0,intentAlarm,PendingIntent.FLAG_UPDATE_CURRENT)
            }

            val manager = context?.getSystemService(Context.ALARM_SERVICE)
                    as AlarmManager
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,alarmIntent)
        }catch (e: Exception){}
    }
}
