/*
 * Converts letter-model state to and from JSON arrays: per-instance transform matrices, per-group
 * font index and per-group rotation stored as hue, plus helpers converting between text and char
 * codes. Writers emit one object per item tagged with groupIndex. The getters scan such an array
 * for a matching groupIndex and fall back to null, 1 or -1. Transforms are written with
 * Matrix4.toString and read back by parseMatrix.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.text.TextUtils;

import com.badlogic.gdx.math.Matrix4;
import com.elrilia.nextlauncher.liverpaper.nextletters.ModelGroup;
import com.elrilia.nextlauncher.liverpaper.nextletters.PickableModelInstance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br>类描述:解析字母数据模型类
 * <br>功能详细描述:
 * 字母模型的变换、色相和字体索引与JSON之间的相互转换
 * <br>注意:
 */
public final class LetterJsonUtils {

	/**
	 * <br>功能简述:transform转化成JSON
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param models
	 * @return
	 */
	public static String transformsToJson(ArrayList<ModelGroup> models) {
		// Null or empty input gives null rather than an empty array. There is one entry per model
		// instance across all groups, e.g. groups holding 3 and 2 instances give 5 entries.
		if (models == null || models.size() == 0) {
			return null;
		}

		JSONArray array = new JSONArray();//整个数据模型

		int length = models.size();
		for (int i = 0; i < length; i++) {
			ModelGroup tempModelGroup = models.get(i);

			ArrayList<PickableModelInstance> pickableModels = tempModelGroup.getModels();
			for (PickableModelInstance tempModel : pickableModels) {
				JSONObject object = new JSONObject();//每一个数据模型
				try {
					//单个模型的变换矩阵
					Matrix4 transform = tempModel.combinedTransform();
					//数据模型集合中的
					object.put("groupIndex", i);
					//每个数据模型的编号
					object.put("index", tempModel.selectedIndex);

					object.put("transformation", transform.toString());
				} catch (Exception e) {

				}
				// An entry whose put throws is still appended with the keys set before the
				// failure.
				array.put(object);
			}
		}
		return array.toString();
	}

	/**
	 * <br>功能简述: 转码 
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param str
	 * @return
	 */
	public static int[] toCodePoints(String str) {
		// Each UTF-16 char becomes one int, e.g. "Ab" gives [65, 98]; null or empty input gives
		// null.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		int length = str.length();
		int[] points = new int[length];
		for (int i = 0; i < length; i++) {
			points[i] = str.charAt(i);
		}
		return points;
	}

