/*
 * Stand-in for the engine activity of the Cocos2d-x based game library, which is not part of
 * this project and is served by no registry. It is a plain Activity and nothing more: it runs
 * no engine and no native code, and lets Mancala and NotificationHelper build and run.
 */
package com.carlospinan.utils;

import android.app.Activity;

public class UtilActivity extends Activity {
}
