// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not part of the app): a venue's detail, comments and bookings (requests
 * 704-710). Each item of a venue has places (serial numbers) and daily time slots; a slot of a
 * place holds "count" bookings (default 1). Reservation status: 2 booked, 3 cancelled, 4 past.
 * Also the map service's place search (/place/v2/search, R.string.PLACE_SEARCH_URL) over the
 * venues, and a venue's page that its results link to.
 */
final class Venues {
	static final int DAYS_AHEAD = 7;
	private static final String[] WEEKDAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private static final String[] STATUS_NAMES = { "", "待支付", "已预约", "已取消", "已过期" };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Store store;
	private int nextReserveId = 5001;

	Venues(Store store) {
		this.store = store;
	}

	private static String text(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int number(JsonObject row, String key, int fallback) {
		try {
			return Integer.parseInt(text(row, key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private JsonObject venue(String locationId) {
		for (JsonElement e : store.table("venues")) {
			if (text(e.getAsJsonObject(), "locationID").equals(locationId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The item and the venue that holds it, or null. */
	private JsonObject[] item(String itemId) {
		for (JsonElement v : store.table("venues")) {
			JsonArray items = v.getAsJsonObject().getAsJsonArray("items");
			for (JsonElement i : items == null ? new JsonArray() : items) {
				if (text(i.getAsJsonObject(), "itemID").equals(itemId)) {
					return new JsonObject[] { v.getAsJsonObject(), i.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	/** Units of one slot of one place booked on a day, by reservations that are not cancelled. */
	private int booked(String itemId, String date, String place, String timeFrom) {
		int n = 0;
		for (JsonElement e : store.table("reservations")) {
			JsonObject r = e.getAsJsonObject();
			if (!text(r, "itemID").equals(itemId) || !text(r, "reserveDate").equals(date) || number(r, "status", 0) == 3) {
				continue;
			}
			for (JsonElement d : r.getAsJsonArray("timeReservedList")) {
				JsonObject slot = d.getAsJsonObject();
				if (text(slot, "placeSerialNo").equals(place) && text(slot, "timeFrom").equals(timeFrom)) {
					n += number(slot, "reserveNumber", 1);
				}
			}
		}
		return n;
	}

	private static boolean past(String date, String timeFrom) {
		return LocalDateTime.parse(date + " " + timeFrom + ":00:00", TIME).isBefore(LocalDateTime.now());
	}

	private static String cnDate(LocalDate day) {
		return day.getMonthValue() + "月" + day.getDayOfMonth() + "日 " + WEEKDAYS[day.getDayOfWeek().getValue() - 1];
	}

	/** 704: the venue's items with the free units of the coming days, and its comments. */
	synchronized JsonObject detail(String locationId) {
		JsonObject venue = venue(locationId);
		if (venue == null) {
			return null;
		}
		JsonArray items = new JsonArray();
		for (JsonElement e : venue.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject row = new JsonObject();
			for (String key : new String[] { "itemName", "itemID", "oneOrMoreType", "openReserveFlag" }) {
				row.add(key, item.get(key));
			}
			JsonArray days = new JsonArray();
			LocalDate today = LocalDate.now();
			for (int d = 0; d < DAYS_AHEAD; d++) {
				LocalDate day = today.plusDays(d);
				int left = 0;
				for (JsonElement p : item.getAsJsonArray("places")) {
					for (JsonElement s : item.getAsJsonArray("slots")) {
						JsonObject slot = s.getAsJsonObject();
						if (!past(day.toString(), text(slot, "timeFrom"))) {
							left += number(slot, "count", 1) - booked(text(item, "itemID"), day.toString(), p.getAsString(), text(slot, "timeFrom"));
						}
					}
				}
				JsonObject dayRow = new JsonObject();
				dayRow.addProperty("date", day + " 00:00:00");
				dayRow.addProperty("cnDate", cnDate(day));
				dayRow.addProperty("leftDiscountNumber", "" + left);
				dayRow.addProperty("discountPrice", text(item, "discountPrice"));
				days.add(dayRow);
			}
			row.add("dayLeftNumberList", days);
			items.add(row);
		}
		JsonObject reply = BackendServer.result(1, "");
		reply.add("itemList", items);
		reply.add("commtList", comments(venue, false));
		return reply;
	}

	/** A venue's comments, newest first; short times end at the minute (706). */
	private static JsonArray comments(JsonObject venue, boolean shortTime) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonArray stored = venue.getAsJsonArray("comments");
		for (JsonElement e : stored == null ? new JsonArray() : stored) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			if (shortTime && text(c, "submitTime").length() > 16) {
				c.addProperty("submitTime", text(c, "submitTime").substring(0, 16));
			}
			rows.add(0, c);
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : rows) {
			out.add(c);
		}
		return out;
	}

	/** 706: a page (curPage from 1) of the comments of a venue. */
	synchronized JsonArray comments(String locationId, int curPage, int pageSize) {
		JsonObject venue = venue(locationId);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : venue == null ? new JsonArray() : comments(venue, true)) {
			rows.add(e.getAsJsonObject());
		}
		return Store.page(rows, curPage, pageSize);
	}

	/** 705: adds a comment {locationID, mobile, nickName, content, starNumber}; false for no such venue. */
	synchronized boolean addComment(JsonObject comment) {
		JsonObject venue = venue(text(comment, "locationID"));
		if (venue == null || text(comment, "content").trim().isEmpty()) {
			return false;
		}
		JsonObject row = new JsonObject();
		for (String key : new String[] { "mobile", "nickName", "content", "starNumber" }) {
			row.addProperty(key, text(comment, key));
		}
		row.addProperty("submitTime", LocalDateTime.now().format(TIME));
		if (!venue.has("comments")) {
			venue.add("comments", new JsonArray());
		}
		venue.getAsJsonArray("comments").add(row);
		return true;
	}

	/** 707: the day's schedule of an item, per place and slot: status 0 free, 2 full, 3 past. */
	synchronized JsonObject schedule(String itemId, String date) {
		JsonObject[] found = item(itemId);
		if (found == null) {
			return null;
		}
		JsonObject item = found[1];
		JsonArray places = new JsonArray();
		for (JsonElement p : item.getAsJsonArray("places")) {
			String place = p.getAsString();
			JsonArray cells = new JsonArray();
			for (JsonElement s : item.getAsJsonArray("slots")) {
				JsonObject slot = s.getAsJsonObject();
				int left = number(slot, "count", 1) - booked(itemId, date, place, text(slot, "timeFrom"));
				JsonObject cell = new JsonObject();
				cell.addProperty("timeFrom", text(slot, "timeFrom"));
				cell.addProperty("timeTo", text(slot, "timeTo"));
				cell.addProperty("price", number(slot, "price", 0));
				cell.addProperty("reserveStatus", past(date, text(slot, "timeFrom")) ? 3 : left > 0 ? 0 : 2);
				cell.addProperty("leftNumber", Math.max(left, 0));
				cell.addProperty("placeSerialNo", place);
				cells.add(cell);
			}
			JsonObject row = new JsonObject();
			row.addProperty("placeSerialNo", place);
			row.add("detailList", cells);
			places.add(row);
		}
		JsonObject reply = BackendServer.result(1, "");
		reply.addProperty("itemName", text(item, "itemName"));
		reply.addProperty("itemID", itemId);
		reply.addProperty("reserveDate", date);
		reply.add("timeReservedList", places);
		reply.add("data", places);
		return reply;
	}

	/**
	 * 708: books {itemID, reserveMobile, validNumber, reserveDate, detailList[{reserveNumber,
	 * placeSerialNo, timeFrom, price}]}. Returns null when done, else why not.
	 */
	synchronized String reserve(JsonObject order) {
		String itemId = text(order, "itemID");
		String date = text(order, "reserveDate");
		JsonObject[] found = item(itemId);
		JsonArray details = order.getAsJsonArray("detailList");
		if (found == null || details == null || details.size() == 0 || text(order, "reserveMobile").isEmpty()) {
			return "预约信息不完整";
		}
		JsonArray slots = new JsonArray();
		Map<String, Integer> ordered = new HashMap<String, Integer>(); // units per place and slot in this order
		for (JsonElement d : details) {
			JsonObject detail = d.getAsJsonObject();
			JsonObject slot = new JsonObject();
			for (String key : detail.keySet()) {
				slot.add(key.trim(), detail.get(key)); // the app's key may carry a trailing space
			}
			JsonObject stored = null;
			for (JsonElement s : found[1].getAsJsonArray("slots")) {
				if (text(s.getAsJsonObject(), "timeFrom").equals(text(slot, "timeFrom"))) {
					stored = s.getAsJsonObject();
				}
			}
			String place = text(slot, "placeSerialNo");
			boolean known = false;
			for (JsonElement p : found[1].getAsJsonArray("places")) {
				known |= p.getAsString().equals(place);
			}
			if (stored == null || !known || past(date, text(slot, "timeFrom"))) {
				return "所选时段不可预约";
			}
			int want = number(slot, "reserveNumber", 1);
			String key = place + "@" + text(slot, "timeFrom");
			ordered.put(key, (ordered.containsKey(key) ? ordered.get(key) : 0) + want);
			if (booked(itemId, date, place, text(slot, "timeFrom")) + ordered.get(key) > number(stored, "count", 1)) {
				return "所选时段已被预约";
			}
			slot.addProperty("timeTo", text(stored, "timeTo"));
			slot.addProperty("price", text(stored, "price"));
			slot.addProperty("reserveNumber", "" + want);
			slots.add(slot);
		}
		JsonObject r = new JsonObject();
		r.addProperty("reserveID", "" + nextReserveId++);
		r.addProperty("itemID", itemId);
		r.addProperty("itemName", text(found[1], "itemName"));
		r.addProperty("locationName", text(found[0], "name"));
		r.addProperty("reserveMobile", text(order, "reserveMobile"));
		r.addProperty("validNumber", text(order, "validNumber"));
		r.addProperty("reserveDate", date);
		r.addProperty("status", 2);
		r.add("timeReservedList", slots);
		store.table("reservations").add(r);
		return null;
	}

	/** 709: cancels a booked reservation; false when there is none to cancel. */
	synchronized boolean cancel(String reserveId) {
		for (JsonElement e : store.table("reservations")) {
			JsonObject r = e.getAsJsonObject();
			if (text(r, "reserveID").equals(reserveId) && (number(r, "status", 0) == 1 || number(r, "status", 0) == 2)) {
				r.addProperty("status", 3);
				return true;
			}
		}
		return false;
	}

	/** 710: a user's reservations, of one status unless the status is empty or 0. */
	synchronized JsonArray reservations(String mobile, String status) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.table("reservations")) {
			JsonObject r = e.getAsJsonObject();
			if (!text(r, "reserveMobile").equals(mobile)) {
				continue;
			}
			int state = number(r, "status", 0);
			if (state == 2 && past(text(r, "reserveDate"), "23")) {
				state = 4;
			}
			if (!status.isEmpty() && !status.equals("0") && !status.equals("" + state)) {
				continue;
			}
			JsonObject row = r.deepCopy();
			row.addProperty("status", state);
			row.addProperty("statusName", STATUS_NAMES[state]);
			row.addProperty("cnWeekReserveDate", cnDate(LocalDate.parse(text(r, "reserveDate"))));
			out.add(row);
		}
		return out;
	}

	/** The words a venue is found by: its name, address, sport names and item names. */
	private String words(JsonObject venue) {
		StringBuilder sb = new StringBuilder(text(venue, "name")).append(' ').append(text(venue, "address"));
		for (String id : text(venue, "locationType").split(",")) {
			for (JsonElement t : store.table("sportTypes")) {
				if (text(t.getAsJsonObject(), "id").equals(id.trim())) {
					sb.append(' ').append(text(t.getAsJsonObject(), "name"));
				}
			}
		}
		for (JsonElement i : venue.getAsJsonArray("items")) {
			sb.append(' ').append(text(i.getAsJsonObject(), "itemName"));
		}
		return sb.toString();
	}

	/**
	 * The place search: venues with any of the "$"-separated words of q, in the area named by
	 * region, within radius metres of location ("lat,lng") when both are given, nearest first
	 * when filter asks for sort_name:distance; page page_num (from 0) of page_size (default 10).
	 */
	synchronized JsonObject placeSearch(Form form, String pageUrl) {
		JsonObject reply = new JsonObject();
		if (form.get("q").trim().isEmpty()) {
			reply.addProperty("status", 2);
			reply.addProperty("message", "Parameter Invalid");
			return reply;
		}
		String region = form.get("region").trim();
		List<String> regionIds = new ArrayList<String>();
		for (JsonElement e : store.table("areas")) {
			String name = text(e.getAsJsonObject(), "name");
			if (!region.isEmpty() && (name.startsWith(region) || region.startsWith(name))) {
				regionIds.add(text(e.getAsJsonObject(), "id"));
			}
		}
		String[] at = form.get("location").split(",");
		boolean near = at.length == 2 && form.has("radius");
		int radius = form.getInt("radius", 0);
		final List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("venues")) {
			JsonObject venue = e.getAsJsonObject();
			boolean inRegion = region.isEmpty();
			for (String id : regionIds) {
				inRegion |= store.inArea(text(venue, "areaID"), id);
			}
			boolean found = false;
			for (String word : form.get("q").split("\\$")) {
				found |= !word.trim().isEmpty() && words(venue).contains(word.trim());
			}
			String[] pos = text(venue, "position").split(",");
			double lat = Double.parseDouble(pos[1]), lng = Double.parseDouble(pos[0]);
			double distance = near ? Repairs.metres(Double.parseDouble(at[0]), Double.parseDouble(at[1]), lat + "," + lng) : 0;
			if (!inRegion || !found || (near && distance > radius)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("uid", text(venue, "locationID"));
			row.addProperty("name", text(venue, "name"));
			row.addProperty("address", text(venue, "address"));
			row.addProperty("telephone", text(venue, "telephone"));
			JsonObject location = new JsonObject();
			location.addProperty("lat", lat);
			location.addProperty("lng", lng);
			row.add("location", location);
			JsonObject detail = new JsonObject();
			detail.addProperty("detail_url", pageUrl + text(venue, "locationID"));
			detail.addProperty("overall_rating", text(venue, "starNumber"));
			if (near) {
				detail.addProperty("distance", (int) Math.round(distance));
			}
			row.add("detail_info", detail);
			rows.add(row);
		}
		if (near && form.get("filter").contains("sort_name:distance")) {
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return a.getAsJsonObject("detail_info").get("distance").getAsInt()
							- b.getAsJsonObject("detail_info").get("distance").getAsInt();
				}
			});
		}
		reply.addProperty("status", 0);
		reply.addProperty("message", "ok");
		reply.addProperty("total", rows.size());
		reply.add("results", Store.page(rows, form.getInt("page_num", 0) + 1, form.getInt("page_size", 10)));
		return reply;
	}

	/** The page a place search result links to: the venue's name, address, phone and items. */
	synchronized String placePage(String locationId) {
		JsonObject venue = venue(locationId);
		if (venue == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
				.append(text(venue, "name")).append("</h3><p>").append(text(venue, "address")).append("</p><p>")
				.append(text(venue, "telephone")).append("</p><p>").append(text(venue, "firstBeginTime")).append('-')
				.append(text(venue, "lastEndTime")).append("</p><ul>");
		for (JsonElement i : venue.getAsJsonArray("items")) {
			html.append("<li>").append(text(i.getAsJsonObject(), "itemName")).append("</li>");
		}
		return html.append("</ul></body></html>").toString();
	}
}
