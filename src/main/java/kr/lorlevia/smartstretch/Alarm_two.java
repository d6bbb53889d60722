/*
 * Handles the second of the app's daily alarms, timed by the "hour:minute" string under "PrefName"
 * key "alram2". SetAlarm computes the next occurrence and registers a repeating broadcast to this
 * receiver; CancelAlarm rebuilds the same PendingIntent to remove it and clears the shared
 * notification 1234. onReceive announces the exercise by toast when the app isn't in front, or by
 * the app's popup when it is, and posts a notification shaped by the "localData" sound and
 * vibration switches.
 */
package kr.lorlevia.smartstretch;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Alarm_two extends BroadcastReceiver {
	/**************************************************************************************************
	 * 프로세스가 실행 중인지 테스트하는 메소드
	 **************************************************************************************************/
	public static boolean isRunningProcess(Context context,String procName) {

		boolean isRunning = false;

		// 동작 중인 프로세스가 있는지 확인하기 위해 프로세스를 모두 가져옴
		ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rap : list) // 프로세스 목록에서
			if (rap.processName.equals(procName)) {
				// 현재 실행중인 프로세스의 이름과 비교문자열이 같은지 확인, 같으면 true
				isRunning = true;
				break;
			}
		// Stops at the first exact name match; returns false if the list holds no such process.
		return isRunning;
		}

	public void SetAlarm(Context context) {
		Log.d("Alarm_two","SetAlarm");

		long milliseconds1;
		long milliseconds2;

		Calendar calendar = Calendar.getInstance();
		milliseconds1 = calendar.getTimeInMillis();
		SharedPreferences prefs1 = context.getSharedPreferences("PrefName",Context.MODE_PRIVATE);
		// The empty default has no colon, so parseInt throws NumberFormatException; a saved "H:M"
		// value is required before this runs.
		String time = prefs1.getString("alram2","");
		String[] arr = time.split(":");
		int hour = Integer.parseInt(arr[0]);
		int min  = Integer.parseInt(arr[1]);

		// Clock set to the saved time on today's date, seconds and milliseconds cleared.
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, hour);
		calendar2.set(Calendar.MINUTE, min);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);
		milliseconds2 = calendar2.getTimeInMillis();

		// Already past means tomorrow: at 22:10 with "12:30" saved, the first firing is the next
		// day's 12:30.
		if(milliseconds1 > milliseconds2){
			calendar2.add(Calendar.DAY_OF_MONTH, 1);
		}

		AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		Intent i1 = new Intent(context, Alarm_two.class);
		i1.putExtra("SERVICE","EXERCISE");
		// Matching uses this component and request code 0, not extras, so CancelAlarm finds this
		// alarm and a repeated SetAlarm replaces it.
		PendingIntent pi1 = PendingIntent.getBroadcast(context, 0, i1, 0);

		long interval = AlarmManager.INTERVAL_DAY;//24시간
		// Wakes the device at the first trigger, then every 24 hours after it.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), interval, pi1);
	}

	public void CancelAlarm(Context context) {
		Log.d("Alarm_two", "CancelAlarm");
		Intent intent = new Intent(context, Alarm_two.class);
		intent.putExtra("SERVICE","EXERCISE");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager alarmManager = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		alarmManager.cancel(sender);

		NotificationManager nm1 = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		// Alarm_one and Alarm_three use the same id 1234, so this clears their notification too.
		nm1.cancel(1234);
	}

	public void onReceive(
			Context context,
			Intent intent) {
		Log.d("Alarm_two", "onReceive");

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , "");
		// The lock covers only the process check and toast; it is released before the notification
		// is built.
		wl.acquire();

		boolean isAppRunning;
		isAppRunning = isRunningProcess(context, "kr.lorlevia.smartstretch");
		// The negation of the popup condition below, so one firing yields either the toast or the
		// popup.
		if(!isAppRunning || smartstretch.isInFront != 1){
			Toast.makeText(
					context,
					"스마트 스트레칭을 시작하겠습니다.",
					Toast.LENGTH_LONG).show();
		}
		wl.release();

		/**************************************************************************************************
		 * 노티피케이션
		 **************************************************************************************************/
		NotificationManager notifier = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		notifier.cancel(1234);

		Notification notify = new Notification(
				R.drawable.icon,
				"스마트 스트래칭",
				System.currentTimeMillis());

		Intent intent2 = new Intent(context,smartstretch.class);
		intent2.putExtra("SERVICE","EXERCISE");

		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching activity PendingIntent.
		PendingIntent pender = PendingIntent.getActivity(
				context, 0,	intent2, PendingIntent.FLAG_UPDATE_CURRENT);

		notify.setLatestEventInfo(
				context, "스마트스트래칭", "스마트 스트레칭을 시작하겠습니다.",	pender);

		final SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);

		// Unset switches read as false, leaving sound and vibration on.
		boolean IsNotiSoundOff = settings.getBoolean("IsNotiSoundOff", false);
		boolean IsNotiVibrateOff = settings.getBoolean("IsNotiVibrateOff", false);

		if(!IsNotiSoundOff){
			String locate_str = Locale.getDefault().getCountry();
			String filename;

			// Only "KR", case-insensitively, chooses the Korean sound.
			if (locate_str.toLowerCase().equalsIgnoreCase("kr")) {
				filename = "alram_kr";
			} else {
				filename = "alram_us";
			}

			// If the name isn't found, getIdentifier returns 0, and that 0 is used in the URI.
			int resourceId = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
			Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
			notify.sound = uri;
		}

		if(!IsNotiVibrateOff){
			// Off/on pairs in milliseconds: 0 off, 100 on, 200 off, 300 on.
			notify.vibrate = new long[] {0, 100, 200, 300};
		}

		// Dismissed automatically when the user taps it.
		notify.flags |= notify.FLAG_AUTO_CANCEL;
		notifier.notify(1234, notify);

		if(isAppRunning  && smartstretch.isInFront == 1){
			Log.d("PopUp", "PopUp");
			smartstretch.exercisePopUp();
		}
	}

	protected void onCreate() {
		Log.d("Alarm_two", "onCreate");
	}
}
