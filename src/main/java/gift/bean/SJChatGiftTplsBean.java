/*
 * One gift count template of the gift panel: its id, the count it sends and the note shown for it
 * (count 0 is the "其他数量" entry that lets the user type a count; -1 is the backpack's all-in row).
 */
package gift.bean;

import java.io.Serializable;

import org.json.JSONObject;

//礼物数量模板
public class SJChatGiftTplsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int gifttpl_id;
    public int count;
    public String note;
    public String icon;

    public static SJChatGiftTplsBean json2Bean(JSONObject json) {
        SJChatGiftTplsBean bean = new SJChatGiftTplsBean();
        if (json == null) {
            return bean;
        }
        bean.gifttpl_id = json.optInt("gifttpl_id");
        bean.count = json.optInt("count");
        bean.note = json.optString("note");
        bean.icon = json.optString("icon");
        return bean;
    }
}
