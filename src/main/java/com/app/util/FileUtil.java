/*
 * Builds and prepares the app's storage directories and provides small file helpers for copying,
 * deleting, sizing and naming files. Most path getters start from getSavePath, which makes sure
 * the internal storage root exists, then append the folder name from getFolderName and a
 * subfolder, and create that subfolder with makeDir before returning it. FOLDER_NAME is shared
 * static state: setFolderName can set it, and getFolderName fills it lazily with the package name
 * when external SD storage is flagged. Size helpers pair up, with getFolderSize summing bytes and
 * getFormatSize turning that total into a readable string.
 */
package com.app.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.model.RuntimeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.util.UUID;


public class FileUtil {
	
	/**
	 * Stays empty until setFolderName or getFolderName fills it; getPrivatePath reads the field
	 * directly and so does not trigger the lazy package-name lookup.
	 */
	private static String FOLDER_NAME = "";// 当前软件包名
	
	/**
	 * 1 × 1024 × 1024 × 50 = 52,428,800 bytes, passed as the requested space to every getSavePath
	 * call in this class.
	 */
	private final static long MIN_STORAGE = 1 * 1024 * 1024 * 50L;
	
    /**
     * 清除缓存文件
     * @param file 
     */
    public static void clearCache(File file){
    	if(file == null) 
    		return;
    	// Null for a plain file or an unreadable folder, so calling this on a file returns without
    	// doing anything. The root folder itself is kept and only its contents are removed.
    	File[] files = file.listFiles();
		if (files != null) {
			for (File curFile : files) {
				if (curFile.isDirectory()) {
					// Children must be removed first because File.delete fails on a non-empty
					// directory.
					clearCache(curFile);
					try {
						curFile.delete();
					} catch (Exception e) {
					}
				} else if (curFile.exists()) {
					clearCache(curFile);
					try {
						curFile.delete();
					} catch (Exception e) {
					}
				}
			}
		}
    }
	
	/**
	 * 清除缓存文件
	 * @param folderPath 缓存文件路径
	 */
	public static void clearCacheByPath(String folderPath){
		if(TextUtils.isEmpty(folderPath)) 
			return ;
		File folder = new File(folderPath);
		clearCache(folder);
	}
	
