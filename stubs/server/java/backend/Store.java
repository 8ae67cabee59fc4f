// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not part of the app): the in-memory data, seeded from the data file
 * (stubs/server/data.json), and the queries the requests run on it. Image and file names in the
 * data are served from /files/ and answered as absolute URLs of this server.
 */
final class Store {
	private final JsonObject data;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	Store(Path dataFile) throws IOException {
		Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8);
		try {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
	}

	JsonArray table(String name) {
		JsonArray rows = data.getAsJsonArray(name);
		if (rows == null) {
			rows = new JsonArray();
			data.add(name, rows);
		}
		return rows;
	}

	static String text(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 702: every sport location type. */
	synchronized JsonArray sportTypes() {
		return table("sportTypes").deepCopy();
	}

	/** 703 and 306: the areas under parentID; an empty parentID gives the top level. */
	synchronized JsonArray childAreas(String parentId) {
		JsonArray out = new JsonArray();
		String parent = parentId.trim().isEmpty() ? "0" : parentId.trim();
		for (JsonElement e : table("areas")) {
			JsonObject area = e.getAsJsonObject();
			if (text(area, "parentID").equals(parent)) {
				out.add(area.deepCopy());
			}
		}
		return out;
	}

	private JsonObject area(String id) {
		for (JsonElement e : table("areas")) {
			if (text(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Whether the area with areaId is the area asked for (by id or code) or lies inside it. An
	 * empty filter matches every area.
	 */
	boolean inArea(String areaId, String filter) {
		if (filter.trim().isEmpty()) {
			return true;
		}
		JsonObject area = area(areaId);
		for (int depth = 0; area != null && depth < 10; depth++) {
			if (text(area, "id").equals(filter) || text(area, "code").equals(filter)) {
				return true;
			}
			area = area(text(area, "parentID"));
		}
		return false;
	}

	/** One page (curPage from 1) of rows; a pageSize below 1 gives every row. */
	static JsonArray page(List<JsonObject> rows, int curPage, int pageSize) {
		JsonArray out = new JsonArray();
		int from = pageSize < 1 ? 0 : (Math.max(curPage, 1) - 1) * pageSize;
		int to = pageSize < 1 ? rows.size() : Math.min(rows.size(), from + pageSize);
		for (int i = from; i < to; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** 801: activities in an area whose title holds the keyword, newest first. */
	synchronized JsonArray activities(String areaId, String keyword, int curPage, int pageSize, String fileUrl) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table("activities")) {
			JsonObject act = e.getAsJsonObject();
			if (inArea(text(act, "areaID"), areaId) && text(act, "title").contains(keyword)) {
				JsonObject row = act.deepCopy();
				row.remove("image");
				row.remove("enterList");
				row.addProperty("imageSrc", fileUrl + text(act, "image"));
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return text(b, "activityTime").compareTo(text(a, "activityTime"));
			}
		});
		return page(rows, curPage, pageSize);
	}

	/** 701: sports places in an area, of one sport type (priceType, a locationType id) when given. */
	synchronized JsonArray venues(String areaId, String priceType, int curPage, int pageSize, String fileUrl) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table("venues")) {
			JsonObject venue = e.getAsJsonObject();
			if (!inArea(text(venue, "areaID"), areaId)
					|| (!priceType.isEmpty() && !("," + text(venue, "locationType") + ",").contains("," + priceType + ","))) {
				continue;
			}
			JsonObject row = venue.deepCopy();
			row.remove("items");
			row.remove("comments");
			row.remove("images");
			JsonArray images = new JsonArray();
			JsonArray names = venue.getAsJsonArray("images");
			if (names != null) {
				for (JsonElement name : names) {
					images.add(fileUrl + name.getAsString());
				}
			}
			row.add("imageList", images);
			rows.add(row);
		}
		return page(rows, curPage, pageSize);
	}

	/** The update check: the newest release, its package served from /files/. */
	synchronized JsonObject latestRelease(String fileUrl) {
		JsonObject release = data.getAsJsonObject("release");
		JsonObject out = new JsonObject();
		out.addProperty("version", text(release, "version"));
		out.addProperty("downloadurl", fileUrl + text(release, "file"));
		out.addProperty("content", text(release, "content"));
		return out;
	}

	/** The user with this mobile number (the account name), or null. */
	synchronized JsonObject user(String mobile) {
		for (JsonElement e : table("users")) {
			if (text(e.getAsJsonObject(), "mobile").equals(mobile)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** {mobile, password} of every user. */
	synchronized List<String[]> accounts() {
		List<String[]> out = new ArrayList<String[]>();
		for (JsonElement e : table("users")) {
			out.add(new String[] { text(e.getAsJsonObject(), "mobile"), text(e.getAsJsonObject(), "password") });
		}
		return out;
	}

	synchronized boolean friends(String a, String b) {
		for (JsonElement e : table("friends")) {
			JsonObject pair = e.getAsJsonObject();
			String m = text(pair, "mobile");
			String f = text(pair, "friendMobile");
			if ((m.equals(a) && f.equals(b)) || (m.equals(b) && f.equals(a))) {
				return true;
			}
		}
		return false;
	}

	/** The user card (im.entity.UserCard) of a user as the viewer sees it. */
	synchronized JsonObject userCard(JsonObject user, String viewer) {
		JsonObject card = new JsonObject();
		String mobile = text(user, "mobile");
		card.addProperty("jid", mobile);
		card.addProperty("nickName", text(user, "nickName"));
		card.addProperty("sex", number(text(user, "sex")));
		card.addProperty("age", number(text(user, "age")));
		card.addProperty("email", text(user, "email"));
		card.addProperty("address", text(user, "address"));
		card.addProperty("speciality", text(user, "spe"));
		card.addProperty("rosterType", friends(mobile, viewer));
		return card;
	}

	/** Users whose mobile or nick holds the keyword, other than the one searching. */
	synchronized JsonArray searchUsers(String keyword, String searcher, int curPage, int pageSize) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table("users")) {
			JsonObject user = e.getAsJsonObject();
			String mobile = text(user, "mobile");
			if (!mobile.equals(searcher) && (mobile.contains(keyword) || text(user, "nickName").contains(keyword))) {
				rows.add(userCard(user, searcher));
			}
		}
		return page(rows, curPage, pageSize);
	}

	synchronized JsonObject addUser(String mobile, String password, String nickName, int sex) {
		JsonObject user = new JsonObject();
		user.addProperty("mobile", mobile);
		user.addProperty("password", password);
		user.addProperty("nickName", nickName.isEmpty() ? mobile : nickName);
		user.addProperty("sex", sex);
		table("users").add(user);
		return user;
	}

	/** Keeps an uploaded file under the given name, replacing an earlier one. */
	synchronized void putNamedFile(String key, byte[] bytes) {
		uploads.put(key, bytes);
	}

	/** Keeps an uploaded file and returns the name it is served under. */
	synchronized String putFile(String name, byte[] bytes) {
		String key = (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		uploads.put(key, bytes);
		return key;
	}

	synchronized byte[] uploadedFile(String key) {
		return uploads.get(key);
	}
}
