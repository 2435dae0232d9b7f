/*
 * Gives the same result handling as BlockUserCallback but belongs to a BlockUserAction2 owner. A
 * zero status toasts the block-success string and any other status toasts the returned message.
 */
package chat.ui.activity;

import chat.model.ISJChatModelCallback;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

import java.util.HashMap;

/*
    屏蔽用户回调
 */
class BlockUserCallback2 implements ISJChatModelCallback {
    final BlockUserAction2 owner;

    BlockUserCallback2(BlockUserAction2 o) {
        this.owner = o;
    }

    @Override
    public void callback(HashMap<Object, Object> data) {
        int statusCode = (int) data.get("statusCode");
        String message = (String) data.get("message");
        if (statusCode == 0) {
            SJChatUtils.showToast(R.string.sj_chat_block_user_success);
        } else {
            SJChatUtils.showToast(message);
        }
        // The null check lets the callback finish quietly when the owner's activity has no loading
        // dialog to close.
        if (SJChatActivity.getLoadingDialog(owner.activity) != null) {
            SJChatActivity.getLoadingDialog(owner.activity).dismiss();
        }
    }
}
