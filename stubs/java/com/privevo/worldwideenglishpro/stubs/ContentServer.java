/*
 * Stand-in for the content server: the FTP server the app downloads modules from
 * (ftp.DownloadFTP, task.FTPDataLoader). It hands on to Apache FtpServer, serving on 127.0.0.1 at a
 * port the system chooses, for the user Constant.FTP_USERNAME with Constant.FTP_PASSWORD. Its login
 * folder, made in a temp dir at start, holds "www root/WorldWideEnglish/<id>/" with module.xml and
 * data.zip for each sample module kept as plain files in stubs/content/<id>/ (found from the working
 * directory): module.xml is copied, every other file is zipped into data.zip. Point the app at it
 * with the settings "ftpHost" = 127.0.0.1 and "ftpPort" = getPort().
 */
package com.privevo.worldwideenglishpro.stubs;

import com.privevo.worldwideenglishpro.common.Constant;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

	private final FtpServer mServer;
	private final int mPort;
	private final Path mHome;

	private ContentServer(FtpServer server, int port, Path home) {
		mServer = server;
		mPort = port;
		mHome = home;
	}

	public static ContentServer start() throws Exception {
		Path home = Files.createTempDirectory("content-server");
		Path modules = home.resolve("www root/WorldWideEnglish");
		try (Stream<Path> dirs = Files.list(new File("stubs/content").toPath())) {
			for (Path module : dirs.filter(Files::isDirectory).collect(Collectors.toList())) {
				Path served = Files.createDirectories(modules.resolve(module.getFileName().toString()));
				Files.copy(module.resolve(Constant.MODULE_XML), served.resolve(Constant.MODULE_XML));
				zip(module, served.resolve(Constant.DATA_ZIP));
			}
		}

		BaseUser user = new BaseUser();
		user.setName(Constant.FTP_USERNAME);
		user.setPassword(Constant.FTP_PASSWORD);
		user.setHomeDirectory(home.toString());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		userManager.save(user);

		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(userManager);
		FtpServer server = factory.createServer();
		server.start();
		return new ContentServer(server, ((DefaultFtpServer) server).getListener("default").getPort(), home);
	}

	public int getPort() {
		return mPort;
	}

	/** Takes a served file away, as a server that lacks it. */
	public void remove(String id, String name) throws IOException {
		Files.delete(mHome.resolve("www root/WorldWideEnglish/" + id + "/" + name));
	}

	public void stop() {
		mServer.stop();
		try (Stream<Path> files = Files.walk(mHome)) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Every file of the module folder but module.xml, named by its path inside the folder. */
	private static void zip(Path module, Path zipFile) throws IOException {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(module)) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile))) {
			for (Path file : files) {
				String name = module.relativize(file).toString().replace(File.separatorChar, '/');
				if (name.equals(Constant.MODULE_XML)) {
					continue;
				}
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}
}
