/*
 * Declares an empty public class in chat.utils with no fields or methods.
 */
package chat.utils;

public class SJChatFuncManager {

}
