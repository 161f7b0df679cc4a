package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.util.Log;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.ApplicationPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static file helpers, plus fromJson: maps JSON onto the public fields of a bean class.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";
	private static Context appContext;

	public static void init(Context context) {
		// Keeps the application context so the static field holds no activity; createTempFile
		// needs init to have run first.
		appContext = context.getApplicationContext();
	}

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	/** Deletes a directory with everything under it. */
	public static void deleteDir(String path) {
		deleteRecursively(new File(path));
	}

	/** Deletes a file, or a directory with everything under it. */
	public static void deleteFile(String path) {
		deleteRecursively(new File(path));
	}

	/**
	 * Children go first because a directory must be empty before it can be deleted; listFiles is
	 * null for a plain file or a missing path.
	 */
	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/** The file's text as UTF-8; null when it is missing or cannot be read. */
	public static String readFileAsString(String path) {
		File file = new File(path);
		// isFile also rejects directories.
		if (!file.isFile()) {
			return null;
		}
		try {
			// readString closes the stream.
			return AppUtils.readString(new FileInputStream(file));
		} catch (IOException e) {
			Log.e(TAG, "Failed to read " + path, e);
			return null;
		}
	}

	/**
	 * A new JPEG file (not yet created) in the folder photos are saved to; a name that already
	 * exists gets a numbered suffix.
	 */
	public static File createImageFile() {
		File dir = new File(ApplicationPreference.getSavePath());
		dir.mkdirs();
		String name = ImageFileUtils.newImageFileName();
		File file = new File(dir, name);
		// The generated name must contain a dot, or substring throws; suffixed names always end in
		// .jpg.
		String base = name.substring(0, name.lastIndexOf('.'));
		// e.g. when name.jpg is taken, name_1.jpg, then name_2.jpg.
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, base + "_" + i + ".jpg");
		}
		return file;
	}

	/**
	 * A new file name for a temporary JPEG in AppConfig.tempDir, or in the app's cache dir when
	 * that folder cannot be made.
	 */
	public static File createTempFile() {
		File dir = AppConfig.tempDir;
		if (!dir.isDirectory() && !dir.mkdirs()) {
			dir = appContext.getCacheDir();
		}
		// Two calls within the same millisecond return the same file.
		return new File(dir, "temp_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Builds a cls instance from a JSON object: each public field takes the value of the key of
	 * its name (String, int, long, float, double, boolean and their boxes, a nested bean, or a
	 * List of those). Missing keys leave the field as it is. Null when the text is not such JSON.
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return toBean(new JSONObject(json), cls);
		} catch (JSONException e) {
			Log.e(TAG, "Failed to parse json into " + cls.getName(), e);
			return null;
		} catch (ClassCastException e) {
			// a JSON value of another kind than the field's
			Log.e(TAG, "Failed to parse json into " + cls.getName(), e);
			return null;
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, "Failed to build " + cls.getName(), e);
			return null;
		}
	}

	private static <T> T toBean(JSONObject jo, Class<T> cls) throws JSONException, ReflectiveOperationException {
		// The class needs a no-argument constructor; setAccessible allows a private one, and
		// without one the result is null.
		Constructor<T> constructor = cls.getDeclaredConstructor();
		constructor.setAccessible(true);
		T bean = constructor.newInstance();
		// getFields returns only public fields, inherited ones included.
		for (Field field : cls.getFields()) {
			int modifiers = field.getModifiers();
			// A JSON null also skips the field, so the field keeps its default value.
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
					|| !jo.has(field.getName()) || jo.isNull(field.getName())) {
				continue;
			}
			// field.set unboxes the result for primitive fields.
			field.set(bean, toValue(jo.get(field.getName()), field.getGenericType()));
		}
		return bean;
	}

	private static Object toValue(Object value, Type type) throws JSONException, ReflectiveOperationException {
		// Any parameterized type is read as a List, with its first type argument as the element
		// type.
		if (type instanceof ParameterizedType) {
			ParameterizedType listType = (ParameterizedType) type;
			// List<X>: JSON array of X
			JSONArray array = (JSONArray) value;
			Type itemType = listType.getActualTypeArguments()[0];
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// Null array elements stay null.
				list.add(array.isNull(i) ? null : toValue(array.get(i), itemType));
			}
			return list;
		}
		Class<?> cls = (Class<?>) type;
		if (cls == String.class) {
			// Any JSON value becomes its text, e.g. 5 gives "5".
			return value.toString();
		} else if (cls == int.class || cls == Integer.class) {
			// intValue truncates, so 2.9 gives 2, and a long out of int range wraps.
			return toNumber(value).intValue();
		} else if (cls == long.class || cls == Long.class) {
			return toNumber(value).longValue();
		} else if (cls == float.class || cls == Float.class) {
			return toNumber(value).floatValue();
		} else if (cls == double.class || cls == Double.class) {
			return toNumber(value).doubleValue();
		} else if (cls == boolean.class || cls == Boolean.class) {
			// Any string other than "true" (in any case) gives false.
			return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
		}
		// Any other class is read as a nested bean; a value that is not an object throws
		// ClassCastException.
		return toBean((JSONObject) value, cls);
	}

	/** A JSON number, or a string holding one (e.g. "1"). */
	private static Number toNumber(Object value) throws JSONException {
		if (value instanceof Number) {
			return (Number) value;
		}
		try {
			// Long is tried first so whole numbers keep full precision; "1.5" falls through to
			// Double.
			return Long.valueOf(value.toString());
		} catch (NumberFormatException e) {
			// not a whole number
		}
		try {
			return Double.valueOf(value.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("not a number: " + value);
		}
	}
}
