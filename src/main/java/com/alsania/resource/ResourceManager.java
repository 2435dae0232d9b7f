/*
 * Reads the synced server resources (DefaultResourceProvider): the "constants" list (key/value)
 * behind the typed getters, and the lists of gifts, gift categories and count templates, wealth
 * levels, PK icons, corner marks and AR effects. Parsed gift lists are cached until the resources
 * change (updateFragment).
 */
package com.alsania.resource;

import android.text.TextUtils;

import com.alsania.domain.Myotee;
import com.alsania.domain.PKARInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

public class ResourceManager {
    /**
     * A shared converter that turns resource rows, held as maps, into beans through a JSON tree.
     */
    private static final Gson GSON = new Gson();
    /**
     * Cache of getSJGiftListData: null until its first call, and null again after updateFragment.
     */
    private static LinkedHashMap<String, ArrayList<SJChatGiftBean>> sGiftListData;

    /** Before the first sync the map is empty: it first reads the stored or bundled resources, as the room does. */
    public static DefaultResourceProvider getProvider() {
        DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
        // A null data list means nothing is loaded yet, so the provider is refreshed first; later
        // calls reuse what is already loaded.
        if (provider.getResourceMap().getDataLists() == null) provider.refreshAndgetVersion();
        return provider;
    }

    /** Drops the lists parsed from the previous resources. */
    public static void updateFragment() {
        sGiftListData = null;
    }

    // ---- generic access ----

