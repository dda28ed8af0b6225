package calnofen.jp.calnofen.presentation.text;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.regex.Pattern;

/**
 * Class that represents a clickable text area in our TextView
 */
public class LinkTextItem {

    /**
     * Used for links whose color is never set; copies take the source's color.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#33B5E5");

    private String text;
    private Pattern pattern;
    private OnLinkClickListener clickListener;
    private OnLinkLongClickListener longClickListener;

    private int color;
    private float alphaFactor;
    private boolean underlined;
    private Typeface typeface;

    private float textSize;

    /**
     * Create a text item that can be clickable.
     *
     * @param text: text that will be clickable.
     */
    public LinkTextItem(String text) {
        this.color = DEFAULT_COLOR;
        // Multiplies the link color's alpha to get the pressed background. Example: an opaque
        // color with 0.2 gives alpha 51.
        this.alphaFactor = 0.2f;
        this.underlined = true;

        this.typeface = null;
        // -1 means no own size: LinkSpan picks the larger of this times density and the TextView
        // size, so a negative value always yields the TextView size.
        this.textSize = -1;

        this.text = text;
        this.pattern = null;
    }

    /**
     * Duplicate a text item.
     *
     * @param item: reference to be copied
     */
    public LinkTextItem(LinkTextItem item) {
        this.color = DEFAULT_COLOR;
        this.alphaFactor = 0.2f;
        this.underlined = true;
        this.typeface = null;

        this.textSize = -1;

        this.text = item.getText();
        this.pattern = item.getPattern();
        this.clickListener = item.getOnLinkClickListener();
        this.longClickListener = item.getOnLinkLongClickListener();
        this.color = item.getColor();
        this.alphaFactor = item.getAlphaFactor();
        this.underlined = item.isUnderlined();
        this.typeface = item.getTypeface();
    }

    /**
     * Change the text
     *
     * @param text: text to be clicked
     * @return reference to itself
     */
    public LinkTextItem setText(String text) {
        this.text = text;
        // Changing the text also drops any pattern.
        this.pattern = null;
        return this;
    }

    /**
     * Change the click listener that will be notified when this text is clicked.
     *
     * @param listener: Listener.
     * @return reference to itself
     */
    public LinkTextItem setOnLinkClickListener(OnLinkClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Change the color of this text.
     *
     * @param color: Color - Alpha, Red, Green, Blue - (0-255)
     * @return reference to itself
     */
    public LinkTextItem setColor(int color) {
        this.color = color;
        return this;
    }


    /**
     * Change if the text is underlined.
     *
     * @param underlined: when true the text will have an underline.
     * @return reference to itself
     */
    public LinkTextItem setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;

    }

    /**
     * Get the text
     *
     * @return text of this item
     */
    public String getText() {
        return this.text;
    }

    /**
     * Get the pattern of this item
     *
     * @return pattern
     */
    public Pattern getPattern() {
        return this.pattern;
    }

    /**
     * Get the color of this item
     *
     * @return color of the text
     */
    public int getColor() {
        return this.color;
    }

    /**
     * Get the alpha factor of the pressed background.
     *
     * @return alpha factor.
     */
    public float getAlphaFactor() {
        return this.alphaFactor;
    }

    /**
     * Get if the text is underlined
     *
     * @return true when it is underlined
     */
    public boolean isUnderlined() {
        return this.underlined;
    }

    /**
     * Get the listener that will be notified if the users clicks on this link.
     *
     * @return listener that contains the logic when a user clicks on this link.
     */
    public OnLinkClickListener getOnLinkClickListener() {
        return this.clickListener;
    }

    /**
     * Get the listener that will be notified if the users lon clicks on this link.
     *
     * @return listener that contains the logic when a user long clicks on this link.
     */
    public OnLinkLongClickListener getOnLinkLongClickListener() {
        return this.longClickListener;
    }

    /**
     * Get the typefcae of this item
     *
     * @return Typeface
     */
    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Set the typeface. Note a typeface does only allow these styles
     * {@link Typeface#NORMAL}, {@link Typeface#BOLD}, {@link Typeface#ITALIC},
     *
     * @param typeface: typeface of the text
     * @return reference to itself
     */
    public LinkTextItem setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * Font size of this item
     *
     * @return TextSize in pixels
     */
    public float getTextSize() {
        return this.textSize;
    }

    /**
     * Listener interface that will be notified when the text is clicked
     */
    public static interface OnLinkClickListener {
        public void onLinkClick(String clickedText);
    }

    /**
     * Listener interface that will be notified when the text is long clicked
     */
    public static interface OnLinkLongClickListener {
        public void onLinkLongClick(String clickedText);
    }
}
