/*
 * Reads a file under the external storage root into one string, joining lines with no separators,
 * so "a\nb" reads as "ab".
 */
package app.prefs;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads a small config file kept on external storage; any failure reads as "".
 */
public final class SystemConfigFileReader {
    public static String read(String relativePath) {
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(Environment.getExternalStorageDirectory(), relativePath);
            if (!file.exists()) {
                return "";
            }
            // The reader is closed in finally even if reading fails; any Throwable on the way,
            // such as from an unreadable file, gives "".
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
        } catch (Throwable th) {
            return "";
        }
        return sb.toString();
    }
}
