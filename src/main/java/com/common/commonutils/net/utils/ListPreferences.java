/*
 * Stores lists as JSON strings in a SharedPreferences file through Gson, using one file and one
 * editor per instance, both set up in the constructor. Reading a missing key returns a new empty
 * list.
 */
package com.common.commonutils.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ListPreferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Public and not final; reassigning it affects only instances built afterwards with the
	 * one-argument constructor.
	 */
	public static String DEFAULT_FILE_NAME = "list_data_save";


	public <T> LinkedList<T> getListOfArray(String key, Class<T[]> clazz) {
		LinkedList<T> list = new LinkedList<T>();
		String temp = prefs.getString(key, null);
		if (temp == null) {
			return list;
		}
		Gson gson = new Gson();
		T[] ts = gson.fromJson(temp, clazz);
		return new LinkedList<T>(Arrays.asList(ts));
	}

	public <T> List<T> getList(String key, Class<T> clazz) {
		List<T> list =new ArrayList<T>();
		String temp = prefs.getString(key, null);
		if (temp == null) {
			return list;
		}
		Gson gson = new Gson();
		// TypeToken.getParameterized supplies List<clazz> at runtime, because erasure leaves T
		// unknown and Gson would otherwise build generic maps.
		List<T> retList = gson.fromJson(temp,
				TypeToken.getParameterized(List.class, clazz).getType());
		return  retList;
	}

	/**
	 * Clears the whole preferences file, then stores the list as JSON under the key.
	 */
	public <T> void saveList(String key, List<T> list) {
		Gson gson = new Gson();
		// Android applies clear() before the puts of the same edit, so the new key survives while
		// every other key is removed; apply() writes to disk asynchronously.
		editor.clear();
		editor.putString(key, gson.toJson(list));
		editor.apply();
	}

	public ListPreferences(Context context) { // 默认file-name
		prefs = context.getSharedPreferences(DEFAULT_FILE_NAME,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public ListPreferences(Context context, String fileName)
	{
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
}
