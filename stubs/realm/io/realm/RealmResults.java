// Stand-in for Realm (io.realm): the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Removes these objects from the store; answers whether there were any. */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        Realm.delete(clazz, items);
        items.clear();
        return true;
    }
}
