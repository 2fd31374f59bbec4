/*
 * Reuses AddElectronBook's paging and pull to refresh for one fixed list, whose masterId is set at
 * construction.
 */
package com.velretor.hb_mlib.add;

import com.velretor.hb_mlib.base.BaseActivity;

/**
 * A page of the article list of one masterId (文化信息 361, 工作简报 374), with AddElectronBook's
 * footer paging and pull to refresh.
 */
public class AddWorkBrief extends AddElectronBook {
	private String masterId;

	public AddWorkBrief(BaseActivity baseActivity, String masterId) {
		super(baseActivity);
		this.masterId = masterId;
	}

	/**
	 * Loads the first page. The list has no category, so it runs as AddElectronBook's first one.
	 */
	public void onStart() {
		onStart(1);
	}

	/**
	 * Returns the constructor's id on every call, whichever page is being loaded.
	 */
	@Override
	protected String masterId() {
		return masterId;
	}
}
