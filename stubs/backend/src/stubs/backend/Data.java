/* The plain data files of the stand-in backend (the app's own backend can't be had here): areas and
 * cities, the price table with truck heights, the monthly fee by car count, the guide and the help-room
 * menu. Read once at start. */
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
  final JSONArray areas = new JSONArray(), guide = new JSONArray(), menu = new JSONArray(), fees = new JSONArray();
  final JSONObject table = new JSONObject();
  final List<JSONObject> cities = new ArrayList<>();
  final Map<String, String> area = new LinkedHashMap<>();
  final Map<String, Double> height = new LinkedHashMap<>();

  Data(Path dir) throws Exception {
    Map<String, JSONArray> by = new LinkedHashMap<>();
    for (String[] f : rows(dir.resolve("areas.txt"), "\t")) {
      JSONObject c = new JSONObject().put("key", f[1]).put("name", f[1]).put("lat", Double.parseDouble(f[2])).put("lon", Double.parseDouble(f[3]));
      by.computeIfAbsent(f[0], k -> new JSONArray()).put(c);
      cities.add(c);
      area.put(f[1], f[0]);
    }
    for (String a : by.keySet()) areas.put(new JSONObject().put("area", a).put("cities", by.get(a)));
    for (String[] f : rows(dir.resolve("prices.txt"), " +"))
      if (f[0].equals("height")) height.put(f[1], Double.parseDouble(f[2]));
      else {
        if (!table.has(f[0])) table.put(f[0], new JSONObject());
        table.getJSONObject(f[0]).put(f[1], new JSONObject().put("new", Integer.parseInt(f[2])).put("mid", Integer.parseInt(f[3])).put("old", Integer.parseInt(f[4])));
      }
    for (String[] f : rows(dir.resolve("fees.txt"), " +")) fees.put(new JSONObject().put("대수", Integer.parseInt(f[0])).put("금액", Integer.parseInt(f[1])));
    for (String[] f : rows(dir.resolve("help.txt"), "\t")) menu.put(new JSONObject().put("key", f[0]).put("title", f[1]).put("answer", f[2].replace("\\n", "\n")));
    JSONObject sec = null;
    for (String l : Files.readAllLines(dir.resolve("guide.txt")))
      if (l.startsWith("## ")) guide.put(sec = new JSONObject().put("title", l.substring(3).trim()).put("body", ""));
      else if (sec != null && !l.isBlank()) sec.put("body", (sec.optString("body") + "\n" + l.trim()).trim());
  }

  static List<String[]> rows(Path p, String sep) throws IOException {
    List<String[]> out = new ArrayList<>();
    for (String l : Files.readAllLines(p)) if (!l.isBlank() && !l.startsWith("#")) out.add(l.trim().split(sep));
    return out;
  }
}
