/*
 * Parses the user privilege response into one map. The map holds scalar account values, two nested
 * objects kept as JSON text, and up to five lists of PropShallBean for guards, vehicles, VIPs,
 * managed rooms and medals. Every list reuses PropShallBean but fills a different set of setters,
 * so a bean from one list keeps default values in the fields another list fills. Each list is
 * stored only when its array is present and non-empty, under a key that differs from the JSON
 * name; for example, ward_props becomes "wardPropsBean". All of this needs a zero status code, and
 * otherwise only connection, code and message are returned.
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
 * 用户特权信息：守护、座驾、VIP、管理的房间、勋章
 */

public class GetPrivilegeParser extends EnBaseHttpParser {

    public GetPrivilegeParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseEmoji(mResponse);
        else
            return null;
    }

    /**
     * 解析
     */
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> orderResultMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            orderResultMap.put("connect", 1);
        } else {
            orderResultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                orderResultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    // With a zero code but no data object, the returned map holds only connect,
                    // code and message.
                    if (dataObject == null)
                        return orderResultMap;
                    // These scalars are stored as strings through optString. Numeric JSON values
                    // arrive as text, so 120 becomes "120", and missing values become "".
                    orderResultMap.put("money", dataObject.optString("money"));
                    orderResultMap.put("pass_step", dataObject.optString("pass_step"));
                    orderResultMap.put("pass_color", dataObject.optString("pass_color"));
                    orderResultMap.put("total", dataObject.optString("total"));
                    orderResultMap.put("diamond", dataObject.optString("diamond"));
                    // Both nested objects are passed on as JSON text rather than parsed here.
                    orderResultMap.put("exp_info",dataObject.optString("exp_info"));
                    orderResultMap.put("anchor_info", dataObject.optString("anchor_info"));

                    JSONArray ward_props = dataObject.optJSONArray("ward_props");
                    // Guard entries fill the widest set of fields, including anchor nickname and
                    // avatar, room id and fuid. A ward_props array of three objects gives a list
                    // of three beans under "wardPropsBean", in array order.
                    if (ward_props != null && ward_props.length() > 0) {
                        ArrayList<PropShallBean> ward_propsArray = new ArrayList<>();
                        for (int j = 0; j < ward_props.length(); j++) {
                            JSONObject jsonObject1 = ward_props.optJSONObject(j);
                            PropShallBean propShallBean1 = new PropShallBean();
                            propShallBean1.setAdmin_pid(jsonObject1.optInt("admin_pid"));
                            propShallBean1.setPrice(jsonObject1.optInt("price"));
                            propShallBean1.setName(jsonObject1.optString("name"));
                            propShallBean1.setPic_url(jsonObject1.optString("pic_url"));

                            propShallBean1.setAnchor_avatar(jsonObject1.optString("anchor_avatar"));
                            propShallBean1.setDuration(jsonObject1.optString("duration"));
                            propShallBean1.setDesc(jsonObject1.optString("desc"));

                            propShallBean1.setRemain(jsonObject1.optInt("remain"));
                            propShallBean1.setRoomid(jsonObject1.optInt("roomid"));
                            propShallBean1.setFuid(jsonObject1.optInt("fuid"));

                            propShallBean1.setRenew_pid(jsonObject1.optInt("renew_pid"));
                            propShallBean1.setRenew_price(jsonObject1.optInt("renew_price"));
                            propShallBean1.setAnchor_nickname(jsonObject1.optString("anchor_nickname"));
                            propShallBean1.setSmall_url(jsonObject1.optString("small_url"));
                            // The JSON field t_avatar is stored through setAvatar, and big_avatar
                            // through setBigAvatar.
                            propShallBean1.setAvatar(jsonObject1.optString("t_avatar"));
                            propShallBean1.setBigAvatar(jsonObject1.optString("big_avatar"));
                            ward_propsArray.add(propShallBean1);
                        }
                        orderResultMap.put("wardPropsBean", ward_propsArray);
                    }

                    // Vehicle entries carry "status" but none of the anchor or room fields. They
                    // read "desc", where GetCardMotoringParser reads "descr" for the same kind of
                    // item.
                    JSONArray vehicle_props = dataObject.optJSONArray("vehicle_props");
                    if (vehicle_props != null && vehicle_props.length() > 0) {
                        ArrayList<PropShallBean> vehicle_propsArray = new ArrayList<>();
                        for (int j = 0; j < vehicle_props.length(); j++) {
                            JSONObject jsonObject1 = vehicle_props.optJSONObject(j);
                            PropShallBean propShallBean1 = new PropShallBean();
                            propShallBean1.setAdmin_pid(jsonObject1.optInt("admin_pid"));
                            propShallBean1.setPrice(jsonObject1.optInt("price"));
                            propShallBean1.setName(jsonObject1.optString("name"));
                            propShallBean1.setPic_url(jsonObject1.optString("pic_url"));

                            propShallBean1.setDuration(jsonObject1.optString("duration"));
                            propShallBean1.setDesc(jsonObject1.optString("desc"));
                            propShallBean1.setRemain(jsonObject1.optInt("remain"));
                            propShallBean1.setStatus(jsonObject1.optInt("status"));
                            propShallBean1.setRenew_pid(jsonObject1.optInt("renew_pid"));
                            propShallBean1.setRenew_price(jsonObject1.optInt("renew_price"));
                            vehicle_propsArray.add(propShallBean1);
                        }
                        orderResultMap.put("vehiclePropsBean", vehicle_propsArray);
                    }

                    // VIP entries use productid, left and vip, and the JSON field vip_url is
                    // stored through setV_url.
                    JSONArray vips = dataObject.optJSONArray("vips");
                    if (vips != null && vips.length() > 0) {
                        ArrayList<PropShallBean> vipPropsArray = new ArrayList<>();
                        for (int j = 0; j < vips.length(); j++) {
                            JSONObject jsonObject1 = vips.optJSONObject(j);
                            PropShallBean propShallBean = new PropShallBean();
                            propShallBean.setName(jsonObject1.optString("name"));
                            propShallBean.setProductid(jsonObject1.optInt("productid"));
                            propShallBean.setLeft(jsonObject1.optInt("left"));
                            propShallBean.setVip(jsonObject1.optInt("vip"));
                            propShallBean.setPrice(jsonObject1.optInt("price"));
                            propShallBean.setV_url(jsonObject1.optString("vip_url"));
                            propShallBean.setRenew_pid(jsonObject1.optInt("renew_pid"));
                            propShallBean.setRenew_price(jsonObject1.optInt("renew_price"));
                            vipPropsArray.add(propShallBean);
                        }
                        orderResultMap.put("vipPropsBean", vipPropsArray);
                    }

                    // Managed-room entries fill only nickname, room id, level, avatar and big
                    // avatar. level_url is read with optInt, so a value that is not a number
                    // becomes 0.
                    JSONArray manage_rooms = dataObject.optJSONArray("manage_rooms");
                    if (manage_rooms != null && manage_rooms.length() > 0) {
                        ArrayList<PropShallBean> managePropsArray = new ArrayList<>();
                        for (int j = 0; j < manage_rooms.length(); j++) {
                            JSONObject jsonObject1 = manage_rooms.optJSONObject(j);
                            PropShallBean propShallBean = new PropShallBean();
                            propShallBean.setNickname(jsonObject1.optString("nickname"));
                            propShallBean.setRoomid(jsonObject1.optInt("roomid"));
                            propShallBean.setLevel_url(jsonObject1.optInt("level_url"));
                            propShallBean.setAvatar(jsonObject1.optString("avatar"));
                            propShallBean.setBigAvatar(jsonObject1.optString("big_avatar"));
                            managePropsArray.add(propShallBean);
                        }
                        orderResultMap.put("manageRoomsBean", managePropsArray);
                    }

                    // Each medal becomes a bean holding only its medal_url, and the beans are
                    // stored as a list under "manageMedalBean".
                    JSONArray user_medal = dataObject.optJSONArray("user_medal");
                    if (user_medal != null && user_medal.length() > 0) {
                        ArrayList<PropShallBean> manageMedalArray = new ArrayList<>();
                        for (int j = 0; j < user_medal.length(); j++) {
                            JSONObject jsonObject1 = user_medal.optJSONObject(j);
                            PropShallBean medalBean = new PropShallBean();
                            medalBean.setMedal_url(jsonObject1.optString("medal_url"));
                            manageMedalArray.add(medalBean);
                        }
                        orderResultMap.put("manageMedalBean", manageMedalArray);
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only logged. The returned map keeps whatever entries and lists
                // were stored before it.
                e.printStackTrace();
            }
        }
        return orderResultMap;
    }
}
