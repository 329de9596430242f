/*
 * Static steps that get a module onto the device. connect logs in, and download copies one remote
 * file into a local file in binary passive mode. unzipDelete unpacks a downloaded archive into the
 * module folder and removes the archive, and disconnect logs out. The caller owns the FTPClient
 * and calls these in that order; when connect returns false it has already disconnected.
 */
package com.privevo.worldwideenglishpro.ftp;

import android.os.Environment;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.SDCardIO;
import com.privevo.worldwideenglishpro.data.ApplicationData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Fetches a module's files from the content server. The server's host and port are the settings
 * "ftpHost" (default Constant.FTP_INET_ADDRESS) and "ftpPort" (0 when unset: FTP's default port).
 */
public class DownloadFTP {

	public static boolean connect(FTPClient ftpClient, String id) throws IOException {
		String host = ApplicationData.getAppDataString("ftpHost", Constant.FTP_INET_ADDRESS);
		int port = ApplicationData.getAppDataInt("ftpPort");
		// A stored port of 0 means unset, so 0 maps to FTP.DEFAULT_PORT (21); any other value is
		// used as it is.
		ftpClient.connect(host, port == 0 ? FTP.DEFAULT_PORT : port);
		// Both the server's greeting reply and the login must succeed; if either fails, the
		// connection is closed before false is returned.
		if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				|| !ftpClient.login(Constant.FTP_USERNAME, Constant.FTP_PASSWORD)) {
			ftpClient.disconnect();
			return false;
		}
		return true;
	}

	/**
	 * The remote file is named by its path from the login folder, so the working directory is left
	 * where it was.
	 */
	public static boolean download(FTPClient ftpClient, File destFile, String id, String remoteFile)
			throws IOException {
		// Binary mode keeps the archive's bytes unchanged; passive mode has the client open the
		// data connection.
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		ftpClient.enterLocalPassiveMode();
		// An existing destFile is overwritten, and the stream is closed in finally even if the
		// transfer throws.
		OutputStream localFileStream = new FileOutputStream(destFile);
		try {
			// Returns retrieveFile's result, which is false when the server refuses the file;
			// destFile has already been created by then, possibly empty.
			return ftpClient.retrieveFile("www root/WorldWideEnglish/" + id + "/" + remoteFile, localFileStream);
		} finally {
			localFileStream.close();
		}
	}

	/**
	 * Unpacks into <external storage>/ames/<id>/; an entry that would land outside it fails the
	 * whole unpacking.
	 */
	public static boolean unzipDelete(File zipFile, String id) throws IOException {
		File moduleDir = new File(Environment.getExternalStorageDirectory() + Constant.AMES + id);
		// The trailing separator matters: with id 12, a path under .../ames/123/ starts with
		// .../ames/12 but not with .../ames/12/, so it is refused.
		String prefix = moduleDir.getCanonicalPath() + File.separator;
		ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[Constant.KB];
			ZipEntry entry;
			while ((entry = zipStream.getNextEntry()) != null) {
				File file = new File(moduleDir, entry.getName());
				// Canonical paths resolve .. and links, so an entry named ../x resolves outside
				// the folder and fails. Files already written stay in place, and the archive is
				// not deleted.
				if (!file.getCanonicalPath().startsWith(prefix)) {
					return false;
				}
				if (entry.isDirectory()) {
					SDCardIO.checkDir(file.getPath());
					continue;
				}
				SDCardIO.checkDir(file.getParent());
				OutputStream fileStream = new FileOutputStream(file);
				int nRead;
				// read returns -1 at the end of the current entry, so this loop copies only that
				// entry.
				while ((nRead = zipStream.read(buffer)) > 0) {
					fileStream.write(buffer, 0, nRead);
				}
				fileStream.close();
			}
		} finally {
			zipStream.close();
		}
		// Reached only when every entry was written; returns whether the archive file could be
		// removed.
		return zipFile.delete();
	}

	public static void disconnect(FTPClient ftpClient, String id) throws IOException {
		// logout sends QUIT before the socket is closed; a client that never connected is left
		// alone.
		if (ftpClient.isConnected()) {
			ftpClient.logout();
			ftpClient.disconnect();
		}
	}
}
