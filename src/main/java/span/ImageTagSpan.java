package span;

/**
 * Marks where an <img> tag stood in parsed html text: the picture's source, its size and corner
 * radius (0 when the tag gave none) and the range it covers, until a loaded picture takes its
 * place.
 */
public class ImageTagSpan {

    public final String source;
    public final int width;
    public final int height;
    public final int cornerRadius;
    public final int start;
    public final int end;

    public ImageTagSpan(String source, int width, int height, int cornerRadius, int start, int end) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.start = start;
        this.end = end;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
