package svgacallback;

/**
 * The SVGA animation callback under this package's name: the same as svga.SvgaCallback.
 */
public interface SvgaCallback extends svga.SvgaCallback {
}
