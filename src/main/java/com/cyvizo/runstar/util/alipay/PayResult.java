package com.cyvizo.runstar.util.alipay;

/**
 * The Alipay SDK's raw result, "resultStatus={9000};memo={...};result={...}": 9000 paid, 8000
 * being confirmed, anything else not paid (6001 cancelled).
 */
public class PayResult {
	private final String raw;
	private String resultStatus = "";

	public PayResult(String raw) {
		this.raw = raw;
	}

	public void parseResult() {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			if (part.substring(0, open).trim().equals("resultStatus")) {
				resultStatus = part.substring(open + 2, part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
