/*
 * Schedules, cancels and handles a daily repeating wake-up alarm whose time of day is read as
 * "hour:minute" from the "PrefName" preference key "alram1". SetAlarm registers a broadcast back
 * to this receiver through AlarmManager, and CancelAlarm builds an equal PendingIntent so that
 * same registration is removed. When the alarm fires, onReceive shows either a toast or the app's
 * exercise popup, chosen by whether the app process runs with smartstretch.isInFront equal to 1.
 * It also posts notification 1234, the id Alarm_two and Alarm_three also use, so a newer post
 * replaces an older one.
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

/**************************************************************************************************
 * 설정시간에 따른 서비스 클래스
 **************************************************************************************************/
public class Alarm_one extends BroadcastReceiver {

	/**************************************************************************************************
	 * 프로세스가 실행 중인지 테스트하는 메소드
	 **************************************************************************************************/
	public static boolean isRunningProcess(
			Context context,
			String procName) {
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
		// Matches the full process name exactly and case-sensitively; false when no running entry
		// matches.
		return isRunning;
		}

	/**************************************************************************************************
	 * 알람 등록
	 **************************************************************************************************/
	public void SetAlarm(Context context) {
		Log.d("Alarm_one", "SetAlarm");

		Calendar calendar = Calendar.getInstance();

		long milliseconds1 = calendar.getTimeInMillis();
		long milliseconds2;

		SharedPreferences prefs1 = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// The empty default makes parseInt throw NumberFormatException, and a value without a
		// colon makes arr[1] throw, so a stored "H:M" string is a precondition.
		String time = prefs1.getString("alram1", "");
		String[] arr = time.split(":");
		int hour = Integer.parseInt(arr[0]);
		int min  = Integer.parseInt(arr[1]);

		// Today's date with the clock set to the stored time and seconds and milliseconds zeroed,
		// so each firing lands on the exact minute.
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, hour);
		calendar2.set(Calendar.MINUTE, min);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);
		milliseconds2 = calendar2.getTimeInMillis();

		// A time already passed today moves to tomorrow: at 14:30 with "09:15" stored, the first
		// firing is tomorrow 09:15, while "18:00" stays today.
		if (milliseconds1 > milliseconds2) {
			calendar2.add(Calendar.DAY_OF_MONTH, 1);
		}

		AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		Intent i1 = new Intent(context, Alarm_one.class);
		i1.putExtra("SERVICE","EXERCISE");
		// This component and request code 0 identify the registration; extras take no part in
		// PendingIntent matching, so CancelAlarm's equal intent finds it and calling SetAlarm
		// again replaces the alarm rather than adding one.
		PendingIntent pi1 = PendingIntent.getBroadcast(context, 0, i1, 0);

		long interval = AlarmManager.INTERVAL_DAY;//24시간
		// RTC_WAKEUP fires on wall-clock time even while the device sleeps, then repeats every 24
		// hours from the first trigger.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), interval, pi1);
	}

	/**************************************************************************************************
	 * 알람 해제
	 **************************************************************************************************/
	public void CancelAlarm(Context context) {
		Log.d("Alarm_one", "CancelAlarm");

		Intent intent = new Intent(context, Alarm_one.class);
		intent.putExtra("SERVICE","EXERCISE");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager alarmManager = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		alarmManager.cancel(sender);

		NotificationManager nm1 = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		// Alarm_two and Alarm_three post under the same id 1234, so this also removes a
		// notification either of them posted.
		nm1.cancel(1234);
	}

	/**************************************************************************************************
	 * 알람
	 **************************************************************************************************/
	public void onReceive(
			Context context,
			Intent intent) {
		Log.d("Alarm_one", "onReceive");

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , "");
		// The partial wake lock is held only around the process check and the toast, and is
		// released before the notification is built.
		wl.acquire();

		boolean isAppRunning = isRunningProcess(context, "kr.lorlevia.smartstretch");
		// This condition is the exact negation of the one guarding the popup at the end, so each
		// firing gives either a toast or the popup, never both.
		if(!isAppRunning || smartstretch.isInFront != 1){
			Toast.makeText(
					context,
					"스마트 스트레칭을 시작하겠습니다.",
					Toast.LENGTH_LONG).show();
		}

		wl.release();

		/**********************************************************************************************
		 * 노티피케이션
		 **********************************************************************************************/
		NotificationManager notifier = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any earlier notification 1234 so the new one is posted fresh rather than left in
		// place.
		notifier.cancel(1234);

		Notification notify = new Notification(
				R.drawable.icon,
				"스마트 스트래칭",
				System.currentTimeMillis());

		Intent intent2 = new Intent(context, smartstretch.class);
		intent2.putExtra("SERVICE","EXERCISE");

		// FLAG_UPDATE_CURRENT keeps an existing activity PendingIntent with request code 0 but
		// replaces its extras with these.
		PendingIntent pender = PendingIntent.getActivity(
				context,
				0,
				intent2,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notify.setLatestEventInfo(
				context,
				"스마트스트래칭",
				"스마트 스트레칭을 시작하겠습니다.",
				pender);

		final SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);

		// Both switches default to false, so sound and vibration stay on until the app saves
		// otherwise in "localData".
		boolean IsNotiSoundOff = settings.getBoolean("IsNotiSoundOff", false);
		boolean IsNotiVibrateOff = settings.getBoolean("IsNotiVibrateOff", false);

		if(!IsNotiSoundOff){
			String locate_str = Locale.getDefault().getCountry();
			String filename;

			// The country code, compared without case, picks the Korean sound only for "KR"; every
			// other country, including an empty code, gets the other sound.
			if (locate_str.toLowerCase().equalsIgnoreCase("kr")) {
				filename = "alram_kr";
			} else {
				filename = "alram_us";
			}

			// getIdentifier returns 0 when no raw resource has that name, and that 0 then becomes
			// the last segment of the URI.
			int resourceId = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
			Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
			notify.sound = uri;
		}

		if(!IsNotiVibrateOff){
			// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
			notify.vibrate = new long[] {0, 100, 200, 300};
		}

		// Auto-cancel removes the notification once the user taps it and the activity opens.
		notify.flags |= notify.FLAG_AUTO_CANCEL;
		notifier.notify(1234, notify);

		//스마트 스트레칭 어플이 켜져 있을 때,
		if(isAppRunning && smartstretch.isInFront == 1){
			Log.d("PopUp", "PopUp");
			smartstretch.exercisePopUp();
		}
	}

	protected void onCreate() {
		Log.d("Alarm_one", "onCreate");
	}

}
