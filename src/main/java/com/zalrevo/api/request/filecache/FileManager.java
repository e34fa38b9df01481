/*
 * Stores request bodies as files under a directory rooted on external storage when it is mounted,
 * or else in the app's internal files directory. setDir picks the root, records storageType,
 * creates the directories and keeps both the full and the relative path. fileExists, saveFile and
 * loadFile rebuild each file path from partialPath and storageType on every call, so setDir must
 * run first, through the two-argument constructor or directly. The process methods act only on
 * SAVETOFILE requests: save swaps the body for the saved file's path, load drops the cache entry
 * and returns null when that file is gone, and delete removes the file.
 */
package com.zalrevo.api.request.filecache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.objects.Base64;
import com.zalrevo.api.request.objects.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class FileManager {

	/**
	 * Separator placed between the storage root, partialPath and the file name.
	 */
	private static String Slash = "/";
	private Context context;

	private String fullPath;
	private String partialPath;
	private StorageType storageType;

	public FileManager(Context context) {
		this.context = context;
	}

	public FileManager(Context context, String path) {
		this.context = context;
		setDir(path);
	}

	/**
	 * The storage state is checked on each call, so a later call can switch storageType if the
	 * media was mounted or removed in between.
	 */
	public void setDir(String path) {

		String state = Environment.getExternalStorageState();
		String tempPath;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			tempPath = getDirectory(path, true);
			storageType = StorageType.SD_CARD;
		}
		else {
			tempPath = getDirectory(path, false);
			storageType = StorageType.INTERNAL_MEMORY;
		}
		File _path = new File(tempPath);
		// The result of mkdirs is not checked, so a directory that cannot be created only shows up
		// later as a failed write or a missing file.
		_path.mkdirs();
		fullPath = tempPath;
		partialPath = path;
	}

	public String getFullPath() {
		return fullPath;
	}

	public String getPartialPath() {
		return partialPath;
	}

	private String getDirectory(String dirName, boolean useSDCard) {
		String path = "";

		if (useSDCard)
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + Slash + dirName;
		else
			path = context.getFilesDir().getAbsolutePath() + Slash + dirName;

		return path;
	}

	public StorageType getStorageType() {
		return storageType;
	}

	public void setStorageType(StorageType storageType) {
		this.storageType = storageType;
	}

	/**
	 * Does not call setDir. With partialPath "cache" on the SD card, the checked path is the
	 * external root plus "/cache/" plus file.
	 */
	public boolean fileExists(String file) {
		StringBuilder _path = new StringBuilder();
		boolean sdcard = storageType == StorageType.SD_CARD;

		_path.append(getDirectory(partialPath, sdcard));
		_path.append(Slash);
		_path.append(file);
		File fileObj = new File(_path.toString());

		return fileObj.exists();
	}

	/**
	 * Returns the absolute path written, or null when any exception occurs, after printing its
	 * stack trace.
	 */
	private String saveFile(String file, byte[] data) {
		StringBuilder _path = new StringBuilder();

		boolean sdcard = storageType == StorageType.SD_CARD;
		// Runs setDir again so the directory exists before the write; that also refreshes
		// storageType, while the path below uses the sdcard flag read just above.
		setDir(partialPath);

		_path.append(getDirectory(partialPath, sdcard));
		_path.append(Slash);
		_path.append(file);

		String result = null;

		try {

			File f = new File(_path.toString());
			if(f.exists())
				f.delete();

			// The existing file was deleted first, so opening in append mode still leaves exactly
			// the new bytes in the file.
			FileOutputStream os = new FileOutputStream(_path.toString(), true);
			try {
				os.write(data);
			} finally {
				os.close();
			}
			result = _path.toString();
		}		
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;	
	}

	/**
	 * A missing file makes FileInputStream throw FileNotFoundException, an IOException, to the
	 * caller; otherwise the whole file is read into memory and the stream is closed in finally.
	 */
	public byte[] loadFile(String file) throws IOException {
		StringBuilder _path = new StringBuilder();
		boolean useSdCard = storageType == StorageType.SD_CARD;
		setDir(partialPath);

		_path.append(getDirectory(partialPath, useSdCard));
		_path.append(Slash);
		_path.append(file);
		FileInputStream in = new FileInputStream(_path.toString());
		try {
			return IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
	}

	public Request processSaveRequest (Request request){

		// Requests of other cache types pass through unchanged, and the same object is returned in
		// both cases.
		if(request.getCacheType()==CacheManager.CacheType.SAVETOFILE){

			// The cache key is Base64-encoded to form the file name. The request's data is then
			// replaced by the saved path's bytes, which the load and delete methods below read
			// back as a path. If the write fails the data stays the body, and a later load drops
			// the entry as a missing file.
			String fileName = Base64.encodeBytes(request.getKey().getBytes());

			String path = saveFile(fileName, request.getData());
			if (path != null)
				request.setData(path.getBytes());
		}
		return request;
	}

	/**
	 * Treats the request data as the file path stored by processSaveRequest, and returns null when
	 * that file no longer exists, so callers must handle a null result.
	 */
	public Request processLoadRequest (Request request){

		if(request.getCacheType()==CacheManager.CacheType.SAVETOFILE){

			String path = new String(request.getData());
	        File f = new File(path);  
	        
	        if (!f.exists()) {
	        	// The cache entry is removed only when RequestAPI has a cache; the request is
	        	// nulled either way.
	        	if(RequestAPI.getInstance().getCache()!=null)
	        		RequestAPI.getInstance().getCache().deleteFromCache(request.getKey());
	            Log.e("Request", "Image Destroyed!! Drop entry");
	            request = null;
	        }
		}
		return request;
	}

	public Request processDeleteRequest (Request request){

		if(request.getCacheType()==CacheManager.CacheType.SAVETOFILE){
			// Null data is checked before the byte-to-String conversion so that call does not
			// throw.
			String filePath = request.getData() != null ? new String(request.getData()) : "";
			File obj = new File(filePath);
			if(obj != null && obj.exists()){
				obj.delete();
			}	
		}
		return request;
	}

	/**
	 * SD_CARD selects the external storage root and INTERNAL_MEMORY the context files directory,
	 * as chosen in setDir and getDirectory.
	 */
	public enum StorageType { INTERNAL_MEMORY, SD_CARD }
}
