/*
 * Keeps a single logger that echoes messages to Android logcat when the static debug switch is on
 * and appends formatted lines to rotating files on disk. The static shortcuts and the IMLog
 * methods all route into log(). log() drops empty or below-threshold messages, builds one text
 * line and queues every non-debug line in a list guarded by lock. A writer thread started by the
 * constructor drains that list in batches and hands them to saveToFile. saveToFile alternates
 * between a.log and b.log in the log directory, switching once the current file passes 8 MB.
 * Report-level lines are also kept in a capped in-memory buffer that getRLog returns and empties.
 */
package com.app.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.model.RuntimeData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Android Log 日志类
 */
public class MLog implements IMLog {
    /**
     * Android Log等级
     */
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_WARN = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_REPORT = 5;
    /**
     * 日志开关
     */
    public static boolean debug = true;
    /**
     * Used by log() whenever the caller passes a null or empty tag.
     */
    private final String TAG_DEFAULT = "DEFAULT";
    /**
     * 默认最小输出等级
     */
    private int logLevel;
    /**
     * Shared between callers of log(), which append, and the writer thread in check(), which
     * drains it; additions and removals are made while holding lock.
     */
    private LinkedList<String> logs;

    /**
     * 循环将日志队列写入文件
     */
    private void check() {
        // Runs forever on the writer thread, polling every 100 ms while the queue is empty.
        // Otherwise it moves all queued lines into one buffer under the lock and writes them with
        // a single saveToFile call after unlocking, so log() callers never wait on disk I/O. On
        // any exception it prints the trace and re-enters itself to keep draining.
        try {
            // Preallocated at 50 KB and reused for every batch; setLength(0) after the write makes
            // sure each line is written exactly once.
            StringBuffer sb = new StringBuffer(50 * 1024);
            while (true) {
                if (logs.size() == 0) {
                    Thread.sleep(100);
                } else {
                    lock.lock();
                    try {
                        while (logs.size() > 0) {
                            sb.append(logs.removeFirst());
                            // Each queued entry is terminated with CRLF, so one batch becomes one
                            // block of lines in the file.
                            sb.append("\r\n");
                        }
                        logs.clear();
                    } finally {
                        lock.unlock();
                    }

                    // Called after the lock is released; saveToFile is synchronized on the
                    // instance, which serializes it with direct flush() and logcat() writes from
                    // other threads.
                    saveToFile(sb.toString());
                    sb.setLength(0);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            check();
        }
    }

    /**
     * 启动日志写入线程
     */
    private void checkThread() {
        // Starts a writer thread only if none exists yet or the previous one has ended; the
        // constructor calls this once.
        if (logThread == null || !logThread.isAlive()) {
            logThread = new Thread() {
                @Override
                public void run() {
                    check();
                }
            };
            logThread.start();
        }
    }

    /**
     * 关闭文件
     */
    private synchronized void close() {
        // Clearing logFile makes the next saveToFile call pick a file again through selectFile and
        // open fresh streams.
        try {
            if (osw != null) {
                osw.close();
            }
            if (fos != null) {
                fos.close();
            }
            logFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android Log DEBUG
     *
     * @param buffer
     */
    public static void d(String buffer) {
        // The null tag is replaced by DEFAULT inside log().
        MLog.d(null, buffer);
    }

    /**
     * 输出Log
     *
     * @param level
     * @param tag
     * @param buffer
     */
    public static void disposeLog(int level, String tag, String buffer) {
        // Splits the text into chunks of LOG_MAXLENGTH (3072) characters and prints each through
        // printLog, stopping after 100 chunks. For example, 7000 characters print as 0–3072,
        // 3072–6144 and 6144–7000. Text beyond 307,200 characters is never printed.
        int lenght = buffer.length();
        // android 最大限制长度 LOG_MAXLENGTH 个字节
        int endPosition = LOG_MAXLENGTH;
        int index = 0;
        int count = 0;
        // 最多支持 LOG_MAXLENGTH * 100 个字节输出限制
        while (count < 100) {
            if (lenght <= endPosition) {
                printLog(level, tag, buffer.substring(index, lenght));
                break;
            } else {
                printLog(level, tag, buffer.substring(index, endPosition));
                index = endPosition;
                endPosition = endPosition + LOG_MAXLENGTH;
            }
            count++;
        }
    }

    /**
     * Android Log ERROR
     */
    public static void e(String buffer) {
        MLog.e(null, buffer);
    }

    /**
     * 保存日志到文件
     *
     * @param buff
     */
    public static void flush(String buff) {
        // Writes synchronously on the caller's thread, bypassing the queue and the line
        // formatting, and then closes the file.
        MLog.flush(buff, true);
    }

    /**
     * 保存日志到文件，可选择关闭文件
     *
     * @param buff
     */
    public static void flush(String buff, boolean close) {
        // Goes straight to saveToFile, so lines still waiting in the queue may land in the file
        // after this text.
        instance().saveToFile(buff);
        if (close){
            instance().close();
        }

    }

    /**
     * @return 日志分类的String
     */
    public static String getLogcat(int mainLines, int systemLines, int eventsLines) {
        // The process id restricts the captured logcat output to this app's own lines.
        int pid = android.os.Process.myPid();

        StringBuilder output = new StringBuilder();
        output.append("logcat:\n");
        // 捕获主日志
        if (mainLines > 0) {
            // main is read at D and above, system at W, events at I; a count of zero or less skips
            // that buffer. The result always begins with "logcat:".
            getLogcatByBufferName(pid, output, "main", mainLines, 'D');
        }

        // 捕获系统的日志
        if (systemLines > 0) {
            getLogcatByBufferName(pid, output, "system", systemLines, 'W');
        }

        // 捕获应用事件的日志
        if (eventsLines > 0) {
            getLogcatByBufferName(pid, output, "events", eventsLines, 'I');
        }

        output.append("\n");

        return output.toString();
    }

    /**
     * @param filter level 过滤条件
     */
    private static void getLogcatByBufferName(int pid, StringBuilder output, String bufferName, int tailCount, char filter) {
        //adb logcat -b main *:W -d -v threadtime
        //adb logcat --pid=10357 -b system *:I -d -v threadtime
        boolean filterByPid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        // Before API N, logcat has no --pid option, so lines are filtered afterwards by the pid
        // surrounded by spaces, as it appears in threadtime format.
        String pidString = Integer.toString(pid);
        String paddedPid = ' ' + pidString + ' ';
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("/system/bin/logcat");
        commandLine.add("-b");
        commandLine.add(bufferName);
        commandLine.add("-d");

        commandLine.add("-v");
        commandLine.add("threadtime");

        commandLine.add("-t");
        // Without pid filtering, tailCount * 1.2 lines are requested because some are dropped
        // later; for example, 200 becomes 240.
        commandLine.add(Integer.toString(filterByPid ? tailCount : (int) (tailCount*1.2)));

        if (filterByPid) {
            commandLine.add("--pid");
            commandLine.add(pidString);
        }

        commandLine.add("*:" + filter);

        // Collect our output.
        Object[] command = commandLine.toArray();
        // Writes a header line that names the buffer and the exact command, so each section can be
        // told apart in the combined output.
        output.append(String.format("--------- tail end of log %s (%s)\n", bufferName, TextUtils.join(" ", command)));
        BufferedReader in = null;
        try {

            Process logcat = new ProcessBuilder()
                    .command(commandLine)
                    .start();

            in = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line = "";
            while ((line = in.readLine()) != null) {
                // Filter for API < N, which cannot filter by pid on its own.
                if (filterByPid || line.contains(paddedPid)) {
                    output.append(line);
                    output.append("\n");
                }
            }
        } catch (Exception e) {
            // On failure, only the header line is left for this buffer, and the error goes through
            // log() at WARN level.
            MLog.w("logcat", "Util run logcat command failed", e);
        } finally {
            if (in != null) {
                try {
                    // Close errors are ignored because the output has already been collected.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the collected report lines and empties the buffer, so each line is handed out once.
     */
    public static String getReportLog() {
        return MLog.instance().getRLog();
    }

    private String getThreadInfo() {
        Thread thread = Thread.currentThread();
        // Produces " id(name) ", the thread column of every file line.
        return " " + thread.getId() + "(" + thread.getName() + ") ";
    }

    /**
     * Android Log Info
     *
     * @param buffer
     */
    public static void i(String buffer) {
        MLog.i(null, buffer);
    }

    /**
     * @return 单例模式
     */
    public static MLog instance() {
        // The holder class creates the instance on first use, and JVM class initialization makes
        // that creation happen once; it also starts the writer thread.
        return InstanceHoler.instance;
    }

    /**
     * Runs the given command, joins its stdout lines with "\n\r" and writes the result straight to
     * the log file. Only IOException is caught.
     */
    public static void logcat(@NonNull String[] command) {
        try {
            String line;
            Process proc = Runtime.getRuntime().exec(command);

            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n\r");
            }
            MLog.instance().saveToFile(builder.toString());
            proc.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Logcat内容保存到文件
     */
    public static void logcat() {
        // Captures the last 200 main, 50 system and 50 events lines and writes them directly to
        // the log file.
        String log = getLogcat(200, 50, 50);
        MLog.instance().saveToFile(log);
    }

    /**
     * @param buffer Android Log 输出
     */
    public static void printLog(int level, String tag, String buffer) {
        // REPORT is printed as info, and DEBUG or any unknown level is printed as debug; nothing
        // is printed while debug is false.
        switch (level) {
            case LOG_LEVEL_ERROR:
                if (debug) {
                    Log.e(tag, buffer);
                }
                break;

            case LOG_LEVEL_WARN:
                if (debug) {
                    Log.w(tag, buffer);
                }
                break;

            case LOG_LEVEL_REPORT:
            case LOG_LEVEL_INFO:
                if (debug) {
                    Log.i(tag, buffer);
                }
                break;

            default:
                if (debug) {
                    Log.d(tag, buffer);
                }
                break;
        }
    }

    /**
     * 输出reportlog
     *
     * @param buffer
     */
    public static void r(String buffer) {
        MLog.r(null, buffer);
    }

    /**
     * 收集report log
     *
     * @param msg
     */
    private void rlog(String msg) {
        // Caps the report buffer. Once it holds more than 100 KB before an append, the oldest 50
        // KB are dropped, so it stays near 100 KB plus one message. The cut is made by character
        // count and can fall inside a line.
        reportLock.lock();
        try {
            if (rLogBuffer.length() > 100 * 1024) {
                rLogBuffer.delete(0, (50 * 1024));
            }
            rLogBuffer.append(msg);
            rLogBuffer.append("\r\n");
        } finally {
            reportLock.unlock();
        }
    }

    /**
     * 保存到文件
     *
     * @param buff
     */
    private synchronized void saveToFile(String buff) {
        // 如果日志文件已不存在，关闭并重置
        if (logFile != null && !logFile.exists()) {
            // The file was removed externally, so all three fields are cleared and the block below
            // reopens a file.
            try {
                if (osw != null) {
                    osw.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                logFile = null;
                fos = null;
                osw = null;
            }
        }

        if (logFile == null) { // 如果文件不存在，重新获取文件
            try {
                logFile = selectFile();
                // Append mode lets a restart continue in the file that selectFile chose.
                fos = new FileOutputStream(logFile, true);
                osw = new OutputStreamWriter(fos);
            } catch (Exception e) {
                // 获取文件失败，标记为文件已关闭
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    logFile = null;
                    fos = null;
                }

                osw = null;
                e.printStackTrace();
            }
        } else if (logFile.length() > MAX_FILE_SIZE) { // 如果文件超过最大值，切换文件
            // switchFile has already pointed logFile at the other file; the old streams must be
            // closed before new ones are opened on it.
            if (switchFile()) {
                try {
                    if (osw != null) {
                        osw.close();
                        osw = null;
                    }
                    if (fos != null) {
                        fos.close();
                        fos = null;
                    }
                    // Opened without append, so any earlier contents of the file being switched to
                    // are discarded.
                    fos = new FileOutputStream(logFile);
                    osw = new OutputStreamWriter(fos);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        logFile = null;
                        fos = null;
                    }

                    osw = null;
                }
            }
        }

        // 写入文件
        if (osw != null) {
            try {
                // The size check runs before this write, so a file can exceed MAX_FILE_SIZE by up
                // to one batch.
                osw.write(buff);
                // Flushed after every batch, so written lines reach the file even if the process
                // ends later.
                osw.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // On a write error the streams are closed and logFile is cleared, so the next call
                // picks a file again. The current batch is lost.
                try {
                    if (osw != null) {
                        osw.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    logFile = null;
                    fos = null;
                }

                osw = null;
            }
        }
    }

    /**
     * 选择合适的文件
     *
     * @return
     */
    private File selectFile() {
        // Makes sure a.log and b.log both exist, then takes the more recently modified one. If
        // that file is already over ALREADY_USED_SIZE (5 MB), the other file is deleted, recreated
        // empty and returned instead. For example, if a is newer at 6 MB, b is emptied and used;
        // at 3 MB, a is reused. Equal timestamps take the b branch.
        String path = FileUtil.getLogPath() + "/a.log";
        File a = new File(path);
        path = FileUtil.getLogPath() + "/b.log";
        File b = new File(path);
        if (!a.exists()) {
            try {
                a.createNewFile();
                // Stamping the new file keeps the lastModified comparison below meaningful.
                a.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!b.exists()) {
            try {
                b.createNewFile();
                b.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (a.lastModified() > b.lastModified()) {
            if (a.length() > ALREADY_USED_SIZE) {
                b.delete();
                try {
                    b.createNewFile();
                    b.setLastModified(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return b;
            } else {
                return a;
            }
        } else {
            if (b.length() > ALREADY_USED_SIZE) {
                a.delete();
                try {
                    a.createNewFile();
                    a.setLastModified(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return a;
            } else {
                return b;
            }
        }

    }

    /**
     * 日志等级
     *
     * @param level
     */
    public static void setLogLevel(int level) {
        // log() drops any level below this value. The field starts at 0, so all levels pass until
        // this is called.
        MLog.instance().logLevel = level;
    }

    /**
     * 切换文件
     *
     * @return
     */
    private boolean switchFile() {
        String path;
        // If the current path contains "/a.log", the switch goes to b.log; otherwise it goes to
        // a.log.
        if (logFile.getAbsolutePath().lastIndexOf("/a.log") > 0) {
            path = FileUtil.getLogPath() + "/b.log";
        } else {
            path = FileUtil.getLogPath() + "/a.log";
        }

        logFile = new File(path);
        boolean result = true;
        try {
            // createNewFile leaves an existing file untouched; its contents are truncated later
            // when saveToFile opens it without append.
            logFile.deleteOnExit();
            logFile.createNewFile();
            logFile.setLastModified(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, logFile becomes null and the caller skips reopening.
            result = false;
            logFile = null;
        }
        return result;
    }

    /**
     * Android Log WARN
     */
    public static void w(String buffer) {
        MLog.w(null, buffer);
    }

    /**
     * @return 获得String类型的zip地址
     */
    public static String zipLogFile() {
        // Copies both log files into a zip subfolder, compresses that folder to zip.zip and
        // removes the copies. Returns the zip path, or an empty string if compression fails.
        String zipDir = FileUtil.getLogPath() + "/zip";
        File f = new File(zipDir);
        if (!f.exists()) {
            f.mkdir();
        }

        String aLog = FileUtil.getLogPath() + "/a.log";
        String zipALog = zipDir + "/a.log";
        // Any stale copy is removed first, so the copy reflects the current file.
        FileUtil.deleteFile(zipALog);
        FileUtil.copyFile(aLog, zipALog);
        String bLog = FileUtil.getLogPath() + "/b.log";
        String zipBLog = zipDir + "/b.log";
        FileUtil.deleteFile(zipBLog);
        FileUtil.copyFile(bLog, zipBLog);

        // 压缩为一个文件
        String zipName = FileUtil.getLogPath() + "/zip.zip";
        try {
            ZIP.ZipFolder(zipDir, zipName);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(e.getLocalizedMessage());
            zipName = "";
        }

        // 删除zip目录中的临时文件
        FileUtil.deleteFile(zipALog);
        FileUtil.deleteFile(zipBLog);

        return zipName;
    }

    /**
     * Holder for the lazily created singleton returned by instance().
     */
    public static class InstanceHoler {
        private static MLog instance = new MLog();

        private InstanceHoler() {}
    }
    /**
     * 文件输出流
     */
    private FileOutputStream fos;
    private File logFile;
    private OutputStreamWriter osw;
    /**
     * Passing 8 MB triggers a switch to the other file. The 5 MB limit decides in selectFile
     * whether the newest file is reused when a file is first opened.
     */
    private int MAX_FILE_SIZE = 8 * 1024 * 1024; // 最大 8m
    private int ALREADY_USED_SIZE = 5 * 1024 * 1024;
    private Thread logThread;
    /**
     * Maximum characters per logcat call used by disposeLog.
     */
    private static int LOG_MAXLENGTH = 3072;
    private static String[] logcatProcess = new String[]{"logcat", "-d"};
    /**
     * Fair locks. lock guards the logs queue, and reportLock guards rLogBuffer.
     */
    private ReentrantLock lock = new ReentrantLock(true);
    private ReentrantLock reportLock = new ReentrantLock(true);
    private StringBuffer rLogBuffer = null;

    /**
     * The buffer and the queue must exist before checkThread starts the writer, which reads logs
     * immediately.
     */
    private MLog() {
        this.rLogBuffer = new StringBuffer(10 * 1024);
        this.logs = new LinkedList<>();
        this.checkThread();
    }

    /**
     * Android Log DEBUG
     *
     * @param tag
     * @param buffer
     */
    public static void d(String tag, String buffer) {
        MLog.instance().log(LOG_LEVEL_DEBUG, tag, buffer);
    }

    /**
     * Android Log ERROR
     *
     * @param tag
     * @param buffer
     */
    public static void e(String tag, String buffer) {
        MLog.instance().log(LOG_LEVEL_ERROR, tag, buffer);
    }

    /**
     * Android Log Info
     *
     * @param tag
     * @param buffer
     */
    public static void i(String tag, String buffer) {
        MLog.instance().log(LOG_LEVEL_INFO, tag, buffer);
    }

    /**
     * 收集REPORT信息
     *
     * @param tag
     * @param buffer
     */
    public static void r(String tag, String buffer) {
        MLog.instance().log(LOG_LEVEL_REPORT, tag, buffer);
    }

    /**
     * Android Log WARN
     *
     * @param tag
     * @param buffer
     */
    public static void w(String tag, String buffer) {
        MLog.instance().log(LOG_LEVEL_WARN, tag, buffer);
    }

    /**
     * Android Log ERROR
     *
     * @param tag
     * @param buffer
     * @param throwable
     */
    public static void e(String tag, String buffer, Throwable throwable) {
        // The stack trace is appended after the message on a new line and logged at ERROR level.
        String message = Log.getStackTraceString(throwable);
        message = buffer + "\r\n" + message;
        MLog.instance().log(LOG_LEVEL_ERROR, tag, message);
    }

    /**
     * 输出Log
     *
     * @param tag
     * @param buffer
     * @param debug
     */
    public static void i(String tag, String buffer, boolean debug) {
        // Prints to logcat whenever the argument is true, regardless of the static switch. log()
        // prints again when the static debug is also on.
        if (debug) {
            Log.i(tag, buffer);
        }
        MLog.instance().log(LOG_LEVEL_INFO, tag, buffer);
    }

    /**
     * Android Log WARN
     *
     * @param tag
     * @param buffer
     * @param throwable
     */
    public static void w(String tag, String buffer, Throwable throwable) {
        String message = Log.getStackTraceString(throwable);
        message = buffer + "\r\n" + message;
        MLog.instance().log(LOG_LEVEL_WARN, tag, message);
    }

    /**
     * 将异常堆栈保存到Log中
     *
     * @param throwable
     */
    public static void flush(Throwable throwable) {
        // Writes the stack trace straight to the file without formatting or queueing, and leaves
        // the file open.
        String message = Log.getStackTraceString(throwable);
        MLog.instance().saveToFile(message);
    }

    /**
     * 获得report log
     *
     * @return
     */
    public String getRLog() {
        // The snapshot and the clear happen together under reportLock, so no report line is
        // returned twice or lost between the two steps.
        if (rLogBuffer == null) {
            return "";
        }

        reportLock.lock();
        try {
            String log = rLogBuffer.toString();
            rLogBuffer.setLength(0);

            if (MLog.debug) {
                // Echoed at DEBUG level, so it reaches logcat only and is not queued for the file.
                MLog.d("reportLog", log);
            }

            return log;
        } finally {
            reportLock.unlock();
        }
    }

    /**
     * @return 是否开启Debug
     */
    @Override
    public boolean isDebug() {
        return debug;
    }

    /**
     * 输出日志
     *
     * @param level
     * @param tag
     * @param buffer
     */
    public void log(int level, String tag, String buffer) {
        // Checks run in this order: empty messages are dropped, the default tag is filled in, then
        // the level threshold is applied.
        String log = "";

        if (TextUtils.isEmpty(buffer)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = TAG_DEFAULT;
        }

        if (level < this.logLevel) {
            return;
        }

        char levelName = 'D';
        // INFO, REPORT and DEBUG go through disposeLog, which splits long text into chunks. WARN
        // and ERROR are passed to Log.w and Log.e whole.
        if (level == LOG_LEVEL_REPORT || level == LOG_LEVEL_INFO) {
            levelName = 'I';
            if (MLog.debug) {
                disposeLog(level, tag, buffer);
            }
        } else if (level == LOG_LEVEL_WARN) {
            levelName = 'W';
            if (MLog.debug) {
                Log.w(tag, buffer);
            }
        } else if (level == LOG_LEVEL_ERROR) {
            levelName = 'E';
            if (MLog.debug) {
                Log.e(tag, buffer);
            }
        } else {
            levelName = 'D';
            if (MLog.debug) {
                disposeLog(level, tag, buffer);
            }
        }

        long t = System.currentTimeMillis();
        // A new formatter is created per call. The line carries month-day time, the thread column,
        // F or B from RuntimeData.isBack, the level letter, the tag and the message.
        String dateStr = new SimpleDateFormat("MM-dd HH:mm:ss.S").format(t);
        log = dateStr + this.getThreadInfo() + (RuntimeData.getInstance().isBack() ? "B " : "F ") + levelName + " " + tag + " " + buffer;

        // reportlog
        if (level == LOG_LEVEL_REPORT) {
            // Report lines also go to the report buffer, in addition to the file queue below.
            this.rlog(log);
        }

        // 写文件
        if (level > LOG_LEVEL_DEBUG) {
            lock.lock();
            try {
                logs.add(log);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Android Log DEBUG
     *
     * @param buffer
     */
    @Override
    public void logD(String tag, String buffer) {
        // IMLog entry points map one-to-one onto log() with a fixed level.
        this.log(LOG_LEVEL_DEBUG, tag, buffer);
    }

    /**
     * Android Log ERROR
     *
     * @param buffer
     */
    @Override
    public void logE(String tag, String buffer) {
        this.log(LOG_LEVEL_ERROR, tag, buffer);
    }

    /**
     * Android Log INFO
     *
     * @param buffer
     */
    @Override
    public void logI(String tag, String buffer) {
        this.log(LOG_LEVEL_INFO, tag, buffer);
    }

    /**
     * 输出Report Log
     *
     * @param buffer
     */
    @Override
    public void logR(String tag, String buffer) {
        this.log(LOG_LEVEL_REPORT, tag, buffer);
    }

    /**
     * Android Log WARN
     *
     * @param buffer
     */
    @Override
    public void logW(String tag, String buffer) {
        this.log(LOG_LEVEL_WARN, tag, buffer);
    }
}
