// Stand-in for the Firebase Realtime Database client (not the real library): see README.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data at one location. A node is a String, Long, Double or Boolean, a map of its children
 * in key order, or null where nothing is stored (JSON null and empty objects or arrays count as
 * nothing, as in Firebase).
 */
public class DataSnapshot {
    /** Firebase's key order: integer-like keys first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInteger(a);
            Integer y = asInteger(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private final String key;
    final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The node at a path below this one, "a/b" style; an empty snapshot if nothing is there. */
    public DataSnapshot child(String path) {
        String childKey = key;
        Object childNode = node;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                childKey = segment;
                childNode = childNode instanceof Map ? ((Map<?, ?>) childNode).get(segment) : null;
            }
        }
        return new DataSnapshot(childKey, childNode);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean, Map<String, Object>, List<Object> or null. */
    public Object getValue() {
        return plain(node);
    }

    /** A value of the given type (a String, number, Boolean or a class filled field by field). */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(plain(node), valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + plain(node) + " }";
    }

    static Object node(JsonElement json) {
        if (json.isJsonObject() || json.isJsonArray()) {
            Map<String, Object> children = new TreeMap<>(KEY_ORDER);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> child : json.getAsJsonObject().entrySet()) {
                    putIfStored(children, child.getKey(), node(child.getValue()));
                }
            } else {
                JsonArray array = json.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    putIfStored(children, String.valueOf(i), node(array.get(i)));
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (json.isJsonNull()) {
            return null;
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isString()) {
            return value.getAsString();
        }
        BigDecimal number = value.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notWhole) {
            return number.doubleValue();
        }
    }

    private static void putIfStored(Map<String, Object> children, String key, Object child) {
        if (child != null) {
            children.put(key, child);
        }
    }

    private static Integer asInteger(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long number = Long.parseLong(key);
        return number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE ? (int) number : null;
    }

    /**
     * Children keyed 0, 1, 2... become a List when more than half the indexes up to the highest
     * are used (the gaps are null), as Firebase does; other children become a Map in key order.
     */
    @SuppressWarnings("unchecked")
    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = (Map<String, Object>) node;
        int highest = -1;
        for (String childKey : children.keySet()) {
            Integer index = asInteger(childKey);
            if (index == null || index < 0) {
                highest = -1;
                break;
            }
            highest = Math.max(highest, index);
        }
        if (highest >= 0 && highest < 2 * children.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(highest + 1, null));
            for (Map.Entry<String, Object> child : children.entrySet()) {
                list.set(Integer.parseInt(child.getKey()), plain(child.getValue()));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children.entrySet()) {
            map.put(child.getKey(), plain(child.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType
                ? ((ParameterizedType) type).getRawType() : type);
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    map.put(entry.getKey(), convert(entry.getValue(), arguments[1]));
                }
                return map;
            }
            if (List.class.isAssignableFrom(raw) && value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object element : (List<Object>) value) {
                    list.add(convert(element, arguments[0]));
                }
                return list;
            }
        }
        if (raw.isInstance(value) || (raw == boolean.class && value instanceof Boolean)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (raw == Integer.class || raw == int.class) {
                // A Long outside int range silently wraps here, whereas the Firebase client throws
                // a DatabaseException for such a value.
                return number.intValue();
            }
            if (raw == Long.class || raw == long.class) {
                return number.longValue();
            }
            if (raw == Double.class || raw == double.class) {
                return number.doubleValue();
            }
        }
        if (value instanceof Map && !raw.isPrimitive() && !raw.isInterface()
                && !raw.getName().startsWith("java.")) {
            return fill(raw, (Map<String, Object>) value);
        }
        // The Firebase client reports a failed conversion as a DatabaseException; this stub throws
        // IllegalArgumentException instead.
        throw new IllegalArgumentException("Can't convert a " + value.getClass().getName()
                + " from the database to " + type.getTypeName());
    }

    /** A new instance (no-arg constructor) with each field set from the key that names it. */
    private static Object fill(Class<?> type, Map<String, Object> values) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || field.isAnnotationPresent(Exclude.class)) {
                        continue;
                    }
                    PropertyName name = field.getAnnotation(PropertyName.class);
                    Object value = values.get(name != null ? name.value() : field.getName());
                    if (value != null) {
                        // Every non-static, non-transient field is set directly, private fields
                        // included, whereas the Firebase client maps values only through public
                        // fields and setters.
                        field.setAccessible(true);
                        field.set(instance, convert(value, field.getGenericType()));
                    }
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make a " + type.getName() + " from the database: " + e, e);
        }
    }
}
