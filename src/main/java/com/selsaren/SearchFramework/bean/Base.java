/*
 * Wraps Gson for turning JSON text into objects and objects into JSON text. Each call builds its
 * own Gson instance. Failures are logged instead of thrown, so callers get null back from parsing
 * and "" back from serialising.
 */
package com.selsaren.SearchFramework.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * <b>描述：</b>JSON 基类</br> <b>功能说明：</b> 1、Json
 * 字符串与目标对象相互转换处理</br>
 *
 */
public abstract class Base implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 *
	 * <b>描述：</b>将 JSON 字符串转换为目标对象，需要指定类型</br>
	 *
	 */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		T t = null;

		// json must not be null; the empty string skips parsing and returns null.
		if (!json.equalsIgnoreCase("")) { // 输入的JSON字符串非空

			Gson gson = new Gson(); // 创建 GSON 对象

			try {
				// A TypeToken keeps generic type details, so a subclass such as new
				// TypeToken<List<Base>>(){} yields a typed list.
				t = gson.fromJson(json, token.getType());
			} catch (Exception e) {
				// Any parse error, such as malformed text or a type mismatch, is logged with the
				// input and the target type, and null is returned.
				Log.e("fromJson", json + " 无法转换为 " + token.getRawType().getName()
						+ " 对象!" + e.getMessage());
				t = null;
			}

		}

		return t;
	}

	/**
	 *
	 * <b>描述：</b>将 JSON 字符串转换为目标对象</br>
	 *
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		T t = null;

		// Same contract as the TypeToken overload: a non-null json is required, and empty input
		// gives null.
		if (!json.equalsIgnoreCase("")) { // 输入的JSON字符串非空

			Gson gson = new Gson(); // 创建 GSON 对象

			try {
				t = gson.fromJson(json, clazz);
			} catch (Exception e) {
				Log.e("fromJson", json + " 无法转换为 " + clazz.getName() + " 对象!"
						+ e.getMessage());
				t = null;
			}

		}

		return t;
	}

	/**
	 *
	 * <b>描述：</b>将目标对象转换为 JSON字符串</br>
	 *
	 * @param object
	 *            目标对象
	 * @param type
	 *            目标类全称
	 */
	public static String toJson(Object object, Type type) {
		String json = "";

		// A null object yields "" rather than Gson's "null" text.
		if (object == null) {
			return json;
		}

		Gson gson = new Gson(); // 创建 GSON 对象

		try {
			// A null type makes Gson use the object's runtime class; otherwise the given type
			// drives serialisation.
			if (type == null) {
				json = gson.toJson(object); // 自动推断类型
			} else {
				json = gson.toJson(object, type); // 指定类型
			}
		} catch (Exception e) {
			// The json variable keeps its initial "", so a failed conversion returns the empty
			// string whatever the object's kind.
			Log.e("toJson", "目标对象 " + object.getClass().getName()
					+ " 转换 JSON 字符串时，发生异常！" + e.getMessage());
			// 是列表的字符串，另行处理
			if (object instanceof Collection || object instanceof Iterator
					|| object instanceof Enumeration
					|| object.getClass().isArray()) {
				json = "";
			}
		}

		return json;
	}

	/**
	 *
	 * <b>描述：</b>将目标对象转换为 JSON字符串</br>
	 *
	 * @param object
	 *            目标对象
	 * @param clazz
	 *            目标类型
	 */
	public static <T> String toJson(Object object, Class<T> clazz) {
		String json = "";

		if (object == null) {
			return json;
		}

		Gson gson = new Gson(); // 创建 GSON 对象

		try {
			// A null clazz falls back to the runtime class, as in the Type overload.
			if (clazz == null) {
				json = gson.toJson(object); // 自动推断类型
			} else {
				json = gson.toJson(object, clazz);
			}
		} catch (Exception e) {
			// As in the Type overload, an exception leaves json at "", and that is what is
			// returned.
			Log.e("toJson", "目标对象 " + object.getClass().getName()
					+ " 转换 JSON 字符串时，发生异常！" + e.getMessage());
			// 是列表的字符串，另行处理
			if (object instanceof Collection || object instanceof Iterator
					|| object instanceof Enumeration
					|| object.getClass().isArray()) {
				json = "";
			}
		}

		return json;
	}

}
