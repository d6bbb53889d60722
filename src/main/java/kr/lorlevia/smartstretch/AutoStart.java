package kr.lorlevia.smartstretch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AutoStart extends BroadcastReceiver{

	boolean IsAlramOff;
	Alarm_one alarm_one = new Alarm_one();
	Alarm_two alarm_two = new Alarm_two();
	Alarm_three alarm_three = new Alarm_three();

	@Override
	public void onReceive(Context context, Intent intent) {
		// AlarmManager alarms are lost on reboot, so they are rebuilt here from saved settings.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			final SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
			boolean IsAlramOff = settings.getBoolean("IsAlramOff", false);

			if(!IsAlramOff){
				// Each alarm is cancelled before being set again unless its own switch, saved by the
				// app as IsAlramOff1..3, is off. When alarms are off, only cancelling happens, which
				// also clears the shared notification.
				alarm_one.CancelAlarm(context);
				alarm_two.CancelAlarm(context);
				alarm_three.CancelAlarm(context);

				if(!settings.getBoolean("IsAlramOff1", false)) alarm_one.SetAlarm(context);
				if(!settings.getBoolean("IsAlramOff2", false)) alarm_two.SetAlarm(context);
				if(!settings.getBoolean("IsAlramOff3", false)) alarm_three.SetAlarm(context);
			}else{
				alarm_one.CancelAlarm(context);
				alarm_two.CancelAlarm(context);
				alarm_three.CancelAlarm(context);
			}
		}
	}
}
