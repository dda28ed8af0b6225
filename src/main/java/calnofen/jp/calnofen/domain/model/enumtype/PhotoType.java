/*
 * The six constants carry an int that nothing in the enum reads. The work is in photoUrl, which
 * picks one URL from a map keyed by size name and makes it absolute.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public enum PhotoType {
    HorizontalOriginal(0),
    AspectFillSquare(1),
    AspectFitSquare(2),
    Cover(3),
    GallerySummary(4),
    PhotoGrid(5);

    private int value;

    PhotoType(int value) {
        this.value = value;
    }

    public static String photoUrl(Map<String, String> urls) {
        return photoUrl(urls, "");
    }

    /**
     * A null map, a missing key or an empty URL all give null, and an empty or null sizeType
     * selects "xlarge". A value containing "http" anywhere is returned as is; otherwise "https:"
     * is prefixed, so a value starting with "//" gains the scheme.
     */
    public static String photoUrl(Map<String, String> urls, String sizeType) {
        if (urls == null) {
            return null;
        }

        final String key = StringUtils.isEmpty(sizeType) ? "xlarge" : sizeType;
        String url = urls.get(key);
        if (StringUtils.isEmpty(url)) {
            return null;
        } else if (url.indexOf("http") != -1 || url.indexOf("https") != -1) {
            return url;
        } else {
            return "https:" + url;
        }
    }
}
