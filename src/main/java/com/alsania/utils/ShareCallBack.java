/*
 * Reports a completed share to the server. It posts the share details as a JSON body to the
 * affinity endpoint, parses the reply and reads its status code and message.
 */
package com.alsania.utils;

import android.content.Context;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.ShareCallBackParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

/**
 * 分享之后回调
 *
 */
public class ShareCallBack {    
	private Context mContext;

    public ShareCallBack(Context context) {
    	this.mContext = context;        
    }

	/**
	 * 亲密度分享回调
	 */
	public void shareCallBackAffinity(int category, int subcategory, int objectid, String text, String photoUrl) {
	    // The type is always "share". The other fields pass the caller's values through unchanged.
	    EnBaseHttpParams paramEntity = new EnBaseHttpParams();
	    paramEntity.addJsonBodyParams("type", "share");
	    paramEntity.addJsonBodyParams("category", category);
	    paramEntity.addJsonBodyParams("subcategory", subcategory);
	    paramEntity.addJsonBodyParams("objectid", objectid);
	    paramEntity.addJsonBodyParams("text", text);
	    paramEntity.addJsonBodyParams("photoUrl", photoUrl);
	    String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.SHARE_CALLBACK_AFFINITY, 0);
	    ShareCallBackParser parser = new ShareCallBackParser();
	    EnBaseHttpRequest request = new EnBaseHttpRequest(url, paramEntity, parser, mContext);
	    request.startRequest(new HttpCallback() {

	        @SuppressWarnings("unchecked")
	        @Override
	        public void onRequestFinish(EnBaseHttpRequest request, Object obj) {
	            // The parser's result is expected to be a map keyed by the network status
	            // constants.
	            HashMap<Object, Object> map = (HashMap<Object, Object>) obj;
	            handleRequest(map);
	        }
	    });
	    
	}

	private void handleRequest(HashMap<Object, Object> map) {
	    // When no map comes back, the defaults −1 and an empty message stand.
	    int statusCode = -1;
	    String message = "";

	    if (map != null) {
	        // Unboxing into int throws if the reply has no status code entry.
	        statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
	        message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
	    }
	}
}
