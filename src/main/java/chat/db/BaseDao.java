/*
 * Declares reading and writing an integer state keyed by a string id.
 */
package chat.db;

public interface BaseDao {


	int getStateById(String paramString);

	boolean setStateById(String paramString, int paramInt1, int paramInt2);

}
