package calnofen.jp.calnofen.presentation.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each occurrence of the items' texts inside a TextView into a LinkSpan, and gives the view
 * the movement method that delivers taps and long presses to those spans.
 */
public class LinkTextApplier {
    private final TextView textView;
    private final List<LinkTextItem> links = new ArrayList<>();

    public LinkTextApplier(TextView textView) {
        this.textView = textView;
    }

    public LinkTextApplier addLinks(List<LinkTextItem> items) {
        links.addAll(items);
        return this;
    }

    public void apply() {
        SpannableString text = new SpannableString(textView.getText());
        String plain = text.toString();
        for (LinkTextItem link : links) {
            String target = link.getText();
            if (target == null || target.isEmpty()) {
                continue;
            }
            int start = plain.indexOf(target);
            while (start >= 0) {
                text.setSpan(new LinkSpan(link, textView), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = plain.indexOf(target, start + target.length());
            }
        }
        textView.setText(text);
        textView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }
}
