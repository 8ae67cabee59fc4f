/*
 * Serializable outcome of a plugin request: an error message and an error code, where MSG_OK is 1
 * and DefaultErrorCode is -100. out() builds a generic failure with DefaultErrorCode.
 */
package com.cyvizo.runstar.im.entity;

import java.io.Serializable;

/**
 * 描述：返回插件信息
 */
public class PluginsResult implements Serializable {
    private static final long serialVersionUID = 1L;

	public PluginsResult() {
		super();
	}

	public PluginsResult(String errormsg, int errorcode) {
		super();
		this.errormsg = errormsg;
		this.errorcode = errorcode;
	}

	public static PluginsResult out() {
		return new PluginsResult(" 操作无法完成 ", DefaultErrorCode);
	}

	public static final int MSG_OK = 1;
	public static final int DefaultErrorCode = -100;

	private String errormsg;
	/**
	 * The default equals DefaultErrorCode, so an instance made with the no-argument constructor
	 * reports -100 rather than MSG_OK until setErrorcode is called.
	 */
	private int errorcode = -100;

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

}
