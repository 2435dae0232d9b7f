/*
 * Outgoing IQ whose child is a request element in the showspace namespace, with a raw body inside
 * it. The body constructor rejects empty text and sets the type to SET.
 */
package com.alsania.show.xmpp;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class ShowIQ extends IQ {

	public static final String ELEMENTNAME = "request";
	public static final String NAMESPACE = "jabber:iq:showspace";
	private String body = null;
	
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	public ShowIQ(){
		super();
	}

	public ShowIQ(String body){
		super();
		if(TextUtils.isEmpty(body)){
			throw new RuntimeException("body is empty");
		}
		this.body = body;
		super.setType(IQ.Type.SET);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
			buf.append("<").append(ELEMENTNAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
			// The body is inserted without escaping, so callers must pass well-formed XML or
			// CDATA; the no-arg constructor leaves it null.
			buf.append(body);
			buf.append("</").append(ELEMENTNAME).append(">");
		return buf.toString();
	}
}
