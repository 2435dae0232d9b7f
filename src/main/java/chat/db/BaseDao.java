/*
 * Declares reading and writing an integer state keyed by a string id.
 */
package chat.db;

public interface BaseDao {


	int getStateById(String id);

	boolean setStateById(String id, int oldState, int newState);

}
