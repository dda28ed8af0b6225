// Stand-in for the app's own REST server, for the app's tests and runs: the endpoints the app calls
// (paths below /api/v1), each computing its answer from the StubStore and the request.
package stubserver;

import calnofen.jp.calnofen.domain.model.dto.AccessTokenDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleSearchDto;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemListDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.RankingDto;
import calnofen.jp.calnofen.domain.model.dto.RequiredVersionInfoDto;
import calnofen.jp.calnofen.domain.model.dto.SalonDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.model.dto.UserLikesCountDto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubStore.Article;
import stubserver.StubStore.Keyword;
import stubserver.StubStore.Notice;
import stubserver.StubStore.Photo;
import stubserver.StubStore.User;

final class StubRoutes {

	static final class Request {
		String method, path, appUuid, bearer;
		String[] params;
		Map<String, String> query;
		JsonObject body;
		StubStore store;
		User user;
	}

	static final class Reply {
		final int status;
		final Object body;
		String cookie;

		Reply(int status, Object body) {
			this.status = status;
			this.body = body;
		}
	}

	interface Handler {
		Reply handle(Request r);
	}

	/**
	 * What a route asks of the bearer token: nothing (the token grants), a valid one if sent, a valid one, or a valid
	 * one if sent, else the app install's guest (likes: a guest's are kept by its X-CALNOFEN-APP-UUID).
	 */
	private enum Auth { NONE, OPTIONAL, REQUIRED, GUEST }

	private static final class Route {
		final String method;
		final Pattern pattern;
		final Auth auth;
		final Handler handler;

		Route(String method, String path, Auth auth, Handler handler) {
			this.method = method;
			this.pattern = Pattern.compile(path);
			this.auth = auth;
			this.handler = handler;
		}
	}

	private static final List<String> PROVIDERS = Arrays.asList("facebook", "twitter", "instagram");
	private static final List<String> CATEGORIES = Arrays.asList("hair", "cosme", "fashion", "lifestyle", "love");
	private final List<Route> routes = new ArrayList<>();
	volatile String requiredVersion = "1.0.0";

	StubRoutes() {
		get("/articles/stream", Auth.OPTIONAL, this::stream);
		get("/articles/reviewed", Auth.OPTIONAL, r -> emptyIs204(pageOf(r, newest(r.store.articles.values()))));
		get("/articles/ranking", Auth.OPTIONAL, r -> ranking(r, page(r, ranked(r.store, null))));
		get("/articles/search", Auth.OPTIONAL, this::search);
		get("/articles/(\\d+)", Auth.OPTIONAL, this::article);
		get("/articles/(\\d+)/related", Auth.OPTIONAL, this::related);
		route("POST", "/articles/(\\d+)/likes", Auth.GUEST, r -> like(r, true, true));
		route("DELETE", "/articles/(\\d+)/likes", Auth.GUEST, r -> like(r, true, false));
		get("/categories/([^/]+)/articles", Auth.OPTIONAL, this::categoryArticles);
		get("/categories/([^/]+)/articles/ranking", Auth.OPTIONAL, this::categoryRanking);
		get("/categories/([^/]+)/keywords/hot", Auth.OPTIONAL, r -> hotKeywords(r, r.params[0]));
		get("/keywords/hot", Auth.OPTIONAL, r -> hotKeywords(r, null));
		get("/keywords/completion", Auth.OPTIONAL, this::completion);
		get("/keywords/([^/]+)/articles", Auth.OPTIONAL, this::keywordArticles);
		get("/photos/(\\d+)", Auth.OPTIONAL, this::photo);
		route("POST", "/photos/(\\d+)/likes", Auth.GUEST, r -> like(r, false, true));
		route("DELETE", "/photos/(\\d+)/likes", Auth.GUEST, r -> like(r, false, false));
		get("/salons/([^/]+)", Auth.OPTIONAL, this::salon);
		route("POST", "/oauth/token", Auth.NONE, this::token);
		route("POST", "/auth/session", Auth.NONE, this::session);
		route("POST", "/users", Auth.NONE, this::signUp);
		route("POST", "/users/social/sign_up/([^/]+)", Auth.NONE, this::socialSignUp);
		route("POST", "/users/social/link/([^/]+)", Auth.REQUIRED, r -> socialLink(r, true));
		route("DELETE", "/users/social/link/([^/]+)", Auth.REQUIRED, r -> socialLink(r, false));
		route("POST", "/users/apps", Auth.OPTIONAL, this::app);
		route("PUT", "/users/apps", Auth.OPTIONAL, this::app);
		get("/users/me", Auth.REQUIRED, r -> ok(r.store.userComplete(r.user)));
		route("PUT", "/users/settings", Auth.REQUIRED, this::updateProfile);
		get("/users/settings/notices", Auth.REQUIRED, this::noticeSettings);
		route("PUT", "/users/settings/notices", Auth.REQUIRED, this::noticeSettings);
		get("/users/self/articles/likes", Auth.GUEST, this::likedArticles);
		get("/users/self/photos/likes", Auth.GUEST, this::likedPhotos);
		get("/users/self/likes/count", Auth.GUEST, this::likesCount);
		get("/users/([^/]+)", Auth.OPTIONAL, this::userDetail);
		get("/users/([^/]+)/articles", Auth.OPTIONAL, this::userArticles);
		get("/users/([^/]+)/photos", Auth.OPTIONAL, this::userPhotos);
		get("/notices/activity", Auth.REQUIRED, this::notices);
		get("/version/android", Auth.NONE, this::version);
	}

