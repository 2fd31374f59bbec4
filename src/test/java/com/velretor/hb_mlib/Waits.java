/*
 * Waiting and lookup helpers for the screen tests. waitFor and settle alternate running queued
 * main-looper work with short real sleeps, so answers from other threads can be posted and then
 * applied. The other helpers find lists, rows and footer states in a screen, or call a swipe
 * layout's refresh listener; pageLists and pull read private fields by reflection.
 */
package com.velretor.hb_mlib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests whose answers arrive from other threads through the main looper.
 */
public final class Waits {

	/** Runs the main looper until the condition holds, for at most twenty seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked before each round, so one that already holds returns without
		// idling; after 20 s of wall time the test fails.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			// idle runs only what is queued now, and the sleep gives background threads time to
			// post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for a while, for answers that should not come. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The ListViews under view, in layout order. */
	public static List<ListView> lists(View view) {
		List<ListView> lists = new ArrayList<ListView>();
		// A ListView is returned without searching inside it; other groups are searched depth
		// first.
		if (view instanceof ListView) {
			lists.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
			}
		}
		return lists;
	}

	/** The lists of a screen's pager, one a page in tab order (pages not shown are not attached). */
	public static List<ListView> pageLists(ViewPager pager) {
		try {
			// getDeclaredField looks only at the adapter's own class, which must keep its pages in
			// a List field named views. The first ListView of each page is taken, so a page
			// without one throws.
			Field views = pager.getAdapter().getClass().getDeclaredField("views");
			views.setAccessible(true);
			List<ListView> lists = new ArrayList<ListView>();
			for (Object page : (List<?>) views.get(pager.getAdapter())) {
				lists.add(lists((View) page).get(0));
			}
			return lists;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the view with the given id in the list's row at position. */
	public static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Whether the list's footer shows the state of the given footer_Layout_type id. */
	public static boolean footerShows(ListView list, int id) {
		// The footer sits at the last position, and the cast needs the list to have wrapped its
		// adapter for a footer.
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
		return footer.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Calls the layout's refresh listener, as a pull down does. */
	public static void pull(SwipeRefreshLayout swipe) {
		try {
			// onRefresh is called directly, without the spinner being set to refreshing; a layout
			// with no listener gives a NullPointerException.
			Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
