/*
 * Reads the store reply (v2/mall/{type}) into a map: the user's money, and the store's props,
 * vehicles, VIP products and guard items under "props", "vehiclePropsBean", "vips" and
 * "wardPropsBean", each read from the data array of the same name.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.StorePropBean;
import com.alsania.show.bean.StoreVehicleBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStorePropParser extends EnBaseHttpParser {

    /**
     * Passes 2 to the shared parser base, as the other parsers in this package do.
     */
    public GetStorePropParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // mResponse is the reply text held by the base class; with none, the caller gets null
        // instead of a map.
        if (mResponse != null) {
            return parseEmoji(mResponse);
        } else {
            return null;
        }
    }

    /**
     * Static so a raw reply string can be parsed without an instance. Text that is not JSON yields
     * a map with only connect=0; once a status object is found, the code and message are always
     * added, and the store keys only on code 0.
     */
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" gives only connect=1, and a reply without a status object gives null.
        if (response.equals("fail"))
            result.put("connect", 1);
        else {
            result.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject jsonStatus = json.optJSONObject(STATUS_KEY);
                if (jsonStatus == null)
                    return null;
                // optString turns a numeric or string statuscode into text, so both forms parse to
                // the same int.
                int statuscode = Integer.parseInt(jsonStatus.optString("statuscode"));
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, jsonStatus.optString("message"));
                JSONObject data = json.optJSONObject(DATA_KEY);
                // Example: statuscode 3 with a data object still yields connect, code and message,
                // but no money or list keys.
                if (statuscode == 0 && data != null) {
                    result.put("money", data.optInt("money"));
                    JSONArray propsArray = data.optJSONArray("props");
                    ArrayList<PropInfo> propsBeans = new ArrayList<PropInfo>();
                    // A missing array leaves the list empty but still put under its key, so on
                    // code 0 all four list keys are present.
                    for (int i = 0; propsArray != null && i < propsArray.length(); i++) {
                        // Props and VIP items go through their text form and jsonToBean, while
                        // vehicle and guard items are built straight from the JSONObject by
                        // fromJson.
                        propsBeans.add(PropInfo.jsonToBean(propsArray.optJSONObject(i).toString()));
                    }
                    result.put("props", propsBeans);
                    JSONArray vehiclePropsBeanArray = data.optJSONArray("vehiclePropsBean");
                    ArrayList<StoreVehicleBean> vehiclePropsBeanBeans = new ArrayList<StoreVehicleBean>();
                    for (int i = 0; vehiclePropsBeanArray != null && i < vehiclePropsBeanArray.length(); i++) {
                        vehiclePropsBeanBeans.add(StoreVehicleBean.fromJson(vehiclePropsBeanArray.optJSONObject(i)));
                    }
                    result.put("vehiclePropsBean", vehiclePropsBeanBeans);
                    JSONArray vipsArray = data.optJSONArray("vips");
                    ArrayList<VIPDetial> vipsBeans = new ArrayList<VIPDetial>();
                    for (int i = 0; vipsArray != null && i < vipsArray.length(); i++) {
                        vipsBeans.add(VIPDetial.jsonToBean(vipsArray.optJSONObject(i).toString()));
                    }
                    result.put("vips", vipsBeans);
                    JSONArray wardPropsBeanArray = data.optJSONArray("wardPropsBean");
                    ArrayList<StorePropBean> wardPropsBeanBeans = new ArrayList<StorePropBean>();
                    for (int i = 0; wardPropsBeanArray != null && i < wardPropsBeanArray.length(); i++) {
                        wardPropsBeanBeans.add(StorePropBean.fromJson(wardPropsBeanArray.optJSONObject(i)));
                    }
                    result.put("wardPropsBean", wardPropsBeanBeans);
                }
            } catch (JSONException e) {
                // Unparseable text fails at the JSONObject constructor, before anything but
                // connect=0 has been put.
                e.printStackTrace();
            }
        }
        return result;
    }
}