    /** The valueField of the first row of list whose keyField equals keyValue, or null. */
    public static String getResourceString(String list, String keyField, String keyValue, String valueField) {
        try {
            // Builds the query sent to the provider. For example, list "wealthLevels", keyField
            // "level", keyValue "5" and valueField "url" give
            // {"res":"wealthLevels","cons":{"level":"5"},"property":"url"}.
            JSONObject key = new JSONObject().put("res", list).put("cons", new JSONObject().put(keyField, keyValue))
                    .put("property", valueField);
            Object value = getProvider().getResource(key.toString());
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getResourceString(String list, String keyField, int keyValue, String valueField) {
        // Numeric keys are sent as text, so level 5 is looked up as "5".
        return getResourceString(list, keyField, String.valueOf(keyValue), valueField);
    }

    /** The rows of a resource list as beans (field names as in the rows). */
    public static <T> List<T> getResDataListNew(Class<T> clazz, String list) {
        List<T> result = new ArrayList<>();
        // The rows come from the main resource map, which getProvider loads on demand.
        List<Map<String, Object>> rows = getProvider().getResourceMap().getResourceValues(list);
        if (rows != null) {
            // Each row map becomes a JSON tree and then a bean; Gson ignores row keys that have no
            // matching field.
            for (Map<String, Object> row : rows) result.add(GSON.fromJson(GSON.toJsonTree(row), clazz));
        }
        // An absent list gives an empty list, never null.
        return result;
    }

    public static String getConstantsString(String key) {
        return getResourceString("constants", "key", key, "value");
    }

    public static int getConstantsInt(String key) {
        try {
            // The value is parsed as a double and cut toward zero, so "3.0" gives 3 and "2.9"
            // gives 2. A missing or non-numeric value gives 0.
            return (int) Double.parseDouble(getConstantsString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getConstantsFloat(String key) {
        try {
            // A missing or non-numeric value gives 0.
            return Float.parseFloat(getConstantsString(key));
        } catch (Exception e) {
            return 0f;
        }
    }

    private static boolean getConstantsBoolean(String key) {
        String value = getConstantsString(key);
        // Only "1" or "true", in any letter case, counts as true; a missing constant is false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    // ---- constants ----

    public static int getServiceCenterMinUid() {
        // A missing or non-numeric constant reads as 0 here and in the other int getters.
        return getConstantsInt("service.center.min.uid");
    }

    public static int getServiceCenterMaxUid() {
        return getConstantsInt("service.center.max.uid");
    }

    public static String getServiceCenterAvatar() {
        return getConstantsString("service.center.avatar");
    }

    public static String getServiceCenterNickname() {
        return getConstantsString("service.center.nickname");
    }

    /** Longest chat video in seconds. */
    public static int getVideoMaxDuration() {
        return getConstantsInt("chat.video.max.duration");
    }

    public static String getEmojiJsonUrl() {
        return getConstantsString("emoji.json.url");
    }

    public static boolean getPreLoadEnable() {
        // Boolean constants follow getConstantsBoolean, so an absent key means false.
        return getConstantsBoolean("preload.enable");
    }

    public static boolean getPreLoad4GEnable() {
        return getConstantsBoolean("preload.4g.enable");
    }

    /** Megabytes that may be preloaded per day. */
    public static int getPreLoadMaxPerDay() {
        return getConstantsInt("preload.max.per.day");
    }

    public static boolean getPreLoadEnterRoom() {
        return getConstantsBoolean("preload.enter.room");
    }

    public static boolean getUseNewStore() {
        return getConstantsBoolean("use.new.store");
    }

    public static boolean getUseNewGuard() {
        return getConstantsBoolean("use.new.guard");
    }

    public static boolean getUseNewVip() {
        return getConstantsBoolean("use.new.vip");
    }

    public static boolean getUserNewVehicle() {
        return getConstantsBoolean("use.new.vehicle");
    }

    public static boolean getNewAuthenticationEnable() {
        return getConstantsBoolean("new.authentication.enable");
    }

    public static boolean getFirstUserCountDownEnable() {
        return getConstantsBoolean("first.user.countdown.enable");
    }

    public static String getStoreUrl() {
        return getConstantsString("store.url");
    }

    public static String getVIPUrl() {
        return getConstantsString("vip.url");
    }

    public static String getGuardNewUrl() {
        return getConstantsString("guard.new.url");
    }

    public static String getRoomGuardNewUrl() {
        return getConstantsString("room.guard.new.url");
    }

    public static String getClothUrl() {
        return getConstantsString("cloth.url");
    }

    public static String getVehicleUrl() {
        return getConstantsString("vehicle.url");
    }

    public static String getNewAuthentication() {
        return getConstantsString("new.authentication");
    }

    public static String getBindPhoneUrl() {
        return getConstantsString("bind.phone.url");
    }

    public static String h5ReChargeUrl() {
        return getConstantsString("user.recharge.h5");
    }

    /** Banner interval in milliseconds, as text. */
    public static String getLunboInterval() {
        String value = getConstantsString("lunbo.interval");
        // A missing or empty constant falls back to 3000 ms.
        return TextUtils.isEmpty(value) ? "3000" : value;
    }

    /** Regular expression of the URLs that open as web pages in a room. */
    public static String getH5UrlPattern() {
        return getConstantsString("h5.url.pattern");
    }

    public static String getAvatarStyle() {
        return getConstantsString("avatar.style");
    }

    public static String getTreasureBoxesTitle1() {
        return getConstantsString("treasure.boxes.title1");
    }

    public static String getTreasureBoxesTitle2() {
        return getConstantsString("treasure.boxes.title2");
    }

    /** Report reasons separated by commas. */
    public static String getReportType() {
        return getConstantsString("report.type");
    }

    public static int getFirstUserDisplay() {
        return getConstantsInt("first.user.display");
    }

    public static int getFirstUserCountDownSeconds() {
        return getConstantsInt("first.user.countdown.seconds");
    }

    public static int getLimitCreditLevel() {
        return getConstantsInt("limit.credit.level");
    }

    public static int getFanListMoneyLimit() {
        return getConstantsInt("fan.list.money.limit");
    }

    /** HH:mm */
    public static String getLimitPkStartTime() {
        return getConstantsString("limit.pk.start.time");
    }

    public static String getLimitPKEndTime() {
        return getConstantsString("limit.pk.end.time");
    }

    public static String getRoomPcOfIp() {
        return getConstantsString("room.pc.of.ip");
    }

    /**
     * A missing port reads as 0.
     */
    public static int getRoomPcOfPort() {
        return getConstantsInt("room.pc.of.port");
    }

    /** The army badge background of a level. */
    public static String getNewArmyUrl(int levelBgIndex) {
        // The constant is a URL prefix; level 4 gives that prefix followed by "4.png".
        return getConstantsString("army.level.bg.url") + levelBgIndex + ".png";
    }

    // ---- lists ----

    public static String getWealthUrl(int level) {
        // Returns null when no wealth level row matches or the lookup fails.
        return getResourceString("wealthLevels", "level", level, "url");
    }

    public static String getWealthName(int level) {
        return getResourceString("wealthLevels", "level", level, "name");
    }

    public static String getGiftUtl(String giftId) {
        // The gift id is matched as text against the giftid column.
        return getResourceString("gifts", "giftid", giftId, "pic_url");
    }

    public static String getCornerMarkUrl(int id) {
        return getResourceString("cornerMarks", "id", id, "url");
    }

    public static String getPKTypeIcon(int grade) {
        return getResourceString("pkGrades", "grade", grade, "icon");
    }

    public static String getPkLimitTypeIcon(int grade) {
        return getResourceString("pkGrades", "grade", grade, "limitIcon");
    }

    public static String getPKWinningStreakUrl(int winTimes) {
        return getResourceString("pkWinStreaks", "times", winTimes, "url");
    }

    public static String getChunhuangPKWinningStreakUrl(int winTimes) {
        return getResourceString("pkWinStreaks", "times", winTimes, "chunhuangUrl");
    }

    public static ArrayList<PKARInfo> getPKARList() {
        // Wrapped in an ArrayList to fit the return type.
        return new ArrayList<>(getResDataListNew(PKARInfo.class, "pkARs"));
    }

    /** The AR effect with this id from the PC resources. */
    public static Myotee getPCResData(int id) {
        // Reads from the PC resource map, not the main map used by the other lookups.
        List<Map<String, Object>> rows = getProvider().getPcResourceMap().getResourceValues("arResources");
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                Object rowId = row.get("id");
                // Ids are compared after parsing as a double, so a stored 7 or 7.0 both match 7.
                // Rows without an id are passed over.
                if (rowId != null && (int) Double.parseDouble(rowId.toString()) == id) {
                    return GSON.fromJson(GSON.toJsonTree(row), Myotee.class);
                }
            }
        }
        return null;
    }

    public static List<ResourceGiftCategoryInfo> getSJGiftTabListData() {
        // Category order is the order of the rows, and getSJGiftListData keeps that order.
        return getResDataListNew(ResourceGiftCategoryInfo.class, "giftCategories");
    }

    /** Gifts by category name, in the order of the categories. */
    public static LinkedHashMap<String, ArrayList<SJChatGiftBean>> getSJGiftListData() {
        // The cached map itself is returned, so every caller shares it until updateFragment clears
        // it.
        if (sGiftListData != null) return sGiftListData;
        LinkedHashMap<String, ArrayList<SJChatGiftBean>> map = new LinkedHashMap<>();
        List<ResourceGiftCategoryInfo> categories = getSJGiftTabListData();
        // Every category gets an entry, even one with no gifts, in category order. Two categories
        // with the same name share a single entry: the later put replaces the earlier list, so
        // both sets of gifts end up in that one list.
        for (ResourceGiftCategoryInfo category : categories) map.put(category.getName(), new ArrayList<SJChatGiftBean>());
        List<Map<String, Object>> rows = getProvider().getResourceMap().getResourceValues("gifts");
        if (rows != null) {
            for (ResourceGiftCategoryInfo category : categories) {
                // For each category, all gift rows are scanned, so the work grows with categories
                // times gifts.
                JSONArray array = new JSONArray();
                for (Map<String, Object> row : rows) {
                    Object id = row.get("categoryId");
                    // categoryId is matched the same way as the ids in getPCResData, and rows
                    // without one join no category.
                    if (id != null && (int) Double.parseDouble(id.toString()) == category.getCategoryId()) {
                        array.put(new JSONObject(row));
                    }
                }
                // Each category's matching rows are turned into gift beans in one batch and
                // appended to its entry.
                map.get(category.getName()).addAll(SJChatGiftBean.jsonToArrayList(array));
            }
        }
        // The map is cached even when there are no gift rows, so the empty lists stay until
        // updateFragment.
        return sGiftListData = map;
    }

    public static ArrayList<SJChatGiftTplsBean> getSJGiftTplsListData() {
        // Builds a new list on each call from the giftTpls rows.
        return new ArrayList<>(getResDataListNew(SJChatGiftTplsBean.class, "giftTpls"));
    }

    /** The count templates without the zero-count entry. */
    public static ArrayList<SJChatGiftTplsBean> getGiftTplsListRemoveZeroData() {
        // getSJGiftTplsListData returns a new list, so removing entries here changes nothing else.
        ArrayList<SJChatGiftTplsBean> list = getSJGiftTplsListData();
        // The loop walks backwards so a removal never shifts an entry still to be checked. Every
        // entry with count 0 is dropped, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).count == 0) list.remove(i);
        }
        return list;
    }
}
