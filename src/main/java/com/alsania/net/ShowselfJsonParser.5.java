/*
 * Turns raw server response strings for the recharge, payment order, VIP, task and prop features
 * into HashMaps that callers read by string key. Every parser takes the same path: the literal
 * string "fail" yields only connect=1, and anything else stores connect=0 and is parsed as JSON.
 * The status object's statuscode and message are then copied under NetworkConstant keys, and only
 * a statuscode of 0 goes on to read the data object into beans, lists or plain values. The methods
 * share no state except the static DATA_KEY and STATUS_KEY names, so they can be called in any
 * order.
 */
package com.alsania.net;
import com.alsania.domain.MineVIP;
import com.alsania.domain.PropInfo;
import com.alsania.domain.PropPerson;
import com.alsania.domain.RechargeValue;
import com.alsania.domain.TaskInfo;
import com.alsania.domain.VIPDetial;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers reach the parsers through the class name without creating an
 * instance; all parsers return loosely typed maps whose values callers must cast.
 */
public class ShowselfJsonParser {
    /**
     * Both key names are public, static and not final, so reassigning either one changes which
     * top-level field every parser below reads.
     */
    public static String DATA_KEY = "data";
    public static String STATUS_KEY = "status";

    /**
     * Builds recharge option lists from a response; type 1 expects two lists in data, and any
     * other type expects one. Returns null when the body has no status object, and otherwise
     * returns a map that always holds connect.
     */
    public static HashMap<Object, Object> parseRechargeValues(String jsonData, int type) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" marks a failed request and is checked before any JSON parsing is attempted;
        // jsonData must not be null, because equals is called on it.
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    // Returning null instead of the partly filled map means callers must
                    // null-check before reading connect, even though connect=0 was already stored.
                    return null;
                }
                // optString turns both a numeric 0 and the string "0" into "0", so either form
                // yields 0; a missing or non-numeric statuscode makes parseInt throw
                // NumberFormatException, which the JSONException handler does not catch.
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // For any non-zero code the map holds only connect, the status code and the
                // message, so callers branch on the code before looking for list keys.
                if (statuscode == 0) {
                    // A successful response is expected to carry a data object, since it is
                    // dereferenced below without a null check.
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // Type 1 yields the keys recharge_list1 and recharge_list2; every other type
                    // value yields the single key recharge_list.
                    if(type == 1) {
                        JSONArray array1 = data_jobj.optJSONArray("recharge_list1");
                        JSONArray array2 = data_jobj.optJSONArray("recharge_list2");
                        // A missing or empty array leaves its key absent rather than mapped to an
                        // empty list; for example, recharge_list1 = [] with three entries in
                        // recharge_list2 gives only recharge_list2 in the result.
                        if (array1 != null && array1.length() > 0) {
                            List<RechargeValue> rechargeValuesList = new ArrayList<RechargeValue>();
                            for (int i = 0; i < array1.length(); i++) {
                                // Each element is serialised back to text and handed to
                                // RechargeValue.jsonToBean; null beans are skipped, so the list
                                // can be shorter than the array.
                                RechargeValue rechargeValue = RechargeValue.jsonToBean(array1.optJSONObject(i).toString());
                                if (rechargeValue != null) {
                                    rechargeValuesList.add(rechargeValue);
                                }
                            }
                            result.put("recharge_list1", rechargeValuesList);
                        }
                        if (array2 != null && array2.length() > 0) {
                            List<RechargeValue> rechargeValuesList = new ArrayList<RechargeValue>();
                            for (int i = 0; i < array2.length(); i++) {
                                RechargeValue rechargeValue = RechargeValue.jsonToBean(array2.optJSONObject(i).toString());
                                if (rechargeValue != null) {
                                    rechargeValuesList.add(rechargeValue);
                                }
                            }
                            result.put("recharge_list2", rechargeValuesList);
                        }
                    }else {
                        // The single-list layout follows the same rules as above: absent or empty
                        // arrays add no key, and null beans are dropped.
                        JSONArray array = data_jobj.optJSONArray("recharge_list");
                        if (array != null && array.length() > 0) {
                            List<RechargeValue> rechargeValuesList = new ArrayList<RechargeValue>();
                            for (int i = 0; i < array.length(); i++) {
                                RechargeValue rechargeValue = RechargeValue.jsonToBean(array.optJSONObject(i).toString());
                                if (rechargeValue != null) {
                                    rechargeValuesList.add(rechargeValue);
                                }
                            }
                            result.put("recharge_list", rechargeValuesList);
                        }
                    }

                }
            } catch (JSONException e) {
                // A malformed body ends up here after connect=0 is stored, so the caller gets a
                // map with only connect=0, or with the status fields too if the failure came after
                // they were copied.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads an order created on the server, returning orderid and url_params, plus istest when the
     * server sends it.
     */
    public static HashMap<Object, Object> parseTencentOrder(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // isNull is true both for a missing key and for a JSON null, and in either
                    // case no order fields are stored, so callers can test for orderid to tell
                    // whether an order exists.
                    if (!data_jobj.isNull("orderid")) {
                        String orderid = data_jobj.optString("orderid");
                        // istest is stored only when the key is present, whereas url_params is
                        // always stored and falls back to an empty string through optString.
                        if (data_jobj.has("istest"))
                            result.put("istest", data_jobj.optInt("istest"));
                        result.put("url_params", data_jobj.optString("url_params"));
                        result.put("orderid", orderid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies payment order fields from data into the result under renamed keys, for example
     * orderId to orderid, mchId to mch_id, nonceStr to nonce_str and prepayId to prepay_id. Each
     * key is stored only when the server sends a non-null value.
     */
    public static HashMap<Object, Object> parseJavaOrderResult(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // Unlike several other parsers, this one checks data for null, so a success
                    // without data returns only the status fields.
                    if (data_jobj != null) {
                        if (!data_jobj.isNull("orderId"))
                            result.put("orderid", data_jobj.optString("orderId"));
                        // ret goes through optString and then parseInt, so 0 and "0" both become
                        // Integer 0; a non-numeric ret throws NumberFormatException out of the
                        // method.
                        if (!data_jobj.isNull("ret"))
                            result.put("ret", Integer.parseInt(data_jobj.optString("ret")));
                        if (!data_jobj.isNull("retMsg"))
                            result.put("retmsg", data_jobj.optString("retMsg"));
                        if (!data_jobj.isNull("actionTime"))
                            result.put("actiontime", data_jobj.optString("actionTime"));
                        // The camelCase appId is read here, while parseOrderResult reads lowercase
                        // appid; both are stored under appid.
                        if (!data_jobj.isNull("appId"))
                            result.put("appid", data_jobj.optString("appId"));
                        if (!data_jobj.isNull("mchId"))
                            result.put("mch_id", data_jobj.optString("mchId"));
                        if (!data_jobj.isNull("nonceStr"))
                            result.put("nonce_str", data_jobj.optString("nonceStr"));
                        if (!data_jobj.isNull("prepayId"))
                            result.put("prepay_id", data_jobj.optString("prepayId"));
                        if (!data_jobj.isNull("sign"))
                            result.put("sign", data_jobj.optString("sign"));
                        // timeStamp keeps its camelCase name in the result, unlike the other
                        // renamed fields.
                        if (!data_jobj.isNull("timeStamp"))
                            result.put("timeStamp", data_jobj.optString("timeStamp"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like parseJavaOrderResult, with two differences: the app id is read from lowercase
     * appid, and token_id is always added.
     */
    public static HashMap<Object, Object> parseOrderResult(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    if (data_jobj != null) {
                        if (!data_jobj.isNull("orderId"))
                            result.put("orderid", data_jobj.optString("orderId"));
                        // The same numeric rule applies as in parseJavaOrderResult: ret must parse
                        // as an int, or NumberFormatException escapes.
                        if (!data_jobj.isNull("ret"))
                            result.put("ret", Integer.parseInt(data_jobj.optString("ret")));
                        if (!data_jobj.isNull("retMsg"))
                            result.put("retmsg", data_jobj.optString("retMsg"));
                        if (!data_jobj.isNull("actionTime"))
                            result.put("actiontime", data_jobj.optString("actionTime"));
                        if (!data_jobj.isNull("appid"))
                            result.put("appid", data_jobj.optString("appid"));
                        if (!data_jobj.isNull("mchId"))
                            result.put("mch_id", data_jobj.optString("mchId"));
                        if (!data_jobj.isNull("nonceStr"))
                            result.put("nonce_str", data_jobj.optString("nonceStr"));
                        if (!data_jobj.isNull("prepayId"))
                            result.put("prepay_id", data_jobj.optString("prepayId"));
                        if (!data_jobj.isNull("sign"))
                            result.put("sign", data_jobj.optString("sign"));
                        if (!data_jobj.isNull("timeStamp"))
                            result.put("timeStamp", data_jobj.optString("timeStamp"));
                        // token_id is stored with no presence check, so it maps to an empty string
                        // when the server omits it.
                        result.put("token_id", data_jobj.optString("token_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Extracts only retmsg from a payment result, on top of the shared connect and status fields.
     */
    public static HashMap<Object, Object> parsePayResult(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // On success, data is dereferenced without a null check; retmsg is added only
                    // when it is present and non-null.
                    if (!data_jobj.isNull("retmsg"))
                        result.put("retmsg", data_jobj.optString("retmsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses VIP state: the descriptive strings and btn_show, the VIPs the user owns as MineVIP
     * objects, and the available VIP levels as VIPDetial beans.
     */
    public static HashMap<Object, Object> parseVIPDetial(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // curr_desc and info fall back to empty strings, and btn_show falls back to 0
                    // when absent or non-numeric, so these three keys are always present on
                    // success.
                    result.put("curr_desc", data_jobj.optString("curr_desc"));
                    result.put("info", data_jobj.optString("info"));
                    result.put("btn_show", data_jobj.optInt("btn_show"));
                    // The owns and vips keys are added only when the array exists and has at least
                    // one element, so callers must allow for either key being absent.
                    if (!data_jobj.isNull("owns")) {
                        JSONArray jarr = data_jobj.optJSONArray("owns");
                        if (jarr != null && jarr.length() > 0) {
                            List<MineVIP> list = new ArrayList<MineVIP>();
                            int hsize = jarr.length();
                            for (int i = 0; i < hsize; i++) {
                                JSONObject jobj2 = jarr.optJSONObject(i);
                                // MineVIP is built directly from six fields; any missing field
                                // becomes 0 or an empty string through the opt getters instead of
                                // failing.
                                MineVIP vip = new MineVIP(jobj2.optInt("vip"), jobj2.optInt("left"), jobj2.optString("vimage"), jobj2.optString("vdes"), jobj2.optString("btn_des"), jobj2.optString("alert_des"));
                                list.add(vip);
                            }
                            result.put("owns", list);
                        }
                    }
                    if (!data_jobj.isNull("vips")) {
                        JSONArray jarr = data_jobj.optJSONArray("vips");
                        if (jarr != null && jarr.length() > 0) {
                            List<VIPDetial> list = new ArrayList<VIPDetial>();
                            int hsize = jarr.length();
                            for (int i = 0; i < hsize; i++) {
                                // Each VIP level is re-serialised and passed to
                                // VIPDetial.jsonToBean, and null results are dropped from the
                                // list.
                                VIPDetial vipDetial = VIPDetial.jsonToBean(jarr.optJSONObject(i).toString());
                                if (vipDetial != null)
                                    list.add(vipDetial);
                            }
                            result.put("vips", list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the outcome of exchanging gold for VIP. type and vip default to 0 and retmsg to an
     * empty string, so all three keys are present whenever statuscode is 0.
     */
    public static HashMap<Object, Object> parseGoldExchangeVip(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    result.put("type", data_jobj.optInt("type"));
                    result.put("retmsg", data_jobj.optString("retmsg"));
                    result.put("vip", data_jobj.optInt("vip"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps each entry of data.tasks to a TaskInfo by copying its fields one by one.
     */
    public static HashMap<Object, Object> parseTaskList(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    JSONArray array = data_jobj.optJSONArray("tasks");
                    // The list is created before the size check but stored only when non-empty, so
                    // an empty task array leaves the tasks key absent.
                    List<TaskInfo> tasklist = new ArrayList<TaskInfo>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            TaskInfo taskInfo = new TaskInfo();
                            JSONObject object = array.optJSONObject(i);
                            // Server and bean names differ for three fields: reward goes to award,
                            // descr to desc and icon to iconUrl; the rest keep their names.
                            taskInfo.award = object.optString("reward");
                            taskInfo.desc = object.optString("descr");
                            taskInfo.help = object.optString("help");
                            taskInfo.task_type = object.optString("task_type");
                            taskInfo.status = object.optInt("status");
                            taskInfo.title = object.optString("title");
                            taskInfo.iconUrl = object.optString("icon");
                            // status and task_id default to 0 when missing, and the string fields
                            // default to empty strings.
                            taskInfo.task_id = object.optInt("task_id");
                            tasklist.add(taskInfo);
                        }
                        result.put("tasks", tasklist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Reads the reward shown after a task is claimed, as icon, title and detail strings.
     */
    public static HashMap<Object, Object> parseTaskAward(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // status_code inside data is separate from the top-level status.statuscode and
                    // defaults to 0 when absent.
                    result.put("status_code", data_jobj.optInt("status_code"));
                    result.put("icon", data_jobj.optString("icon"));
                    result.put("title", data_jobj.optString("title"));
                    result.put("detail", data_jobj.optString("detail"));
                    result.put("detail_icon", data_jobj.optString("detail_icon"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the user's money and current_pid along with the prop catalogue as PropInfo beans.
     */
    public static HashMap<Object, Object> parsePropList(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // money and current_pid default to 0, so both are present on every successful
                    // parse even if the server omits them.
                    results.put("money", data_jobj.optInt("money"));
                    results.put("current_pid", data_jobj.optInt("current_pid"));
                    JSONArray array = data_jobj.optJSONArray("props");
                    if (array != null && array.length() > 0) {
                        List<PropInfo> list = new ArrayList<PropInfo>();
                        for (int i = 0, length = array.length(); i < length; i++) {
                            // The index stays below length, so get does not throw for range; each
                            // element's text is passed to PropInfo.jsonToBean, and null beans are
                            // skipped.
                            PropInfo info = PropInfo.jsonToBean(array.get(i).toString());
                            if (info != null)
                                list.add(info);
                        }
                        results.put("props", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Returns the coordinates that come back after a prop is used.
     */
    public static HashMap<Object, Object> parseUseProp(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // Both coordinates are kept as strings, and an absent value becomes an empty
                    // string, so callers parse them to numbers themselves.
                    results.put("longitude", data_jobj.optString("longitude"));
                    results.put("latitude", data_jobj.optString("latitude"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Combines one PropInfo for the prop with the list of PropPerson entries from data.persons.
     */
    public static HashMap<Object, Object> parsePropUseageDetial(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // The prop object must be present in data, because toString is called on it;
                    // the stored prop value is null whenever PropInfo.jsonToBean returns null.
                    results.put("prop", PropInfo.jsonToBean(data_jobj.optJSONObject("prop").toString()));
                    JSONArray array = data_jobj.optJSONArray("persons");
                    if (array != null && array.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        for (int i = 0, length = array.length(); i < length; i++) {
                            JSONObject jobj2 = array.optJSONObject(i);
                            // This uses the five-argument PropPerson constructor, built from fuid,
                            // nickname, valid, unit and avatar, each defaulting to 0 or an empty
                            // string.
                            PropPerson propPerson = new PropPerson(jobj2.optInt("fuid"), jobj2.optString("nickname"), jobj2.optInt("valid"), jobj2.optString("unit"), jobj2.optString("avatar"));
                            list.add(propPerson);
                        }
                        results.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Ranks users by wealth, turning each entry of data.users into a two-field PropPerson.
     */
    public static HashMap<Object, Object> parsePropSort(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // The server array is called users, but the list is stored under persons, the
                    // same key parsePropUseageDetial uses, so one caller can read either result
                    // the same way.
                    JSONArray array = data_jobj.optJSONArray("users");
                    if (array != null && array.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        for (int i = 0, length = array.length(); i < length; i++) {
                            JSONObject jobj2 = array.optJSONObject(i);
                            // Only uid and wealthvalue are copied, through the two-argument
                            // constructor; a missing value becomes 0.
                            PropPerson propPerson = new PropPerson(jobj2.optInt("uid"), jobj2.optInt("wealthvalue"));
                            list.add(propPerson);
                        }
                        results.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

}
