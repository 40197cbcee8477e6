// Part of the stand-in of the school's web API (test code, not the real server): one request the app sent,
// with its JSON body read leniently (JSON null and an absent key are the same: str() gives null).
package schoolapi;

import org.json.JSONObject;

public final class ApiRequest {

    /** "GET", "POST", ... */
    public final String method;
    /** The normalised path: lower case, "//" collapsed, no trailing "/" (e.g. "/mobiledetails/mobiledetails"). */
    public final String path;
    /** The path as sent. */
    public final String rawPath;
    /** The body as text (UTF-8). */
    public final String text;
    /** The body as a JSON object; empty when the body is empty or not a JSON object. */
    public final JSONObject body;

    ApiRequest(String method, String path, String rawPath, String text) {
        this.method = method;
        this.path = path;
        this.rawPath = rawPath;
        this.text = text;
        JSONObject b;
        try {
            String t = text.trim();
            b = t.startsWith("{") ? new JSONObject(t) : new JSONObject();
        } catch (Exception e) {
            b = new JSONObject();
        }
        this.body = b;
    }

    /** The value of a key as text; null when the key is absent, JSON null, or the text "null". */
    public String str(String key) {
        if (!body.has(key) || body.isNull(key)) {
            return null;
        }
        String v = body.optString(key, null);
        return v == null || v.equals("null") ? null : v;
    }

    /** Like str(key), looking the key up without regard to case (the app's leave module writes lower-case keys). */
    public String strAnyCase(String key) {
        String v = str(key);
        if (v != null) {
            return v;
        }
        java.util.Iterator<String> it = body.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) {
                return str(k);
            }
        }
        return null;
    }

    /** str(key), or def when it is null or blank. */
    public String str(String key, String def) {
        String v = str(key);
        return v == null || v.trim().isEmpty() ? def : v;
    }

    @Override
    public String toString() {
        return method + " " + rawPath + " " + text;
    }
}
