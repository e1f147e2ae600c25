/*
 * Walks the html once with a tag pattern. The decoded text between tags goes to the output, and
 * each tag is handled where it occurs. An opening link remembers its start offset, href and color,
 * and its closing tag spans the text gathered since then. An image adds one placeholder character
 * that carries an ImageTagSpan. Attributes are read from the tag's raw attribute text only when
 * needed, and numbers are parsed leniently.
 */
package html;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import net.nightwhistler.htmlspanner.spans.LinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import span.ImageTagSpan;

/**
 * Turns the small html the server sends into styled text: an <a href> becomes a LinkSpan (its
 * color attribute colours it), an <img src width height radius> becomes an ImageTagSpan over one
 * placeholder character, <br> and <p> break lines, other tags are dropped and entities decoded.
 */
public class HtmlParser {

    /**
     * Group 1 is "/" for a closing tag, group 2 the tag name and group 3 the raw attributes up to
     * ">". "<br/>" matches with "/" in group 3, so it still counts as a br.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z0-9]+)([^>]*)>");
    /**
     * A value may be double-quoted (group 3), single-quoted (group 4) or bare up to whitespace or
     * ">" (group 5).
     */
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z_:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    private static final String PLACEHOLDER = "\uFFFC";

    public Spannable parse(String html) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return out;
        }
        Matcher m = TAG.matcher(html);
        int last = 0;
        int linkStart = -1;
        String linkHref = null;
        String linkColor = null;
        // Example: "a<br>b" appends "a", then a newline for the br, then the tail "b" after the
        // loop.
        while (m.find()) {
            out.append(decode(html.substring(last, m.start())));
            last = m.end();
            boolean closing = !m.group(1).isEmpty();
            String name = m.group(2).toLowerCase();
            String attrs = m.group(3);
            if ("a".equals(name)) {
                if (!closing) {
                    // Only one link is tracked at a time, so a nested opening <a> restarts it. A
                    // link that is never closed gets no span.
                    linkStart = out.length();
                    linkHref = attr(attrs, "href");
                    linkColor = attr(attrs, "color");
                } else if (linkStart >= 0) {
                    // An empty link such as <a href="x"></a> adds no span.
                    if (out.length() > linkStart) {
                        out.setSpan(new LinkSpan(linkColor, linkHref), linkStart, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    linkStart = -1;
                }
            } else if ("img".equals(name)) {
                int start = out.length();
                out.append(PLACEHOLDER);
                // The span is also given its own start and end offsets. A missing width, height or
                // radius becomes 0.
                out.setSpan(new ImageTagSpan(attr(attrs, "src"), number(attr(attrs, "width")), number(attr(attrs, "height")),
                        number(attr(attrs, "radius")), start, out.length()), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("br".equals(name) || ("p".equals(name) && closing)) {
                out.append('\n');
            }
        }
        out.append(decode(html.substring(last)));
        return out;
    }

    private static String attr(String attrs, String name) {
        Matcher m = ATTR.matcher(attrs);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                // Returns the value of the first attribute whose name matches, ignoring case, or
                // null when none matches.
                return m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            }
        }
        return null;
    }

    private static int number(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // "120px" gives 120 and "12.7" gives 12 by truncation; anything that can't be parsed
            // gives 0.
            return (int) Float.parseFloat(value.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String text) {
        // &amp; is decoded last, so "&amp;lt;" becomes the text "&lt;" and not "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
