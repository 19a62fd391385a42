/*
 * Backend replacement (test class path only): one table of the in-memory store, a list of rows
 * with a generated "id" per row.
 */
package com.eltalia.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class Table {
    private final String name;
    private final List<Row> rows = new ArrayList<>();
    private long next = 1;

    Table(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** Stores the row; gives it the next id unless it has one. */
    public Row insert(Row r) {
        if (Values.isBlank(r.get("id"))) {
            r.put("id", String.valueOf(next++));
        }
        rows.add(r);
        return r;
    }

    public Row get(String id) {
        return first("id", id);
    }

    /** The first row whose key holds the value (compared as text). */
    public Row first(String key, Object value) {
        for (Row r : rows) {
            if (r.s(key).equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    public Row first(Predicate<Row> p) {
        for (Row r : rows) {
            if (p.test(r)) {
                return r;
            }
        }
        return null;
    }

    /** Rows whose keys hold the values: where("userid", u, "hphm", h). */
    public List<Row> where(Object... kv) {
        List<Row> out = new ArrayList<>();
        outer:
        for (Row r : rows) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (!r.s(String.valueOf(kv[i])).equals(String.valueOf(kv[i + 1]))) {
                    continue outer;
                }
            }
            out.add(r);
        }
        return out;
    }

    public List<Row> filter(Predicate<Row> p) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    public int count(Predicate<Row> p) {
        return filter(p).size();
    }

    public boolean remove(Row r) {
        return rows.remove(r);
    }

    public int removeIf(Predicate<Row> p) {
        int before = rows.size();
        rows.removeIf(p);
        return before - rows.size();
    }

    public List<Row> all() {
        return new ArrayList<>(rows);
    }

    public int size() {
        return rows.size();
    }
}
