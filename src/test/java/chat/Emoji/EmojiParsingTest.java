/*
 * After sign-in the chat library loads the emoji list from the server (the constant emoji.json.url) and keeps
 * its animations; an emoji tapped in the chat's emoji panel goes into the input as its code shown as a picture.
 */
package chat.Emoji;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import chat.Emoji.SJEmoji.bean.VerticalImageSpan;
import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.ui.activity.SJChatActivity;

import com.alsania.SignedIn;
import com.sssp.sjchat.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiParsingTest {

    @Test
    public void tappedEmojiShowsAsItsPicture() throws Exception {
        SignedIn.signIn("13800000002");
        // the list is loaded and the animations fetched into the emoji cache
        waitFor(() -> EmojiUtil.mCodeGifMap.containsKey("[smile]") && new File(EmojiUtil.getFilePath(EmojiUtil.mCodeGifMap.get("[smile]"))).length() > 0);
        SJChatActivity chat = SignedIn.chatWith("13800000003");

        View input = chat.findViewById(R.id.et_chat);   // the input has the focus, as on a device
        input.requestFocus();
        shadowOf(chat).setCurrentFocus(input);   // Robolectric reports the focused view only when told
        chat.findViewById(R.id.iv_chat_emoji).performClick();
        RecyclerView grid = waitFor(() -> chat.findViewById(R.id.chat_emoji_recycler));
        View first = waitFor(() -> grid.findViewById(R.id.iv_emoji_yellow));
        ((View) first.getParent()).performClick();

        Editable text = ((EditText) input).getText();
        assertEquals("[smile]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), VerticalImageSpan.class).length);
    }
}
