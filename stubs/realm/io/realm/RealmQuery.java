// Stand-in for Realm (io.realm): a query over the in-memory objects of one class. Conditions name
// a field of the model class and are all required (AND).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private List<E> matches;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.matches = objects;
    }

    /** Keeps the objects whose field, as text, contains value. */
    public RealmQuery<E> contains(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E e : matches) {
            Object v = fieldValue(e, fieldName);
            if (v != null && value != null && v.toString().contains(value)) {
                kept.add(e);
            }
        }
        matches = kept;
        return this;
    }

    /** Keeps the objects whose field equals value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E e : matches) {
            Object v = fieldValue(e, fieldName);
            if (v == null ? value == null : v.toString().equals(value)) {
                kept.add(e);
            }
        }
        matches = kept;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, matches);
    }

    private Object fieldValue(E object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }
}