	private void get(String path, Auth auth, Handler h) {
		route("GET", path, auth, h);
	}

	private void route(String method, String path, Auth auth, Handler h) {
		routes.add(new Route(method, path, auth, h));
	}

	Reply dispatch(Request r) {
		boolean pathKnown = false;
		for (Route route : routes) {
			Matcher m = route.pattern.matcher(r.path);
			if (!m.matches()) continue;
			pathKnown = true;
			if (!route.method.equals(r.method)) continue;
			r.params = new String[m.groupCount()];
			for (int i = 0; i < r.params.length; i++) r.params[i] = m.group(i + 1);
			// A token the server did not issue is refused (the app then refreshes it); no token is a guest.
			if (r.bearer != null && route.auth != Auth.NONE) {
				r.user = r.store.findUser(r.store.accessTokens.get(r.bearer));
				if (r.user == null) return error(401, "401", "invalid access token");
			}
			if (route.auth == Auth.GUEST && r.user == null && !blank(r.appUuid)) r.user = r.store.guest(r.appUuid);
			if ((route.auth == Auth.REQUIRED || route.auth == Auth.GUEST) && r.user == null) return error(401, "401", "login required");
			return route.handler.handle(r);
		}
		return pathKnown ? error(405, "405", "method not allowed") : error(404, "404", "not found");
	}

	// Replies

	static Reply ok(Object body) {
		return new Reply(200, body);
	}

	static Reply error(int status, String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return new Reply(status, StubStore.as(ServerErrorResponseDto.class, o));
	}

	private static Reply notFound(String what) {
		return error(404, "404", what + " not found");
	}

	/** For the lists whose services read 204 as an empty success. */
	private static Reply emptyIs204(List<?> list) {
		return list.isEmpty() ? new Reply(204, null) : ok(list);
	}

	private static Reply loggedIn(Request r, User u) {
		StubStore s = r.store;
		String access = s.randomHex(20);
		String refresh = s.randomHex(20);
		s.accessTokens.put(access, u.uuid);
		s.refreshTokens.put(refresh, u.uuid);
		JsonObject o = new JsonObject();
		o.addProperty("access_token", access);
		o.addProperty("refresh_token", refresh);
		Reply reply = ok(StubStore.as(TokenDto.class, o));
		reply.cookie = newSession(s, u);
		return reply;
	}

	private static String newSession(StubStore s, User u) {
		String id = s.randomHex(16);
		s.sessions.put(id, u.uuid);
		return "fuelmid=" + id;
	}

	// Request helpers

