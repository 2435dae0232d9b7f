/*
 * Keeps a process-wide stack of ContextData entries, one per activity, whose merged maps become
 * request header data. Responses feed it through addContextData, which parses the JSON context
 * object and either resets the stack on login screens or merges into, or pushes, the entry for the
 * current activity. addCTEContext merges a map supplied by the caller in the same way. getHeadMap
 * flattens the stack from bottom to top, and addContextDataToUrl appends that result as query
 * parameters.
 */
package com.taltatec.request.header.contextdata;

import android.net.Uri;
import android.text.TextUtils;

import com.taltatec.TaltaTecEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 头部数据加取帮助类
 */

public class TaltaTecContextUtil {


    /**
     * Ordered bottom to top, so the last element is the top. It is read and changed only inside
     * methods that hold the class lock.
     */
    private static ArrayList<ContextData> mContextStack = new ArrayList<>();

    /**
     * Removes the top entry only when its activity name equals the argument. If the stack is empty
     * or the top has another name, nothing changes.
     */
    public synchronized static void pop(String aActivityName) {
        if (mContextStack.size() > 0 && peek().getmActivityName().equals(aActivityName)) {
            mContextStack.remove(mContextStack.size() - 1);
        }
    }

    //是否登录处理 这里的判断是不是要根据业务修改
    private static boolean isLoginData() {
        //点击table登录按钮，或者闪屏拿到登录头部数据
        return (TaltaTecEngine.getInstance().getCurrentActName() != null && (TaltaTecEngine.getInstance().getCurrentActName().contains("LoginListActivity") || TaltaTecEngine.getInstance().getCurrentActName().contains("LoadingActivity")));
    }

