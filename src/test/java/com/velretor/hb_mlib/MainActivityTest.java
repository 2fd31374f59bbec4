/*
 * Robolectric tests of the start screen. Each test builds MainActivity against the answers of
 * StandInServer, which is started once for the class, and then drives the section grid, the news
 * pager, the back key and the version check. Answers from background threads are awaited with
 * Waits.waitFor, which idles the main looper until a condition holds. Two update tests first give
 * the app and the saved package signatures through sign, since whether the download is installed
 * depends on those signatures matching.
 */
package com.velretor.hb_mlib;

import static com.velretor.hb_mlib.Waits.lists;
import static com.velretor.hb_mlib.Waits.settle;
import static com.velretor.hb_mlib.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.activity.MainActivity;
import com.velretor.hb_mlib.activity.UpdateManager;
import com.velretor.hb_mlib.beans.ElecBookBean;
import com.velretor.hb_mlib.view.ConfirmDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs once before any test of the class, so every activity built below can reach the server's
	 * answers.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void startShowsTheEightSectionsAndBothNewsLists() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.ui_main_gridview);
		assertEquals(8, grid.getAdapter().getCount());
		// Position 7 is the last of the eight cells, and getView with no view to reuse inflates a
		// fresh cell to read.
		View last = grid.getAdapter().getView(7, null, grid);
		assertEquals("影视", ((TextView) last.findViewById(R.id.home_item_name)).getText().toString());
		assertEquals(R.drawable.logo_wenhua,
				shadowOf(((ImageView) last.findViewById(R.id.home_item_img)).getDrawable()).getCreatedFromResId());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.mainListUI_viewPager);
		assertEquals("文化信息", pager.getAdapter().getPageTitle(0));
		assertEquals("工作简报", pager.getAdapter().getPageTitle(1));
		final ListView culture = lists(pager).get(0);
		final ListView briefs = lists(pager).get(1);
		// Each list counts one row, its footer, before its articles arrive, so a count above one
		// means its first answer has been applied.
		waitFor(() -> culture.getCount() > 1 && briefs.getCount() > 1);
		// 361 holds three articles; 374 holds twelve, of which the first page shows ten.
		assertEquals(4, culture.getCount());
		assertEquals("省图书馆举办冬季读书节", ((ElecBookBean) culture.getItemAtPosition(0)).getTitle());
		assertEquals(11, briefs.getCount());
		assertEquals("第12期工作简报", ((ElecBookBean) briefs.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void eachGridCellOpensItsSection() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.ui_main_gridview);
		String[] opened = new String[8];
		for (int i = 0; i < 8; i++) {
			// The view argument is null, so the grid's listener must choose the section from the
			// position alone; getNextStartedActivity removes each intent it reads, so each pass
			// sees only the intent its own click started.
			grid.performItemClick(null, i, i);
			opened[i] = shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
		}
		// The expected names are full class names, so getShortClassName strips no package prefix
		// from these classes.
		String prefix = "com.velretor.hb_mlib.activity.";
		assertArrayEquals(new String[] { prefix + "TheaterArtActiviy", prefix + "KnowledgeLectureActivity",
				prefix + "JiYunActivity", prefix + "LeHuoActivity", prefix + "ElectronBooksActivity",
				prefix + "ShareGardenActivity", prefix + "ExclusiveFilmActivity", prefix + "MoviesActivity" }, opened);
	}

	@Test
	public void secondBackPressWithinTwoSecondsEndsTheApp() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// True shows that the activity consumed the first press instead of passing it on.
		assertTrue(activity.dispatchKeyEvent(back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Later than two seconds, a press only shows the toast again.
		ShadowToast.reset();
		// Thread.sleep makes this gap rather than the looper, so it passes on the real clock; 2100
		// ms is just over the two-second window.
		Thread.sleep(2100);
		activity.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// The third press comes right after the second and calls System.exit(0); this manager
		// turns that call into a SecurityException so the test JVM keeps running.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the rest of the test, including putting the
			// old manager back, from being refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.dispatchKeyEvent(back);
			// fail throws an AssertionError, which the catch below does not take, so a press that
			// returns normally fails the test.
			fail("the second press did not end the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the old manager in finally keeps the exit trap out of later tests in the
			// same JVM.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		sign("0a0b", "0a0b");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ConfirmDialog notice = waitForNotice();
		assertEquals("有新的版本请及时更新",
				((TextView) notice.findViewById(R.id.confirm_dialog_message)).getText().toString());

		notice.findViewById(R.id.confirm_dialog_confirm).performClick();
		assertFalse(notice.isShowing());
		// Confirming replaces the notice with the download dialog, which is now the latest one
		// shown.
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing());
		// peek leaves the intent queued, so getNextStartedActivity below can still take it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the very file saved under UpdateManager.sdcard, and
		// that file's bytes must equal stubs/files/hb_mlib_second.apk, read relative to the
		// working directory.
		File saved = new File(UpdateManager.sdcard + "/HBSX_UPDATE/hb_mlib_second.apk");
		assertEquals(saved.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/hb_mlib_second.apk").toPath()),
				Files.readAllBytes(saved.toPath()));
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
	}

	@Test
	public void updateSignedWithAnotherKeyIsNotInstalled() {
		sign("0a0b", "0c0d");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForNotice().findViewById(R.id.confirm_dialog_confirm).performClick();
		ProgressBar progress = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progress);
		// A bar at 100 marks the download as done; settle then gives any install intent time to be
		// posted before the test checks that none was.
		waitFor(() -> progress.getProgress() == 100);
		settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancellingTheUpdateOnlyClosesTheDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConfirmDialog notice = waitForNotice();
		notice.findViewById(R.id.confirm_dialog_cancel).performClick();
		assertFalse(notice.isShowing());
		// The latest dialog is still the notice, so cancelling opened no download dialog.
		assertTrue(ShadowDialog.getLatestDialog() == notice);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sameVersionAsTheServerGivesNoDialog() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// With versionName set to 1.1 the check shows nothing, while the other tests keep the
		// default name and do get the notice.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).versionName = "1.1";
		Robolectric.buildActivity(MainActivity.class).setup();
		// The newer-version test above sees its dialog well within this time.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Signs this app, and the package that the update saves, with the keys given in hex. */
	private static void sign(String app, String update) {
		// getInternalMutablePackageInfo edits the installed package's record in place, so the
		// app's later signature reads see the new key.
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packages).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.signatures = new Signature[] { new Signature(app) };
		PackageInfo saved = new PackageInfo();
		saved.signatures = new Signature[] { new Signature(update) };
		// setPackageArchiveInfo makes an archive lookup on the saved apk's path return this info,
		// which carries the update key.
		shadowOf(packages).setPackageArchiveInfo(UpdateManager.sdcard + "/HBSX_UPDATE/hb_mlib_second.apk", saved);
	}

	private static ConfirmDialog waitForNotice() {
		// Waits until the newest dialog is a ConfirmDialog, then checks that it is on screen
		// before handing it back.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		return notice;
	}
}
