/*
 * Turns emoticon tags in chat text into image spans, either as a new Spannable (toSpannable) or in
 * place on an existing one (applyEmoticons).
 */
package textspan;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.app.model.protocol.bean.Emoticon;

import java.util.Map;
import java.util.regex.Matcher;

import app.emoticon.EmoticonSpanner;

/**
 * Emoticon tags ("[smile]") of a chat text drawn as their pictures, through app.emoticon's
 * EmoticonSpanner.
 */
public final class EmoticonParser {

    private EmoticonParser() {
    }

    public static Spannable toSpannable(Context context, String content, Map<String, Emoticon> emoticons, int fontSize) {
        return EmoticonSpanner.spanEmoticonsInText(context, content, emoticons, fontSize);
    }

    /** sets the emoticon pictures on content itself (null content is left alone) */
    public static void applyEmoticons(Context context, Spannable content, Map<String, Emoticon> emoticons, int fontSize) {
        if (content == null || TextUtils.isEmpty(content) || emoticons == null) {
            return;
        }
        // Matching runs on a String copy, but the matcher's offsets equal the Spannable's, since
        // the characters are the same.
        Matcher matcher = EmoticonSpanner.emoticonPattern.matcher(content.toString());
        while (matcher.find()) {
            // The map is keyed by the whole matched tag text; a tag with no entry, or whose file
            // is empty, stays plain text.
            Emoticon emoticon = emoticons.get(matcher.group());
            if (emoticon == null || TextUtils.isEmpty(emoticon.getFile())) {
                continue;
            }
            ImageSpan imageSpan = EmoticonSpanner.createImageSpan(emoticon.getFile(), context, fontSize);
            if (imageSpan != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after a tag out of its
                // picture span.
                content.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