    /**
     * 往数据栈里面添加数据
     * 1、如果栈顶的acti和传入的acti一样，满足覆盖条件，则pop该数据，然后重新加
     */
    public synchronized static void addContextData(String aAllData) {
        // Any failure, such as a string that is not valid JSON, is printed and swallowed. Parsing
        // happens first, so a bad string leaves the stack unchanged.
        try {
            JSONObject aJsonData = new JSONObject(aAllData);
            JSONObject mContext = aJsonData.optJSONObject("context");
            if (null != mContext) {
                ContextData aa = null;
                if (isLoginData()) {
                    //登录时改写context，并清栈
                    mContextStack.clear();
                    //是登录页面添加数据到login的头部
                    aa = new ContextData();
                    // On a login screen the stack is cut down to this single entry with a fixed
                    // name, so context from earlier pages no longer reaches the headers.
                    aa.setmActivityName("ShowselfApp");
                    HashMap<String, String> rr = new HashMap<>();
                    Iterator<String> ite = mContext.keys();
                    while (ite.hasNext()) {
                        String aOneKey = ite.next();
                        // Keys containing "CT-E" are skipped here and in the branch below. Such
                        // entries reach the stack only through addCTEContext.
                        if (aOneKey.contains("CT-E")) {
                            continue;
                        } else {
                            String aOneValue = mContext.optString(aOneKey);
                            rr.put(aOneKey, aOneValue);
                        }
                    }
                    aa.setmContextMap(rr);
                } else {
                    // If there is no current activity name, aa stays null and nothing is pushed.
                    String aNewAName = getCurrentActivityName();
                    if (!TextUtils.isEmpty(aNewAName)) {
                        ContextData tl = peek();
                        // Merge example: the top is {Act, {a:1, b:2}}, the current activity is Act
                        // and the context is {b:3, c:4}. The top is popped and pushed back as
                        // {a:1, b:3, c:4}. If the name differs, a fresh entry is pushed above the
                        // old one instead.
                        if ((tl == null) || !tl.getmActivityName().equals(aNewAName)) {
                            //要么栈里没有数据，要么栈顶数据的类名和传入的类名不相等
                            aa = new ContextData();
                        } else {
                            //相等，即表示是同一个类
                            pop(aNewAName);
                            aa = tl;
                        }
                        //根据页面的形式不同context包含的字段可能不一致，我们采取数据覆盖的方式，即新数据覆盖旧数据
                        //用新的覆盖就的；
                        HashMap<String, String> old = aa.getmContextMap();
                        if (null == old) {
                            old = new HashMap<>();
                        }
                        //获取所有的key值，然后遍历放入
                        Iterator<String> dd = mContext.keys();
                        while (dd.hasNext()) {
                            String aOneKey = dd.next();
                            if (aOneKey.contains("CT-E")) {
                                continue;
                            } else {
                                String aOneValue = mContext.optString(aOneKey);
                                old.put(aOneKey, aOneValue);
                            }
                        }
                        aa.setmActivityName(aNewAName);
                        aa.setmContextMap(old);
                    }
                }
                if (null != aa) {
                    mContextStack.add(aa);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the top entry without removing it, or null when the stack is empty. Callers already
     * hold the class lock.
     */
    private static ContextData peek() {
        int aStackSize = mContextStack.size();
        if (aStackSize > 0) {
            return mContextStack.get(aStackSize - 1);
        }
        return null;
    }

    /**
     * 获取当前页面的activity的类名
     */
    private static String getCurrentActivityName() {

        return TaltaTecEngine.getInstance().getCurrentActName();
    }

    //返回获取的所有数据的map
    public synchronized static HashMap<String, String> getHeadMap() {
        // A LinkedHashMap keeps each key at the position of its first insertion, while a later put
        // replaces the value. So when stack entries share a key, the upper entry wins: [A{k:1},
        // B{k:2}] gives k=2.
        LinkedHashMap<String, String> aMap = new LinkedHashMap<>();
        for (int i = 0; i < mContextStack.size(); i++) {
            ContextData al = mContextStack.get(i);
            Iterator iiterator = al.getmContextMap().entrySet().iterator();
            while (iiterator.hasNext()) {
                Map.Entry<String, String> aInfo = (Map.Entry) iiterator.next();
                aMap.put(aInfo.getKey(), aInfo.getValue());
            }
        }

        return aMap;

    }


    //添加con-extend到头部的方法
    public synchronized static void addCTEContext(HashMap<String, String> ctEMap, String aActivityName) {
        // The current activity must be known, but the entry is stored under aActivityName. A top
        // entry with that name is popped and merged into. Otherwise a new entry is pushed and the
        // old top stays below it. Values from ctEMap overwrite existing keys.
        String aNewAName = getCurrentActivityName();
        if (!TextUtils.isEmpty(aNewAName) && ctEMap != null) {
            ContextData tl = peek();
            if (tl == null) {
                tl = new ContextData();
            } else {
                if (tl.getmActivityName().equals(aActivityName)) {
                    //要把甚至删除，然后在添加
                    pop(aActivityName);
                } else {
                    tl = new ContextData();
                }
            }
            HashMap<String, String> old = tl.getmContextMap();
            if (null == old) {
                old = new HashMap<>();
            }

            //获取所有的key值，然后遍历放入
            Iterator<Map.Entry<String, String>> dd = ctEMap.entrySet().iterator();
            while (dd.hasNext()) {
                Map.Entry<String, String> aOne = dd.next();
                old.put(aOne.getKey(), aOne.getValue());
            }
            tl.setmContextMap(old);
            tl.setmActivityName(aActivityName);
            mContextStack.add(tl);
        }
    }


    //自解析http模式的 返回的数据context字段
    public static HashMap<String, String> getContextMapFromJson(JSONObject aAllData) {
        // Unlike addContextData, this copies every key, including "CT-E" ones, and does not touch
        // the stack. A null input or a missing context object yields an empty map.
        HashMap<String, String> aMapTemp = new HashMap<>();
        if (null != aAllData) {
            JSONObject aObj = aAllData.optJSONObject("context");

            if (null != aObj) {
                //获取通道里面的数据
                Iterator<String> temp = aObj.keys();
                while (temp.hasNext()) {
                    String aKey = temp.next();
                    String aValue = aObj.optString(aKey);
                    aMapTemp.put(aKey, aValue);
                }
            }
        }
        return aMapTemp;
    }

    /**
     * 为http模式的url拼接头部字段
     */
    public static String addContextDataToUrl(String mAddUrl) {
        // A null or empty URL is returned as given.
        if (!TextUtils.isEmpty(mAddUrl)) {
            //1、获取头部数据mapall
            HashMap<String, String> mMapAll = getHeadMap();
            String JJ = "?";
            // Example: "/path" with header map {a:1, b:2} becomes "/path?a=1&b=2", and a URL that
            // already contains "?" gets "&a=1&b=2" instead. Keys and values are percent-encoded by
            // Uri.encode.
            if (mAddUrl.contains("?")) {
                JJ = "&";
            }
            Iterator<Map.Entry<String, String>> info = mMapAll.entrySet().iterator();
            while (info.hasNext()) {
                Map.Entry<String, String> aOneInfo = info.next();
                mAddUrl = mAddUrl + JJ + Uri.encode(aOneInfo.getKey()) + "=" + Uri.encode(aOneInfo.getValue());
                JJ = "&";
            }
        }
        return mAddUrl;
    }


}
