// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by Maven Central): the player's
// logger, off until enabled, writing to the injected ILogger.
package com.opensource.svgaplayer.utils.log;

public final class SVGALogger {
    public static final SVGALogger INSTANCE = new SVGALogger();
    private ILogger logImp;
    private boolean isLogEnabled;

    private SVGALogger() {
    }

    public SVGALogger injectSVGALoggerImp(ILogger logImp) {
        this.logImp = logImp;
        return this;
    }

    public SVGALogger setLogEnabled(boolean isEnabled) {
        isLogEnabled = isEnabled;
        return this;
    }

    public ILogger getSVGALogger() {
        return logImp;
    }

    public boolean isLogEnabled() {
        return isLogEnabled;
    }
}
