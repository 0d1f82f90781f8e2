/*
 * Posts a reminder notification whenever the alarm broadcast set up by Main.scheduleAlarm arrives.
 * onReceive passes fixed strings to showNotification, which wraps an Intent for Main in a
 * PendingIntent and hands the result of the chained v.d calls to NotificationManager.
 */
package com.prideZo.braincogsgame;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.v;

public class AlertReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context,"It's Brain Train Time!","Train your brain now!","Alert");
	}
	
	  public void showNotification(Context context,String title, String text, String ticker) {
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
		        new Intent(context, Main.class), 0);

		    v.d mBuilder = new v.d(
		        context).a(R.drawable.ic_launcher).a(title)
		        .c(ticker).b(text);

		    mBuilder.a(pendingIntent);
		    mBuilder.b(1);
		    mBuilder.a(true);
		    NotificationManager mNotificationManager = 
		        (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		    // Reusing id 1 replaces any reminder still on screen instead of stacking a second one.
		    mNotificationManager.notify(1, mBuilder.a());
		    }
	

	
}
