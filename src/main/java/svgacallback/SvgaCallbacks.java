package svgacallback;

import svga.SvgaCallbackDefaults;

/**
 * The default event bodies of the SVGA callback under this package's name (svga.SvgaCallbackDefaults).
 */
public class SvgaCallbacks extends SvgaCallbackDefaults {
}
