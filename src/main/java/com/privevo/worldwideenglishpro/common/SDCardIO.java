/*
 * Builds the paths of a module's files under external storage, and opens or creates those files;
 * createFile makes any missing parent folders before it creates the file.
 */
package com.privevo.worldwideenglishpro.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of a downloaded module, kept under <external storage>/ames/<id>/.
 */
public class SDCardIO {

	public static InputStream file2InputStream(String id, String name) throws IOException {
		return new FileInputStream(getFile(id, name));
	}

	public static File createFile(String id, String name) throws IOException {
		File file = getFile(id, name);
		checkDir(file.getParent());
		// createNewFile leaves an existing file untouched and returns false; that result is not
		// checked.
		file.createNewFile();
		return file;
	}

	public static void checkDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders; its result is ignored.
			dir.mkdirs();
		}
	}

	private static File getFile(String id, String name) {
		// Constant.AMES is joined directly between the storage path and the id, so its own slashes
		// decide the separators there.
		return new File(Environment.getExternalStorageDirectory() + Constant.AMES + id + "/" + name);
	}
}
