// Stand-in for the app's HTTP backend, which cannot be had here (README, "Stand-ins" / "Servers").
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in backend (not part of the app): the people side of the requests: activity sign-ups
 * (802-804), feedback (810), friends (901-907), follows and the blog (502-505, 605-611). Returns
 * the reply body; null where the request names nothing that exists. The server runs one request at
 * a time, so these methods take no locks.
 */
final class Social {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Store store;
	private int nextId = 7001;

	Social(Store store) {
		this.store = store;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonElement e : store.table(table)) {
			if (text(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private String nick(String mobile) {
		JsonObject user = store.user(mobile);
		return user == null ? mobile : text(user, "nickName");
	}

	// ---- activities

	private static JsonObject activityRow(JsonObject act, String fileUrl) {
		JsonObject row = act.deepCopy();
		row.remove("image");
		row.remove("enterList");
		row.addProperty("imageSrc", fileUrl + text(act, "image"));
		return row;
	}

	/** 802: an activity with one page of its sign-ups. */
	JsonObject activity(String activityId, int curPage, int pageSize, String fileUrl) {
		JsonObject act = find("activities", "activityID", activityId);
		if (act == null) {
			return null;
		}
		JsonObject reply = BackendServer.result(1, "");
		for (java.util.Map.Entry<String, JsonElement> e : activityRow(act, fileUrl).entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		List<JsonObject> enters = new ArrayList<JsonObject>();
		for (JsonElement e : enterList(act)) {
			JsonObject enter = new JsonObject();
			enter.addProperty("mobile", text(e.getAsJsonObject(), "mobile"));
			enter.addProperty("createTime", text(e.getAsJsonObject(), "createTime"));
			enters.add(enter);
		}
		reply.addProperty("enterCount", enters.size());
		reply.add("enterList", Store.page(enters, curPage, pageSize));
		return reply;
	}

	private static JsonArray enterList(JsonObject act) {
		if (!act.has("enterList")) {
			act.add("enterList", new JsonArray());
		}
		return act.getAsJsonArray("enterList");
	}

	/** 803: signs up {activityID, name, sex, mobile, ...}; null when done, else why not. */
	String signUp(JsonObject info) {
		JsonObject act = find("activities", "activityID", text(info, "activityID"));
		String mobile = text(info, "mobile");
		if (act == null || mobile.isEmpty() || text(info, "name").isEmpty()) {
			return "报名信息不完整";
		}
		JsonArray enters = enterList(act);
		for (JsonElement e : enters) {
			if (text(e.getAsJsonObject(), "mobile").equals(mobile)) {
				return "您已报名该活动";
			}
		}
		int limit = Store.number(text(act, "limitNumber"));
		if (limit > 0 && enters.size() >= limit) {
			return "报名人数已满";
		}
		JsonObject enter = info.deepCopy();
		enter.addProperty("createTime", now());
		enters.add(enter);
		return null;
	}

	/** 804: the activities a user signed up for, newest first. */
	JsonArray myActivities(String mobile, int curPage, int pageSize, String fileUrl) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("activities")) {
			JsonObject act = e.getAsJsonObject();
			for (JsonElement enter : enterList(act)) {
				if (text(enter.getAsJsonObject(), "mobile").equals(mobile)) {
					rows.add(0, activityRow(act, fileUrl));
					break;
				}
			}
		}
		return Store.page(rows, curPage, pageSize);
	}

	/** 810: keeps a feedback {content, nickName, mobile}; false when it is empty. */
	boolean feedback(JsonObject info) {
		if (text(info, "content").trim().isEmpty()) {
			return false;
		}
		JsonObject row = info.deepCopy();
		row.addProperty("createTime", now());
		store.table("feedback").add(row);
		return true;
	}

	// ---- friends

	private JsonObject request(String initiator, String recipient) {
		for (JsonElement e : store.table("friendRequests")) {
			JsonObject r = e.getAsJsonObject();
			if (text(r, "initiatorMobile").equals(initiator) && text(r, "recipientMobile").equals(recipient)) {
				return r;
			}
		}
		return null;
	}

	/** 901: asks recipient to be a friend; null when sent, else why not. */
	String askFriend(String mobile, String recipient, String description) {
		if (store.user(mobile) == null || store.user(recipient) == null) {
			return "该用户不存在";
		}
		if (mobile.equals(recipient)) {
			return "不能添加自己为好友";
		}
		if (store.friends(mobile, recipient)) {
			return "已经是好友了";
		}
		if (request(mobile, recipient) != null) {
			return "好友请求已发送，请等待对方确认";
		}
		JsonObject r = new JsonObject();
		r.addProperty("initiatorMobile", mobile);
		r.addProperty("recipientMobile", recipient);
		r.addProperty("description", description);
		r.addProperty("createTime", now());
		store.table("friendRequests").add(r);
		return null;
	}

	/** 902 (accept) and 903 (refuse) a request of initiator to mobile; false when there is none. */
	boolean answerFriend(String mobile, String initiator, boolean accept) {
		JsonObject r = request(initiator, mobile);
		if (r == null) {
			return false;
		}
		store.table("friendRequests").remove(r);
		if (accept && !store.friends(mobile, initiator)) {
			JsonObject pair = new JsonObject();
			pair.addProperty("mobile", initiator);
			pair.addProperty("friendMobile", mobile);
			store.table("friends").add(pair);
		}
		return true;
	}

	/** 904: ends a friendship; false when there is none. */
	boolean deleteFriend(String mobile, String other) {
		for (Iterator<JsonElement> it = store.table("friends").iterator(); it.hasNext();) {
			JsonObject pair = it.next().getAsJsonObject();
			String a = text(pair, "mobile");
			String b = text(pair, "friendMobile");
			if ((a.equals(mobile) && b.equals(other)) || (a.equals(other) && b.equals(mobile))) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/** 905: a user's friends as {mobile, nikeName}. */
	JsonArray friends(String mobile) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.table("friends")) {
			JsonObject pair = e.getAsJsonObject();
			String other = text(pair, "mobile").equals(mobile) ? text(pair, "friendMobile")
					: text(pair, "friendMobile").equals(mobile) ? text(pair, "mobile") : null;
			if (other != null) {
				JsonObject row = new JsonObject();
				row.addProperty("mobile", other);
				row.addProperty("nikeName", nick(other));
				out.add(row);
			}
		}
		return out;
	}

	/** 906: the requests waiting for a user's answer as {mobile, nikeName, description}. */
	JsonArray pendingFriends(String mobile) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.table("friendRequests")) {
			JsonObject r = e.getAsJsonObject();
			if (text(r, "recipientMobile").equals(mobile)) {
				JsonObject row = new JsonObject();
				row.addProperty("mobile", text(r, "initiatorMobile"));
				row.addProperty("nikeName", nick(text(r, "initiatorMobile")));
				row.addProperty("description", text(r, "description"));
				out.add(row);
			}
		}
		return out;
	}

