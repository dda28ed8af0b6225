/*
 * Rewrites Twitter and Instagram widget script references to https, and builds a YouTube embed URL
 * from a video id.
 */
package calnofen.jp.calnofen.domain.helper;

public class EmbedUrls {

	public static String twitterWidgetUrl(String url) {
		// Only a protocol-relative reference is upgraded. A URL that already names the http or
		// https script is returned unchanged, and a null url throws NullPointerException.
		if (url.indexOf("http://platform.twitter.com/widgets.js") == -1 && url.indexOf("https://platform.twitter.com/widgets.js") == -1) {
			url = url.replace("//platform.twitter.com/widgets.js", "https://platform.twitter.com/widgets.js");
		}
		return url;
	}

	public static String instagramEmbedUrl(String url) {
		if (url.indexOf("http://platform.instagram.com/en_US/embeds.js") == -1 && url.indexOf("https://platform.instagram.com/en_US/embeds.js") == -1) {
			url = url.replace("//platform.instagram.com/en_US/embeds.js", "https://platform.instagram.com/en_US/embeds.js");
		}
		return url;
	}

	public static String youtubeEmbedUrl(String videoId) {
		return String.format("https://youtube.com/embed/%s", videoId);
	}
}
