/*
 * Turns JSON text or Android Bundles into string-keyed maps, using fastjson for parsing. Each
 * parse method casts whatever JSON.parse returns to the requested map shape. That cast is
 * unchecked, so the declared generic types are not verified at runtime. Empty input gives null,
 * and parseMap also treats whitespace-only input as empty.
 */
package aw;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMapUtils {

	/**
	 * 解析成map
	 */
	public static Map<String, String> parseMap(String param) {
		Map<String, String> map = null;
		if (!StringUtils.isBlank(param)) {
			try {
				// A JSONException leaves map null, so callers get null for both blank and
				// malformed input.
				map = (Map) JSON.parse(param);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * 把其他非字符类型的value转化编码
	 */
	public static Map<String, Map<String, String>> bundlesToMaps(Map<String, Bundle> params) {
		Map<String, Map<String, String>> subArrayMap = new HashMap<String, Map<String, String>>();

		if (params != null && params.size() != 0) {
			for (String k : params.keySet()) {
				Bundle v = params.get(k);

				Map<String, String> Map = new HashMap<String, String>();
				if (v != null && v.size() != 0) {
					for (String s : v.keySet()) {
						// Concatenating with "" turns every value into text: an int 5 becomes "5"
						// and a null value becomes "null".
						String value = v.get(s) + "";
						Map.put(s, value);
					}
				}

				// Every key gets an entry even when its Bundle is null or empty, in which case the
				// inner map is empty.
				subArrayMap.put(k, Map);
			}
		}
		return subArrayMap;
	}

	/**
	 * 解析成map
	 */
	public static Map<String, Map<String, String>> parseNestedMap(String param) {
		Map<String, Map<String, String>> baseMap = null;
		if (StringUtils.isEmpty(param)) {
			return null;
		}
		// Unlike parseMap, parse errors are not caught here and reach the caller, and
		// whitespace-only input is passed to the parser; parseListMap behaves the same way.
		baseMap = (Map) JSON.parse(param);

		return baseMap;
	}

	/**
	 * 解析成mapList
	 */
	public static Map<String, List<Map<String, String>>> parseListMap(String param) {
		Map<String, List<Map<String, String>>> baseMap = null;
		if (StringUtils.isEmpty(param)) {
			return null;
		}
		baseMap = (Map) JSON.parse(param);

		return baseMap;
	}
}
