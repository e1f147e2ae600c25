/*
 * Decides whether the device looks rooted by running independent checks in isRooted, each
 * returning true on a positive sign. The signs are test-keys build tags, Abc.getData7 on fixed su
 * or Superuser.apk paths, a which su command, and a test write and read-back under /data. readFile
 * and writeFile serve that last check and turn any exception into null or false.
 */
package app.device;

import com.be.a.Abc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.process.CommandRunner;
import app.stats.AppLog;

public class RootChecker {

	/**
	 * Reads the whole file in 1024-byte chunks, decodes it with the default charset, and returns
	 * null if the file cannot be opened or read.
	 */
	public static String readFile(String file) {
		File fl = new File(file);

		FileInputStream fin;
		try {
			fin = new FileInputStream(fl);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int readLen = 0;
			while (true) {
				readLen = fin.read(buffer);
				if (readLen <= 0)
					break;
				baos.write(buffer, 0, readLen);
			}

			return new String(baos.toByteArray());

		} catch (Exception e) {
			if (AppLog.debugEnabled)
				e.printStackTrace();
			return null;
		}

	}

	public static Boolean writeFile(String file, String data) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data.getBytes());
			out.close();
			return true;
		} catch (Exception e) {
			if (AppLog.debugEnabled)
				e.printStackTrace();
		}

		return false;
	}

	public static boolean hasSuBinary() {
		if (CommandRunner
				.runCommand(new String[] { "/system/xbin/which", "su" }) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Checks run in this order and stop at the first one that returns true.
	 */
	public static boolean isRooted() {
		if (hasTestKeys()) {
			return true;
		}
		if (hasSuperuserApk()) {
			return true;
		}
		if (hasSuInPaths()) {
			return true;
		}
		if (hasSuBinary()) {
			return true;
		}
		if (hasSuTestFile()) {
			return true;
		}

		return false;
	}

	// Check whether a test-keys Build Tag is present.
	public static boolean hasTestKeys() {
		String buildTags = Abc.getSystemProperty("ro.build.tags");

		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		return false;
	}

	/**
	 * True only when exactly "test_ok" is read back. It is synchronized so two callers cannot
	 * interleave their writes and reads of the shared file.
	 */
	public static synchronized boolean hasSuTestFile() {
		try {
			writeFile("/data/su_test", "test_ok");

			String result = readFile("/data/su_test");

			if ("test_ok".equals(result)) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			if (AppLog.debugEnabled)
				e.printStackTrace();
		}

		return false;
	}

	// Checks common binary directories for su; stops at the first error
	public static boolean hasSuInPaths() {
		String[] pathsArray = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };

		for (String path : pathsArray) {
			try {
				boolean file;
				file = Abc.getData7(path + "su");
				if (file)
					return true;
			} catch (Exception e) {
				if (AppLog.debugEnabled)
					e.printStackTrace();
				// An exception ends the loop, so later directories are not tried and false is
				// returned.
				break;
			}
		}
		return false;
	}

	public static boolean hasSuperuserApk() {
		boolean file = false;
		try {
			file = Abc.getData7("/system/app/Superuser.apk");
			if (file)
				return true;

		} catch (Exception e) {

		}
		return false;

	}

}
