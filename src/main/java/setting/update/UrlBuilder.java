/*
 * Builds request URLs from a JSON config holding host, port, context path and a map of parameters.
 * Each parameter value is either a literal or a query resolved through resolveValue. The
 * parameters then go into the query string either URL-encoded one by one or as one encrypted JSON
 * string under "key". Any JSON or encoding error yields an empty string.
 */
package setting.update;

import android.content.ContentValues;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.report2.SettingDbHelper;

import com.jalroria.android.commonlibrary.db.AppDatabase;

public class UrlBuilder {


    /**
     * JSON field names read by buildUrl; each entry under HTTP_PARAMS is an object with TYPE and
     * VALUE fields.
     */
    public static String urlKey = "HTTP_URL";
    public static String portKey = "HTTP_PORT";
    public static String contextPathKey = "HTTP_CONTEXT_PATH";
    public static String methodKey = "HTTP_METHOD";
    public static String paramsKey = "HTTP_PARAMS";
    public static String typeKey = "TYPE";
    public static String valueKey = "VALUE";


    /**
     * 判断获取到的值是否为sql ,如果为sql 查询出来值
     */
    public static String resolveValue(String type,String value){
        if("sql".equals(type) && !org.apache.commons.lang3.StringUtils.isBlank(value)){
            // The value itself is passed as the query; when the row is null or empty, the original
            // value is kept.
            ContentValues contentValues = AppDatabase.getInstance().queryOne(value, null);
            if(contentValues != null && contentValues.size()!=0){
                // Each column overwrites value, so with several columns the result is the one
                // keySet yields last.
                for (String keySet: contentValues.keySet()){
                    value = contentValues.getAsString(keySet);
                }
            }
        }
        return value;
    }

    /**
     * 将json配置拼接为  http://ip:port/contextpath?key=value 形式的地址
     * ip 或 port 为 "" 时取 json 中的值
     */
    public static String buildUrl(String jsonStr,String ip,String port,boolean papamsIsEncryption,String httpType){
        StringBuilder builderType =new StringBuilder();
        //httpType 为 0 时使用 http, 否则使用 https
        if(httpType.equals("0")){
            builderType.append("http://");
        }else{
            builderType.append("https://");
        }
        String addressUrl ="";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // An empty ip or port means the JSON value is used; any other argument, even
            // whitespace, is used as given.
            if("".equals(ip)){
                ip = jsonObject.getString(urlKey);
            }
            if("".equals(port)){
                port =  jsonObject.getString(portKey);
            }

            String contextPath = jsonObject.getString(contextPathKey);
            JSONObject jsonParams = jsonObject.getJSONObject(paramsKey);
            if(!contextPath.startsWith("/"))
                contextPath = "/"+contextPath;
            // A path that already has a query string continues it with "&" instead of starting one
            // with "?".
            if(contextPath.contains("?")){
                builderType.append(ip).append(":").append(port).append(contextPath).append("&");
            }else {
                builderType.append(ip).append(":").append(port).append(contextPath).append("?");
            }
            Iterator<String> keys = jsonParams.keys();
            //判断 取到的json 对象中的type 值是否是sql 如果是sql 就转换key 对应的值类型 取值
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject addObject = jsonParams.getJSONObject(key);
                String type = addObject.getString(typeKey);
                String value = addObject.getString(valueKey);
                value = resolveValue(type, value);
                if(papamsIsEncryption){
                    // In encrypted mode the resolved string replaces the whole TYPE/VALUE object,
                    // so the encrypted JSON is a flat map from key to value.
                    jsonParams.put(key,value);
                }else{
                    builderType.append(key).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append("&");
                }

            }

            //如果需要加密
            if(papamsIsEncryption){
                String string = jsonParams.toString();
                Log.i("json转地址 参数：",string);
                // The key is the IP_ENCRYPT_KEY setting, with the given default as fallback; the
                // ciphertext is URL-encoded and appended as the single "key" parameter.
                String crypt = CryptoUtil.encrypt(new SettingDbHelper().getConfigValue("IP_ENCRYPT_KEY", "YOUR_PARAMS_KEY"), string);
                try {
                    crypt = URLEncoder.encode(crypt,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.i("json转地址","urlencode 出错");
                }
                builderType.append("key=").append(crypt);
            }else{
                // Drops the last character: the "&" after the last parameter, or the "?" or "&"
                // after the path when there are no parameters.
                builderType.setLength(builderType.length() - 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing the builder makes the method return "" for malformed JSON or a missing
            // field.
            builderType.setLength(0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            builderType.setLength(0);
        }
        addressUrl = builderType.toString();
        Log.i("组装地址","组装地址为："+addressUrl);
        return addressUrl;
    }

    public static String buildUrlWithDefaults(String jsonStr,boolean papamsIsEncryption,String httpType){
        // Passing "" for both makes host and port come from the JSON.
        return  buildUrl(jsonStr,"","",papamsIsEncryption,httpType);
    }
}
