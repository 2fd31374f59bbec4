/*
 * Wraps one page of entries together with the total number of pages.
 */
package com.velretor.hb_mlib.beans;

import java.util.List;

/**
 * One page of a resource-sharing list and the number of pages there are.
 */
public class ListNewsInformationBean {
	private List<NewsInformationBean> data;
	/**
	 * Kept as the string the reply carries, so it has to be parsed before it is compared with a
	 * page number.
	 */
	private String totalPage;

	public List<NewsInformationBean> getData() {
		return data;
	}

	public void setData(List<NewsInformationBean> data) {
		this.data = data;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
