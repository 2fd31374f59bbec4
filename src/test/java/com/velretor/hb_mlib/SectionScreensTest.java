/*
 * Robolectric tests of the section screens and the work-report list, each built directly and
 * checked against the answers of StandInServer. The tests wait through Waits for lists filled from
 * background threads. They then check first rows, paging by tapping the footer row, pull to
 * refresh, rows that open detail or player screens, the banners, the tab strip and the back
 * buttons. A failed page is caused by setting StandInServer.failNext to a service path, and
 * retries are counted through StandInServer.pagesAsked. Lists of twelve show ten rows on their
 * first page, so counts of 11 and 13 include the footer row.
 */
package com.velretor.hb_mlib;

import static com.velretor.hb_mlib.Waits.footerShows;
import static com.velretor.hb_mlib.Waits.pageLists;
import static com.velretor.hb_mlib.Waits.pull;
import static com.velretor.hb_mlib.Waits.rowText;
import static com.velretor.hb_mlib.Waits.settle;
import static com.velretor.hb_mlib.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hb_mlib_second.R;
import com.velretor.hb_mlib.activity.ElectronBooksActivity;
import com.velretor.hb_mlib.activity.ElectronBooksDetailActivity;
import com.velretor.hb_mlib.activity.ExclusiveFilmActivity;
import com.velretor.hb_mlib.activity.JiYunActivity;
import com.velretor.hb_mlib.activity.JobReportActivity;
import com.velretor.hb_mlib.activity.KnowledgeLectureActivity;
import com.velretor.hb_mlib.activity.LeHuoActivity;
import com.velretor.hb_mlib.activity.MoviesActivity;
import com.velretor.hb_mlib.activity.PlayActivity;
import com.velretor.hb_mlib.activity.ResourceDetailsActivity;
import com.velretor.hb_mlib.activity.ShareGardenActivity;
import com.velretor.hb_mlib.activity.TheaterArtActiviy;
import com.velretor.hb_mlib.beans.ElecBookBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.view.MyPagerGalleryView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SectionScreensTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void leHuoSectionsShowTheirThreeNavs() {
		// Each row gives the screen's class, its title bar text, and the first row name expected
		// on each of its three pages, in the adapter's page order.
		Object[][] screens = {
				{ TheaterArtActiviy.class, "经典", new String[] { "孔子的故事", "论语诵读", "唐诗之美" } },
				{ KnowledgeLectureActivity.class, "讲坛", new String[] { "礼仪课堂", "太空探索", "春节习俗" } },
				{ JiYunActivity.class, "冀韵", new String[] { "河北梆子", "剪纸技艺", "赵州桥" } },
				{ LeHuoActivity.class, "乐活", new String[] { "四季养生", "家常面点", "太极入门" } } };
		for (Object[] screen : screens) {
			// The rows hold Class objects as Object, so this cast is unchecked; the four screens
			// are built and checked one after another within a single test.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
			assertEquals(screen[1], ((TextView) activity.findViewById(R.id.id_title_text1)).getText().toString());
			assertFirstRows((ViewPager) activity.findViewById(R.id.mainListUI_viewPager), R.id.ui_news_recommend_Name,
					(String[]) screen[2]);
			// Each screen's back button must close it before the next screen is built.
			activity.findViewById(R.id.ui_news_back).performClick();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void bannerAdvancesByItselfWithItsDots() {
		Activity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
		MyPagerGalleryView gallery = (MyPagerGalleryView) activity.findViewById(R.id.ui_goods_imagesGallery);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ui_goods_pointLayout);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertDot(dots, 0, R.drawable.point_sel);
		// Each 3000 ms of looper time must move the banner exactly one page, wrapping from 2 back
		// to 0. The dot after the current one must show as unselected, for example dot 1 once the
		// banner is back at 0.
		for (int expected : new int[] { 1, 2, 0 }) {
			// idleFor moves the looper's clock, not the wall clock, so the banner's delayed steps
			// run without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(expected, gallery.getCurrentItem());
			assertDot(dots, expected, R.drawable.point_sel);
			assertDot(dots, (expected + 1) % 3, R.drawable.point_nos);
		}
	}

	@Test
	public void tabStripShowsTheTappedPageAndFollowsSwipes() {
		Activity activity = Robolectric.buildActivity(TheaterArtActiviy.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mainListUI_viewPager);
		// The strip's first child holds the tab views, one for each page.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainListUI_pagerSlidingTabStrip)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("文学艺术", ((TextView) tabs.getChildAt(2)).getText().toString());
		// Tapping the third tab moves the pager to page 2 and colours that tab 0xFF12B5B0.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(0xFF12B5B0, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		// The page is changed in code rather than by a tap, so the highlight can only move if the
		// strip follows the pager's page changes, and the old tab must lose the colour.
		pager.setCurrentItem(1);
		assertEquals(0xFF12B5B0, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		assertTrue(((TextView) tabs.getChildAt(2)).getCurrentTextColor() != 0xFF12B5B0);
	}

	@Test
	public void leHuoRowOpensItsDetailsAndPullReloads() {
		Activity activity = Robolectric.buildActivity(TheaterArtActiviy.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mainListUI_viewPager);
		ListView list = pageLists(pager).get(0);
		waitFor(() -> list.getCount() > 1);
		// Row 0 opens ResourceDetailsActivity and leaves the tapped row's data in GlobalConfig,
		// which the next assertion reads.
		list.performItemClick(null, 0, 0);
		assertEquals(ResourceDetailsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("孔子的故事", GlobalConfig.getLeHuoBean().getName());

		// The list's parent is its SwipeRefreshLayout. A pull at once empties the list down to the
		// footer, hence a count of 1, and the reload then refills the same first row.
		pull((SwipeRefreshLayout) list.getParent());
		assertEquals(1, list.getCount());
		waitFor(() -> list.getCount() > 1);
		assertEquals("孔子的故事", rowText(list, 0, R.id.ui_news_recommend_Name));
	}

	@Test
	public void leHuoFooterWaitsForAReloadAndPullsAnswerAfterAFailedOne() {
		Activity activity = Robolectric.buildActivity(TheaterArtActiviy.class).setup().get();
		ListView list = pageLists((ViewPager) activity.findViewById(R.id.mainListUI_viewPager)).get(0);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
		waitFor(() -> list.getCount() > 1);
		// While the reload is pending, position 0 is the footer, the only row, and tapping it must
		// start nothing.
		pull(swipe);
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		waitFor(() -> list.getCount() > 1);

		// The next request to this path fails, so this pull ends with the footer in its failed
		// state, type04.
		StandInServer.failNext = "/api/mobile/list";
		pull(swipe);
		waitFor(() -> footerShows(list, R.id.footer_Layout_type04));
		// Two more pulls follow with no looper run in between, yet each shows a toast. The total
		// of 2 also proves that the earlier pulls showed none.
		pull(swipe);
		pull(swipe);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookTabsPageToTheLastPageRefreshAndOpenArticles() {
		Activity activity = Robolectric.buildActivity(ElectronBooksActivity.class).setup().get();
		assertEquals("图书", ((TextView) activity.findViewById(R.id.id_title_text_ele)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_ListUI_viewPager);
		// Index 3 is the fourth tab; assertFirstRows then checks that all four pages load.
		assertEquals("期刊点击排行", pager.getAdapter().getPageTitle(3));
		assertFirstRows(pager, R.id.electron_book_adapter_Name, "推荐书目第1辑", "图书点击排行榜", "图书吧新书上架", "期刊点击排行榜");
		ListView books = pageLists(pager).get(0);
		assertPagesToTheEnd(books);

		// A pull drops the second page: the count returns to 11, ten rows and the footer, and the
		// footer again offers more.
		pull((SwipeRefreshLayout) books.getParent());
		waitFor(() -> books.getCount() == 11);
		assertTrue(footerShows(books, R.id.footer_Layout_type01));

		// Position 1 opens the detail screen and passes that row's bean id as the id extra.
		books.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElectronBooksDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((ElecBookBean) books.getItemAtPosition(1)).getId(), intent.getStringExtra("id"));
		activity.findViewById(R.id.elecbook_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bookPageThatFailedIsAskedAgain() {
		Activity activity = Robolectric.buildActivity(ElectronBooksActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_ListUI_viewPager);
		assertFirstRows(pager, R.id.electron_book_adapter_Name, "推荐书目第1辑", "图书点击排行榜", "图书吧新书上架", "期刊点击排行榜");
		// The helper expects the retried request to be logged as 351:2.
		assertFailedPageIsAskedAgainOnce(pageLists(pager).get(0), "/api/SourceShare", "351");
	}

	@Test
	public void journalTabsShowCategoriesFiveToEight() {
		Activity activity = Robolectric.buildActivity(ShareGardenActivity.class).setup().get();
		assertEquals("期刊", ((TextView) activity.findViewById(R.id.id_title_text_ele)).getText().toString());
		assertFirstRows((ViewPager) activity.findViewById(R.id.main_ListUI_viewPager), R.id.electron_book_adapter_Name,
				"闭馆公告", "网络培训课程", "公共文化政策文件", "图片新闻：少儿阅读");
	}

	@Test
	public void topicTabsPageAndARowOpensThePlayer() {
		Activity activity = Robolectric.buildActivity(ExclusiveFilmActivity.class).setup().get();
		// This banner holds four images, while the movie screen's banner holds three.
		assertEquals(4, ((MyPagerGalleryView) activity.findViewById(R.id.ui_goods_imagesGallery)).getAdapter().getCount());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mainListUI_viewPager);
		assertFirstRows(pager, R.id.ui_news_information_Name, "非遗技艺第1集", "传世国宝：青铜器", "古代名人圣贤：孔子", "民俗大观：庙会");
		ListView topics = pageLists(pager).get(0);
		assertPagesToTheEnd(topics);

		// Position 11 is the twelfth row, which arrived with the second page loaded by
		// assertPagesToTheEnd.
		topics.performItemClick(null, 11, 11);
		// The player starts only after an answer arrives through the looper, so the intent is
		// awaited; it carries the row's name and a video url.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("非遗技艺第12集", intent.getStringExtra("name"));
		assertEquals("http://library.example/files/film.mp4", intent.getStringExtra("url"));
	}

	@Test
	public void topicPageThatFailedIsAskedAgainOnceWhateverTheTaps() {
		Activity activity = Robolectric.buildActivity(ExclusiveFilmActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mainListUI_viewPager);
		assertFirstRows(pager, R.id.ui_news_information_Name, "非遗技艺第1集", "传世国宝：青铜器", "古代名人圣贤：孔子", "民俗大观：庙会");
		assertFailedPageIsAskedAgainOnce(pageLists(pager).get(0), "/api/LibService", "323");
	}

	@Test
	public void filmTabsShowTheirListsAndBackCloses() {
		Activity activity = Robolectric.buildActivity(MoviesActivity.class).setup().get();
		assertEquals("影视", ((TextView) activity.findViewById(R.id.id_title_text1)).getText().toString());
		assertFirstRows((ViewPager) activity.findViewById(R.id.mainListUI_viewPager), R.id.ui_news_information_Name,
				"国产电影：城南旧事", "外国电影：音乐之声", "电视剧：红楼梦", "动漫：大闹天宫");
		activity.findViewById(R.id.ui_news_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void jobReportPagesRefreshesOpensArticlesAndCloses() {
		Activity activity = Robolectric.buildActivity(JobReportActivity.class).setup().get();
		// This screen has one list instead of a pager, and its swipe layout and back button have
		// their own ids ending in _gao.
		ListView list = (ListView) activity.findViewById(R.id.main_ListUI_viewPager_gao);
		waitFor(() -> list.getCount() > 1);
		assertEquals("第12期工作简报", ((ElecBookBean) list.getItemAtPosition(0)).getTitle());
		assertPagesToTheEnd(list);

		pull((SwipeRefreshLayout) activity.findViewById(R.id.Layout_swipeParentLayoutDivider_gao));
		// A pull brings the list back to its first page: ten rows plus the footer.
		waitFor(() -> list.getCount() == 11);

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElectronBooksDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((ElecBookBean) list.getItemAtPosition(0)).getId(), intent.getStringExtra("id"));
		activity.findViewById(R.id.elecbook_back_gao).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void jobReportPageThatFailedIsAskedAgainOnceWhateverTheTaps() {
		Activity activity = Robolectric.buildActivity(JobReportActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_ListUI_viewPager_gao);
		waitFor(() -> list.getCount() > 1);
		// The list must be loaded first, because the helper taps its footer at position 10 right
		// away.
		assertFailedPageIsAskedAgainOnce(list, "/api/SourceShare", "374");
	}

	/**
	 * A list of twelve showing its first page: when the next page fails the footer says so, and two
	 * quick taps on it then ask for that page once and show its rows.
	 */
	private static void assertFailedPageIsAskedAgainOnce(ListView list, String service, String masterId) {
		// With the service set to fail, the footer tap at position 10, after ten rows, asks for
		// the next page, and the footer turns to its failed state.
		StandInServer.failNext = service;
		list.performItemClick(null, 10, 10);
		waitFor(() -> footerShows(list, R.id.footer_Layout_type04));
		// Clearing the log here keeps the failed request out of the check below.
		StandInServer.pagesAsked.clear();
		// Two taps come before any looper run, so the second must not send another request while
		// the first is pending.
		list.performItemClick(null, 10, 10);
		list.performItemClick(null, 10, 10);
		// 13 is twelve rows plus the footer, which shows the retried page has been applied.
		waitFor(() -> list.getCount() == 13);
		// settle leaves time for a duplicate request to arrive before the log is compared.
		settle();
		assertEquals(Arrays.asList(masterId + ":2"), StandInServer.pagesAsked);
	}

	/**
	 * A list of twelve: the first page's footer offers more, a tap on it appends the last two and
	 * says so, and a tap after that loads nothing.
	 */
	private static void assertPagesToTheEnd(ListView list) {
		// 11 is ten rows and the footer, and type01 is the footer state that offers more.
		assertEquals(11, list.getCount());
		assertTrue(footerShows(list, R.id.footer_Layout_type01));
		list.performItemClick(null, 10, 10);
		// The second page adds the last two rows: 13 counts twelve rows and the footer, which now
		// shows type03.
		waitFor(() -> list.getCount() == 13);
		assertTrue(footerShows(list, R.id.footer_Layout_type03));
		// Position 12 is the footer after the last page; tapping it must add nothing, even after
		// settle.
		list.performItemClick(null, 12, 12);
		settle();
		assertEquals(13, list.getCount());
	}

	/**
	 * Each page's list loads, shows the given title in its first row (the text with id rowId), and
	 * a list that holds a single page says it is the last.
	 */
	private static void assertFirstRows(ViewPager pager, int rowId, String... titles) {
		List<ListView> lists = pageLists(pager);
		// There must be one page per expected title, and the pages are counted from the adapter,
		// not from the attached views.
		assertEquals(titles.length, lists.size());
		for (int i = 0; i < titles.length; i++) {
			ListView list = lists.get(i);
			waitFor(() -> list.getCount() > 1);
			assertEquals(titles[i], rowText(list, 0, rowId));
			// A count of 2 is one row plus the footer, and only then is the footer's type03 state
			// checked.
			if (list.getCount() == 2) {
				assertTrue(footerShows(list, R.id.footer_Layout_type03));
			}
		}
	}

	private static void assertDot(LinearLayout dots, int index, int drawable) {
		// Compares the resource that the dot's image was created from with the expected drawable.
		assertEquals(drawable, shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId());
	}
}
