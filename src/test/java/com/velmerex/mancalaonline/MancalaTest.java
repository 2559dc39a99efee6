/*
 * Robolectric tests of the app's manifest. The first checks that the launcher intent resolves to
 * Mancala and that this activity is still running after full setup. The second checks that the
 * C2D_MESSAGE permission is declared with signature protection and is also requested by the app
 * itself.
 */
package com.velmerex.mancalaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.velmerex.mancalabestboardgame.Manifest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MancalaTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherStartsMancala() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// If the manifest declares no launcher activity, launch is null and this line fails with a
		// NullPointerException rather than an assertion error.
		assertEquals(Mancala.class.getName(), launch.getComponent().getClassName());

		// setup() runs the activity through create, start, post-create, resume and visible, so
		// isFinishing stays false only if none of these calls finish().
		Mancala game = Robolectric.buildActivity(Mancala.class, launch).setup().get();
		assertFalse(game.isFinishing());
	}

	@Test
	public void appDeclaresAndUsesTheC2dMessageSignaturePermission() throws Exception {
		PackageManager packages = app.getPackageManager();
		// If the permission is not declared, this throws NameNotFoundException, which fails the
		// test through the throws clause.
		PermissionInfo declared = packages.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, declared.protectionLevel);

		String[] used = packages.getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(used).contains(Manifest.permission.C2D_MESSAGE));
	}
}
