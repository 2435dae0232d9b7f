package com.alsania.view;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P03ScratchTest {
    @Test
    public void t() {
        System.out.println("PINYIN=" + CharacterParser.getInstance().getSelling("中国香港") + " " + CharacterParser.getInstance().getSelling("阿尔巴尼亚"));
    }
}