	/**
	 * <br>功能简述:json转化transform
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param groupIndex
	 * @param index
	 * @param json
	 * @return
	 */
	public static Matrix4 getTransformByIndex(int groupIndex, int index, String json) {
		JSONArray array = null;

		try {
			// A json that fails to parse leaves array null, so the method returns null.
			array = new JSONArray(json);
		} catch (Exception e) {

		}

		String transformString = null;
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					// Entries missing a key or holding the wrong type are skipped, and the first
					// entry matching both indexes wins.
					JSONObject object = array.getJSONObject(i);

					int groupTempIndex = object.getInt("groupIndex");
					int modelTempIndex = object.getInt("index");

					if (groupIndex == groupTempIndex && index == modelTempIndex) {
						transformString = object.getString("transformation");

						break;
					}
				} catch (Exception e) {
				}
			}
		}
		//转换成矩阵
		Matrix4 transform = null;
		if (!TextUtils.isEmpty(transformString)) {
			// Exceptions from parseMatrix are not caught here and reach the caller.
			transform = parseMatrix(transformString);
		}
		return transform;
	}

	/**
	 * <br>功能简述: 解析矩阵
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param matrix
	 * @return
	 */
	private static Matrix4 parseMatrix(String matrix) {
		if (matrix == null || matrix.equals("")) {
			return null;
		}

		// Expects one line per matrix row, each wrapped in one leading and one trailing character,
		// with values separated by |, such as "[1.0|0.0|0.0|2.0]".
		String[] strings = matrix.split("\n");

		int length = strings.length;
		for (int i = 0; i < length; i++) {
			strings[i] = strings[i].trim();
			strings[i] = strings[i].substring(1, strings[i].length() - 1);
		}

		float[] datas = new float[16];
		int index = 0;

		length = strings.length;
		for (int i = 0; i < length; i++) {
			String temp = strings[i];
			while (true) {
				int index2 = temp.indexOf("|");
				if (index2 < 0) {
					// index counts values in row order (row*4+col), and index%4*4+index/4 turns
					// that into col*4+row, the column-major order Matrix4 uses. E.g. row 1, column
					// 3 is index 7 and lands in datas[13].
					datas[index % 4 * 4 + index / 4] = Float.parseFloat(temp);
					break;
				}
				datas[index % 4 * 4 + index / 4] = Float.parseFloat(temp.substring(0,
						index2));
				temp = temp.substring(index2 + 1, temp.length());
				index++;
			}
			// The last value of a row is written just before break, so this step moves past it.
			// More than sixteen values would overrun datas and throw.
			index++;
		}

		if (datas == null || datas.length == 0) {
			return null;
		}

		//打印提取数据
		for (int i = 0; i < datas.length; i++) {
			System.out.print(datas[i] + ",");
			if ((i + 1) % 4 == 0) {
				System.out.println("");
			}
		}

		return new Matrix4(datas);
	}

	/**
	 * <br>功能简述: 获取字体的索引
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param groupIndex 模型的国组索引
	 * @param json
	 * @return
	 */
	public static int getFontIndexByGroup(int groupIndex, String json) {
		// Returns the fontIndex of the first entry whose groupIndex matches. Empty or unparseable
		// json, no match, or a malformed entry met before the match all give 1, because a
		// malformed entry ends the search at once.
		if (!TextUtils.isEmpty(json)) {
			JSONArray array = null;

			try {
				array = new JSONArray(json);
			} catch (Exception e) {

			}
			if (array != null && array.length() != 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					try {
						JSONObject object = array.getJSONObject(i);
						int index = object.getInt("groupIndex");
						if (index == groupIndex) {
							return object.getInt("fontIndex");
						}
					} catch (Exception e) {
						return 1;
					}
				}
			}
		}
		return 1;

	}

	/**
	 * <br>功能简述: 转化色相为json
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param models
	 * @return
	 */
	public static String hueToJson(ArrayList<ModelGroup> models) {
		if (models == null || models.size() == 0) {
			return null;
		}
		JSONArray array = new JSONArray();
		int length = models.size();
		for (int i = 0; i < length; i++) {
			ModelGroup tempGroup = models.get(i);
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("groupIndex", i);
				// The group's rotation field is stored under the key "hue", where getHueByGroup
				// reads it back.
				object.put("hue", tempGroup.rotation);
			} catch (Exception e) {

			}

			if (object != null) {
				array.put(object);
			}
		}
		return array.toString();
	}

	/**
	 * <br>功能简述:创建一个数据模型上附加的字体转化为JSON
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param models
	 * @return
	 */
	public static String fontIndexToJson(ArrayList<ModelGroup> models) {
		if (models == null || models.size() == 0) {
			return null;
		}
		JSONArray array = new JSONArray();
		int length = models.size();
		for (int i = 0; i < length; i++) {
			ModelGroup tempGroup = models.get(i);
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("groupIndex", i);
				// Stores getCount, the value FontChoiceDialog sets through setCount;
				// getFontIndexByGroup reads it back.
				object.put("fontIndex", tempGroup.getCount());
			} catch (Exception e) {

			}

			if (object != null) {
				array.put(object);
			}
		}
		return array.toString();
	}

	/**
	 * <br>功能简述: 获取单位的色相
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param groupIndex
	 * @param json
	 * @return
	 */
	public static float getHueByGroup(int groupIndex, String json) {
		// Uses the same lookup as getFontIndexByGroup, with -1 as the fallback for every failure.
		if (!TextUtils.isEmpty(json)) {
			JSONArray array = null;
			try {
				array = new JSONArray(json);
			} catch (Exception e) {
			}
			if (array != null && array.length() != 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					try {
						JSONObject object = array.getJSONObject(i);
						int index = object.getInt("groupIndex");
						if (index == groupIndex) {
							return (float) object.getDouble("hue");
						}
					} catch (Exception e) {
						return -1;
					}
				}
			}
		}
		return -1;
	}

	public static ArrayList<String> parseWordList(String string) {
		if (string == null || string.equals("")) {
			return null;
		}
		ArrayList<String> words = new ArrayList<String>();
		// Drops the outer first and last characters, splits words on '-', drops each word's own
		// wrapper and turns its comma-separated decimal numbers into chars. E.g. "[[72,105]-[65]]"
		// gives "Hi" and "A"; null or empty input gives null.
		String[] strs = string.substring(1, string.length() - 1).split("-");
		for (String str : strs) {
			String[] charDigits = str.substring(1,
					str.length() - 1).split(",");
			StringBuffer buffer = new StringBuffer();
			for (String str2 : charDigits) {
				buffer.append((char) Integer.parseInt(str2.trim()));
			}
			words.add(buffer.toString());
		}
		return words;
	}
}