	public static void copyFile(@NonNull String src,@NonNull String dest) {
		// The comparison ignores case, so "A.png" and "a.png" count as the same path and nothing
		// is copied.
		if (src.equalsIgnoreCase(dest)) {
			return;
	    }
		FileChannel inputChannel = null;
	    FileChannel outputChannel = null;
	    try {
	    	File srcFile = new File(src);
	    	// A missing source or a directory only logs a warning; the destination is not created
	    	// in that case.
	    	if(!srcFile.exists() || srcFile.isDirectory()){
	    		MLog.w("fileutil","file not exists or is directory:"+srcFile);
	    		return;
	    	}
	    	if(MLog.debug) MLog.i("file", "copy=>"+src+" "+srcFile.length());
	    	File destFile = new File(dest);
	        inputChannel = new FileInputStream(new File(src)).getChannel();
	        outputChannel = new FileOutputStream(destFile).getChannel();
	        // Copies the whole source, from position 0 to its size, in one channel transfer.
	        // Failures are logged and not rethrown, so callers cannot tell success from failure.
	        inputChannel.transferTo(0, inputChannel.size(), outputChannel);
	        inputChannel.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	MLog.e(e.getLocalizedMessage());
	    } finally{
	    	try {
		    	if(inputChannel != null) inputChannel.close();
		        if(outputChannel != null) outputChannel.close();
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }
	}
	
	public static void deleteFile(String path){
		if(TextUtils.isEmpty(path)) return;
		File file = new File(path);
		// Returns silently when the file is missing, and the result of delete is not checked.
		if(file.exists()) file.delete();
	}
	
	public static void deleteFilesByDirectory(String path){
		File directory = new File(path);
		if(!directory.exists() || !directory.isDirectory()) return;
		File[] files = directory.listFiles ();
		if(files==null) return;
		for(File file : files ){
			// Deletes only direct children: a subdirectory that still has contents is not removed,
			// because File.delete fails on it.
			file.delete();
		}
	}
	
	public static String getAudioCachePath(){
		String path = getCachePath();
		// Returns null when no storage root is available, otherwise the existing or newly created
		// "<cache>/audio" folder.
		if(TextUtils.isEmpty(path)) return null;
		path = path + "/audio";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static String getCacheFilePath(String url){
		File file = getVideoCacheFile(url);
		if(file == null){
			// An empty string, not null, signals that no cache path could be resolved.
			return "";
		}
		
		return file.getAbsolutePath();
		
	}
	
	public static String getCachePath(){
		String path = FileUtil.getSavePath(MIN_STORAGE);
		if(TextUtils.isEmpty(path)) return null;
		// The save root, the folder name and "/cache" are joined with no separator added between
		// the first two.
		path = path + FileUtil.getFolderName() + "/cache";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static String getCurrentAppCacheSize(String path){
    	try {
			// Any error while sizing is printed and turned into an empty string.
			return getFormatSize(getFolderSize(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	return "";
	}
	
	public static String getCurrentAppSavePath(){
		String path = FileUtil.getSavePath(MIN_STORAGE);
		if(TextUtils.isEmpty(path)) return null;
		// Unlike the other getters, this one does not create the folder.
		path = path + FileUtil.getFolderName();
		return path;
	}
	
	/**
	 * 获取文件扩展名称
	 * @param name
	 * @return
	 */
	public static String getFileExtendName(String name){
		if(TextUtils.isEmpty(name)) return null;
		// Takes the text after the last dot: "photo.jpg" gives "jpg", "README" gives "unknown",
		// and "a." gives "".
		int idx = name.lastIndexOf('.');
		if( idx < 0){
			return "unknown";
		}
		return name.substring(idx + 1);
	}
	
	public static String getFileName(String path){
		if(TextUtils.isEmpty(path)) return "";
		path = path.trim();
		// With no slash, lastIndexOf gives -1, so substring(0) returns the whole trimmed string.
		return path.substring(path.lastIndexOf("/")+1);
	}
	
	public static String getFileNameByUrl(String url){
		if(TextUtils.isEmpty(url)) return null;
		int index = url.lastIndexOf('?');
		int fileNameStartIndex = url.lastIndexOf("/");
		// When the last '/' comes after the '?', as in "h/x?r=a/b", the name cannot be cut out, so
		// a random UUID is returned instead.
		if( index > 0 && fileNameStartIndex >= index){
			return UUID.randomUUID().toString();
		}
		// For "h/p/v.mp4?t=1" this takes the text between the last '/' and the '?', giving
		// "v.mp4".
		return url.substring(fileNameStartIndex+1, index < 0 ? url.length() : index);
	}
	
	/**
	 * 获取文件存储目录
	 * @return 目录路径
	 */
	public static String getFilePath(){
		// Unlike getCachePath, an empty save path is not checked here before the suffix is
		// appended.
		String path = FileUtil.getSavePath(MIN_STORAGE) + FileUtil.getFolderName() + "/file";
		FileUtil.makeDir(path);
		return path;
	}

	/**
	 * 获取存储路径文件夹名称
	 * @return
	 */
	public static String getFolderName(){
		// The package name is only looked up while the field is still empty and external SD
		// storage is flagged; otherwise the current value is returned as is.
		if(RuntimeData.getInstance().isSDCardExternalStore() && TextUtils.isEmpty(FOLDER_NAME)){
			FOLDER_NAME = Util.getPackageName(RuntimeData.getInstance().getContext());
		}
		return FOLDER_NAME;
	}
	
	public static double getFolderSize(File file) throws Exception{
		double size = 0;
	    try {
	        // On a plain file this is null, and the NullPointerException is caught, so the result
	        // is 0. Any error stops the walk and returns the partial sum.
	        File[] fileList = file.listFiles();
	        for (int i = 0; i < fileList.length; i++) {
	            if (fileList[i].isDirectory()) {
	                size = size + getFolderSize(fileList[i]);
	            }else{
	                size = size + fileList[i].length();
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return size;
	}
	
	/**
     * 获取文件大小
     * @param size 字节
     * @return 
     */
    public static String getFormatSize(double size) {
		// Each step divides by 1024 until the value falls below one unit. For example, 500 gives
		// "500.0 Byte", 1536 gives k = 1.5 and "1.50 KB", and 3,145,728 gives "3.00 MB". Values
		// are rounded half-up to two places.
		if(size == 0)
			return "0";
		double k = size/1024.0;
		if(k < 1){
			return size + " Byte";
		}
        double temp = k / 1024.0;
        if (temp < 1) {
            return new BigDecimal(Double.toString(k)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
			+" KB";
        } else {
            k = temp / 1024.0;
            if(k < 1){
                return new BigDecimal(Double.toString(temp)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
    			+" MB";
            }else{
                temp = k / 1024.0;
                if(temp < 1){
                	
    				return new BigDecimal(Double.toString(k)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
    				+" GB";
                }else{
                	return new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +" TB";
                }
            }

        }
    }
    
    public static String getImageCachePath(){
		String path = FileUtil.getSavePath(MIN_STORAGE);
		if(TextUtils.isEmpty(path)) 
			return null;
		path = path + FileUtil.getFolderName() + "/image";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static String getLogPath(){
		String path = FileUtil.getSavePath(MIN_STORAGE) + FileUtil.getFolderName() + "/log";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static String getPakageCachePath(){
		String path = FileUtil.getSavePath(MIN_STORAGE);
		if(TextUtils.isEmpty(path)) return null;
		// Uses the package name directly, whatever FOLDER_NAME or the SD-storage flag hold.
		path = path + Util.getPackageName(RuntimeData.getInstance().getContext()) + "/cache";
		FileUtil.makeDir(path);
		return path;
	}
	
	/**
	 * 获取图片文件存放路径
	 * @return 文件路径
	 */
	public static String getPicturePath(boolean deleteOldFile){
		String path = FileUtil.getSavePath(MIN_STORAGE) + FileUtil.getFolderName() + "/file";
		FileUtil.makeDir(path);
		// The file name is fixed, so each call returns the same path. Passing deleteOldFile
		// removes the previous picture so the caller can write a new one.
		path = path + "/picture.png";
		if(deleteOldFile){
			FileUtil.deleteFile(path);
		}
		return path;
	}
	
	public static String getPluginPath(){
		// Lives under internal storage and is never built from the save root or the folder name.
		String path = StorageUtil.getInternalFileStorageDirectory() + "/lib";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static String getPrivatePath(){
		String path = StorageUtil.getInternalFileStorageDirectory() + FileUtil.FOLDER_NAME;
		FileUtil.makeDir(path);
		return path;
	}
	
	/**
	 * 取得程序的保存根路径
	 * @return
	 */
	public static String getSavePath(long requestSpace){
		String sdpath = StorageUtil.getInternalFileStorageDirectory();
		if(!TextUtils.isEmpty(sdpath)){
			File coreFile = new File(sdpath);
			// Makes sure the root is a usable directory: if a plain file sits at that path, it is
			// deleted and the directory is created in its place.
			if(!coreFile.exists())
				coreFile.mkdirs();
			else{
				if(!coreFile.isDirectory()){
					coreFile.delete();
					coreFile.mkdirs();
				}
			}
		}
		// Returned even when empty, so callers check it with TextUtils.isEmpty.
		return sdpath;
	}
	
	public static File getVideoCacheFile(String url){
		String path = FileUtil.getCachePath();
		if(TextUtils.isEmpty(path)) return null;
		// The name is the MD5 of the URL plus its extension, so the same URL always maps to the
		// same cache file. The file itself is not created here.
		path = path+"/"+ Util.md5(url)+ "." + Util.getExtensionName(url);
		return new File(path);
	}
	
	public static String getVideoCachePath(){
		String path = getCachePath();
		if(TextUtils.isEmpty(path)) return null;
		path = path + "/video";
		FileUtil.makeDir(path);
		return path;
	}
	
	public static boolean isEmptyFile(String path){
		if(TextUtils.isEmpty(path)) return true;
		File file = new File(path);
		// A missing file and a zero-length file are both reported as empty.
		if(!file.exists() || file.length() <= 0L){
			return true;
		}
		return false;
	}
	
	/**
	 * 验证文件或文件夹是否存在
	 * @param path 文件路径
	 * @param checkContent 是否验证文件夹是否有内容
	 * @return
	 */
	public static boolean isExist(String path,boolean checkContent){
		if(TextUtils.isEmpty(path)) return false;
		File file = new File(path);
		if(checkContent){
			// list() is null for a plain file, so with checkContent set only a directory with at
			// least one entry counts as existing.
			return file.exists() && file.list()!=null && file.list().length > 0;
		}
		return file.exists() ? true : false;
	}
	
	/**
	 * 判断文件是否存在
	 * @param file
	 * @return true:存在,false:不存在
	 */
	public static boolean isFile(File file){
		if(file == null) return false;
		return file.exists() && file.isFile();
	}
	
	/**
	 * 判断文件是否存在
	 * @param path 文件路径
	 * @return
	 */
	public static boolean isFileExists(String path){
		return isExist(path, false);
	}
	
	/**
	 * 创建目录
	 * @param path 目录路径
	 * @return true:创建成功,目录已存在时为false
	 */
	public static boolean makeDir(String path){
		File file = new File(path);
		if(!file.exists()){
			return file.mkdirs();
		}
		// False also means the folder already existed, so false here does not signal a failure.
		return false;
	}
	
	public static void setFolderName(String folderName){
		if(!TextUtils.isEmpty(folderName)) FileUtil.FOLDER_NAME = folderName;
	}
    
    @SuppressLint("NewApi")
	public static boolean support(){
		// JELLY_BEAN_MR1 is API 17, so this is true from API 18 upward.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
			return true;
		}
		return false;
	}
}
