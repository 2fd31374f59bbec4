/*
 * Runs the detail screens under Robolectric against a test server that is started once for the
 * class, using waitFor to poll until asynchronous loads land. Each test opens a screen from an
 * intent, or the way a tapped list row would, then checks text, started intents, saved files or
 * the image matrix.
 */
package com.velretor.hb_mlib;

import static com.velretor.hb_mlib.Waits.pageLists;
import static com.velretor.hb_mlib.Waits.pull;
import static com.velretor.hb_mlib.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.activity.CoursewareActivity;
import com.velretor.hb_mlib.activity.ElectronBooksDetailActivity;
import com.velretor.hb_mlib.activity.ImageActivity;
import com.velretor.hb_mlib.activity.JiYunDetailActivity;
import com.velretor.hb_mlib.activity.LeHuoDetailActivity;
import com.velretor.hb_mlib.activity.PlayActivity;
import com.velretor.hb_mlib.activity.ResourceDetailsActivity;
import com.velretor.hb_mlib.activity.TheaterArtActiviy;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * Static and run once before any test, since every screen here loads from this server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void resourceDetailsShowTheRecordAndItsSerialList() {
		ResourceDetailsActivity activity = openFirstClassicRecord();
		assertEquals("孔子的故事", text(activity, R.id.Resource_details_txt1));
		assertEquals("分类：名人圣贤", text(activity, R.id.Resource_details_txt2));
		assertEquals("时间：2026-09-01", text(activity, R.id.Resource_details_txt3));
		ImageView poster = (ImageView) activity.findViewById(R.id.Resource_details_img);
		// The poster starts as the default drawable, so any other resource id means the loaded
		// picture replaced it.
		waitFor(() -> shadowOf(poster.getDrawable()).getCreatedFromResId() != R.drawable.defaultposter);
		ListView serial = serialList(activity);
		assertEquals("孔庙图片", ((TextView) serial.getAdapter().getView(2, null, serial)).getText().toString());

		// A pull empties the serial list at once, and the reload then refills the same five rows.
		pull((SwipeRefreshLayout) serial.getParent());
		assertEquals(0, serial.getCount());
		waitFor(() -> serial.getCount() == 5);

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serialRowsOpenTheViewerOfTheirMediaFormat() {
		ResourceDetailsActivity activity = openFirstClassicRecord();
		ListView serial = serialList(activity);
		String files = "http://lehuo.example/files/";

		// performItemClick takes a position, not a view. Rows 0, 4, 2 and 3 each start a different
		// intent: the player, an audio viewer chosen by MIME type, ImageActivity and
		// CoursewareActivity.
		serial.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent it returns, so each check sees only the row
		// that was just tapped.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("孔子生平", play.getStringExtra("name"));
		assertEquals(files + "film.mp4", play.getStringExtra("url"));

		serial.performItemClick(null, 4, 4);
		Intent audio = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, audio.getAction());
		assertEquals("audio/*", audio.getType());
		assertEquals(files + "talk.wav", audio.getDataString());

		serial.performItemClick(null, 2, 2);
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(files + "pic3.png", image.getStringExtra("url"));

		serial.performItemClick(null, 3, 3);
		Intent courseware = shadowOf(activity).getNextStartedActivity();
		assertEquals(CoursewareActivity.class.getName(), courseware.getComponent().getClassName());
		assertEquals("儒学课件", courseware.getStringExtra("name"));
		assertEquals(files + "course.html", courseware.getStringExtra("url"));
	}

	@Test
	public void pdfRowDownloadsWholeOnceThenOpensTheSavedFile() throws Exception {
		ResourceDetailsActivity activity = openFirstClassicRecord();
		ListView serial = serialList(activity);
		File saved = new File(Environment.getExternalStorageDirectory(), "MyMobileDownlod/论语选读.pdf");
		// Deleting the file first makes the first tap take the download path rather than opening a
		// file left from an earlier run.
		saved.delete();

		// With cutNext set for this path, the next tap must finish with no saved file and no
		// viewer opened.
		StandInServer.cutNext = "/files/book.pdf";
		serial.performItemClick(null, 1, 1);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertFalse(saved.exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		serial.performItemClick(null, 1, 1);
		// A second tap shows the same progress dialog again, and this time it ends with the viewer
		// open.
		assertTrue(progress.isShowing());
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && !progress.isShowing());
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(saved.getPath(), viewer.getData().getPath());
		// The saved file must match the served file byte for byte, which proves the whole file was
		// written.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/book.pdf").toPath()), Files.readAllBytes(saved.toPath()));

		// The saved file is opened as it is, without a second download.
		Files.write(saved.toPath(), new byte[] { 1 });
		// After one byte is written over the file, this tap must open it as it is; a fresh
		// download would have restored the full content.
		serial.performItemClick(null, 1, 1);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(saved.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void articleShowsItsTitleAndBodyWithTappablePictures() {
		Intent intent = new Intent().putExtra("id", "1001");
		ElectronBooksDetailActivity activity = Robolectric.buildActivity(ElectronBooksDetailActivity.class, intent)
				.setup().get();
		TextView body = (TextView) activity.findViewById(R.id.electron_books_detail_text);
		waitFor(() -> body.getText().length() > 0);
		assertEquals("省图书馆举办冬季读书节", text(activity, R.id.ui_elec_content_txt1));
		assertTrue(body.getText().toString().contains("本文介绍省图书馆举办冬季读书节。"));
		Spanned html = (Spanned) body.getText();
		ImageSpan picture = html.getSpans(0, html.length(), ImageSpan.class)[0];
		assertEquals("http://sourceshare.example/files/pic2.png", picture.getSource());
		// The picture's drawable gets a width only after the image getter has filled it.
		waitFor(() -> picture.getDrawable().getBounds().width() > 0);

		// Tapping the ClickableSpan that covers the picture must open ImageActivity with that
		// picture's source url.
		html.getSpans(0, html.length(), ClickableSpan.class)[0].onClick(body);
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(picture.getSource(), image.getStringExtra("url"));

		pull((SwipeRefreshLayout) activity.findViewById(R.id.ui_new_content_swipe));
		// The refresh clears the title before the reply arrives, and then the same title comes
		// back.
		assertEquals("", text(activity, R.id.ui_elec_content_txt1));
		waitFor(() -> body.getText().length() > 0);
		assertEquals("省图书馆举办冬季读书节", text(activity, R.id.ui_elec_content_txt1));

		activity.findViewById(R.id.ui_news_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownArticleSaysTheRefreshFailed() {
		Robolectric.buildActivity(ElectronBooksDetailActivity.class, new Intent().putExtra("id", "9999")).setup();
		// An id the server does not know must end with this toast.
		waitFor(() -> "刷新失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void imageViewerShowsThePictureThatTouchMovesAndZooms() {
		Intent intent = new Intent().putExtra("url", "http://lehuo.example/files/pic1.png");
		ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.imageView);
		waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.defaultposter);

		// A down at (10,10) then a move to (60,40) drags the picture by (50,30) at scale 1.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
		assertMatrix(image, 1, 50, 30);

		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		// This new down picks up the dragged matrix, and the second finger then lands 100 px away
		// from the first.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// ACTION_POINTER_DOWN with pointer index 1 in its index bits, meaning the second finger
		// went down.
		image.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 100));
		image.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, ids, 200));
		// Twice the distance between the fingers doubles the picture around their middle (150, 100).
		assertMatrix(image, 2, 2 * 50 - 150, 2 * 30 - 100);
	}

	@Test
	public void playerPlaysItsUrlUnderItsName() {
		Intent intent = new Intent().putExtra("name", "孔子生平").putExtra("url", "http://lehuo.example/files/film.mp4");
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		assertEquals("孔子生平", text(activity, R.id.play_name));
		VideoView video = (VideoView) activity.findViewById(R.id.play_video);
		assertEquals("http://lehuo.example/files/film.mp4", shadowOf(video).getVideoURIString());
		// START means start() was called on the view.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void coursewareShowsItsUrlUnderItsName() {
		Intent intent = new Intent().putExtra("name", "儒学课件").putExtra("url", "http://lehuo.example/files/course.html");
		CoursewareActivity activity = Robolectric.buildActivity(CoursewareActivity.class, intent).setup().get();
		assertEquals("儒学课件", text(activity, R.id.courseware_name));
		assertEquals("http://lehuo.example/files/course.html",
				shadowOf((WebView) activity.findViewById(R.id.courseware_web)).getLastLoadedUrl());
	}

	@Test
	public void detailLayoutsOpen() {
		// These two screens are checked only to build and stay open.
		assertFalse(Robolectric.buildActivity(LeHuoDetailActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(JiYunDetailActivity.class).setup().get().isFinishing());
	}

	/** Opens the first 经典 record as a tap on its row does, with its serial list loaded. */
	private static ResourceDetailsActivity openFirstClassicRecord() {
		Activity section = Robolectric.buildActivity(TheaterArtActiviy.class).setup().get();
		ListView list = pageLists((ViewPager) section.findViewById(R.id.mainListUI_viewPager)).get(0);
		// A count above one means the reply has filled the first page's list.
		waitFor(() -> list.getCount() > 1);
		list.performItemClick(null, 0, 0);
		// Built from the very intent the tap started, so the detail screen gets the same extras it
		// would get in the app.
		ResourceDetailsActivity activity = Robolectric
				.buildActivity(ResourceDetailsActivity.class, shadowOf(section).getNextStartedActivity()).setup().get();
		waitFor(() -> serialList(activity).getCount() == 5);
		return activity;
	}

	private static ListView serialList(Activity activity) {
		// The serial list is the ListView on the first page of the detail screen's pager.
		return pageLists((ViewPager) activity.findViewById(R.id.mainListUI_viewPager)).get(0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MotionEvent twoFingers(int action, MotionEvent.PointerProperties[] ids, float distance) {
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Places the two fingers symmetrically about x 150 at y 100, so their midpoint stays at
		// (150,100) and the gap between them equals distance.
		coords[0].x = 150 - distance / 2;
		coords[1].x = 150 + distance / 2;
		coords[0].y = coords[1].y = 100;
		// Two pointers with unit precision; the meta state, button state, device, edge flags,
		// source and flags are all zero.
		return MotionEvent.obtain(0, 40, action, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void assertMatrix(ImageView image, float scale, float dx, float dy) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Reads MSCALE_X, MTRANS_X and MTRANS_Y from the 3 by 3 matrix and compares each to within
		// 0.01.
		assertEquals(scale, values[Matrix.MSCALE_X], 0.01);
		assertEquals(dx, values[Matrix.MTRANS_X], 0.01);
		assertEquals(dy, values[Matrix.MTRANS_Y], 0.01);
	}
}