	// ---- follows and the blog

	private JsonObject follow(String mobile, String attention) {
		for (JsonElement e : store.table("follows")) {
			JsonObject f = e.getAsJsonObject();
			if (text(f, "mobile").equals(mobile) && text(f, "attentionMobile").equals(attention)) {
				return f;
			}
		}
		return null;
	}

	/** 606 (follow) and 607 (unfollow); false when nothing changes. */
	boolean setFollow(String mobile, String attention, String attentionNick, boolean on) {
		JsonObject f = follow(mobile, attention);
		if (on == (f != null) || store.user(attention) == null || mobile.equals(attention)) {
			return false;
		}
		if (on) {
			f = new JsonObject();
			f.addProperty("mobile", mobile);
			f.addProperty("attentionMobile", attention);
			f.addProperty("attentionNickName", attentionNick.isEmpty() ? nick(attention) : attentionNick);
			store.table("follows").add(f);
		} else {
			store.table("follows").remove(f);
		}
		return true;
	}

	/** 609: whom a user follows. */
	JsonArray follows(String mobile) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.table("follows")) {
			if (text(e.getAsJsonObject(), "mobile").equals(mobile)) {
				out.add(e.getAsJsonObject().deepCopy());
			}
		}
		return out;
	}

	/** A note as the app reads it: absolute image URLs, time to the minute, attentionFlag for viewer. */
	private JsonObject noteRow(JsonObject note, String viewer, String fileUrl) {
		JsonObject row = note.deepCopy();
		JsonArray images = new JsonArray();
		for (JsonElement name : note.getAsJsonArray("images")) {
			images.add(fileUrl + name.getAsString());
		}
		row.add("images", images);
		row.addProperty("createTime", text(note, "createTime").substring(0, 16));
		row.addProperty("attentionFlag", follow(viewer, text(note, "mobile")) != null);
		return row;
	}

	/** 502: a new note {mobile, nickName, noteContent} with the uploaded images' names. */
	boolean addNote(String mobile, String nickName, String content, List<String> images) {
		if (mobile.isEmpty() || (content.trim().isEmpty() && images.isEmpty())) {
			return false;
		}
		JsonObject note = new JsonObject();
		note.addProperty("noteID", "" + nextId++);
		note.addProperty("mobile", mobile);
		note.addProperty("nickName", nickName.isEmpty() ? nick(mobile) : nickName);
		note.addProperty("noteContent", content);
		note.addProperty("createTime", now());
		JsonArray names = new JsonArray();
		for (String name : images) {
			names.add(name);
		}
		note.add("images", names);
		note.add("replys", new JsonArray());
		store.table("notes").add(note);
		return true;
	}

	/** 503 (authors = those mobile follows, and mobile) and 504 (author = someone): newest first. */
	JsonArray notes(String viewer, String someone, int curPage, int pageSize, String fileUrl) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("notes")) {
			JsonObject note = e.getAsJsonObject();
			String author = text(note, "mobile");
			boolean shown = someone != null ? author.equals(someone) : author.equals(viewer) || follow(viewer, author) != null;
			if (shown) {
				rows.add(0, noteRow(note, viewer, fileUrl));
			}
		}
		return Store.page(rows, curPage, pageSize);
	}

	/** 605: one note. */
	JsonObject note(String noteId, String fileUrl) {
		JsonObject note = find("notes", "noteID", noteId);
		if (note == null) {
			return null;
		}
		JsonObject reply = BackendServer.result(1, "");
		for (java.util.Map.Entry<String, JsonElement> e : noteRow(note, "", fileUrl).entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		return reply;
	}

	/** 505: a reply or a like (praiseFlag) {noteID, nickName, mobile, replyContent, replyID, ...}. */
	boolean reply(JsonObject info) {
		JsonObject note = find("notes", "noteID", text(info, "noteID"));
		boolean like = info.has("praiseFlag") && info.get("praiseFlag").getAsBoolean();
		if (note == null || text(info, "mobile").isEmpty() || (!like && text(info, "replyContent").trim().isEmpty())) {
			return false;
		}
		JsonArray replys = note.getAsJsonArray("replys");
		if (like) {
			for (JsonElement e : replys) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("praiseFlag").getAsBoolean() && text(r, "mobile").equals(text(info, "mobile"))) {
					return false;
				}
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("id", "" + nextId++);
		r.addProperty("noteID", text(note, "noteID"));
		for (String key : new String[] { "nickName", "mobile", "replyNickName", "replyMobile", "replyContent", "replyID" }) {
			r.addProperty(key, text(info, key));
		}
		r.addProperty("praiseFlag", like);
		r.addProperty("createTime", now());
		replys.add(r);
		return true;
	}

	/** 608 (likes = true) and 610: removes a reply of mobile's; false when there is none. */
	boolean deleteReply(String id, String mobile, boolean likes) {
		for (JsonElement n : store.table("notes")) {
			JsonObject note = n.getAsJsonObject();
			for (Iterator<JsonElement> it = note.getAsJsonArray("replys").iterator(); it.hasNext();) {
				JsonObject r = it.next().getAsJsonObject();
				if (text(r, "id").equals(id) && r.get("praiseFlag").getAsBoolean() == likes
						&& (text(r, "mobile").equals(mobile) || text(note, "mobile").equals(mobile))) {
					it.remove();
					return true;
				}
			}
		}
		return false;
	}

	/** 611: deletes a note of mobile's; false when there is none. */
	boolean deleteNote(String noteId, String mobile) {
		JsonObject note = find("notes", "noteID", noteId);
		if (note == null || !text(note, "mobile").equals(mobile)) {
			return false;
		}
		store.table("notes").remove(note);
		return true;
	}
}
