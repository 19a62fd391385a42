/*
 * Backend replacement (test class path only): the data that only an outside authority holds
 * (violations of a plate, driving licences, decision letters, hot-spots, lawyers, weather, oil prices,
 * ads, mall modules, brands, the encryCode value, version info). Read from a JSON file:
 * the file named by the system property "eltalia.server.data", else the class-path resource
 * /server-data.json (stubs/server/data/server-data.json). A run or test may hand its own file.
 */
package com.eltalia.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerData {
    public static final String PROPERTY = "eltalia.server.data";
    public static final String RESOURCE = "/server-data.json";

    private final Map<String, Object> root;

    @SuppressWarnings("unchecked")
    public ServerData(String json) {
        Object o = Json.readData(json);
        root = o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    public static ServerData load(Path file) throws IOException {
        return new ServerData(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** The file of the system property, else the class-path resource, else an empty data set. */
    public static ServerData loadDefault() throws IOException {
        String p = System.getProperty(PROPERTY);
        if (p != null && !p.isEmpty()) {
            return load(Paths.get(p));
        }
        try (InputStream in = ServerData.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                return new ServerData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        Path local = Paths.get("stubs/server/data/server-data.json");
        if (Files.exists(local)) {
            return load(local);
        }
        return new ServerData("{}");
    }

    /** A copy of the value at a dotted path ("weather.today"), or null. */
    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object cur = root;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map)) {
                return null;
            }
            cur = ((Map<String, Object>) cur).get(part);
        }
        return Json.copy(cur);
    }

    /** Replaces the value at a dotted path (a test hands the server other outside data). */
    @SuppressWarnings("unchecked")
    public synchronized void put(String path, Object value) {
        Map<String, Object> cur = root;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                cur.put(parts[i], next);
            }
            cur = (Map<String, Object>) next;
        }
        cur.put(parts[parts.length - 1], value);
    }

    public String s(String path) {
        Object v = get(path);
        return v == null ? "" : String.valueOf(v);
    }

    public String s(String path, String def) {
        Object v = get(path);
        return v == null ? def : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String path) {
        Object v = get(path);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    /** A list (never null). */
    @SuppressWarnings("unchecked")
    public List<Object> list(String path) {
        Object v = get(path);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** A list of maps as rows (never null). */
    @SuppressWarnings("unchecked")
    public List<Row> rows(String path) {
        List<Row> out = new ArrayList<>();
        for (Object o : list(path)) {
            if (o instanceof Map) {
                out.add(new Row((Map<String, Object>) o));
            }
        }
        return out;
    }

    /** A map keyed by a value, e.g. the entry of a plate in "plates". */
    @SuppressWarnings("unchecked")
    public Map<String, Object> entry(String path, String key) {
        Object m = get(path);
        if (m instanceof Map) {
            Object v = ((Map<String, Object>) m).get(key);
            if (v instanceof Map) {
                return (Map<String, Object>) v;
            }
        }
        return null;
    }
}
