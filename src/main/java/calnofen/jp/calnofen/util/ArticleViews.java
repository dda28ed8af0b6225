/*
 * Loads images through Picasso for thumbnails, user icons, article headers and in-article images,
 * and sets up article WebViews, keyword chips, ranking badges and icon buttons. Sizes are derived
 * from the display width of the given context, which several methods cast to Activity (and
 * setupWebViewWithLayout to BaseActivity), so callers must pass such a context. Both WebView
 * setups use setPortraitMinHeight or setLandscapeMinHeight to reserve height while a page loads;
 * only the layout variant clears that reservation when loading finishes. A null or empty URL never
 * reaches Picasso: it either sets a placeholder drawable or leaves the view as it is.
 */
package calnofen.jp.calnofen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.text.ResizedImageSpan;
import calnofen.jp.calnofen.util2.DensityUtils;
import calnofen.jp.calnofen.util2.DisplayUtils;
import calnofen.jp.calnofen.util2.Logger;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringUtils;

/**
 * 記事などに共通的に使用される View の表示メソッドをまとめたクラス
 */
public class ArticleViews {
    private static final String LOG_TAG = ArticleViews.class.getSimpleName();

    /**
     * Fits the image into the 80-size thumbnail box from dimension resources, center-cropped, with
     * a failure drawable; an empty URL shows the article-list no-image placeholder instead.
     */
    public static void loadPhoto(Context context, ImageView view, String url) {
        if (!StringUtils.isEmpty(url)) {
            int width = (int) context.getResources().getDimension(R.dimen.common_photo_width_80);
            int height = (int) context.getResources().getDimension(R.dimen.common_photo_height_80);

            Picasso.with(context)
                    .load(url)
                    .error(R.drawable.image_failed_square)
                    .resize(width, height)
                    .centerCrop()
                    .into(view);
        } else {
            view.setImageResource(R.drawable.img_no_image_article_list);
        }
    }

