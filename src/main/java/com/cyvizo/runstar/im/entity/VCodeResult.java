package com.cyvizo.runstar.im.entity;

/**
 * Reply of an SMS code request: the code sent and when it was made (ms).
 */
public class VCodeResult {
	private String vcode;
	private long creationTime;

	public String getVcode() {
		return vcode;
	}

	public long getCreationTime() {
		return creationTime;
	}
}
