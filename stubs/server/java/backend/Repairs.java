// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend (not part of the app): repair reports (200-202 customer side, 301-307 merchant
 * side). A report is status 1 (待处理) until it is handled, then 2 (已处理). Its area is that of
 * the venue it names (placeID). The server runs one request at a time, so no locks.
 */
final class Repairs {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] STATUS_NAMES = { "", "待处理", "已处理" };
	private final Store store;
	private int nextId = 9001;

	Repairs(Store store) {
		this.store = store;
	}

	private JsonObject report(String repairId) {
		for (JsonElement e : store.table("repairs")) {
			if (text(e.getAsJsonObject(), "repairID").equals(repairId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray urls(JsonObject report, String key, String fileUrl) {
		JsonArray out = new JsonArray();
		JsonArray names = report.getAsJsonArray(key);
		for (JsonElement name : names == null ? new JsonArray() : names) {
			out.add(fileUrl + name.getAsString());
		}
		return out;
	}

	private static JsonObject row(JsonObject report, String fileUrl) {
		JsonObject row = report.deepCopy();
		row.add("reportImages", urls(report, "reportImages", fileUrl));
		row.add("repairImages", urls(report, "repairImages", fileUrl));
		row.addProperty("statusName", STATUS_NAMES[Store.number(text(report, "status"))]);
		return row;
	}

	private List<JsonObject> select(String mobile, int status, String district, String fileUrl) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("repairs")) {
			JsonObject r = e.getAsJsonObject();
			if ((mobile == null || text(r, "mobile").equals(mobile))
					&& (status == 0 || Store.number(text(r, "status")) == status)
					&& (district == null || (!text(r, "areaID").isEmpty() && store.inArea(text(r, "areaID"), district)))) {
				rows.add(0, row(r, fileUrl));
			}
		}
		return rows;
	}

	/** 200: a user's reports, newest first. */
	JsonArray mine(String mobile, int curPage, int pageSize, String fileUrl) {
		return Store.page(select(mobile, 0, null, fileUrl), curPage, pageSize);
	}

	/** 201: a new report with the uploaded images' names; false when it lacks who or what. */
	boolean add(Form form, List<String> images) {
		if (form.get("mobile").isEmpty() || form.get("reportDescription").trim().isEmpty()) {
			return false;
		}
		JsonObject r = new JsonObject();
		r.addProperty("repairID", "" + nextId++);
		for (String key : new String[] { "mobile", "nickName", "address", "placeID", "reportDescription", "coordinate" }) {
			r.addProperty(key, form.get(key));
		}
		String area = "";
		for (JsonElement v : store.table("venues")) {
			if (text(v.getAsJsonObject(), "locationID").equals(form.get("placeID"))) {
				area = text(v.getAsJsonObject(), "areaID");
				if (form.get("address").isEmpty()) {
					r.addProperty("address", text(v.getAsJsonObject(), "name"));
				}
			}
		}
		r.addProperty("areaID", area);
		r.addProperty("createTime", LocalDateTime.now().format(TIME));
		r.addProperty("status", 1);
		JsonArray names = new JsonArray();
		for (String name : images) {
			names.add(name);
		}
		r.add("reportImages", names);
		r.add("repairImages", new JsonArray());
		store.table("repairs").add(r);
		return true;
	}

	/** 202: withdraws a report of mobile's; 305 (mobile null): a merchant removes any; false when there is none. */
	boolean delete(String repairId, String mobile) {
		JsonObject r = report(repairId);
		if (r == null || (mobile != null && !text(r, "mobile").equals(mobile))) {
			return false;
		}
		store.table("repairs").remove(r);
		return true;
	}

	/** 301: open reports within distance metres of (lat, lon), nearest first. */
	JsonArray near(final double lat, final double lon, double distance, int curPage, int pageSize, String fileUrl) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : select(null, 1, null, fileUrl)) {
			double d = metres(lat, lon, text(r, "coordinate"));
			if (d <= distance) {
				rows.add(r);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(metres(lat, lon, text(a, "coordinate")), metres(lat, lon, text(b, "coordinate")));
			}
		});
		return Store.page(rows, curPage, pageSize);
	}

	/** Great-circle distance to a "lat,lng" text; infinite when it is not one. */
	static double metres(double lat, double lon, String latLng) {
		String[] parts = latLng.split(",");
		try {
			double lat2 = Math.toRadians(Double.parseDouble(parts[0].trim()));
			double lon2 = Math.toRadians(Double.parseDouble(parts[1].trim()));
			double lat1 = Math.toRadians(lat);
			double lon1 = Math.toRadians(lon);
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return Double.POSITIVE_INFINITY;
		}
	}

	/** 302: handles an open report; false when there is none. */
	boolean handle(String repairId, String description, String handler, List<String> images) {
		JsonObject r = report(repairId);
		if (r == null || Store.number(text(r, "status")) != 1) {
			return false;
		}
		r.addProperty("status", 2);
		r.addProperty("repairDescription", description);
		r.addProperty("repairName", handler);
		r.addProperty("repairTime", LocalDateTime.now().format(TIME));
		JsonArray names = new JsonArray();
		for (String name : images) {
			names.add(name);
		}
		r.add("repairImages", names);
		return true;
	}

	/** 303: open reports in a district. */
	JsonArray inDistrict(String district, int curPage, int pageSize, String fileUrl) {
		return Store.page(select(null, 1, district, fileUrl), curPage, pageSize);
	}

	/** 304: handled reports, newest first. */
	JsonArray history(int curPage, int pageSize, String fileUrl) {
		return Store.page(select(null, 2, null, fileUrl), curPage, pageSize);
	}

	/** 307: one report, its fields at the top level of the reply. */
	JsonObject detail(String repairId, String fileUrl) {
		JsonObject r = report(repairId);
		if (r == null) {
			return null;
		}
		JsonObject reply = BackendServer.result(1, "");
		for (java.util.Map.Entry<String, JsonElement> e : row(r, fileUrl).entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		return reply;
	}
}
