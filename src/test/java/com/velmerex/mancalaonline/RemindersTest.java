/*
 * Robolectric tests of reminders queued with NotificationHelper.createLocalNotification. A queued
 * reminder is posted only after the game pauses and starts NotificationHelper. It survives a
 * sticky restart of the service after its process is killed, is replaced by a later reminder with
 * the same item id, and never posts once the game resumes. The helpers drive one Mancala
 * controller into the background, start or restart the service, and poll the NotificationManager,
 * because posting happens later than the call that queues it.
 */
package com.velmerex.mancalaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.carlospinan.utils.UtilActivity;
import com.util.NotificationHelper;
import com.velmerex.mancalabestboardgame.R;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * NotificationHelper's queues are static, so each test looks only for its own messages and
 * item ids.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own activity, already
	 * resumed by setup().
	 */
	private final ActivityController<Mancala> game = Robolectric.buildActivity(Mancala.class).setup();

	/** Sends the game to the background and runs the service start it asks for, as Android would. */
	private ServiceController<NotificationHelper> pause() {
		game.pause();
		// This takes the oldest recorded start. If pause started no service, it returns null and
		// the next line fails.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotificationHelper.class.getName(), started.getComponent().getClassName());
		// Delivers the recorded intent with flags 0 and start id 1, as the system would for the
		// first start.
		return Robolectric.buildService(NotificationHelper.class, started).create().startCommand(0, 1);
	}

	/** The start that Android gives a sticky service whose process was killed. */
	private void restart() {
		// A fresh instance receives a null intent, which is what a killed START_STICKY service
		// receives on restart.
		Robolectric.buildService(NotificationHelper.class).create().get().onStartCommand(null, 0, 1);
	}

	/** The notification showing msg, waited for up to millis, or null. */
	private StatusBarNotification posted(String msg, long millis) throws InterruptedException {
		// The do-while scans at least once, so a wait of 0 checks the current notifications
		// exactly once.
		long end = System.currentTimeMillis() + millis;
		do {
			for (StatusBarNotification shown : manager.getActiveNotifications())
				if (msg.equals(String.valueOf(shown.getNotification().extras
						.getCharSequence(Notification.EXTRA_TEXT))))
					return shown;
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	@Test
	public void pausedGamePostsQueuedReminder() throws Exception {
		NotificationHelper.createLocalNotification("Your stones are waiting", 0);
		ServiceController<NotificationHelper> service = pause();

		StatusBarNotification shown = posted("Your stones are waiting", 5000);
		assertNotNull(shown);
		// Reminders queued without an item id must get ids of 100 or more.
		assertTrue(shown.getId() >= 100);
		Notification notification = shown.getNotification();
		assertEquals(app.getString(R.string.app_name),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(R.drawable.icon, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(UtilActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// started again in the same process, it schedules no reminder a second time
		manager.cancel(shown.getId());
		service.startCommand(0, 2);
		assertNull(posted("Your stones are waiting", 1000));
	}

	@Test
	public void pendingReminderPostsWhenTheServiceRestartsAfterItsProcessWasKilled() throws Exception {
		NotificationHelper.createLocalNotification("Still waiting", 1);
		ServiceController<NotificationHelper> killed = pause();
		Field timer = NotificationHelper.class.getDeclaredField("timer");
		// Cancelling the private Timer drops its scheduled tasks while the static queue keeps the
		// reminder. The restart at the next step can post it only if pending reminders are kept
		// outside that Timer.
		timer.setAccessible(true);
		((Timer) timer.get(killed.get())).cancel(); // its thread dies with the process

		restart();
		assertNotNull(posted("Still waiting", 5000));
	}

	@Test
	public void reminderWithItemIdReplacesTheEarlierOneWithThatId() throws Exception {
		NotificationHelper.createLocalNotification("Your move", 0, 7);
		NotificationHelper.createLocalNotification("Your move, still", 2, 7);
		pause();

		// Both reminders post under id 7. The first must be seen before the second fires and
		// replaces it in the NotificationManager, after which a single scan finds no "Your move".
		assertEquals(7, posted("Your move", 5000).getId());
		assertEquals(7, posted("Your move, still", 5000).getId());
		assertNull(posted("Your move", 0));
	}

	@Test
	public void resumedGameStopsServiceAndPendingReminderNeverPosts() throws Exception {
		NotificationHelper.createLocalNotification("Not while playing", 2);
		ServiceController<NotificationHelper> service = pause();
		// Discards the stop recorded by setup's resume, so the next read returns the stop caused
		// by this resume.
		shadowOf(app).getNextStoppedService(); // the stop of the first resume, at setup

		game.resume();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(NotificationHelper.class.getName(), stopped.getComponent().getClassName());
		// Destroying and then restarting the service passes only if a new instance also leaves the
		// reminder unposted. So the resume must affect the static queue, not just the destroyed
		// instance.
		service.destroy();
		restart();
		assertNull(posted("Not while playing", 3000));
	}
}
