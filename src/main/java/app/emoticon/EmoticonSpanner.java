/*
 * Turns emoticon tags inside text into inline images. A shared regex finds candidate tags, and
 * each match is looked up in a map or taken from a single Emoticon. createImageSpan then loads the
 * image file, scales it to the font size and wraps it in an ImageSpan laid over exactly the
 * matched characters. A match with no known emoticon, an empty file or an unloadable bitmap stays
 * as plain text.
 */
package app.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonSpanner {

    /**
     * Matches one of four things: a bracketed tag of CJK ideographs or word characters such as
     * "[smile]", an emoji surrogate pair in either of two supplementary ranges, or one character
     * from U+2600 to U+27FF. The whole match, brackets included, is the map lookup key.
     */
    public static Pattern emoticonPattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

    /**
     * Renders one emoticon's own tag as text, and every match in that tag gets the same image from
     * the emoticon's file; a tag the pattern does not match comes back with no span.
     */
    public static Spannable spanEmoticon(Context context, Emoticon emoticon, int fontSize){
        Matcher matcher = emoticonPattern.matcher(emoticon.getTag());
        SpannableString string = new SpannableString(emoticon.getTag());

        while (matcher.find()) {
            String tag = matcher.group();
            String file = emoticon.getFile();
            if (!TextUtils.isEmpty(file)) {
                int start = matcher.start();
                ImageSpan imageSpan = createImageSpan(file, context, fontSize);
                if (imageSpan!=null) {
                    string.setSpan(imageSpan,
                            start,
                            start + tag.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return string;
    }


    // 将文本中的表情标签转换成图片
    public static Spannable spanEmoticonsInText(Context context, String content, Map<String, Emoticon> emoticons, int fontSize) {
        // Null or empty content returns a fresh empty span without touching the map; otherwise the
        // map must be non-null whenever the content has a match, since each match is looked up by
        // its full text.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        Matcher matcher = emoticonPattern.matcher(content);
        SpannableString string = new SpannableString(content);

        while (matcher.find()) {
            String tag = matcher.group();
            Emoticon emoticon = emoticons.get(tag);
            if (emoticon != null) {
                String file = emoticon.getFile();
                if (!TextUtils.isEmpty(file)) {
                    int start = matcher.start();
                    ImageSpan imageSpan = createImageSpan(file, context, fontSize);
                    if (imageSpan!=null) {
                        string.setSpan(imageSpan,
                                start,
                                start + tag.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return string;
    }

    /**
     * Sets spans directly on the caller's builder and returns that same builder, except for empty
     * content, where a new empty SpannableString comes back and the builder is untouched. Offsets
     * come from builder.toString(), so they line up with the builder's own text.
     */
    public static Spannable spanEmoticonsInBuilder(Context context, SpannableStringBuilder builder, Map<String, Emoticon> emoticons, int fontSize) {
        String content = builder.toString();
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        Matcher matcher = emoticonPattern.matcher(content);

        while (matcher.find()) {
            String tag = matcher.group();
            Emoticon emoticon = emoticons.get(tag);
            if (emoticon != null) {
                String file = emoticon.getFile();
                if (!TextUtils.isEmpty(file)) {
                    int start = matcher.start();
                    ImageSpan imageSpan = createImageSpan(file, context, fontSize);
                    if (imageSpan!=null) {
                        builder.setSpan(imageSpan,
                                start,
                                start + tag.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return builder;
    }

    public static ImageSpan createImageSpan(String file, Context context, int fontSize) {
        Bitmap bitmap = EmoticonUtil.getBitmapByFile(context, file);
        // Integer arithmetic: a fontSize of 22 gives 22*13/11 = 26 px square. fontSize must be
        // positive, since createScaledBitmap rejects a zero width or height.
        int smallSize = fontSize * 13 / 11; // 微调矫正
        if(bitmap == null){
            return null;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                smallSize,
                smallSize,
                true);
        return new ImageSpan(context, scaledBitmap);
    }
}
