/*
 * Turns the vehicle-card server response into a result map. A literal "fail" body marks a
 * connection failure. Otherwise the status block's code and message are always copied, and only a
 * zero code leads to reading the data object's vehicle_props array into PropShallBean items. The
 * framework reaches the static parse through parseResponseToHashMap, which reads the inherited
 * mResponse. The static method can also be called directly with any response string.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆卡模块
 */

public class GetCardMotoringParser extends EnBaseHttpParser {

    public GetCardMotoringParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null mResponse yields null rather than a map, so callers must tell "no response" apart
        // from a map whose connect value is 1.
        if (mResponse != null)
            return parseBoardTagResult(mResponse);
        else
            return null;
    }

    /**
     * 解析
     */
    public static HashMap<Object, Object> parseBoardTagResult(String response) {
        HashMap<Object, Object> orderResultMap = new HashMap<Object, Object>();
        // The literal body "fail" is treated as a transport failure: the map gets connect=1 and
        // nothing else, and no JSON is parsed.
        if (response.equals("fail")) {
            orderResultMap.put("connect", 1);
        } else {
            orderResultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                // A body that parses as JSON but has no status object returns null, not the partly
                // filled map that already holds connect=0.
                if (statusObject == null)
                    return null;
                // The status code arrives as text and is parsed here. "0" becomes 0 and selects
                // the data branch; any other code leaves the map with just connect, code and
                // message.
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    //解析数据
                    String vehicle_props = "vehicle_props";
                    String admin_pid = "admin_pid"; // 必 车辆开销id
                    String renew_pid = "renew_pid";// 必 车辆开销续费id
                    String descr = "descr";// 必 车辆开销描述
                    String duration = "duration";// 必 车辆开销有效时间
                    String pic_url = "pic_url";// 必 车辆开销大图
                    String name = "name";// 必 车辆开销名称
                    String price = "price";// 必 车辆消费价格 g豆
                    String renew_price = "renew_price";// 必 车辆消费续费价格
                    String remain = "remain";// 必 是否包周 0：否 1：是
                    String small_url = "small_url";// 必 车辆开销小图
                    String status = "status";// 必 是否佩戴，0：否，1：是

                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    JSONArray vehicle_propsArray = dataObject == null ? null : dataObject.optJSONArray(vehicle_props);

                    ArrayList<PropShallBean> propShallBean = new ArrayList<>();
                    // An absent or empty vehicle_props array adds no "tag" entry at all, so
                    // readers must treat a missing "tag" key as an empty list. For an array of two
                    // objects, two beans are added in array order and stored as one ArrayList
                    // under "tag".
                    if (vehicle_propsArray != null && vehicle_propsArray.length() > 0) {
                        for (int j = 0; j < vehicle_propsArray.length(); j++) {
                            JSONObject jsonObject_js = vehicle_propsArray.optJSONObject(j);
                            PropShallBean propShallBean1 = new PropShallBean();
                            // org.json's opt accessors return 0 for a missing integer field and ""
                            // for a missing string, so a bean never gets a null string from this
                            // path.
                            propShallBean1.setAdmin_pid(jsonObject_js.optInt(admin_pid));
                            propShallBean1.setRenew_pid(jsonObject_js.optInt(renew_pid));
                            // The card feed names its description field "descr", unlike the "desc"
                            // key that GetPrivilegeParser reads for props.
                            propShallBean1.setDesc(jsonObject_js.optString(descr));
                            propShallBean1.setDuration(jsonObject_js.optString(duration));
                            propShallBean1.setPic_url(jsonObject_js.optString(pic_url));
                            propShallBean1.setName(jsonObject_js.optString(name));
                            propShallBean1.setPrice(jsonObject_js.optInt(price));
                            propShallBean1.setRenew_price(jsonObject_js.optInt(renew_price));
                            propShallBean1.setRemain(jsonObject_js.optInt(remain));
                            propShallBean1.setSmall_url(jsonObject_js.optString(small_url));
                            propShallBean1.setStatus(jsonObject_js.optInt(status));
                            propShallBean.add(propShallBean1);
                        }
                        orderResultMap.put("tag", propShallBean);
                    }
                }
            } catch (JSONException mE) {
                // A JSON error is only logged. The map returned below may then hold connect=0 plus
                // whichever status entries were put before the failure.
                mE.printStackTrace();
            }
        }
        return orderResultMap;
    }
}
