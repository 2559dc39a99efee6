package com.velmerex.mancalaonline;

import com.carlospinan.utils.UtilActivity;

/**
 * the activity class is extended from the util class.
 */
public class Mancala extends
		UtilActivity {
}
