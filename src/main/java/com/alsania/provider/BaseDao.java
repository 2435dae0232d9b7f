/*
 * Contract for storing and reading an integer state keyed by string id.
 */
package com.alsania.provider;

public interface BaseDao {
	boolean setStateById(String id, int groupId, int state);


	int getStateById(String id);
}
