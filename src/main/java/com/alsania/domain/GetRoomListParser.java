/*
 * Room-list parser: the parse hook passes the stored response and the key rooms to
 * ShowselfJsonParser.parseShowRoomList, and returns null when no response exists.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.ShowselfJsonParser;

import java.util.HashMap;

public class GetRoomListParser extends EnBaseHttpParser{	
	public GetRoomListParser(){
		super(2);
	}
	protected HashMap<Object,Object> parseResponseToHashMap(){
		HashMap<Object, Object> result=null;
		if(mResponse!=null){
			result=ShowselfJsonParser.parseShowRoomList(mResponse,"rooms");
		}
		return result;
	}
}
