// Stand-in for the app's own REST server, for the app's tests and runs: the in-memory data (loaded
// from seed.json) and the builders that turn it into the JSON shapes of the app's DTO classes.
package stubserver;

import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;

import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ExclusionStrategy;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubStore {

	/** Writes DTOs with only their @SerializedName fields, dates as ISO 8601 (which the app's Gson reads). */
	static final Gson DTO_GSON = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
			.setExclusionStrategies(new ExclusionStrategy() {
				public boolean shouldSkipField(FieldAttributes f) {
					return f.getAnnotation(SerializedName.class) == null;
				}

				public boolean shouldSkipClass(Class<?> c) {
					return false;
				}
			}).create();

	private static final Gson SEED_GSON = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	private static final String[] IMAGE_SIZES = {"medium", "xlarge", "original"};
	static final String[] NOTICE_SETTINGS = {"receive_service_notice", "receive_recommendation",
			"receive_area_activity", "receive_like_article", "receive_like_photo", "receive_achieve_pv"};

	// Seed records; field names are the seed file's keys.
	static final class Salon { String id, uuid, name, image, reservationUrl; }

	static final class User {
		String uuid, email, password, nickname, title, introduction, gender, birthday, websiteUrl, image, salon,
				experience, createdAt;
		int role;
		boolean withdrawn;
		Map<String, String> sns = new LinkedHashMap<>();
		Map<String, String> social = new LinkedHashMap<>();
		JsonObject noticeSettings;
	}

	static final class Keyword { String id, name, image; }

	static final class Article {
		int id, mainPhoto, viewCount, likeCount, articleType, labelType;
		String category, title, description, user, labelName, movieId;
		List<String> keywords = new ArrayList<>();
		double ageHours;
		Double pickupAgeHours;
		JsonArray elements = new JsonArray();
		transient long publishedAt, pickupAt;
	}

	static final class Photo {
		int id, article, width, height;
		String title, user, image, salon, creditTitle, creditUrl;
		boolean recipeBlog;
	}

	static final class Notice {
		String to, message, url;
		int type;
		Integer targetId;
		double ageHours;
		transient long at;
	}

	static final class Likes { List<Integer> articles = new ArrayList<>(), photos = new ArrayList<>(); }

	static final class App { String deviceToken, user; }

	private static final class Seed {
		List<Salon> salons;
		List<User> users;
		List<Keyword> keywords;
		List<Article> articles;
		List<Photo> photos;
		Map<String, Likes> likes;
		List<Notice> notices;
	}

	final String origin;
	final long loadedAt = System.currentTimeMillis();
	final Map<String, Salon> salons = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Keyword> keywords = new LinkedHashMap<>();
	final Map<Integer, Article> articles = new LinkedHashMap<>();
	final Map<Integer, Photo> photos = new LinkedHashMap<>();
	final List<Notice> notices = new ArrayList<>();
	/** Per user uuid: liked article / photo ids in the order they were liked. */
	final Map<String, LinkedHashMap<Integer, Long>> articleLikes = new HashMap<>();
	final Map<String, LinkedHashMap<Integer, Long>> photoLikes = new HashMap<>();
	final Map<String, String> accessTokens = new HashMap<>();
	final Map<String, String> refreshTokens = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, App> apps = new HashMap<>();
	/** Per app install UUID: the guest whose likes that install keeps before signing up. */
	final Map<String, User> guests = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	StubStore(String seedPath, String origin) throws IOException {
		this.origin = origin;
		Seed seed;
		try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
			seed = SEED_GSON.fromJson(in, Seed.class);
		}
		for (Salon s : seed.salons) salons.put(s.id, s);
		for (User u : seed.users) {
			if (u.noticeSettings == null) u.noticeSettings = new JsonObject();
			for (String key : NOTICE_SETTINGS) {
				if (!u.noticeSettings.has(key)) u.noticeSettings.addProperty(key, true);
			}
			users.put(u.uuid, u);
		}
		for (Keyword k : seed.keywords) keywords.put(k.id, k);
		for (Photo p : seed.photos) photos.put(p.id, p);
		for (Article a : seed.articles) {
			a.publishedAt = hoursAgo(a.ageHours);
			a.pickupAt = a.pickupAgeHours == null ? 0 : hoursAgo(a.pickupAgeHours);
			articles.put(a.id, a);
		}
		for (Map.Entry<String, Likes> e : seed.likes.entrySet()) {
			for (Integer id : e.getValue().articles) likes(articleLikes, e.getKey()).put(id, loadedAt);
			for (Integer id : e.getValue().photos) likes(photoLikes, e.getKey()).put(id, loadedAt);
		}
		for (Notice n : seed.notices) {
			n.at = hoursAgo(n.ageHours);
			notices.add(n);
		}
	}

	private long hoursAgo(double hours) {
		return loadedAt - (long) (hours * 3600 * 1000);
	}

	static LinkedHashMap<Integer, Long> likes(Map<String, LinkedHashMap<Integer, Long>> all, String uuid) {
		LinkedHashMap<Integer, Long> m = all.get(uuid);
		if (m == null) {
			m = new LinkedHashMap<>();
			all.put(uuid, m);
		}
		return m;
	}

	User guest(String appUuid) {
		User u = guests.get(appUuid);
		if (u == null) {
			u = new User();
			u.uuid = "guest-" + appUuid;
			u.nickname = "Guest";
			guests.put(appUuid, u);
		}
		return u;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	User findUser(String uuid) {
		User u = users.get(uuid);
		return (u == null || u.withdrawn) ? null : u;
	}

	User findBySocial(String provider, String token) {
		for (User u : users.values()) {
			if (!u.withdrawn && token.equals(u.social.get(provider))) return u;
		}
		return null;
	}

	int likeCount(Article a) {
		int n = a.likeCount;
		for (LinkedHashMap<Integer, Long> m : articleLikes.values()) if (m.containsKey(a.id)) n++;
		return n;
	}

	/** Ranking score: reads plus likes, weighted. */
	int score(Article a) {
		return a.viewCount + 10 * likeCount(a);
	}

	boolean liked(Map<String, LinkedHashMap<Integer, Long>> all, User viewer, int id) {
		return viewer != null && all.containsKey(viewer.uuid) && all.get(viewer.uuid).containsKey(id);
	}

	// Formatting

	static String iso(long time) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date(time));
	}

	static String elapsed(long time) {
		long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
		if (minutes < 60) return minutes + " minutes ago";
		if (minutes < 24 * 60) return (minutes / 60) + " hours ago";
		return (minutes / (24 * 60)) + " days ago";
	}

	String imageUrl(String name) {
		return origin + "/images/" + name + ".png";
	}

	JsonObject imageUrls(String name) {
		JsonObject o = new JsonObject();
		for (String size : IMAGE_SIZES) o.addProperty(size, imageUrl(name));
		return o;
	}

	static <T> T as(Class<T> dto, JsonElement json) {
		return DTO_GSON.fromJson(json, dto);
	}

	// JSON in the shapes of the app's DTOs

	private JsonObject salonMap(Salon s) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s.id);
		o.addProperty("uuid", s.uuid);
		o.addProperty("name", s.name);
		return o;
	}

	private JsonObject userJson(User u, boolean complete) {
		JsonObject o = new JsonObject();
		o.addProperty("uuid", u.uuid);
		o.addProperty("nickname", u.nickname);
		o.addProperty("title", u.title);
		o.add("profile_image_urls", imageUrls(u.image));
		o.addProperty("introduction", u.introduction);
		o.addProperty("website_url", u.websiteUrl);
		o.add("sns", SEED_GSON.toJsonTree(u.sns));
		Salon salon = u.salon == null ? null : salons.get(u.salon);
		if (salon != null) o.add("salon", salonMap(salon));
		o.addProperty("created_at", u.createdAt);
		o.addProperty("updated_at", u.createdAt);
		o.addProperty("role", u.role);
		if (complete) {
			o.addProperty("gender", u.gender);
			o.addProperty("birthday", u.birthday);
			if (u.experience != null) {
				JsonObject staff = new JsonObject();
				staff.addProperty("experience", u.experience);
				o.add("salon_staff", staff);
			}
		}
		return o;
	}

	/** The signed-in user's own profile (with gender, birthday, salon_staff). */
	UserCompleteDto userComplete(User u) {
		return as(UserCompleteDto.class, userJson(u, true));
	}

	/** A user as others see them: in articles, photos and on user pages. */
	UserDetailDto userDetail(User u) {
		return as(UserDetailDto.class, userJson(u, false));
	}

	private JsonObject authorJson(String uuid) {
		User u = users.get(uuid);
		return u == null ? null : userJson(u, false);
	}

	KeywordDto keyword(Keyword k) {
		JsonObject o = new JsonObject();
		o.addProperty("id", k.id);
		o.addProperty("name", k.name);
		o.add("image_urls", imageUrls(k.image));
		return as(KeywordDto.class, o);
	}

	private JsonObject imagesJson(Photo p) {
		JsonObject images = new JsonObject();
		for (String size : IMAGE_SIZES) {
			JsonObject img = new JsonObject();
			img.addProperty("url", imageUrl(p.image));
			img.addProperty("width", p.width);
			img.addProperty("height", p.height);
			images.add(size, img);
		}
		return images;
	}

	private JsonObject salonCompact(String salonId) {
		Salon s = salonId == null ? null : salons.get(salonId);
		if (s == null) return null;
		JsonObject o = new JsonObject();
		o.addProperty("uuid", s.uuid);
		o.addProperty("name", s.name);
		o.add("main_image_urls", imageUrls(s.image));
		return o;
	}

	private JsonObject photoJson(Photo p, User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("title", p.title);
		o.addProperty("credit_title", p.creditTitle);
		o.addProperty("credit_url", p.creditUrl);
		o.add("image_urls", imageUrls(p.image));
		o.add("images", imagesJson(p));
		o.addProperty("is_liked", liked(photoLikes, viewer, p.id));
		o.add("user", authorJson(p.user));
		o.add("salon", salonCompact(p.salon));
		o.addProperty("is_recipe_blog", p.recipeBlog);
		return o;
	}

	PhotoCompactDto photoCompact(Photo p, User viewer) {
		return as(PhotoCompactDto.class, photoJson(p, viewer));
	}

	PhotoCompleteDto photoComplete(Photo p, User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(p.id));
		o.addProperty("credit_title", p.creditTitle);
		o.addProperty("credit_url", p.creditUrl);
		o.add("images", imagesJson(p));
		o.addProperty("is_liked", liked(photoLikes, viewer, p.id));
		User u = users.get(p.user);
		if (u != null) {
			JsonObject user = new JsonObject();
			user.addProperty("uuid", u.uuid);
			user.addProperty("nickname", u.nickname);
			user.add("profile_image_urls", imageUrls(u.image));
			o.add("user", user);
		}
		o.add("salon", salonCompact(p.salon));
		Article a = articles.get(p.article);
		if (a != null) o.add("article", articleJson(a, viewer));
		return as(PhotoCompleteDto.class, o);
	}

	private JsonObject element(int type, String description, JsonObject content) {
		JsonObject o = new JsonObject();
		o.addProperty("type", String.valueOf(type));
		o.addProperty("description", description);
		o.add("content", content);
		return o;
	}

	private JsonObject photoElement(int photoId, String description, User viewer) {
		Photo p = photos.get(photoId);
		JsonObject content = new JsonObject();
		if (p != null) content.add("photo", photoJson(p, viewer));
		return element(3, description, content);
	}

	private JsonObject movieElement(String movieId, String description) {
		JsonObject content = new JsonObject();
		content.addProperty("movie_id", movieId);
		JsonObject movie = new JsonObject();
		movie.addProperty("movie_name", movieId);
		content.add("movie", movie);
		return element(7, description, content);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** Turns a seed element (which names photos and articles by id) into an ArticleElementDto shape. */
	private JsonObject elementJson(JsonObject e, User viewer) {
		int type = e.get("type").getAsInt();
		String description = str(e, "description");
		JsonObject content = new JsonObject();
		switch (type) {
			case 1:
				content.addProperty("title_type", str(e, "title_type"));
				break;
			case 3:
				return photoElement(e.get("photo").getAsInt(), description, viewer);
			case 4:
				Article linked = articles.get(e.get("article").getAsInt());
				if (linked != null) content.add("idea", articleJson(linked, viewer));
				break;
			case 6:
			case 9:
				content.addProperty("link_url", str(e, "link_url"));
				break;
			case 7:
				return movieElement(str(e, "movie_id"), description);
			case 8:
				content.addProperty("sns_type", "instagram".equals(str(e, "sns")) ? 2 : 1);
				content.addProperty("tag", str(e, "tag"));
				break;
			case 10:
				JsonObject seedItem = e.getAsJsonObject("item");
				JsonObject item = new JsonObject();
				item.addProperty("name", str(seedItem, "name"));
				item.addProperty("description", str(seedItem, "description"));
				item.addProperty("url", str(seedItem, "url"));
				item.add("image_urls", imageUrls(str(seedItem, "image")));
				content.add("item", item);
				break;
			default:
				break;
		}
		return element(type, description, content);
	}

	private JsonObject articleJson(Article a, User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("title", a.title);
		o.addProperty("description", a.description);
		o.add("main_photo", photoElement(a.mainPhoto, "", viewer));
		Photo main = photos.get(a.mainPhoto);
		if (main != null) o.add("main_photo_urls", imageUrls(main.image));
		o.addProperty("like_count", likeCount(a));
		o.addProperty("view_count", a.viewCount);
		o.addProperty("is_liked", liked(articleLikes, viewer, a.id));
		o.add("user", authorJson(a.user));
		o.addProperty("updated_at", iso(a.publishedAt));
		o.addProperty("elapsed_time", elapsed(a.publishedAt));
		o.addProperty("label_type", a.labelType);
		o.addProperty("label_name", a.labelName);
		o.addProperty("label_text", a.labelName);
		o.addProperty("article_type", a.articleType);
		JsonObject category = new JsonObject();
		category.addProperty("id", a.category);
		category.addProperty("english_name", a.category);
		o.add("category", category);
		o.addProperty("is_movie", a.movieId != null);
		if (a.movieId != null) o.add("main_movie", movieElement(a.movieId, ""));
		return o;
	}

	ArticleCompactDto articleCompact(Article a, User viewer) {
		return as(ArticleCompactDto.class, articleJson(a, viewer));
	}

	ArticleCompleteDto articleComplete(Article a, User viewer) {
		JsonObject o = articleJson(a, viewer);
		o.addProperty("published", true);
		JsonArray kws = new JsonArray();
		for (String id : a.keywords) {
			Keyword k = keywords.get(id);
			if (k != null) kws.add(DTO_GSON.toJsonTree(keyword(k)));
		}
		o.add("keywords", kws);
		JsonArray els = new JsonArray();
		for (JsonElement e : a.elements) els.add(elementJson(e.getAsJsonObject(), viewer));
		o.add("elements", els);
		return as(ArticleCompleteDto.class, o);
	}

	/** The image a notice shows: its article's main photo or its photo. */
	String noticeImage(Notice n) {
		if (n.targetId == null) return null;
		Photo p = null;
		if (n.type == 2) {
			p = photos.get(n.targetId);
		} else if (articles.containsKey(n.targetId)) {
			p = photos.get(articles.get(n.targetId).mainPhoto);
		}
		return p == null ? null : imageUrl(p.image);
	}

	String noticeUrl(Notice n) {
		if (n.url != null || n.targetId == null) return n.url;
		return (n.type == 2 ? "https://app.example/photos/" : "https://app.example/articles/") + n.targetId;
	}
}
