package quaronia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import quaronia.game.Version;
import quaronia.util.TextPair;

/**
 * The updater against an update server on loopback that serves the metadata
 * the release tool writes and an update package.
 */
public class SoftwareUpdaterTest
{
	private HttpServer server;
	private final List requests = new ArrayList();

	@Before
	public void startServer() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
		System.getProperties().remove("");
	}

	private String serve(String path, final byte[] body)
	{
		server.createContext(path, exchange -> {
			synchronized (requests) {
				requests.add(exchange.getRequestURI().getPath());
			}
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * The update test fetches the metadata of UpdateBuilder from the server
	 * named by the download-server property (its name is hidden, so it reads
	 * ""). The metadata's element and attribute names are hidden too, so it
	 * is no XML: UpdateFetcher's parse fails and the build counts as up to
	 * date.
	 */
	@Test(timeout = 30000)
	public void updateTestFetchesTheReleaseMetadata() throws Exception
	{
		String metadata = new UpdateBuilder().buildUpdateXml(new Version(1, 0, 4, 0L, ""), "1.0.5");
		System.getProperties().setProperty("", serve("/update", metadata.getBytes("UTF-8")));

		boolean upToDate = new SoftwareUpdater().doUpdateTest(new TextPair("", ""));

		assertEquals("[/update]", requests.toString());
		assertTrue(upToDate);
	}

	/**
	 * The download (the step after the metadata, given the update
	 * information it would hold) shows the progress window and requests the
	 * package from the server. It runs in its own JVM, in a scratch
	 * directory: the updater works in the data directory (the working
	 * directory while its property is unset) and ends the process. It stops
	 * at the temporary file with the hidden prefix (File.createTempFile,
	 * SoftwareUpdater.doDownloadImpl): an error dialog, then status 1.
	 */
	@Test(timeout = 60000)
	public void downloadRequestsThePackage() throws Exception
	{
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(zip);
		zipOut.putNextEntry(new ZipEntry("bin/readme.txt"));
		zipOut.write("update".getBytes("UTF-8"));
		zipOut.close();
		String url = serve("/package.zip", zip.toByteArray());
		File dir = Files.createTempDirectory("updater").toFile();

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
			SoftwareUpdaterTest.class.getName(), url, Integer.toString(zip.size())).directory(dir).inheritIO().start();
		assertTrue(process.waitFor(40, TimeUnit.SECONDS));

		assertEquals("[/package.zip]", requests.toString());
		assertEquals(1, process.exitValue());
		dir.delete();
	}

	/**
	 * An update to a newer build (the step after the metadata, given the
	 * update information it would hold) shows the update window while the
	 * GUI runs, with the update's notes.
	 */
	@Test(timeout = 30000)
	public void updateToANewerBuildShowsTheUpdateWindow() throws Exception
	{
		updaterFor("", 0).doUpdate();

		UpdateWindow window = null;
		while (window == null) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof UpdateWindow && windows[i].isShowing())
					window = (UpdateWindow) windows[i];
		}
		assertEquals("1.0.5 notes", ((JTextArea) ((JScrollPane) window.getContentPane().getComponent(2)).getViewport().getView()).getText());
		window.dispose();
	}

	// An updater holding the update information of a newer build
	private static SoftwareUpdater updaterFor(String url, int size) throws Exception
	{
		SoftwareUpdater updater = new SoftwareUpdater();
		Field info = SoftwareUpdater.class.getDeclaredField("updateInfo");
		info.setAccessible(true);
		info.set(updater, new UpdateInfo(new Version(1, 0, 5, 0L, null), new Version(1, 0, 3, 0L, null), "1.0.5 notes", url, size));
		return updater;
	}

	// The download process of the test
	public static void main(String[] args) throws Exception
	{
		SoftwareUpdater updater = updaterFor(args[0], Integer.parseInt(args[1]));
		updater.doDownload();
		// confirm the error dialog, as the user would
		for (int i = 0; i < 300; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof JDialog && windows[j].isVisible())
					windows[j].dispose();
		}
	}
}
