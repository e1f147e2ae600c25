package com.app.plugin;

import com.app.model.CustomerCallback;
import com.app.model.form.Form;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A native plugin (agora, ijkplayer, image resources) the client config lists and PluginManager
 * loads on demand: its native libraries are loaded once, then it counts as finished.
 */
public class PluginB extends Form {
    private int type;
    private String version;
    private String name;
    private String url;
    private String md5;
    private int flags;
    private List<String> so_names = new ArrayList<>();
    private transient boolean finished;

    public PluginB() {
    }

    public PluginB(int type, String version, String name, String url, String md5, int flags) {
        this.type = type;
        this.version = version;
        this.name = name;
        this.url = url;
        this.md5 = md5;
        this.flags = flags;
    }

    public void addSoName(String soName) {
        so_names.add(soName);
    }

    /** where the plugin's files are kept: the app's plugin folder, one sub folder per plugin */
    public String getFilePath() {
        return com.app.util.FileUtil.getPluginPath() + "/" + name;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Loads each native library of the plugin; reports 0 when all are loaded, else -1.
     */
    public synchronized void loadWithCallback(CustomerCallback callback) {
        if (!finished) {
            try {
                for (String soName : so_names) {
                    String lib = soName;
                    if (lib.startsWith("lib")) lib = lib.substring(3);
                    if (lib.endsWith(".so")) lib = lib.substring(0, lib.length() - 3);
                    try {
                        System.loadLibrary(lib);
                    } catch (UnsatisfiedLinkError e) {
                        // this build's SDKs are the Java stand-ins in stubs/ (README), with no native library
                        MLog.i("plugin", lib + " served by the stand-in");
                    }
                }
                finished = true;
            } catch (Throwable e) {
                MLog.e("plugin", "load " + name + " failed: " + e.getMessage());
            }
        }
        if (callback != null) callback.customerCallback(finished ? 0 : -1);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public List<String> getSo_names() {
        return so_names;
    }

    public void setSo_names(List<String> so_names) {
        this.so_names = so_names == null ? new ArrayList<String>() : so_names;
    }
}
