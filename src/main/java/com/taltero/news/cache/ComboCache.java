/*
 * Stores byte arrays under string keys in a HashMap and mirrors each one to a file named by the
 * key inside a combo_cache subfolder. get tries memory first, then the file, and remembers what it
 * read; put writes both. Both methods are synchronized on the instance, so one thread's read or
 * write finishes before another starts on the same cache.
 */
package com.taltero.news.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Bytes by key, kept in memory and in a folder of the cache directory, so entries outlive the
 * process. A key missing from memory is read back from its file.
 */
public class ComboCache {

	private static final String FOLDER_NAME = "combo_cache";

	private final Map<String, byte[]> mMemory = new HashMap<String, byte[]>();
	private final File mFolder;

	public ComboCache(File cacheDir) {
		mFolder = new File(cacheDir, FOLDER_NAME);
		// The result of mkdirs is ignored here; put calls it again before every write, so a folder
		// removed later is made again.
		mFolder.mkdirs();
	}

	/**
	 * Returns null when the key is in neither memory nor the folder.
	 */
	public synchronized byte[] get(String key) {
		byte[] data = mMemory.get(key);
		if (data == null) {
			// The key is used as the file name as it stands, so it must be a valid name inside the
			// folder.
			File file = new File(mFolder, key);
			if (file.isFile()) {
				try {
					FileInputStream in = new FileInputStream(file);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					in.close();
					data = out.toByteArray();
					// A successful read is kept in memory, so later gets for this key skip the
					// file.
					mMemory.put(key, data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	public synchronized void put(String key, byte[] data) {
		// Memory is updated before the file is written, so a failed write still leaves the entry
		// readable until the process ends.
		mMemory.put(key, data);
		try {
			mFolder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(mFolder, key));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
