package com.cyvizo.runstar.bean;

import java.io.Serializable;

/**
 * Title bar settings handed to a screen as the "TB" extra: the title, the back label and the
 * TitleBarView style. A null back hides the back button; the short constructors use style -1,
 * which shows the title.
 */
public class TitleBarEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String back;
	private int type = -1;

	public TitleBarEntity(String title) {
		this.title = title;
	}

	public TitleBarEntity(String title, String back) {
		this.title = title;
		this.back = back;
	}

	public TitleBarEntity(String title, String back, int type) {
		this.title = title;
		this.back = back;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getBack() {
		return back;
	}

	public int getType() {
		return type;
	}
}
