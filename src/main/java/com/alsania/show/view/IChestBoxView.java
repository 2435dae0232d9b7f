/*
 * Views refreshed by an event type with an untyped payload object.
 */
package com.alsania.show.view;

public interface IChestBoxView {

    enum EventType { LIVE_REMIND, ANONYMOUS, BEAUTY_NUMBER, GAME_TICKET, CLOTH }

    void onRefreshView(EventType type, Object object);
}
