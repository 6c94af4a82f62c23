package cn.edu.pelravio.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * Maps a JSON array onto a list of clazz. Throws when the text is not a JSON array.
	 */
	public static <T> List<T> parseFromJsonArray(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(GSON.fromJson(element, clazz));
		}
		return list;
	}
}
