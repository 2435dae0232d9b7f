/*
 * Fills the menu that a row of a SwipeMenuListView reveals when swiped left.
 */
package swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
