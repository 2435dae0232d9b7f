/*
 * Serializable bean with no parsing of its own. It holds start and end values, a greeting, an id,
 * a nickname, ticket start and end counts, a visit count, a room id and verified_url, each behind
 * a getter and setter. All fields stay 0 or null until set.
 */
package com.alsania.domain;

import java.io.Serializable;

public class MyViedoInfo implements Serializable{
    private static final long serialVersionUID = 1L;

	private long startDt;
	
    private String greeting;

    private int id;

    private String nickname;

    private long endDt;

    private int ticketStart;

    private int ticketEnd;

    private int visitCount;
    
    private int roomid;
    
    private String verified_url;

	public String getVerified_url() {
		return verified_url;
	}

	public void setVerified_url(String verified_url) {
		this.verified_url = verified_url;
	}

	/**
	 * Writes the same roomid field as setRoomId below; the two setters are interchangeable.
	 */
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public long getStartDt() {
        return startDt;
    }

    public void setStartDt(long startDt) {
        this.startDt = startDt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getEndDt() {
        return endDt;
    }

    public void setEndDt(long endDt) {
        this.endDt = endDt;
    }

    public int getTicketStart() {
        return ticketStart;
    }

    public void setTicketStart(int ticketStart) {
        this.ticketStart = ticketStart;
    }

    public int getTicketEnd() {
        return ticketEnd;
    }

    public void setTicketEnd(int ticketEnd) {
        this.ticketEnd = ticketEnd;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

	/**
	 * Sets no fields, so a fresh instance reports 0 for every number and null for every string.
	 */
	public MyViedoInfo() {

	}

	public int getRoomid() {
		return roomid;
	}

	/**
	 * Same effect as setRoomid; either one changes what getRoomid returns.
	 */
	public void setRoomId(int roomid) {
		this.roomid = roomid;
	}

	/**
	 * Returns the class's fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
