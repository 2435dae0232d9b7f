/*
 * Holds the IQ request object; override sendResult to receive the JSON reply.
 */
package com.alsania.show.xmpp;

import org.json.JSONObject;

public class IQCallback {
	
	public Object mReq;
	
	public IQCallback(Object obj) {
		mReq = obj;
	}
	
	public void sendResult(JSONObject json) {
	}
}
