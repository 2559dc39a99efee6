package com.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.carlospinan.utils.UtilActivity;
import com.velmerex.mancalabestboardgame.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 
 * notification helper class used to create local notification in android
 * platform. This NotificationHelper class extends Service and is used as a
 * service.
 * 
 * the implementation are integrated with the android notification manager to
 * expose several methods like:
 * 
 * - onStartCommand( ) - onDestroy( ) - createNotification( )
 * 
 */

public class NotificationHelper extends Service {
	public static int maxPlayedLevel = 1;
	private static int REQUEST_CODE = 0x00000000;
	private static int REQUEST_FLAG = 0x00000000;
	public static String key_CURRENT_LEVEL_NAME = "currentLevelName";
	public static String key_REMAINTIME = "remainTime";
	public static String CURRENT_FUEL_GENERATION_TIME = "current_fuel_generation";
	public static String SPECIAL_OFFER_GENERATION_TIME = "current_specialoffer_time";
	public static String SPECIAL_EVENT_GENERATION_TIME = "current_specialevent_time";

	/**
	 * Returning null means clients cannot bind, so this runs only as a started service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Both lists stay null until one of the three entry points below first initializes them.
	 */
	private static List<Map.Entry<String, Long>> localNotifications;
	private static List<NotificationPair<String, Long, Integer>> localNotificationsWithIds;

	public static void setCurrentLevel(String currentLevelName) {
	}

	public static void setRemainTime(int remainTime) {
	}

	/**
	 * API used to list notification
	 * 
	 * @param msg
	 * @param fireTime
	 */
	public static void createLocalNotification(String msg, long fireTime) {

		System.out.println("--- java|createLocalNotification (A,B) ---");

		// initialize local notification data
		if (!localNotificationsInitialized) {
			localNotificationsInitialized = true;
			localNotifications = new ArrayList<Map.Entry<String, Long>>();
			localNotificationsWithIds = new ArrayList<NotificationPair<String, Long, Integer>>();
		}

		// convert to miliseconds
		long localFireTime = fireTime * 1000;

		// fireTime arrives in seconds and is stored in milliseconds, e.g. 90 becomes 90000.
		System.out.println("-- request reveiced for [" + localFireTime
				+ "] - [" + msg + "] --- = ");

		// insert data into data lists
		Map.Entry<String, Long> data = new AbstractMap.SimpleEntry<String, Long>(
				msg, localFireTime);

		// add data in the local list
		localNotifications.add(data);

	}

