/*
 * Downloads and installs one module, named by the id passed to execute, over FTP onto external
 * storage on a background thread. It fetches module.xml and parses it to reset the module's stored
 * completion values and to size the progress calculator. It then streams data.zip while publishing
 * percentages, creates one folder per menu item and unzips the archive. Progress and the final
 * result reach the IDownload callback on the UI thread, which is how DownloadService updates item
 * state and starts the next item. Any failed step returns false, and the FTP connection is
 * disconnected either way.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.privevo.worldwideenglishpro.api.NavigationMenuAPI;
import com.privevo.worldwideenglishpro.appinterface.IDownload;
import com.privevo.worldwideenglishpro.common.CompletionCalculator;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.SDCardIO;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.data.NavigationMenuData;
import com.privevo.worldwideenglishpro.ftp.DownloadFTP;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPDataLoader extends AsyncTask<String, Integer, Boolean> {

	private IDownload mCallBack = null;

	public FTPDataLoader(IDownload callBack) {
		mCallBack = callBack;
	}

	@Override
	protected Boolean doInBackground(String... param) {
		boolean bSuccess = false;
		String id = param[0];
		FTPClient ftpClient = new FTPClient();
		try {
			// Reported progress goes 0 at start, 1 once module.xml is parsed, then calculator
			// percentages during data.zip, and 100 after unzipping.
			publishProgress(0);
			ftpClient.setConnectTimeout(Constant.FTP_CONNECT_TIMEOUT);

			// Open ftp connection
			boolean connected = DownloadFTP.connect(ftpClient, id);
			// Requests garbage collection after each heavy step; the VM treats this only as a
			// hint.
			System.gc();
			if (!connected) {
				return false;
			}

			// Download module.xml
			String rootPath = Environment.getExternalStorageDirectory() + Constant.AMES + id;
			SDCardIO.checkDir(rootPath);
			File moduleXml = SDCardIO.createFile(id, Constant.MODULE_XML);
			boolean moduleDownloaded = DownloadFTP.download(ftpClient, moduleXml, id, Constant.MODULE_XML);
			System.gc();
			if (!moduleDownloaded) {
				return false;
			}

			// Parse module.xml, get title file list, reset completion status,
			// make data dir
			NavigationMenuData titlesViewInfo = NavigationMenuAPI.getNavigationMenuData(null, id, "", "", "");

			for (ViewInfo raw : titlesViewInfo.getRaws()) {
				// Clears each item's flag, keyed by id plus item name, and the module's completion
				// count before new data replaces the old.
				ApplicationData.setAppDataBoolean(id + ((ViewInfoNavigationMenu) raw).getItemName(), false);
			}
			ApplicationData.setAppDataInt(id + Constant.COMPLETION, 0);

			// A non-numeric data amount throws NumberFormatException, which the outer catch turns
			// into a false result.
			int nDataAmount = Integer.parseInt(titlesViewInfo.getDataAmountTitle());
			nDataAmount *= Constant.UNZIP_EXT; // Added extra space for unzipping
			CompletionCalculator completionCalculator = new CompletionCalculator(nDataAmount);

			publishProgress(1);
			
			// Download data.zip
			File dataZip = SDCardIO.createFile(id, Constant.DATA_ZIP);
			boolean dataDownloaded = download(ftpClient, dataZip, id, Constant.DATA_ZIP, completionCalculator);
			System.gc();
			if (!dataDownloaded) {
				return false;
			}

			// Create folders based on xml
			for (ViewInfo raw : titlesViewInfo.getRaws()) {
				String folderPath = Environment.getExternalStorageDirectory() + Constant.AMES + id + "/" + ((ViewInfoNavigationMenu) raw).getItemName();
				// Stops the install if an item name resolves outside the module root, for example
				// a name like "../other".
				if (!isInsideDir(new File(rootPath), new File(folderPath))) {
					return false;
				}
				SDCardIO.checkDir(folderPath);
			}

			// Unzip data.zip and delete after extraction process
			boolean unzipped = DownloadFTP.unzipDelete(dataZip, id);
			System.gc();
			if (!unzipped) {
				return false;
			}

			publishProgress(100);
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close ftp connection, after a failed step too
			try {
				DownloadFTP.disconnect(ftpClient, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bSuccess;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (mCallBack != null) {
			mCallBack.onDownloadProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mCallBack != null) {
			mCallBack.onDownloadComplete(result);
		}
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. The trailing separator keeps
	 * /x/ab from matching the base /x/a, and the base directory itself does not count as inside.
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * Returns true only when the file type was set, the server supplied a stream and the pending
	 * transfer reply succeeded; socket and other I/O errors return false.
	 */
	private boolean download(FTPClient ftpClient, File destFile, String id, String remoteFile, CompletionCalculator completionCalculator) {
		FileOutputStream localFileStream = null;
		InputStream inputStream = null;
		try {
			String remotePath = "www root/WorldWideEnglish/" + id;
			// For remote file
			ftpClient.changeWorkingDirectory(remotePath);

			// Binary write mode
			boolean result = ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			// Passive mode makes the client open the data connection, so it must be set before the
			// transfer starts.
			ftpClient.enterLocalPassiveMode();
			// For local file
			localFileStream = new FileOutputStream(destFile);

			inputStream = ftpClient.retrieveFileStream(remoteFile);
			if (inputStream != null) {
				int bufferSize = Constant.KB;
				byte[] buffer = new byte[bufferSize];

				if (localFileStream != null) {
					int nRead = 0;
					int nIter = 0;
					// nIter counts buffers, not bytes. After Constant.MB reads it resets and the
					// calculator advances by one task, so a trailing partial block never reports.
					while ((nRead = inputStream.read(buffer)) > 0) {
						localFileStream.write(buffer, 0, nRead);
						nIter++;
						// Report progress once per MB buffers of KB bytes read
						if (nIter >= Constant.MB) {
							nIter = 0;
							int nCompletionPercent = completionCalculator.incrementTasksCompletedGetCompletionPercent();
							publishProgress(nCompletionPercent);
						}
					}
				}

				inputStream.close();
				// Only a transfer that started leaves its reply pending.
				result &= ftpClient.completePendingCommand();
			}
			localFileStream.close();
			// No stream means the server has no such file to send.
			return result && inputStream != null;
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes whatever an exception left open. Closing the FileOutputStream again after a
			// normal close has no effect.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (localFileStream != null) {
					localFileStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
