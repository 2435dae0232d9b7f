/*
 * Serves resource rows, grouped into named lists, from JSON held in memory, cached as a text file
 * in the app cache directory and seeded from a bundled asset chosen by environment. Startup calls
 * such as refreshAndgetVersion load the cache into resourceMap, copying the asset first if the
 * cache is missing or empty. Network callbacks merge newer data via refresh, rewrite the cache and
 * drop all indexes. A lookup takes a JSON key naming a list and condition fields, builds an index
 * for that field set on first use, and returns one row or one property of it. A separate set of
 * fields holds PC resources with their own cache file.
 */
package com.alsania.resource;

import android.text.TextUtils;

import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.ResourceProvider;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.WebServiceAddr;
import com.alsania.show.event.ResourceUpdateEvent;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 默认资源提供
 */
public class DefaultResourceProvider implements ResourceProvider {
    //缓存目录路径
    private final static String sDiskDirectoryPath = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath()
            + File.separator;
    /**
     * Cache file per environment: position 0 is used for "local", 1 for "remoteTest" and 2 for any
     * other value, matching sAssetFilePaths by position as chosen in the static block.
     */
    private final static String[] sDiskFilePaths = new String[]{sDiskDirectoryPath + "resourcesdata_local.txt",
            sDiskDirectoryPath + "resourcesdata_remoteTest.txt",
            sDiskDirectoryPath + "resourcesdata.txt"};
    /**
     * Bundled JSON seed for each environment, in the same order as sDiskFilePaths.
     */
    private final static String[] sAssetFilePaths = {"resources/resources_local.json",
            "resources/resources_remoteTest.json",
            "resources/resources_remote.json"};

    //pc资源缓存文件路径
    private String pccatchPath = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator
            + "pcresourcesdata.txt";
    /**
     * Assigned once in the static block at the end of the class, which runs after the path arrays
     * above are initialized.
     */
    private final static String sAssetFilePath;
    private final static String sDiskFilePath;
    private static DefaultResourceProvider sInstance;