	private static int intParam(Request r, String name, int fallback) {
		try {
			return Integer.parseInt(r.query.get(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String text(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : null;
	}

	/** The app sends "" + value, so a missing value arrives as the text "null". */
	private static String optional(String s) {
		return (s == null || s.equals("null")) ? null : s;
	}

	private static boolean blank(String s) {
		return optional(s) == null || s.trim().isEmpty();
	}

	/** page (from 1) and limit, as most list calls send them. */
	private static <T> List<T> page(Request r, List<T> all) {
		int limit = Math.max(1, intParam(r, "limit", 30));
		int page = Math.max(1, intParam(r, "page", 1));
		return slice(all, (long) (page - 1) * limit, limit);
	}

	/** offset and limit, as the related-articles and notice calls send them. */
	private static <T> List<T> offset(Request r, List<T> all) {
		return slice(all, Math.max(0, intParam(r, "offset", 0)), Math.max(1, intParam(r, "limit", 30)));
	}

	private static <T> List<T> slice(List<T> all, long from, int limit) {
		if (from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + limit)));
	}

	private static List<Article> newest(Iterable<Article> articles) {
		List<Article> list = new ArrayList<>();
		for (Article a : articles) list.add(a);
		Collections.sort(list, new Comparator<Article>() {
			public int compare(Article x, Article y) {
				return x.publishedAt != y.publishedAt ? Long.compare(y.publishedAt, x.publishedAt) : y.id - x.id;
			}
		});
		return list;
	}

	private static List<Article> inCategory(StubStore s, String category) {
		List<Article> list = new ArrayList<>();
		for (Article a : s.articles.values()) if (category == null || a.category.equals(category)) list.add(a);
		return list;
	}

	private static List<Article> ranked(final StubStore s, String category) {
		List<Article> list = newest(inCategory(s, category));
		Collections.sort(list, new Comparator<Article>() {
			public int compare(Article x, Article y) {
				return Integer.compare(s.score(y), s.score(x));
			}
		});
		return list;
	}

	private static List<ArticleCompactDto> compact(Request r, List<Article> articles) {
		List<ArticleCompactDto> list = new ArrayList<>();
		for (Article a : articles) list.add(r.store.articleCompact(a, r.user));
		return list;
	}

	private static List<ArticleCompactDto> pageOf(Request r, List<Article> all) {
		return compact(r, page(r, all));
	}

	// Articles

	private Reply stream(Request r) {
		List<Article> picked = new ArrayList<>();
		for (Article a : r.store.articles.values()) if (a.pickupAt != 0) picked.add(a);
		Collections.sort(picked, new Comparator<Article>() {
			public int compare(Article x, Article y) {
				return Long.compare(y.pickupAt, x.pickupAt);
			}
		});
		List<ArticleCompactDto> items = pageOf(r, picked);
		if (items.isEmpty()) return new Reply(204, null);
		JsonObject o = new JsonObject();
		o.addProperty("open_at", StubStore.iso(picked.get(0).pickupAt));
		o.add("articles", StubStore.DTO_GSON.toJsonTree(items));
		return ok(o);
	}

	private Reply ranking(Request r, List<Article> articles) {
		List<RankingDto> list = new ArrayList<>();
		for (Article a : articles) {
			JsonObject o = new JsonObject();
			o.add("article", StubStore.DTO_GSON.toJsonTree(r.store.articleCompact(a, r.user)));
			list.add(StubStore.as(RankingDto.class, o));
		}
		return emptyIs204(list);
	}

	private Reply search(Request r) {
		String q = r.query.get("q");
		List<String> terms = new ArrayList<>();
		if (optional(q) != null) {
			for (String t : q.toLowerCase(Locale.ROOT).split("\\s+")) if (!t.isEmpty()) terms.add(t);
		}
		List<Article> hits = new ArrayList<>();
		for (Article a : newest(r.store.articles.values())) {
			String title = a.title.toLowerCase(Locale.ROOT);
			boolean all = !terms.isEmpty();
			for (String t : terms) all &= title.contains(t);
			if (all) hits.add(a);
		}
		int limit = Math.max(1, intParam(r, "limit", 30));
		JsonObject o = new JsonObject();
		o.add("articles", StubStore.DTO_GSON.toJsonTree(pageOf(r, hits)));
		o.addProperty("total_pages", (hits.size() + limit - 1) / limit);
		return ok(StubStore.as(ArticleSearchDto.class, o));
	}

	private Reply article(Request r) {
		Article a = r.store.articles.get(Integer.valueOf(r.params[0]));
		if (a == null) return notFound("article");
		if ("1".equals(r.query.get("enable_count"))) a.viewCount++;
		return ok(r.store.articleComplete(a, r.user));
	}

	/** Articles sharing keywords (two points each) or the category (one point), best first. */
	private Reply related(Request r) {
		final Article a = r.store.articles.get(Integer.valueOf(r.params[0]));
		if (a == null) return notFound("article");
		final Map<Article, Integer> score = new LinkedHashMap<>();
		for (Article other : newest(r.store.articles.values())) {
			if (other == a) continue;
			int points = other.category.equals(a.category) ? 1 : 0;
			for (String k : other.keywords) if (a.keywords.contains(k)) points += 2;
			if (points > 0) score.put(other, points);
		}
		List<Article> list = new ArrayList<>(score.keySet());
		Collections.sort(list, new Comparator<Article>() {
			public int compare(Article x, Article y) {
				return score.get(y) - score.get(x);
			}
		});
		return ok(compact(r, offset(r, list)));
	}

	private Reply categoryArticles(Request r) {
		if (!CATEGORIES.contains(r.params[0])) return notFound("category");
		return emptyIs204(pageOf(r, newest(inCategory(r.store, r.params[0]))));
	}

	private Reply categoryRanking(Request r) {
		if (!CATEGORIES.contains(r.params[0])) return notFound("category");
		List<Article> list = ranked(r.store, r.params[0]);
		return ranking(r, slice(list, 0, Math.max(1, intParam(r, "limit", 10))));
	}

	/** Adds or removes the user's like; the author hears of a new like in their notices. */
	private Reply like(Request r, boolean article, boolean add) {
		StubStore s = r.store;
		int id = Integer.parseInt(r.params[0]);
		String author;
		if (article) {
			Article a = s.articles.get(id);
			if (a == null) return notFound("article");
			author = a.user;
		} else {
			Photo p = s.photos.get(id);
			if (p == null) return notFound("photo");
			author = p.user;
		}
		Map<Integer, Long> mine = StubStore.likes(article ? s.articleLikes : s.photoLikes, r.user.uuid);
		if (!add) {
			mine.remove(id);
		} else if (!mine.containsKey(id)) {
			mine.put(id, System.currentTimeMillis());
			if (!author.equals(r.user.uuid)) {
				Notice n = new Notice();
				n.to = author;
				n.type = article ? 1 : 2;
				n.targetId = id;
				n.message = r.user.nickname + (article ? " liked your article." : " liked your photo.");
				n.at = System.currentTimeMillis();
				s.notices.add(n);
			}
		}
		return new Reply(204, null);
	}

	// Keywords

	/** Keywords ranked by the reads and likes of their articles (in the category, if one is given). */
	private Reply hotKeywords(Request r, String category) {
		if (category != null && !CATEGORIES.contains(category)) return notFound("category");
		final Map<String, Integer> score = new LinkedHashMap<>();
		for (Article a : inCategory(r.store, category)) {
			for (String k : a.keywords) {
				Integer old = score.get(k);
				score.put(k, (old == null ? 0 : old) + r.store.score(a));
			}
		}
		List<String> ids = new ArrayList<>(score.keySet());
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String x, String y) {
				return score.get(y) - score.get(x);
			}
		});
		List<KeywordDto> list = new ArrayList<>();
		for (String id : slice(ids, 0, 10)) {
			Keyword k = r.store.keywords.get(id);
			if (k != null) list.add(r.store.keyword(k));
		}
		return ok(list);
	}

	/** Keyword names of which a word starts with the query, e.g. "b" gives "bangs", "bob cut". */
	private Reply completion(Request r) {
		String q = optional(r.query.get("q"));
		List<String> names = new ArrayList<>();
		if (q != null && !q.trim().isEmpty()) {
			String prefix = q.trim().toLowerCase(Locale.ROOT);
			for (Keyword k : r.store.keywords.values()) {
				String name = k.name.toLowerCase(Locale.ROOT);
				if (name.startsWith(prefix) || name.contains(" " + prefix)) names.add(k.name);
			}
		}
		Collections.sort(names);
		List<KeywordsCompletionDto> list = new ArrayList<>();
		for (String name : slice(names, 0, 10)) {
			JsonObject o = new JsonObject();
			o.addProperty("title", name);
			list.add(StubStore.as(KeywordsCompletionDto.class, o));
		}
		return ok(list);
	}

	private Reply keywordArticles(Request r) {
		if (!r.store.keywords.containsKey(r.params[0])) return notFound("keyword");
		List<Article> list = new ArrayList<>();
		for (Article a : newest(r.store.articles.values())) if (a.keywords.contains(r.params[0])) list.add(a);
		return ok(compact(r, list));
	}

	// Photos, users, salons

	private Reply photo(Request r) {
		Photo p = r.store.photos.get(Integer.valueOf(r.params[0]));
		return p == null ? notFound("photo") : ok(r.store.photoComplete(p, r.user));
	}

	private List<PhotoCompactDto> photoList(Request r, List<Integer> ids) {
		List<PhotoCompactDto> list = new ArrayList<>();
		for (Integer id : page(r, ids)) {
			Photo p = r.store.photos.get(id);
			if (p != null) list.add(r.store.photoCompact(p, r.user));
		}
		return list;
	}

	private Reply userDetail(Request r) {
		User u = r.store.findUser(r.params[0]);
		return u == null ? notFound("user") : ok(r.store.userDetail(u));
	}

	private Reply userArticles(Request r) {
		if (r.store.findUser(r.params[0]) == null) return notFound("user");
		List<Article> list = new ArrayList<>();
		for (Article a : newest(r.store.articles.values())) if (a.user.equals(r.params[0])) list.add(a);
		return ok(pageOf(r, list));
	}

	private Reply userPhotos(Request r) {
		if (r.store.findUser(r.params[0]) == null) return notFound("user");
		List<Integer> ids = new ArrayList<>();
		for (Photo p : r.store.photos.values()) if (p.user.equals(r.params[0])) ids.add(0, p.id);
		return ok(photoList(r, ids));
	}

	private Reply salon(Request r) {
		StubStore.Salon s = r.store.salons.get(r.params[0]);
		if (s == null) return notFound("salon");
		JsonObject o = new JsonObject();
		o.addProperty("reservation_url", s.reservationUrl);
		return ok(StubStore.as(SalonDto.class, o));
	}

	// The signed-in user's lists

	private static List<Integer> mostRecentFirst(Map<String, ? extends Map<Integer, Long>> all, User u) {
		List<Integer> ids = new ArrayList<>();
		Map<Integer, Long> mine = all.get(u.uuid);
		if (mine != null) for (Integer id : mine.keySet()) ids.add(0, id);
		return ids;
	}

	private Reply likedArticles(Request r) {
		List<Article> list = new ArrayList<>();
		for (Integer id : mostRecentFirst(r.store.articleLikes, r.user)) {
			if (r.store.articles.containsKey(id)) list.add(r.store.articles.get(id));
		}
		return ok(pageOf(r, list));
	}

	private Reply likedPhotos(Request r) {
		return ok(photoList(r, mostRecentFirst(r.store.photoLikes, r.user)));
	}

	private Reply likesCount(Request r) {
		JsonObject o = new JsonObject();
		o.addProperty("total_like_articles_count", mostRecentFirst(r.store.articleLikes, r.user).size());
		o.addProperty("total_like_photos_count", mostRecentFirst(r.store.photoLikes, r.user).size());
		return ok(StubStore.as(UserLikesCountDto.class, o));
	}

	/** The user's activity notices and those sent to everyone, newest first, paged by offset. */
	private Reply notices(Request r) {
		List<Notice> mine = new ArrayList<>();
		for (Notice n : r.store.notices) if (n.to.equals("*") || n.to.equals(r.user.uuid)) mine.add(n);
		Collections.sort(mine, new Comparator<Notice>() {
			public int compare(Notice x, Notice y) {
				return Long.compare(y.at, x.at);
			}
		});
		List<Notice> part = offset(r, mine);
		List<JsonObject> items = new ArrayList<>();
		for (Notice n : part) {
			JsonObject o = new JsonObject();
			o.addProperty("url", r.store.noticeUrl(n));
			o.addProperty("message", n.message);
			o.addProperty("target_id", n.targetId);
			o.addProperty("type", n.type);
			o.addProperty("target_image_path", r.store.noticeImage(n));
			o.addProperty("time", StubStore.elapsed(n.at));
			items.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("notices", StubStore.DTO_GSON.toJsonTree(items));
		o.addProperty("has_next", Math.max(0, intParam(r, "offset", 0)) + part.size() < mine.size());
		return ok(StubStore.as(NoticeItemListDto.class, o));
	}

	// Accounts

	/** Grants: password, facebook / twitter / instagram (an unknown social account gives 204), refresh. */
	private Reply token(Request r) {
		StubStore s = r.store;
		String grant = text(r.body, "grant_type");
		if ("password".equals(grant)) {
			String email = text(r.body, "email");
			String password = text(r.body, "password");
			for (User u : s.users.values()) {
				if (!u.withdrawn && u.email != null && u.email.equalsIgnoreCase(email) && u.password.equals(password)) {
					return loggedIn(r, u);
				}
			}
			return error(401, "401", "invalid email or password");
		}
		if (PROVIDERS.contains(grant)) {
			String social = text(r.body, "token");
			User u = social == null ? null : s.findBySocial(grant, social);
			return u == null ? new Reply(204, null) : loggedIn(r, u);
		}
		if ("refresh_token".equals(grant)) {
			User u = s.findUser(s.refreshTokens.get(text(r.body, "refresh_token")));
			if (u == null) return error(401, "401", "invalid refresh token");
			String access = s.randomHex(20);
			s.accessTokens.put(access, u.uuid);
			JsonObject o = new JsonObject();
			o.addProperty("access_token", access);
			o.addProperty("refresh_token", text(r.body, "refresh_token"));
			return ok(StubStore.as(AccessTokenDto.class, o));
		}
		return error(400, "400", "unsupported grant type");
	}

	/** The web session: a fuelmid cookie for the holder of a refresh token. */
	private Reply session(Request r) {
		User u = r.store.findUser(r.store.refreshTokens.get(text(r.body, "refresh_token")));
		if (u == null) return error(401, "401", "invalid refresh token");
		Reply reply = ok(new JsonObject());
		reply.cookie = newSession(r.store, u);
		return reply;
	}

	private static User newUser(StubStore s, String nickname) {
		User u = new User();
		u.uuid = "user-" + s.randomHex(6);
		u.nickname = nickname;
		u.image = "user-new";
		u.createdAt = StubStore.iso(System.currentTimeMillis());
		u.noticeSettings = new JsonObject();
		for (String key : StubStore.NOTICE_SETTINGS) u.noticeSettings.addProperty(key, true);
		s.users.put(u.uuid, u);
		return u;
	}

	/** Mail sign-up; an email already taken gives 400 with code 20002. */
	private Reply signUp(Request r) {
		JsonObject user = r.body.has("user") && r.body.get("user").isJsonObject() ? r.body.getAsJsonObject("user") : null;
		String email = text(user, "email");
		String password = text(user, "password");
		String nickname = text(user, "nickname");
		if (blank(email) || !email.contains("@") || blank(password) || blank(nickname)
				|| !password.equals(text(user, "password_confirmation"))) {
			return error(400, "20001", "invalid user parameters");
		}
		for (User u : r.store.users.values()) {
			if (email.equalsIgnoreCase(u.email)) return error(400, "20002", "email has already been taken");
		}
		User u = newUser(r.store, nickname);
		u.email = email;
		u.password = password;
		return loggedIn(r, u);
	}

	/** Sign-up with a social token; a token already signed up gives 400 with code 20002. */
	private Reply socialSignUp(Request r) {
		String provider = r.params[0];
		String token = optional(text(r.body, "token"));
		if (!PROVIDERS.contains(provider) || blank(token)) return error(400, "20001", "invalid social parameters");
		if (r.store.findBySocial(provider, token) != null) return error(400, "20002", "account already registered");
		User u = newUser(r.store, Character.toUpperCase(provider.charAt(0)) + provider.substring(1) + " user");
		u.social.put(provider, token);
		return loggedIn(r, u);
	}

	private Reply socialLink(Request r, boolean link) {
		String provider = r.params[0];
		if (!PROVIDERS.contains(provider)) return error(400, "20001", "unknown provider");
		if (link) {
			String token = optional(text(r.body, "token"));
			if (blank(token)) return error(400, "20001", "token required");
			User other = r.store.findBySocial(provider, token);
			if (other != null && other != r.user) return error(400, "20002", "linked to another account");
			r.user.social.put(provider, token);
			r.user.sns.put(provider, "https://sns.example/" + provider + "/" + r.user.uuid);
		} else {
			r.user.social.remove(provider);
			r.user.sns.remove(provider);
		}
		return ok(r.store.userComplete(r.user));
	}

	/** Registers the app's install UUID (POST) or its device token (PUT). */
	private Reply app(Request r) {
		if (blank(r.appUuid)) return error(400, "20001", "app uuid required");
		StubStore.App app = r.store.apps.get(r.appUuid);
		if (app == null) {
			app = new StubStore.App();
			r.store.apps.put(r.appUuid, app);
		}
		if (r.user != null) app.user = r.user.uuid;
		if (r.method.equals("PUT")) app.deviceToken = text(r.body, "device_token");
		return ok(new JsonObject());
	}

	/** The profile fields each role's edit screen sends. */
	private Reply updateProfile(Request r) {
		User u = r.user;
		JsonObject b = r.body;
		if (b.has("nickname") && blank(text(b, "nickname"))) return error(400, "20001", "nickname required");
		if (b.has("nickname")) u.nickname = text(b, "nickname").trim();
		if (b.has("gender")) u.gender = optional(text(b, "gender"));
		if (b.has("birthday")) u.birthday = optional(text(b, "birthday"));
		if (b.has("introduction")) u.introduction = optional(text(b, "introduction"));
		if (b.has("salon_staff_attributes") && b.get("salon_staff_attributes").isJsonObject()) {
			String experience = text(b.getAsJsonObject("salon_staff_attributes"), "experience");
			if (experience == null || !experience.matches("\\d+")) return error(400, "20001", "invalid experience");
			u.experience = experience;
		}
		return ok(r.store.userComplete(u));
	}

	private Reply noticeSettings(Request r) {
		JsonObject settings = r.user.noticeSettings;
		if (r.method.equals("PUT")) {
			JsonObject in = r.body.has("user_setting") && r.body.get("user_setting").isJsonObject()
					? r.body.getAsJsonObject("user_setting") : new JsonObject();
			for (String key : StubStore.NOTICE_SETTINGS) {
				if (in.has(key)) settings.addProperty(key, in.get(key).getAsBoolean());
			}
		}
		return ok(StubStore.as(SettingsNoticesDto.class, settings));
	}

	private Reply version(Request r) {
		JsonObject o = new JsonObject();
		o.addProperty("required_api_level", 16);
		o.addProperty("required_app_version", requiredVersion);
		o.addProperty("alternative_url", "https://app.example/pages/unsupported");
		o.addProperty("update_url", "https://store.example/apps/calnofen.jp.calnofen");
		return ok(StubStore.as(RequiredVersionInfoDto.class, o));
	}
}
