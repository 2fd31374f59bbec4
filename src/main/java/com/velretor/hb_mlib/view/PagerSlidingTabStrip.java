/*
 * Makes one TextView tab per page title of the pager's adapter, and tapping a tab switches the
 * page. On each page change it recolours the tabs, scrolls the current tab into view, and onDraw
 * redraws the underline beneath it.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of a ViewPager. Tapping a tab shows its page; the current tab is drawn in
 * the indicator colour and underlined with it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int TEXT_COLOR = 0xFF666666;

	private LinearLayout tabsContainer;
	private Paint indicatorPaint = new Paint();
	private int indicatorColor = TEXT_COLOR;
	/**
	 * Index of the tab that onDraw underlines; only select changes it.
	 */
	private int currentPosition;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView skips onDraw by default, so without this call the underline would
		// never be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setViewPager(final ViewPager pager) {
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		// 12 dp converted to pixels, for example 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A width weight of 1 lets the tabs share any extra room when the fillViewport strip
			// is wider than their text.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1f));
		}
		// The pager must already have its adapter when setViewPager is called. This listener
		// replaces any page change listener the pager had, and tabs are built only once, so a
		// change in page count needs another call.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? indicatorColor : TEXT_COLOR);
		}
		// position must be an existing tab, because getChildAt returns null past the end.
		smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			indicatorPaint.setColor(indicatorColor);
			// The bar takes the bottom twelfth of the height, so a 48 px strip gets a 4 px bar
			// (integer division).
			canvas.drawRect(tab.getLeft(), getHeight() - getHeight() / 12, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
