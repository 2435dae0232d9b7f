/*
 * The outcome map that the Alipay payment call returns: resultStatus ("9000" = paid), result and memo.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Map;

public class PayResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String memo;
	private String result;
	private String resultStatus;

	public PayResult() {
	}

	public PayResult(Map<String,String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
