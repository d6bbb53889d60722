/*
 * Runs the third daily reminder: SetAlarm reads "hour:minute" from the "PrefName" key "alram3",
 * and AlarmManager then broadcasts to this receiver every 24 hours. CancelAlarm removes that
 * registration through an equal PendingIntent and clears notification 1234, which Alarm_one and
 * Alarm_two share. On each firing, onReceive shows a toast or the in-app exercise popup, and posts
 * a notification whose sound and vibration follow the "localData" switches.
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

public class Alarm_three extends BroadcastReceiver {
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
	 
			// True on the first running process whose name equals procName exactly; false
			// otherwise.
			return isRunning;
			}

	public void SetAlarm(Context context) {
		Log.d("Alarm_three","SetAlarm");
		long milliseconds1;
		long milliseconds2;

		Calendar calendar = Calendar.getInstance();

		milliseconds1 = calendar.getTimeInMillis();
		SharedPreferences prefs1 = context.getSharedPreferences("PrefName",Context.MODE_PRIVATE);

		// An absent key yields "", which parseInt rejects with NumberFormatException; a value
		// without ":" fails at arr[1].
		String time = prefs1.getString("alram3", "");
		String[] arr = time.split(":");
		int hour = Integer.parseInt(arr[0]);
		int min = Integer.parseInt(arr[1]);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY,hour);
		calendar2.set(Calendar.MINUTE,min);
		calendar2.set(Calendar.SECOND,0);
		calendar2.set(Calendar.MILLISECOND,0);
		milliseconds2 = calendar2.getTimeInMillis();

		// Pushes a time already past to tomorrow: with "07:00" stored and the clock at 07:05, the
		// first firing is tomorrow at 07:00.
		if(milliseconds1 > milliseconds2){
			calendar2.add(Calendar.DAY_OF_MONTH, 1);
		}

		AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		Intent i1 = new Intent(context, Alarm_three.class);
		i1.putExtra("SERVICE","EXERCISE");
		// Request code 0 plus this class is the match key, so CancelAlarm's rebuilt intent cancels
		// this exact alarm and a repeated SetAlarm replaces it.
		PendingIntent pi1 = PendingIntent.getBroadcast(context, 0, i1, 0);

		long interval = AlarmManager.INTERVAL_DAY;//24시간
		// Wakes the device at the computed wall-clock time and repeats daily from it.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), interval, pi1);

	}

	public void CancelAlarm(Context context) {
		Log.d("Alarm_three", "CancelAlarm");

		Intent intent = new Intent(context, Alarm_three.class);
		intent.putExtra("SERVICE","EXERCISE");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager alarmManager = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		alarmManager.cancel(sender);

		NotificationManager nm1 = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		// Notification 1234 is shared by all three alarm receivers, so cancelling here clears
		// whichever one posted last.
		nm1.cancel(1234);
	}

	public void onReceive(
			Context context,
			Intent intent) {
		Log.d("Alarm_three", "onReceive");
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , "");
		// Held just for the check and the toast; released before the notification work.
		wl.acquire();

		boolean isAppRunning = isRunningProcess(context, "kr.lorlevia.smartstretch");
		// The toast appears exactly when the popup at the end is skipped: app not running, or not
		// marked in front.
		if(!isAppRunning || smartstretch.isInFront != 1){
			Toast.makeText(
					context,
					"스마트 스트레칭을 시작하겠습니다.",
					Toast.LENGTH_LONG).show();
		}

		wl.release();

		NotificationManager notifier = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Drops any notification still showing from an earlier firing before posting this one.
		notifier.cancel(1234);

		Notification notify = new Notification(
				R.drawable.icon,
				"스마트 스트래칭",
				System.currentTimeMillis());

		Intent intent2 = new Intent(context,smartstretch.class);
		intent2.putExtra("SERVICE","EXERCISE");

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

		// Both default to false, so sound and vibration play unless the user has turned them off.
		boolean IsNotiSoundOff = settings.getBoolean("IsNotiSoundOff", false);
		boolean IsNotiVibrateOff = settings.getBoolean("IsNotiVibrateOff", false);

		if(!IsNotiSoundOff){
			String locate_str = Locale.getDefault().getCountry();
			String filename;

			// "KR" in any case selects the Korean sound; all other country codes use the other
			// sound.
			if (locate_str.toLowerCase().equalsIgnoreCase("kr")) {
				filename = "alram_kr";
			} else {
				filename = "alram_us";
			}

			// A missing resource gives id 0, which is still built into the URI.
			int resourceId = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
			Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
			notify.sound = uri;
		}

		if(!IsNotiVibrateOff){
			// Milliseconds: no delay, buzz 100, pause 200, buzz 300.
			notify.vibrate = new long[] {0, 100, 200, 300};
		}

		// The notification disappears when tapped.
		notify.flags |= notify.FLAG_AUTO_CANCEL;
		notifier.notify(1234, notify);

		if(isAppRunning  && smartstretch.isInFront == 1){
			Log.d("PopUp", "PopUp");
			smartstretch.exercisePopUp();
		}
	}

	protected void onCreate() {
		Log.d("Alarm_three", "onCreate");
	}
}
