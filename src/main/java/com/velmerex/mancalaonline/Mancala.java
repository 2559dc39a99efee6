package com.velmerex.mancalaonline;

import android.content.Intent;

import com.carlospinan.utils.UtilActivity;
import com.util.NotificationHelper;

/**
 * the activity class is extended from the util class.
 */
public class Mancala extends
		UtilActivity {

	// queued local notifications are posted while the game is in the background
	@Override
	protected void onPause() {
		super.onPause();
		startService(new Intent(this, NotificationHelper.class));
	}

	// back in the game: the service stops and cancels the pending ones
	@Override
	protected void onResume() {
		super.onResume();
		stopService(new Intent(this, NotificationHelper.class));
	}
}