    /**
     * Same as loadPhoto but sized to the caller's pixel width and height.
     */
    public static void loadPhotoSized(Context context, ImageView view, String url, int width, int height) {
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(context)
                    .load(url)
                    .error(R.drawable.image_failed_square)
                    .resize(width, height)
                    .centerCrop()
                    .into(view);
        } else {
            view.setImageResource(R.drawable.img_no_image_article_list);
        }
    }

    /**
     * Unlike loadPhoto, an empty URL leaves whatever image the view already shows.
     */
    public static void loadPhotoIfPresent(Context context, ImageView view, String url) {
        if (!StringUtils.isEmpty(url)) {
            int width = (int) context.getResources().getDimension(R.dimen.common_photo_width_80);
            int height = (int) context.getResources().getDimension(R.dimen.common_photo_height_80);

            Picasso.with(context)
                    .load(url)
                    .error(R.drawable.image_failed_square)
                    .resize(width, height)
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * ユーザーのサムネイルを表示するメソッド
     */
    public static void loadUserIcon(Context context, RoundedImageView view, String url) {
        // Picasso is built from the application instance rather than the passed context, and no
        // error drawable is given; only an empty URL gets the default profile image.
        if (!StringUtils.isEmpty(url)) {
            int width = (int) context.getResources().getDimension(R.dimen.common_user_icon_width_40);
            int height = (int) context.getResources().getDimension(R.dimen.common_user_icon_height_40);

            Picasso.with(App.getInstance())
                    .load(url)
                    .resize(width, height)
                    .centerCrop()
                    .into(view);
        } else {
            view.setImageResource(R.drawable.image_profile_default);
        }
    }

    /**
     * 記事ヘッダー画像を表示するメソッド
     */
    public static ViewGroup.LayoutParams loadArticleHeader(Context context, RoundedImageView imageView, String url, boolean useCache) {
        // The header spans the display width at 16:9, computed in float and truncated: a 1080 px
        // display gives 1080 / 16 * 9 = 607.5, stored as 607.
        int width = DisplayUtils.getDisplaySize((Activity) context).x;
        int height = (int) (width / 16f * 9f);

        // The view's own LayoutParams object is changed and returned, so callers can size
        // neighbouring views to match.
        ViewGroup.LayoutParams imageParam = imageView.getLayoutParams();
        imageParam.width = width;
        imageParam.height = height;

        imageView.setLayoutParams(imageParam);

        if (!StringUtils.isEmpty(url)) {
            // With useCache false the image is neither read from nor stored in Picasso's memory
            // cache and no placeholder is shown while it loads.
            if (useCache) {
                Picasso.with(context).load(url)
                        .error(R.drawable.img_no_image_article_not_acquired)
                        .resize(width, height)
                        .centerCrop()
                        .into(imageView);
            } else {
                Picasso.with(context).load(url)
                        .noPlaceholder().error(R.drawable.img_no_image_article_not_acquired)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .resize(width, height)
                        .centerCrop()
                        .into(imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.img_no_image_article_detail);
        }

        return imageParam;
    }

    /**
     * 記事に挿入された画像を表示するメソッド
     */
    public static void loadArticleImage(final Context context, final RoundedImageView imageView, String src, Integer width, Integer height, int marginDp) {
        // Available width is the display width minus the margin converted from dp to px.
        int settingWidth = DisplayUtils.getDisplaySize((Activity) context).x - DensityUtils.dpToPx(context, marginDp);

        ViewGroup.LayoutParams imageParam = imageView.getLayoutParams();
        imageParam.width = settingWidth;

        if (!StringUtils.isEmpty(src)) {
            int imageHeight;
            // Known source dimensions scale the height to the available width: a 500x300 source
            // into 1000 px gives scale 2.0 and height 600. A null or zero dimension falls back to
            // a 3:2 box, with integer division first: 1000 / 3 * 2 = 666.
            if (width != null && width != 0 && height != null && height != 0) {

                float scale = (float) settingWidth / width;
                imageHeight = (int) (height * scale);


                imageParam.height = imageHeight;
            } else {
                imageHeight = settingWidth / 3 * 2;
                imageParam.height = imageHeight;
            }

            // The minimum height holds the reserved space before the bitmap arrives.
            imageView.setMinimumHeight(imageHeight);
            imageView.setLayoutParams(imageParam);
            // In-article images skip the memory cache both ways; the white background is applied
            // whether the load succeeds or fails.
            Picasso.with(context).load(src)
                    .error(R.drawable.img_no_image_article_not_acquired)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            imageView.setBackgroundColor(Color.WHITE);
                        }

                        @Override
                        public void onError() {
                            imageView.setBackgroundColor(Color.WHITE);
                        }
                    });
        } else {
            // Without a source, a 16:9 placeholder box is used, truncated per step: 1000 / 16 * 9
            // = 62 * 9 = 558.
            imageParam.height = settingWidth / 16 * 9;
            imageView.setLayoutParams(imageParam);
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setImageResource(R.drawable.img_no_image_article_detail);
        }
    }

    /**
     * Loading about:blank first replaces any page left from earlier use. JavaScript and DOM
     * storage are enabled and the wide viewport is off. Each page start reserves a 16:9 minimum
     * height on contentView with a 32 dp margin, and this variant never resets it.
     */
    public static void setupWebView(final Context context, final WebView webView, final View contentView) {
        webView.loadUrl("about:blank");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLandscapeMinHeight(context, contentView, 32);
            }
        });
    }

    /**
     * Same settings as setupWebView, plus full-width, wrap-content LinearLayout params, link
     * handling in the activity, and cleanup once a page finishes.
     */
    public static void setupWebViewWithLayout(final Context context, final WebView webView, final View contentView) {
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        webView.loadUrl("about:blank");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A non-empty link URL is handed to the hosting BaseActivity and true is returned
                // so the WebView does not navigate itself; an empty URL returns false and the
                // WebView handles it.
                super.shouldOverrideUrlLoading(view, url);

                // URLがあればアクティビティ側で開く
                if (!StringUtils.isEmpty(url)) {
                    ((BaseActivity) context).openUrl(url);
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While loading, a 5:6 minimum height keeps the area from collapsing;
                // onPageFinished sets it back to 0 so the view can shrink to its content.
                setPortraitMinHeight(context, contentView, 32);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // ページの余白を消して見た目を整える
                contentView.setMinimumHeight(0);
                try {
                    // evaluateJavascriptが無い環境ではNoSuchMethodErrorになる
                    webView.evaluateJavascript("javascript:document.body.style.margin='0';", null);
                } catch (NoSuchMethodError e) {
                    Logger.logVerbose(LOG_TAG, "NoSuchMethodError");
                }
            }
        });
    }

    /**
     * Builds a one-line, end-ellipsized chip with 12 sp text, 32 dp high, 8 dp side padding and
     * 7.5 dp top and 6.5 dp bottom padding; the given id lets the caller tell chips apart later.
     */
    public static View createKeywordView(Context context, String keyword, boolean isKeep, int id) {
        final TextView view = new TextView(context, null, R.style.keywordList);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setMaxLines(1);
        view.setTextSize(12);
        view.setHeight(DensityUtils.dpToPx(context, 32));
        view.setIncludeFontPadding(false);
        // This grey background is replaced by the selector that applyKeywordStyle sets.
        view.setBackgroundColor(Color.rgb(244, 244, 244));
        int bottom = DensityUtils.dpToPx(context, 6.5f);
        int left = DensityUtils.dpToPx(context, 8);
        int top = DensityUtils.dpToPx(context, 7.5f);

        view.setPadding(left, top, left, bottom);

        view.setId(id);

        view.setText(keyword);
        // 【キーワード表示】
        view.setGravity(Gravity.CENTER);

        applyKeywordStyle(context, view, isKeep);

        return view;
    }

    /**
     * isKeep picks the selected or unselected selector background; the text colour is dark grey in
     * both cases.
     */
    private static void applyKeywordStyle(final Context context, final TextView view, boolean isKeep) {
        if (isKeep) {
            view.setBackgroundResource(R.drawable.selector_photo_keyword_select);
            view.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
        } else {
            view.setBackgroundResource(R.drawable.selector_photo_keyword_unselect);
            view.setTextColor(context.getResources().getColor(R.color.colorDarkGray));

        }
    }


    /**
     * 画面幅から比率5:6で最小の高さをセットする
     */
    public static void setPortraitMinHeight(Context context, View webView, int marginDp) {
        // Example: 1000 px of available width gives 1000 / 5 * 6 = 1200 px.
        int width = DisplayUtils.getDisplaySize((Activity) context).x - DensityUtils.dpToPx(context, marginDp);
        webView.setMinimumHeight(width / 5 * 6);
    }
    /**
     * 画面幅から比率16:9で最小の高さをセットする
     */
    public static void setLandscapeMinHeight(Context context, View webView, int marginDp) {
        int width = DisplayUtils.getDisplaySize((Activity) context).x - DensityUtils.dpToPx(context, marginDp);
        // Example: 1000 px gives 1000 / 16 * 9 = 62 * 9 = 558 px after integer truncation.
        webView.setMinimumHeight(width / 16 * 9);
    }

    /**
     * 順位表示の内容をセットする
     * @param rank 順位
     */
    public static void showRanking(Context context, int rank, TextView tvRank, ImageView imageView) {
        // 順位画像
        imageView.setImageResource(R.drawable.ranking);
        // Rank数値表示

        tvRank.setText(rank + "");
        // Ranks above 9 have two or more digits and use ranking_left_padding, while ranks 1 to 9
        // use the carry-over padding: rank 12 takes the first, rank 3 the second. Right and bottom
        // padding are reset to 0 either way.
        int topPadding = context.getResources().getDimensionPixelSize(R.dimen.ranking_top_padding);
        int leftPadding;
        if (rank > 9) {
            leftPadding = context.getResources().getDimensionPixelSize(R.dimen.ranking_left_padding);
        } else {
            leftPadding = context.getResources().getDimensionPixelSize(R.dimen.ranking_carry_over_left_padding);
        }


        tvRank.setPadding(leftPadding, topPadding,0,0);


    }

    public static void setButtonIconText(Context context, Button button, int resource, String text) {

        // *を入れてからテキストを挿入し、アイコンを埋め込む
        SpannableStringBuilder ssb = new SpannableStringBuilder("* " + text);
        // The image span covers range 0 to 1, replacing the leading "*"; its drawable is cast to
        // BitmapDrawable, so resource must be a bitmap, and its bounds are set to the intrinsic
        // size before the text reaches the button.
        ResizedImageSpan ican = new ResizedImageSpan(context, resource);

        Drawable draw = ((BitmapDrawable) ican.getDrawable());
        draw.setBounds(0, 0, ican.getDrawable().getIntrinsicWidth(), ican.getDrawable().getIntrinsicHeight());

        ssb.setSpan(ican, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(ssb);
    }
}
