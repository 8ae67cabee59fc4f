package com.cyvizo.runstar.im.entity;

/**
 * A page of chat history: curPage is the row offset the next page starts at, pageSize the rows
 * per page.
 */
public class Pager {
	private int curPage;
	private int pageSize;

	public Pager(int curPage, int pageSize) {
		this.curPage = curPage;
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}
}
