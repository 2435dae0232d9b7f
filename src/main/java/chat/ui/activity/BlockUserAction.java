/*
 * The owner that BlockUserCallback reports to: the chat screen whose dialog is closed once the
 * block request has answered.
 */
package chat.ui.activity;

class BlockUserAction {
    final SJChatActivity activity;

    BlockUserAction(SJChatActivity activity) {
        this.activity = activity;
    }
}
