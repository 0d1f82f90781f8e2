// Stand-in for the support library NotificationCompat (obfuscated v) with its Builder (v.d):
// each call is handed on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class v {

	public static class d {

		private final Notification.Builder builder;

		public d(Context context) {
			// Needs API level 11, and build() below needs 16, unlike the support builder, which
			// also runs on older platforms.
			builder = new Notification.Builder(context);
		}

		// setSmallIcon
		public d a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		// setContentTitle
		public d a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		// setContentText
		public d b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		// setTicker
		public d c(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		// setContentIntent
		public d a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		// setDefaults
		public d b(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		// setAutoCancel
		public d a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		// build
		public Notification a() {
			return builder.build();
		}
	}
}