	/**
	 * API used to list notification (but with itemids used to distinguish
	 * between different notificaitons)
	 * 
	 * @param msg
	 * @param fireTime
	 * @param itemid
	 */
	public static void createLocalNotification(String msg, long fireTime,
			int itemid) {

		System.out.println("--- java|createLocalNotification (A,B,C) ---");

		// initialize local notification data
		if (!localNotificationsInitialized) {
			localNotificationsInitialized = true;
			localNotifications = new ArrayList<Map.Entry<String, Long>>();
			localNotificationsWithIds = new ArrayList<NotificationPair<String, Long, Integer>>();
		}

		// convert to miliseconds
		long localFireTime = fireTime * 1000;

		// Same seconds-to-milliseconds conversion as above, e.g. 90 becomes 90000, with itemid
		// kept alongside.
		System.out.println("-- request reveiced for [" + localFireTime
				+ "] - [" + msg + "] - [" + itemid + "] --- = ");

		// insert data into data lists
		NotificationPair<String, Long, Integer> notification = new NotificationPair<String, Long, Integer>(
				msg, localFireTime, itemid);

		// add data in the local list
		localNotificationsWithIds.add(notification);

	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("NotificationHelper", " onStartCommnand Enter");

		// initialize local notification data
		if (!localNotificationsInitialized) {
			localNotificationsInitialized = true;
			localNotifications = new ArrayList<Map.Entry<String, Long>>();
			localNotificationsWithIds = new ArrayList<NotificationPair<String, Long, Integer>>();
		}

		// All notifications share this one PendingIntent, with request code 0 and no flags, so
		// tapping any of them opens UtilActivity.
		Intent mIntent = new Intent(this, UtilActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				REQUEST_CODE, mIntent, REQUEST_FLAG);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Get the name of the application
		defaultTitle = getString(R.string.app_name);

		// create custom notifications
		System.out.println("== " + localNotifications.size()
				+ "== localNotifications notificaion received.. ==");

		// Plain entries take ids from the static num_notification, which keeps rising across
		// starts within one process: 100, 101, and so on.
		for (int i = 0; i < localNotifications.size(); i++) {

			System.out.println("--- notification [" + num_notification
					+ "] being prepared ---");

			String key = localNotifications.get(i).getKey();
			long value = localNotifications.get(i).getValue();

			System.out.println("--- found key =  [" + key + "] and value = ["
					+ value + "] ---");

			// notification creation and positioning on the status bar.
			createNotification(num_notification++, defaultTitle, key, key,
					value, contentIntent);

		}

		System.out.println("== " + localNotificationsWithIds.size()
				+ "== localNotificationsWithIds notificaion received.. ==");

		// Entries with an item id keep that id, and posting again with an id already shown
		// replaces that notification.
		for (int i = 0; i < localNotificationsWithIds.size(); i++) {

			String key = localNotificationsWithIds.get(i).getFirst();
			long value = localNotificationsWithIds.get(i).getSecond();
			int id = localNotificationsWithIds.get(i).getThird();

			System.out.println("--- found key =  [" + key + "] and value = ["
					+ value + "] and id = [" + id + "] ---");

			// notification creation and positioning on the status bar.
			createNotification(id, defaultTitle, key, key,
					value, contentIntent);

		}

		// now scheduled, so a later start does not schedule them again
		localNotifications.clear();
		localNotificationsWithIds.clear();

		// START_STICKY asks the system to restart the service after it is killed. It restarts
		// with a null intent in a new process, where the static lists start empty, so the kept
		// notifications are scheduled again at their next fire time.
		if (intent == null)
			for (Map.Entry<String, ?> kept : getSharedPreferences(PENDING, MODE_PRIVATE)
					.getAll().entrySet()) {
				String[] data = ((String) kept.getValue()).split("\\|", 2);
				long delay = Long.parseLong(data[0]) - System.currentTimeMillis();
				createNotification(Integer.parseInt(kept.getKey()), defaultTitle, data[1],
						data[1], delay > 0 ? delay : delay % INTERVAL + INTERVAL, contentIntent);
			}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		System.out.println("NotificationHelper onDestroy!!");
		// Cancelling the timer drops every pending and repeating task, and dropping the kept ones
		// stops a restart from scheduling them again, so none of them fires after the service ends.
		if (timer != null)
			timer.cancel();
		getSharedPreferences(PENDING, MODE_PRIVATE).edit().clear().apply();
	}

	public void createNotification(final int notificationID,
			CharSequence title, CharSequence tickerText, CharSequence msg,
			final long fireTime, PendingIntent pIntent) {

		System.out.println("-- scheduling notificaiton in android system with following data:");
		System.out.println("["+notificationID+"],");
		System.out.println("["+title+"],");
		System.out.println("["+tickerText+"],");
		System.out.println("["+msg+"],");
		System.out.println("["+fireTime+"]");
		System.out.println("-------------------------");
		
		int icon = R.drawable.icon;
		// The timestamp shown is the scheduling time, not the later moment the task posts it.
		long when = System.currentTimeMillis(); // notification time
		final Notification notification = new Notification(icon, tickerText,
				when);

		Context context = getApplicationContext();
		notification.setLatestEventInfo(context, title, msg, pIntent);

		// cancel notification on clicking
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// fireTime is a delay from now in milliseconds, and the task then repeats every INTERVAL;
		// all tasks share the single Timer thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				System.out.println("Calling notify NotificationHelper_____"
						+ notificationID);
				notificationManager.notify(notificationID, notification);

			}
		}, fireTime, INTERVAL);
		// kept by id with its fire time, for a restart after the process is killed
		getSharedPreferences(PENDING, MODE_PRIVATE).edit()
				.putString("" + notificationID, (when + fireTime) + "|" + msg).apply();

	}

	static boolean localNotificationsInitialized = false;
	static int num_notification = 100;

	/**
	 * Repeat period in milliseconds: 216000000 / 3600000 gives 60 hours between repeats.
	 */
	private final int INTERVAL = 216000000;
	private static final String PENDING = "pendingNotifications";
	private NotificationManager notificationManager;

	private Timer timer = new Timer();
	public CharSequence eng_msg = null;

	public static CharSequence defaultTitle = null;
}