    /**
     * Lazily creates the single instance on the first call; later calls return that same object.
     */
    public static DefaultResourceProvider getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultResourceProvider();
        }
        return sInstance;
    }

    /**
     * PC resource data and its indexes are filled only by initPCResourceData and refreshPC;
     * getResource, getIndex and buildIndex read resourceMap and indexes, not these.
     */
    private ResourceData pcresourceMap = new ResourceData();
    private Map<String, Index> pcindexes = new HashMap<>();

    //所有资源的dataMap
    private ResourceData resourceMap = new ResourceData();
    /**
     * Built indexes keyed by index name; replaced with an empty map whenever resourceMap changes,
     * so indexes are rebuilt lazily from the new data.
     */
    private Map<String, Index> indexes = new HashMap<>();

    private DefaultResourceProvider() {
    }

    /**
     * Loads the environment's resource data into memory and returns its "version" field. The cache
     * file is preferred; if its content is empty or not a JSON object, the bundled asset is used
     * instead. If neither parses, nothing is loaded and the parse exception on the asset text
     * leaves the result at 0.
     */
    public int refreshAndgetVersion() {
        File file = new File(sDiskFilePath);
        // Missing and zero-length caches are both treated as absent; because saveStrToFile
        // appends, copying only into an empty file keeps the cache to a single JSON document.
        if (!file.exists() || file.length() <= 0) {
            //缓存资源文件不存在时,拷贝assets中对应的资源文件并写入缓存
            saveRsToFileFromAssets();
        }

        //从缓存文件读取资源数据
        String json = getFileFromSD(sDiskFilePath);
        if (isJsonCorrect(json)) {
            initResourceData(json);
        } else {
            json = FileUtil.getAssertData(sAssetFilePath);
            if (isJsonCorrect(json)) {
                initResourceData(json);
            }
        }
        int version = 0;
        try {
            // json holds whichever text was tried last, so the version reported matches the data
            // just loaded when either source parsed.
            JSONObject jsonObj = new JSONObject(json);
            version = jsonObj.optInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Returns 0 when the PC cache file is missing or empty, or when its content is not a JSON
     * object; otherwise loads it into pcresourceMap and returns its "version" field. Unlike
     * refreshAndgetVersion there is no asset fallback.
     */
    public int refreshAndgetPCVersion() {

        File file = new File(pccatchPath);
        if (!file.exists() || file.length() <= 0) {
            //缓存文件不存在时返回0
        }else {
            //从缓存文件读取资源数据
            String json = getFileFromSD(pccatchPath);
            int version = 0;
            if (isJsonCorrect(json)) {
                initPCResourceData(json);
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    version = jsonObj.optInt("version");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return version;

        }


        return 0;
    }



    /**
     * Returns the "locale" field of the cache file, seeding the file from the asset first if it is
     * missing or empty. The cache is read but not loaded into memory; invalid JSON gives the empty
     * string, and optString also gives the empty string when the field is absent.
     */
    public String refreshAndgetCountry() {
        File file = new File(sDiskFilePath);
        if (!file.exists() || file.length() <= 0) {
            //缓存资源文件不存在时,拷贝assets中对应的资源文件并写入缓存
            saveRsToFileFromAssets();
        }

        //从缓存文件读取资源数据
        String json = getFileFromSD(sDiskFilePath);
        String country = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            country = jsonObj.optString("locale");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return country;
    }

    /**
     * 读取指定文件的全部内容
     */
    public String getFileFromSD(String filePath) {
        // Lines are joined with no separator, so line breaks are dropped; a missing or unreadable
        // file yields the empty string, or whatever was read before the failure.
        String result = "";
        try {
            FileInputStream f = new FileInputStream(filePath);
            // Closing the reader also closes the wrapped FileInputStream.
            try (BufferedReader bis = new BufferedReader(new InputStreamReader(f))) {
                String line = "";
                while ((line = bis.readLine()) != null) {
                    result += line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 删除指定路径的旧文件后写入新的数据
     */
    private void refreshFile(String data, String path) {
        // The old file is deleted first because FileUtil.saveStrToFile appends; without the delete
        // the new JSON would follow the old one and the file would no longer parse as one object.
        File source = new File(path);
        if (source.exists()) {
            source.delete();
        }
        FileUtil.saveStrToFile(path, data);
    }

    /**
     * 资源文件不存在时才拷贝创建
     */
    private void saveRsToFileFromAssets() {
        // If the asset cannot be read, the empty string is written, so the cache holds only a line
        // break and later reads fall back to the asset.
        String data = FileUtil.getAssertData(sAssetFilePath);
        FileUtil.saveStrToFile(sDiskFilePath, data);
    }

    /**
     * 获取资源的map
     *
     * @return
     */
    public ResourceData getResourceMap() {
        return resourceMap;
    }

    public ResourceData getPcResourceMap() {
        return pcresourceMap;
    }



    /**
     * 刷新内存资源和文件资源
     *
     * @param data
     */
    public synchronized void refresh(String data) {
        //更新本地内存
        ResourceData sourceResourceData = JsonUtil.fromJson(data, ResourceData.class);
        // Merges into the live data: each list name in the update replaces the whole list of that
        // name, other lists are kept, and version and locale are overwritten. Example: memory has
        // lists a and b, the update has b and c; the result is the old a plus the new b and c.
        resourceMap.addAll(sourceResourceData);
        // The merged data, not just the update, is written, so the cache alone can restore the
        // full state at the next start.
        refreshFile(JsonUtil.toJson(resourceMap), sDiskFilePath);
        // Dropping the indexes makes getIndex rebuild them from the merged rows; the event then
        // tells listeners that resources changed.
        indexes = new HashMap<>();
        EventBus.getDefault().post(new ResourceUpdateEvent(0));
    }


    /**
     * 更新pc所有资源数据
     * @param data
     */
    public void refreshPC(String data){
        // Same merge and cache rewrite as refresh but for the PC data, not synchronized and with
        // no event posted here; refreshPCRsData posts it.
        ResourceData sourceResourceData = JsonUtil.fromJson(data, ResourceData.class);
        pcresourceMap.addAll(sourceResourceData);
        refreshFile(JsonUtil.toJson(pcresourceMap), pccatchPath);
        pcindexes = new HashMap<>();
    }

    /**
     * 用传入的json数据重建内存中的资源数据
     */
    private synchronized void initResourceData(String data) {
        // Unlike refresh, replaces the whole in-memory data with the parsed content instead of
        // merging.
        ResourceData sourceResourceData = JsonUtil.fromJson(data, ResourceData.class);
        resourceMap = new ResourceData();
        resourceMap.addAll(sourceResourceData);
        indexes = new HashMap<>();
    }



    /**
     * pc的静态资源 更新内存数据
     * @param data
     */
    private void initPCResourceData(String data) {
        ResourceData pcsourceResourceData = JsonUtil.fromJson(data, ResourceData.class);
        pcresourceMap = new ResourceData();
        pcresourceMap.addAll(pcsourceResourceData);
        pcindexes = new HashMap<>();
    }




    /**
     * 根据指定的数据关键字为需要的资源建立索引
     *
     * @param key 资源数据关键字
     * @return 生成的资源索引
     */
    public synchronized Index getIndex(ResourceKey key) {
        // Keys with the same list name and the same set of condition field names share one index,
        // whatever their condition values. Example: conditions id and type on list gifts give the
        // index name "gifts_id_type".
        String indexName = key.getIndexName();
        Index index = indexes.get(indexName);
        if (index == null) {
            // Built only on a miss, from resourceMap as it is now; this method shares the instance
            // lock with refresh and initResourceData, so an index is built against one map.
            index = buildIndex(indexName, key);
            indexes.put(index.getIndexName(), index);
        }
        return index;
    }


    /**
     * 根据已定义的资源关键字构建索引
     *
     * @param key 指定的资源关键字
     * @return 构建完成的索引
     */
    private Index buildIndex(String indexName, ResourceKey key) {
        // Each row is keyed by "_" plus its value for each index field in sorted order, the same
        // format getVKey builds from condition values, so a lookup matches rows whose values print
        // the same. Example: fields id and type with row values 5 and 2 give "_5_2"; a row lacking
        // a field contributes "_null".
        Index index = new Index(indexName);

        List<Map<String, Object>> resourceValues
                = resourceMap.getResourceValues(key.getResourceListName());
        List<String> keyProperties = key.getIndexFields();

        // An unknown list name, or data with no lists, gives an empty index, which getIndex still
        // caches.
        if (resourceValues == null) {
            return index;
        }

        //遍历放置所有的数据
        for (Map<String, Object> resourceValue : resourceValues) {
            StringBuilder keyBuffer = new StringBuilder();
            //创建用于定义每个值索引键
            for (String keyProperty : keyProperties) {
                keyBuffer.append("_");
                keyBuffer.append(resourceValue.get(keyProperty));
            }
            // When several rows produce the same key, the later row in the list replaces the
            // earlier one.
            index.put(keyBuffer.toString(), resourceValue);
        }
        return index;
    }

    /**
     * 根据数据关键字获取对应的资源数据
     *
     * @param key 数据关键字
     * @return 资源数据
     */
    @Override
    public Object getResource(String key) {
        // Text not wrapped in braces is returned unchanged as a literal value; so is JSON for
        // which ResourceKey.of returns null.
        String trimmedKey = key.trim();
        if (!trimmedKey.startsWith("{") || !trimmedKey.endsWith("}")) {
            return key;
        }
        // The untrimmed key is parsed; the trimmed copy serves only the brace check.
        ResourceKey resourceKey = ResourceKey.of(key);
        if (resourceKey == null) {
            return key;
        }
        Index index = getIndex(resourceKey);
        // No matching row gives null, which differs from the literal text returned for input that
        // is not a key.
        Map<String, Object> value = index.get(resourceKey.getVKey());
        if (value == null) {
            return null;
        }
        Object resource;
        // With a property name, only that field of the row is returned, null if the row lacks it;
        // without one the whole row map is returned.
        if (resourceKey.getProperty() != null) {
            resource = value.get(resourceKey.getProperty());
        } else {
            resource = value;
        }
        return resource;
    }

    /**
     * Resolves a key template whose $name placeholders are filled from bean, giving one result per
     * expanded key. A List value expands the template into one copy per element, so $id = [1, 2]
     * with $type = 3 gives two keys and two results. Brace-wrapped keys are resolved through
     * getResource(String); other keys are returned as text.
     */
    @Override
    public List<Object> getResource(String key, Object bean) {
        if (key == null) return null;
        // A set, so a placeholder used twice is looked up once; the order in which placeholders
        // are substituted follows the set and is unspecified.
        Set<String> vars = new HashSet<>();
        Pattern pattern = Pattern.compile("\\$(\\w+)");
        Matcher matcher = pattern.matcher(key);
        while (matcher.find()) {
            vars.add(matcher.group(1));
        }
        // keys.get(i) holds the expansions after i placeholders have been substituted; current
        // always indexes the newest list, starting with the template alone.
        List<List<String>> keys = new ArrayList<>();
        int current = 0;
        keys.add(Arrays.asList(key));
        //为每个变量构建键组，从第一个变量开始，逐变量扩计键组内容
        for (String var : vars) {
            //获得当前变量对应的值，一个变量可能会扩展成多个键
            List<String> properties = getProperty(var, bean);
            List<String> list = new ArrayList<>();
            // Each new list has (values of this placeholder) times (previous keys) entries; an
            // empty List value therefore yields no keys and an empty result.
            for (String property : properties) {
                for (String cKey : keys.get(current)) {
                    //对每个变量进行替换扩展
                    String target = cKey.replace("$" + var, property == null ? "null" : property);
                    list.add(target);
                }
            }
            keys.add(list);
            current++;
        }
        // With no placeholders this is the template itself as the only key.
        List<String> resKeys = keys.get(current);
        List<Object> result = new ArrayList<>();
        for (String resKey : resKeys) {
            String trimmedKey = resKey.trim();
            if (trimmedKey.startsWith("{") && trimmedKey.endsWith("}")) {
                ResourceKey resourceKey = ResourceKey.of(resKey);
                // JSON missing "res" or "cons" falls back to the key text itself.
                if (resourceKey == null) result.add(resKey);
                else result.add(getResource(resKey));
            } else {
                result.add(resKey);
            }
        }
        return result;
    }

    /**
     * Reads var from a Map bean, or from a field declared directly on the bean's class, since
     * getDeclaredField does not look at superclasses. Any reflection failure, including a null
     * bean, leaves the value null, which becomes one empty string; a List becomes its elements'
     * toString values; anything else becomes its toString.
     */
    private List<String> getProperty(String var, Object bean) {
        Object value = null;
        if (bean instanceof Map) {
            value = ((Map) bean).get(var);
        } else {
            try {
                Class clazz = bean.getClass();
                Field field = clazz.getDeclaredField(var);
                if (field == null) return null;
                field.setAccessible(true);
                value = field.get(bean);
            } catch (Exception e) {
            }
        }
        //如果值为多个
        if (value instanceof List) {
            List<String> result = new ArrayList<>();
            List valueList = (List) value;
            for (Object o : valueList) {
                result.add(o.toString());
            }
            return result;
        } else if (value == null) {
            return Arrays.asList("");
        } else {
            return Arrays.asList(value.toString());
        }
    }

    /**
     * Result handling runs on whichever thread invokes onRequestFinish.
     */
    public void getRsVersion(final GetVersionCallBack callBack) {
        RequestManager.getRsVersion(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object requestResult) {
                refreshRsVersion(requestResult, callBack);
            }
        });
    }

    /**
     * Same handling as getRsVersion, for the PC version request.
     */
    public void getPCRsVersion(final GetVersionCallBack callBack) {
        RequestManager.getPCRsVersion(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object requestResult) {
                refreshRsVersion(requestResult, callBack);
            }
        });
    }




    /**
     * Moves result handling onto a new thread, so callBackVersion runs off the request callback's
     * thread.
     */
    public void getRsVersionAsync(final GetVersionCallBack callBack) {
        RequestManager.getRsVersion(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, final Object requestResult) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshRsVersion(requestResult, callBack);
                    }
                }).start();
            }
        });
    }

    /**
     * imagesize and emotionsize go to the request unchanged; refreshRsData merges the result into
     * the main data.
     */
    public void getRsData(int imagesize, int emotionsize, final GetDataCallBack mCallBackData) {
        RequestManager.getRsData(imagesize, emotionsize, new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object requestResult) {
                refreshRsData(requestResult, mCallBackData);
            }
        });
    }

    public void getPCRsData(int imagesize, int emotionsize, final GetDataCallBack mCallBackData){
        RequestManager.getPCRsData(imagesize, emotionsize, new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object requestResult) {
                refreshPCRsData(requestResult, mCallBackData);
            }
        });
    }

    /**
     * Like getRsData, but the merge, file rewrite and callbacks run on a new thread; refresh holds
     * the instance lock during the merge.
     */
    public void getRsDataAsync(int imagesize, int emotionsize, final GetDataCallBack mCallBackData) {
        RequestManager.getRsData(imagesize, emotionsize, new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, final Object requestResult) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshRsData(requestResult, mCallBackData);
                    }
                }).start();
            }
        });
    }

    public interface GetModeCallBack {
        void callBackSuccess(String data);

        void callBackFail(String data);
    }

    /**
     * On status 0 with non-empty data, merges it into memory and the cache; any other status shows
     * the server message. The data callback and fragment update then run in every case, including
     * a result that is not a JSONObject.
     */
    private void refreshRsData(Object requestResult, GetDataCallBack mCallBackData) {
        if (requestResult instanceof JSONObject) {
            JSONObject json = (JSONObject) requestResult;
            int code = json.optInt("statuscode");
            String msg = json.optString("message");
            if (code == 0) {
                // optString returns a nested JSON object as its text, so data may arrive either as
                // an object or as a string field.
                String data = json.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    File source = new File(sDiskFilePath);
                    if (!source.exists() || source.length() <= 0) {
                        source.delete();
                    }
                    refresh(data);
                }
            } else {
                Utils.showToast(msg);
            }
        }
        mCallBackData.callBackData();
        ResourceManager.updateFragment();
    }


    /**
     * PC counterpart of refreshRsData: merges into pcresourceMap, posts the update event itself
     * and calls no fragment update.
     */
    private void refreshPCRsData(Object requestResult, GetDataCallBack mCallBackData) {
        if (requestResult instanceof JSONObject) {
            JSONObject json = (JSONObject) requestResult;
            int code = json.optInt("statuscode");
            String msg = json.optString("message");
            if (code == 0) {
                String data = json.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    File source = new File(pccatchPath);
                    if (!source.exists() || source.length() <= 0) {
                        source.delete();
                    }
                    refreshPC(data);
                    EventBus.getDefault().post(new ResourceUpdateEvent(0));
                }
            } else {
                Utils.showToast(msg);
            }
        }
        mCallBackData.callBackData();
    }

    /**
     * Reports data.version on status 0 when "data" is a JSON object; otherwise shows the message
     * and reports -1. When the result is not a JSONObject the callback is not called at all.
     */
    private void refreshRsVersion(Object requestResult, GetVersionCallBack mCallBackVersion) {
        if (requestResult instanceof JSONObject) {
            JSONObject json = (JSONObject) requestResult;
            int code = json.optInt("statuscode");
            String msg = json.optString("message");
            if (code == 0 && json.optJSONObject("data") != null) {
                JSONObject data = json.optJSONObject("data");
                int version = data.optInt("version");
                mCallBackVersion.callBackVersion(version);
            } else {
                Utils.showToast(msg);
                mCallBackVersion.callBackVersion(-1);
            }
        }
    }

    /**
     * Receives the remote version, or -1 when the response status or data is unusable.
     */
    public interface GetVersionCallBack {
        void callBackVersion(int version);
    }

    public interface GetDataCallBack {
        void callBackData();
    }

    /**
     * True only for non-empty text that parses as a JSON object; arrays and other JSON values
     * fail.
     */
    private boolean isJsonCorrect(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            new JSONObject(data);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Bound shape of the resource JSON: named lists of rows, each row a map from property name to
     * value, plus version and locale.
     */
    public static class ResourceData {
        private Map<String, List<Map<String, Object>>> dataLists;
        private long version;
        private String locale;

        public Map<String, List<Map<String, Object>>> getDataLists() {
            return dataLists;
        }

        public void setDataLists(Map<String, List<Map<String, Object>>> dataLists) {
            this.dataLists = dataLists;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }


        /**
         * 把传入的资源整合（堆加）到当前的资源中。
         *
         * @param sourceResourceData 需要整合进来的资源
         */
        public void addAll(ResourceData sourceResourceData) {
            // With no lists yet, the source's map object itself is adopted rather than copied.
            if (dataLists == null) {
                dataLists = sourceResourceData.getDataLists();
            } else {
                dataLists.putAll(sourceResourceData.getDataLists());
            }
            setVersion(sourceResourceData.getVersion());
            setLocale(sourceResourceData.getLocale());
        }

        /**
         * 获取指定名称的资源的数据
         *
         * @param resourceName 指定资源数据的名称
         * @return 资源的数据
         */
        public List<Map<String, Object>> getResourceValues(String resourceName) {
            // Null means either no lists are loaded or there is no list of that name; buildIndex
            // treats both as an empty index.
            if (dataLists == null) return null;
            return dataLists.get(resourceName);
        }
    }

    /**
     * Maps a value key such as "_5_2" to one row; indexName records the list and field set it was
     * built for, and getIndex stores it under that name.
     */
    public static class Index extends HashMap<String, Map<String, Object>> {
        private static final long serialVersionUID = -3257535090298314430L;
        private String indexName;

        public Index(String name) {
            indexName = name;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }
    }

    public static class GiftMessage {
        private Long id;

        public void setId(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }
    }

    /**
     * Bound form of a lookup key such as {"res":"gifts","cons":{"id":5},"property":"name"}: res
     * names the list, cons gives the field values a row must match, and property optionally
     * selects one field of that row.
     */
    public static class ResourceKey {
        @JsonProperty("res")
        private String resourceListName;

        @JsonProperty("cons")
        private Map<String, Object> conditions;
        @JsonProperty("property")
        private String property;
        /**
         * Derived values cached on first use and excluded from JSON binding.
         */
        @JsonIgnore
        private String vKey;
        @JsonIgnore
        private List<String> fields;

        public String getResourceListName() {
            return resourceListName;
        }

        public void setResourceListName(String resourceListName) {
            this.resourceListName = resourceListName;
        }

        public Map<String, Object> getConditions() {
            return conditions;
        }

        public void setConditions(Map<String, Object> conditions) {
            this.conditions = conditions;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        /**
         * List name followed by "_" and each sorted condition field name, for example
         * "gifts_id_type"; condition values are not part of it.
         */
        public String getIndexName() {
            StringBuilder indexNameBuilder = new StringBuilder();
            indexNameBuilder.append(resourceListName);

            List<String> keyProperties = getIndexFields();
            for (String keyProperty : keyProperties) {
                indexNameBuilder.append("_");
                indexNameBuilder.append(keyProperty);
            }

            return indexNameBuilder.toString();
        }

        /**
         * Sorting makes field order independent of the JSON order, so {id, type} and {type, id}
         * share an index and produce the same value key. Computed once and requires non-null
         * conditions, which of checks.
         */
        public List<String> getIndexFields() {
            if (fields == null) {
                fields = new ArrayList(conditions.keySet());
                Collections.sort(fields);
            }
            return fields;
        }

        /**
         * Each value goes through StringBuilder.append(Object), so the key depends only on its
         * string form: 5 and "5" give the same key.
         */
        public String getVKey() {
            if (vKey == null) {
                StringBuilder keyBuilder = new StringBuilder();
                for (String key : getIndexFields()) {
                    keyBuilder.append("_");
                    keyBuilder.append(conditions.get(key));
                }
                vKey = keyBuilder.toString();
            }
            return vKey;
        }

        /**
         * Returns null when binding yields null or res or cons is missing, so getIndexName and
         * getVKey can rely on both.
         */
        public static ResourceKey of(String str) {
            ResourceKey key = JsonUtil.fromJson(str, ResourceKey.class);
            if (key == null || key.getResourceListName() == null || key.getConditions() == null) {
                return null;
            }
            return key;
        }
    }

    static {
        //根据当前环境选择对应的资源文件路径
        if (WebServiceAddr.getTestEnvironment().equals("local")) {
            // The environment is read once at class load, so these paths stay fixed for the
            // process; any value other than "local" or "remoteTest" selects the last entry of each
            // array.
            sAssetFilePath = sAssetFilePaths[0];
            sDiskFilePath = sDiskFilePaths[0];
        } else if (WebServiceAddr.getTestEnvironment().equals("remoteTest")) {
            sAssetFilePath = sAssetFilePaths[1];
            sDiskFilePath = sDiskFilePaths[1];
        } else {
            sAssetFilePath = sAssetFilePaths[2];
            sDiskFilePath = sDiskFilePaths[2];
        }
    }
}
