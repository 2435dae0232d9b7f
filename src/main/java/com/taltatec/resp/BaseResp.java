/*
 * Wraps one decoded response: a Status, the data payload as a JSON string and the raw response
 * text. The helpers read from data by default, or from a string passed in. They use org.json for
 * single values and Gson for model objects and lists. Each helper catches its own exceptions,
 * prints them and falls back to null, an empty string, 0, false or an empty list, so callers check
 * the result rather than catch.
 */
package com.taltatec.resp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseResp implements Serializable {

    /**
     * ResponseObserver replaces a null status before any callback sees it.
     */
    public Status status;
    public String data;
    /**
     * The full response text, which ResponseObserver passes to TaltaTecContextUtil so it can pick
     * up the context object.
     */
    public String originalResp;

    @Override
    public String toString() {
        return "BaseRep{" +
                ", statuscode='" + status.getStatuscode() + '\'' +
                ", message='" + status.getMessage() + '\'' +
                ", data=" + data +
                '}';
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    //为每一个项目自己去取解释数据 ,这里推荐使用GSON去解析数据
    public <T> T data2Model(Class mClass) {
        try {
            Gson gson = new Gson();
            // The cast is unchecked. T is set at the call site, so a mismatched target type fails
            // in the caller, not here.
            return (T) gson.fromJson(data, mClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONArray getJsonArray(String keyName, String data) {
        try {
            JSONObject aObj = new JSONObject(data);
            return aObj.getJSONArray(keyName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * ****快捷解析数据*********
     */
    public String getSubJsonStr(String key) {
        return getSubJsonStr(key, data);
    }

    public String getSubJsonStr(String key, String alldata) {
        try {
            JSONObject jsonObject = new JSONObject(alldata);

            // Returns the value's text if it is a JSON object, otherwise tries it as an array. A
            // missing key, a scalar value or input that cannot be parsed all give "". Example:
            // {"u":{"id":1}} with key u returns {"id":1}.
            if (jsonObject.has(key)) {
                try {

                    JSONObject keyObject = jsonObject.getJSONObject(key);
                    if (keyObject != null) {
                        return keyObject.toString();
                    }

                } catch (Exception e) {
                    JSONArray keyarray = jsonObject.getJSONArray(key);
                    if (keyarray != null) {
                        return keyarray.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getJsonInt(String key) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 for a missing or non-numeric key, the same as a parse failure, so a
            // real 0 cannot be told apart from absence.
            return jsonObject.optInt(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean getJsonBool(String key) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optBoolean(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getJsonString(String key) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public <T> T dataToDomain(Class<T> mClass) {
        return dataToDomain(mClass, data);
    }

    public <T> T dataToDomain(Class<T> mClass, String datastr) {
        T domainTemp;
        try {
            Gson gson = new Gson();
            domainTemp = gson.fromJson(datastr, mClass);
        } catch (Exception e) {
            domainTemp = null;
            e.printStackTrace();
        }
        return domainTemp;
    }

    public <T> ArrayList<T> dataToArrayList(Class<T> mClass) {
        return dataToArrayList(mClass, data);
    }

    public <T> ArrayList<T> dataToArrayList(Class<T> mClass, String data) {
        ArrayList<T> aImages = new ArrayList<>();
        try {
            // Decodes into a list of generic JsonObject first, then converts each element into
            // mClass. Any failure drops the items already converted and returns a new empty list.
            Type aTypes = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> aImageMap = new Gson().fromJson(data, aTypes);
            for (JsonObject aJsonObjectn : aImageMap) {
                T tt = new Gson().fromJson(aJsonObjectn, mClass);
                aImages.add(tt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return aImages;
    }

    public <T> ArrayList<T> keyToArrayList(Class<T> mClass, String key) {
        ArrayList<T> aImages = new ArrayList<>();
        try {
            JSONObject aJson = new JSONObject(data);
            // getJSONArray throws when the key is missing or is not an array, which ends in an
            // empty list.
            JSONArray aKeyArray = aJson.getJSONArray(key);
            Type aTypes = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> aImageMap = new Gson().fromJson(aKeyArray.toString(), aTypes);
            for (JsonObject aJsonObjectn : aImageMap) {
                T tt = new Gson().fromJson(aJsonObjectn, mClass);
                aImages.add(tt);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return aImages;
    }
}
