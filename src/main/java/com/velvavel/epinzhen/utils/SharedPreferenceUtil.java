/*
 * Reads and writes SharedPreferences by file name, from single values up to whole objects stored
 * field by field under each field's name. saveObject and getObject share getFields, so the same
 * set of declared, non-static, non-transient fields is written and read back. convert lets a value
 * saved as one type fill a String or int field. Every write uses commit, so it is stored before
 * the call returns, and clearObject wipes the whole file.
 */
package com.velvavel.epinzhen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences工具，每个文件名对应一个preferences文件
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String file, String key, String value) {
        getPreferences(context, file).edit().putString(key, value).commit();
    }

    public static void saveValue(Context context, String file, String key, int value) {
        getPreferences(context, file).edit().putInt(key, value).commit();
    }

    public static void saveValue(Context context, String file, String key, boolean value) {
        getPreferences(context, file).edit().putBoolean(key, value).commit();
    }

    /**
     * 没有时返回""
     */
    public static String getStringValueByKey(Context context, String file, String key) {
        // getAll is used instead of getString so that a key saved as an int still comes back as
        // text, where getString would throw ClassCastException.
        Object value = getPreferences(context, file).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 没有时返回0
     */
    public static int getIntegerValueByKey(Context context, String file, String key) {
        return getPreferences(context, file).getInt(key, 0);
    }

    /**
     * 没有时返回false
     */
    public static boolean getBooleanValueByKey(Context context, String file, String key) {
        return getPreferences(context, file).getBoolean(key, false);
    }

    /**
     * 将对象的每个字段按字段名保存（字符串和int）
     */
    public static void saveObject(Context context, String file, Object object) {
        SharedPreferences.Editor editor = getPreferences(context, file).edit();
        // A primitive int field reads back boxed as an Integer, so it is saved. Fields of other
        // types, such as double or boolean, are skipped.
        for (Field field : getFields(object.getClass())) {
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String key = field.getName();
            // 为null的字段不写，保留已保存的值
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
        }
        editor.commit();
    }

    /**
     * 按字段名读取并重建对象，没有保存时返回各字段为默认值的新对象
     */
    public static Object getObject(Context context, String file, Class<?> clazz) {
        Map<String, ?> values = getPreferences(context, file).getAll();
        Object object;
        try {
            // This needs an accessible no-arg constructor; a private one fails here as well.
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-arg constructor", e);
        }
        for (Field field : getFields(clazz)) {
            Object stored = values.get(field.getName());
            // Keys absent from the file leave the field at its constructor value.
            if (stored == null) {
                continue;
            }
            try {
                // For example, a stored "2 " for an int field becomes 2, while "abc" is logged and
                // the field keeps its default.
                Object value = convert(stored, field.getType());
                if (value != null) {
                    field.set(object, value);
                }
            } catch (NumberFormatException e) {
                L.reportMessage("SharedPreferenceUtil", field.getName() + ":" + e.toString());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    public static void clearObject(Context context, String file) {
        // Removes every key in the file, not only the keys of one object's fields.
        getPreferences(context, file).edit().clear().commit();
    }

    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Only fields declared on the class itself are used, so inherited fields are neither saved
        // nor restored.
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Skipping static fields keeps constants such as serialVersionUID out. Skipping
            // synthetic fields keeps out an inner class's reference to its outer instance.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * 按字段类型转换保存的值，保存的类型可以与字段类型不同（如性别以int或字符串保存）
     */
    private static Object convert(Object stored, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(stored);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers convert with intValue, so a stored long is narrowed. Text is trimmed and
            // parsed, which throws NumberFormatException when it is not an integer.
            return stored instanceof Number ? ((Number) stored).intValue() : Integer.valueOf(String.valueOf(stored).trim());
        }
        // Any other field type yields null, which getObject treats as nothing to set.
        return null;
    }
}
