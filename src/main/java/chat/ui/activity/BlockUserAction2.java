/*
 * The owner that BlockUserCallback2 reports to: the chat screen whose dialog is closed once the
 * block request has answered.
 */
package chat.ui.activity;

class BlockUserAction2 {
    final SJChatActivity activity;

    BlockUserAction2(SJChatActivity activity) {
        this.activity = activity;
    }
}
