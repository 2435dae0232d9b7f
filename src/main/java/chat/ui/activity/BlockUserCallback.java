/*
 * Handles the result of a block-user request made through BlockUserAction. Status code 0 shows the
 * block-success string resource and any other code shows the returned message. In both cases the
 * owner activity's loading dialog is closed afterwards.
 */
package chat.ui.activity;

import chat.model.ISJChatModelCallback;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

import java.util.HashMap;

/*
    屏蔽用户回调
 */
class BlockUserCallback implements ISJChatModelCallback {
    final BlockUserAction owner;

    BlockUserCallback(BlockUserAction o) {
        this.owner = o;
    }

    @Override
    public void callback(HashMap<Object, Object> data) {
        // The casts expect an Integer under statusCode and a String under message.
        int statusCode = (int) data.get("statusCode");
        String message = (String) data.get("message");
        if (statusCode == 0) {
            SJChatUtils.showToast(R.string.sj_chat_block_user_success);
        } else {
            SJChatUtils.showToast(message);
        }
        if (SJChatActivity.getLoadingDialog(owner.activity) != null) {
            SJChatActivity.getLoadingDialog(owner.activity).dismiss();
        }
    }
}
