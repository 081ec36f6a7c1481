package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One API call: the form fields (query string and urlencoded body), the `token` header values and
 * the store. Accessors throw {@link ApiError} with a Chinese message on missing or malformed input,
 * which the server answers as code 400.
 */
final class Req {

    /** An endpoint: returns the payload that goes into the envelope's data. */
    interface Api {
        Object call(Req r);
    }

    /** A non-200 envelope: code, msg and (for 8001/8002) the pay parameters as data. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    final String endpoint;
    final Store store;
    private final Map<String, String> form;
    private final List<String> tokens;

    Req(String endpoint, Store store, Map<String, String> form, List<String> tokens) {
        this.endpoint = endpoint;
        this.store = store;
        this.form = form;
        this.tokens = tokens;
    }

    static ApiError bad(String msg) {
        return new ApiError(400, msg, null);
    }

    /** The logged-in user of a valid token, or null. When several token headers arrive, any valid one counts. */
    Store.User user() {
        for (String t : tokens) {
            Store.User u = store.userByToken(t);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** The logged-in user; code 401 without a valid token. */
    Store.User me() {
        Store.User u = user();
        if (u == null) {
            throw new ApiError(401, "请先登录", null);
        }
        return u;
    }

    String token() {
        for (String t : tokens) {
            if (store.userByToken(t) != null) {
                return t;
            }
        }
        return null;
    }

    /** The field trimmed, or null when missing or blank. */
    String opt(String key) {
        String v = form.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    String need(String key, String msg) {
        String v = opt(key);
        if (v == null) {
            throw bad(msg);
        }
        return v;
    }

    long lng(String key) {
        String v = opt(key);
        if (v == null) {
            throw bad("缺少参数：" + key);
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw bad("参数格式错误：" + key);
        }
    }

    Long lngOrNull(String key) {
        return opt(key) == null ? null : lng(key);
    }

    double dbl(String key) {
        String v = opt(key);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw bad("参数格式错误：" + key);
        }
    }

    boolean bool(String key) {
        String v = opt(key);
        if (v == null || !(v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false"))) {
            throw bad("参数格式错误：" + key);
        }
        return Boolean.parseBoolean(v);
    }

    /** A 1-based page of the list: {content, totalPages, totalElements, number, size}. */
    Map<String, Object> page(List<?> all) {
        long page = opt("page") == null ? 1 : lng("page");
        long size = opt("size") == null ? 30 : lng("size");
        if (page < 1 || size < 1 || size > 200) {
            throw bad("分页参数错误");
        }
        int total = all.size();
        int from = (int) Math.min(total, (page - 1) * size);
        int to = (int) Math.min(total, from + size);
        return obj("content", new ArrayList<>(all.subList(from, to)), "totalPages", (int) ((total + size - 1) / size),
                "totalElements", total, "number", (int) page, "size", (int) size);
    }

    /** An ordered JSON object from key/value pairs. Null values are left out by Gson. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
