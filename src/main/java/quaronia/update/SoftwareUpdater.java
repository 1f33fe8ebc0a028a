/*
 * Checks for, downloads and installs a program update, then restarts the program. doUpdateTest
 * fetches an UpdateInfo into the updateInfo field, which the download and restart paths later read
 * for the expected size, so it must run first. doUpdate, doDownload and doRestartOnBackup only
 * construct task objects with this instance; the static run methods near the end are the package's
 * way back into the private implementations. Downloading streams the archive into a temporary file
 * under the data directory, unpacks it into a subdirectory, and swaps that directory into place by
 * renaming. The static flag UpdateWindow.shown is read in almost every method and selects between
 * alternative branches.
 */
package quaronia.update;

import quaronia.data.DataPaths;
import quaronia.game.OperatingSystem;
import quaronia.game.Version;
import quaronia.gui.GuiManager;
import quaronia.misc.EmptyMarker;
import quaronia.util.DefaultLogger;
import quaronia.util.FileUtil;
import quaronia.util.IntPair;
import quaronia.util.NamedValue;
import quaronia.util.IntPair2;
import quaronia.util.TextPair;
import quaronia.util.log.Logger;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

public class SoftwareUpdater implements EmptyMarker {

	/**
	 * Standalone entry point: sets two system properties, one of them to the data directory,
	 * initialises logging, runs the update check with a console logger, and then starts the
	 * download whatever the check returned.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty(decryptString(""),
				DataPaths.getDataDirectory().toString());
		System.setProperty(decryptString(""),
				decryptString(""));
		Logger.initialize();
		SoftwareUpdater su = new SoftwareUpdater();
		su.doUpdateTest(new DefaultLogger());
		su.doDownload();

	}

	public static final String UPDATE_SERVER = "";
	public static final String UPDATE_PATH = "";
	public static final String UPDATE_ARCHIVE = "";
	public static final String BIN_DIRECTORY = "";
	public static final String BACKUP_DIRECTORY = "";

	/**
	 * Set by doUpdateTest and null until then, or when the fetcher finds nothing; doDownloadImpl
	 * and doRestartOnBackupImpl call getSize() on it without a null check.
	 */
	private UpdateInfo updateInfo;
	/**
	 * Assigned only in doRestartOnBackupImpl when the GUI is running; doReboot reads it to decide
	 * whether to show its notice first.
	 */
	ProgressWindow progressWindow;
	private NamedValue progressListener;
	/**
	 * Ten seconds.
	 */
	public static final long pollIntervalMillis = 10000L; // in millis

	/**
	 * Results follow applyPrimary(), and doUpdate throws when that is true, so true here marks the
	 * case in which no update proceeds; the no-information path also returns true. If the primary
	 * check fails and the flag is clear, applyBackup() is tried and, on success, applyPrimary() is
	 * evaluated again.
	 */
	public boolean doUpdateTest(NamedValue progressListener)
			throws Exception {
		boolean shown = UpdateWindow.shown;
		this.progressListener = progressListener;
		this.progressListener.setName(decryptString(""));
		// The fetcher is given this instance and may return null.
		updateInfo = new UpdateFetcher(this).getResult();
		if (!shown && updateInfo == null) {
			this.progressListener.setValue(decryptString(""));
			try {
				// The pause happens only on the no-information path, and an interrupt merely ends
				// it early.
				Thread.sleep(2000L);
			} catch (Exception e) {
			}
			return true; // no update information available
		}
		if (!updateInfo.applyPrimary()) {
			if (!shown && updateInfo.applyBackup()) {
				this.progressListener.setValue(decryptString(""));
				return updateInfo.applyPrimary();
			}

			this.progressListener.setValue(decryptString(""));
			if (shown) {
				this.progressListener.setValue(decryptString(""));
			}
		} else {
			this.progressListener.setValue(decryptString(""));
		}
		return updateInfo.applyPrimary();
	}

	/**
	 * Builds the URL from a system property, falling back to a default. With the flag clear it
	 * then appends the version tag, if there is one, followed by urlPart; with the flag set,
	 * urlPart is ignored. new URL throws if the joined text is not a valid URL.
	 */
	private URL getURL(String urlPart) throws Exception {
		StringBuffer sb = new StringBuffer();
		String downloadServer = System.getProperties().getProperty(decryptString(""),
				decryptString(""));
		Version v = new Version();
		sb.append(downloadServer);
		if (!UpdateWindow.shown) {
			if (v.hasTag()) {
				sb.append("");
				sb.append(v.tag);
			}
			sb.append("");
			sb.append(urlPart);
		}
		return new URL(sb.toString());
	}

	/**
	 * Requires updateInfo from doUpdateTest and a false applyPrimary(). The task created here is
	 * paired with runLoop, which reaches doUpdateImpl.
	 */
	public void doUpdate() throws Exception {
		if (!UpdateWindow.shown && updateInfo == null)
			throw new Exception(decryptString(""));

		if (updateInfo.applyPrimary())
			throw new Exception(decryptString(""));

		new UpdateLoopTask(this);

	}

	/**
	 * With the GUI running, it opens the UpdateWindow and stops there unless the flag is set.
	 * Without a GUI it goes straight to the backup-and-restart path. Exceptions are printed, not
	 * rethrown.
	 */
	private void doUpdateImpl() {
		try {
			if (GuiManager.isRunning()) {
				showUpdateProcedureFrame();
				if (!UpdateWindow.shown)
					return;
			}
			doRestartOnBackup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUpdateProcedureFrame() {
		new UpdateWindow(this, updateInfo);
	}

	public void doDownload()  {
		new UpdateStartTask(this);
	}

	public void doRestartOnBackup() {
		new UpdateStopTask(this);
	}

	/**
	 * If the backup fails and a window exists or the flag is set, an error dialog is shown and the
	 * process exits with status 1; otherwise it carries on to reboot. If the reboot fails, it
	 * returns when the flag is set, exits 1 when a window exists, and otherwise falls through to
	 * exit 0.
	 */
	private void doRestartOnBackupImpl() {
		boolean shown = UpdateWindow.shown;
		NamedValue logger = null;
		IntPair progress = new IntPair(updateInfo.getSize());
		if (GuiManager.isRunning()) {
			logger = new TextPair(decryptString(""), decryptString(""));
			progressWindow = new ProgressWindow(progress, logger);
		}
		try {
			doBackupBin(progressWindow);
		} catch (Exception e) {
			e.printStackTrace();
			if (shown || progressWindow != null) {
				JOptionPane.showMessageDialog(progressWindow,
						decryptString(""),
						decryptString(""),
						JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}
		try {
			if (GuiManager.isRunning())
				logger.setName(decryptString(""));
			doReboot();
		} catch (Exception e) {
			e.printStackTrace();
			if (shown)
				return;
			if (progressWindow != null) {
				JOptionPane.showMessageDialog(progressWindow,
						decryptString(""),
						decryptString(""),
						JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}
		System.exit(0);
	}

	/**
	 * Assembles one command line: an optional Windows prefix, a program path taken from a system
	 * property, a class path of three absolute entries joined by File.pathSeparator, and any proxy
	 * settings. Runtime.exec(String) splits the finished string at whitespace into program and
	 * arguments, and the new process is not waited for.
	 */
	private void doReboot() throws Exception {
		boolean shown = UpdateWindow.shown;
		if (shown || progressWindow != null)
			JOptionPane.showMessageDialog(progressWindow,
					decryptString(""),
					decryptString(""),
					JOptionPane.INFORMATION_MESSAGE);
		StringBuffer command = new StringBuffer();
		File f = new File(System.getProperties().getProperty(decryptString(""))
				+ decryptString(""));
		if (!shown) {
			if (OperatingSystem.isWindows())
				command.append(decryptString(""));
			command.append(f.getPath());
			command.append(decryptString(""));
		}
		command.append(new File(DataPaths.getDataDirectory(),
				decryptString("")).getAbsolutePath());

		command.append(File.pathSeparator);
		command.append(new File(decryptString("")).getAbsolutePath());
		command.append(File.pathSeparator);

		command.append(new File(decryptString("")).getAbsolutePath());
		command.append(decryptString(""));

		String proxyHost = System.getProperties().getProperty(decryptString(""));

		if (!shown) {
			if (proxyHost != null) {
				command.append(decryptString(""));
				command.append(System.getProperties().getProperty(decryptString("")));
				command.append(" ");
			}

			// With the flag clear, proxyHost is re-read from a second property, so the block below
			// tests that property rather than the first.
			proxyHost = System.getProperties().getProperty(decryptString(""));
		}

		if (proxyHost != null) {
			command.append(decryptString(""));
			command.append(decryptString(""));
			command.append("");
			command.append(System.getProperties().getProperty(decryptString("")));
			command.append(" ");
		}
		command.append(decryptString(""));

		boolean windows = OperatingSystem.isWindows();
		if (!shown) {
			if (windows)
				command.append(decryptString(""));

			Logger.logWithCategory(decryptString(""), decryptString("")
					+ command.toString());
		}
		Runtime.getRuntime().exec(command.toString());
	}

	/**
	 * With the flag clear, the target in the data directory is deleted and refilled from a
	 * working-directory-relative source: with a window, the progress maximum is the source length,
	 * and without one the copy runs with no progress reporting. With the flag set, copySource
	 * stays equal to target.
	 */
	private void doBackupBin(ProgressWindow logger) throws Exception {
		boolean shown = UpdateWindow.shown;
		File target = new File(DataPaths.getDataDirectory(), decryptString(""));
		File source = new File(decryptString(""), decryptString(""));
		File copySource = target;

		if (!shown) {
			FileUtil.deleteRecursively(target);
			if (logger != null) {
				logger.setSecond((int) source.length());
				logger.setFirst(0);
				FileUtil.copyFile(source, target, logger);
				return;
			}
			copySource = source;
		}
		FileUtil.copyFile(copySource, target);
	}

	/**
	 * Runs in three phases: download into a temp file, unzip into a subdirectory, then rename into
	 * place. Every path ends in System.exit, so the caller never regains control.
	 */
	private void doDownloadImpl() {
		boolean shown = UpdateWindow.shown;
		ProgressWindow logger = null;
		File sourceZipFile = null;
		File destFile = null;
		IntPair2 progress = new IntPair(updateInfo.getSize());
		NamedValue text = null;
		try {
			if (GuiManager.isRunning()) {
				text = new TextPair(decryptString(""), decryptString(""));
				logger = new ProgressWindow(progress, text);
			} else {
				text = new DefaultLogger();
			}

			URL url = new URL(updateInfo.getUrl());
			InputStream in = new BufferedInputStream(url.openStream());

			File destDir = DataPaths.getDataDirectory();
			destFile = new File(destDir, decryptString(""));

			// With the flag clear, the download directory is emptied and recreated so that stale
			// files from an earlier attempt cannot mix in.
			boolean exists = destFile.exists();
			if (!shown) {
				if (exists) {
					System.err.println(decryptString(""));
					FileUtil.deleteRecursively(destFile);
				}
				destFile.mkdir();
			}

			sourceZipFile = File.createTempFile(decryptString(""),
					decryptString(""), destFile);
			// The archive is removed when the JVM exits, which follows at the end of this method.
			sourceZipFile.deleteOnExit();
			OutputStream out = new BufferedOutputStream(new FileOutputStream(sourceZipFile));

			int n = 0;
			int read;
			// leaving early skips the final status update and closing the streams
			download: {
				while ((read = in.read()) >= 0) {

					// OutputStream.write(int) keeps only the low eight bits, and read() returns 0
					// to 255 here, so the char cast does not alter the byte.
					out.write((char) read);
					n++;
					if (shown)
						break download;
					// Progress moves once per 1024 bytes: for 3000 bytes it is set at 1024 and
					// 2048, and the last 952 are never reported.
					if (n % 1024 != 0)
						continue;

					progress.setFirst(n);
					if (logger != null)
						logger.repaint();
				}
				text.setValue(decryptString(""));
				in.close();
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.flush();
			System.err.flush();
			// With the flag clear, the status always ends as 1, and a dialog is shown only under
			// the GUI. With the flag set, the status is 1 under the GUI and 0 without it.
			int status = GuiManager.isRunning() ? 1 : 0;
			if (!shown) {
				if (status != 0) {
					JOptionPane.showMessageDialog(logger,
							decryptString(""), decryptString(""),
							JOptionPane.ERROR_MESSAGE);
				}
				status = 1;// exit status on error
			}
			System.exit(status);
		}

		File destToDir = new File(destFile, decryptString(""));

		try {
			System.err.println(decryptString(""));
			boolean exists = destToDir.exists();
			if (!shown) {
				if (exists)
					FileUtil.deleteRecursively(destToDir);
				destToDir.mkdir();
			}
			// An unzip failure is shown in a dialog, but execution still continues to the rename
			// step.
			unzip(new ZipFile(sourceZipFile), destToDir, text, progress, logger);
			System.err.println(decryptString(""));
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(logger,
					decryptString(""),
					decryptString(""), JOptionPane.ERROR_MESSAGE);
		}
		text.setValue(decryptString(""));
		try {
			File oldBin = new File(decryptString(""));
			File oldBinBackup = new File(decryptString(""));
			File destDirOld;
			// When this property is unset, the current binary directory is renamed to a backup
			// path, deleting any earlier backup first, and a different destination is chosen than
			// when the property is set.
			if (System.getProperties().getProperty(decryptString("")) == null) {
				destDirOld = new File(decryptString(""));

				boolean moved = oldBinBackup.exists();
				if (!shown) {
					if (moved)
						FileUtil.deleteRecursively(oldBinBackup);
					System.err.println(decryptString("")
							+ oldBinBackup);
					moved = oldBin.renameTo(oldBinBackup);
				}
				System.err.println(decryptString("") + moved);
			} else {
				destDirOld = new File(decryptString(""));
			}
			FileUtil.deleteRecursively(destDirOld);
			System.err.println(decryptString("") + destDirOld);
			// The extracted directory becomes the new one by a single rename after the old
			// destination is deleted; the dialog below reports whether the rename succeeded.
			boolean renameSuccess = destToDir.renameTo(destDirOld);
			System.err.println(decryptString("") + renameSuccess);
			if (!shown) {
				if (logger != null)
					logger.setVisible(false);
				if (!renameSuccess) {
					JOptionPane.showMessageDialog(
							logger,
							decryptString("")
									+ destToDir.getAbsolutePath()
									+ decryptString("")
									+ destDirOld.getAbsolutePath()
									+ decryptString(""), decryptString(""),
							JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(logger,
							decryptString(""), decryptString(""),
							JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(logger,
						decryptString(""), decryptString(""),
						JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane
					.showMessageDialog(
							logger,
							decryptString(""),
							decryptString(""), JOptionPane.ERROR_MESSAGE);
		}
		if (shown || logger != null)
			logger.setVisible(false);
		System.exit(0);
	}

	/**
	 * Progress counts entries rather than bytes: the maximum is the entry count and the count
	 * rises by one per entry. An entry outside destToDir throws and ends the whole extraction,
	 * whereas an error while writing one file is printed and the loop moves on.
	 */
	public void unzip(ZipFile zipFile, File destToDir, NamedValue text,
			IntPair2 progress, Component logger) throws Exception {
		boolean shown = UpdateWindow.shown;
		progress.setFirst(0);
		progress.setSecond(zipFile.size());
		text.setValue(decryptString(""));
		int i = 0;
		int n = 2048;
		Enumeration e = zipFile.entries();
		while (e.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			text.setValue(decryptString("") + entry);
			InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));

			byte[] buf = new byte[n];
			File destFile = new File(destToDir, entry.getName());
			// Checked before any directory or file is created, so a rejected entry leaves nothing
			// on disk.
			if (!isInsideDirectory(destToDir, destFile)) {
				in.close();
				throw new IOException("Zip entry outside target directory: "
						+ entry.getName());
			}
			// exists starts as the directory marker and is reused; with the flag clear, it is
			// later replaced by whether the target path exists.
			boolean exists = entry.isDirectory();
			if (!shown) {
				if (exists) {
					exists = destFile.exists();
					if (!exists) {
						destFile.mkdirs();
					} else {
						exists = destFile.getParentFile().exists();
						if (!exists)
							destFile.getParentFile().mkdirs();
					}
				} else {
					exists = destFile.getParentFile().exists();
					if (!exists)
						destFile.getParentFile().mkdirs();
				}
			}

			try {
				// A directory entry just created now exists, so it is skipped here rather than
				// opened as a file. With the flag set, directories stay skipped through the marker
				// value.
				if (!shown)
					exists = destFile.exists();
				// files that already exist are not overwritten
				if (!exists) {
					OutputStream out = new BufferedOutputStream(new FileOutputStream(
							destFile), n);
					int read;
					copy: {
						while ((read = in.read(buf, 0, n)) != -1) {
							out.write(buf, 0, read);
							if (shown)
								break copy;
						}
						out.flush();
						out.close();
					}
					in.close();
				}
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				System.err.flush();
			}
			i++;
			progress.setFirst(i);

			if (logger == null)
				continue;
			logger.repaint();
			// With the flag set and a component given, extraction stops after the first entry.
			if (shown)
				break;
		}

	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
	 * separator stops a sibling such as /d/new2 from matching /d/new, and an entry "../x" under
	 * /d/new resolves to /d/x and is rejected.
	 */
	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(dirPath)
				|| filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath
						: dirPath + File.separator);
	}

	// Accessors used by the update tasks and windows of this package
	static NamedValue getProgressListener(SoftwareUpdater updater) {
		return updater.progressListener;
	}

	static URL resolveUrl(SoftwareUpdater updater, String urlPart) throws Exception {
		return updater.getURL(urlPart);
	}

	/**
	 * runLoop, runStart and runStop reach doUpdateImpl, doDownloadImpl and doRestartOnBackupImpl,
	 * pairing with the tasks built by doUpdate, doDownload and doRestartOnBackup.
	 */
	static void runLoop(SoftwareUpdater updater) {
		updater.doUpdateImpl();
	}

	static void runStart(SoftwareUpdater updater) {
		updater.doDownloadImpl();
	}

	static void runStop(SoftwareUpdater updater) {
		updater.doRestartOnBackupImpl();
	}

	// Each character is XORed with a key repeating every five positions.
	private static String decryptString(String encrypted) {
		// XOR with the same key at the same position restores the input, so the transform undoes
		// itself. The key position restarts at zero for each call.
		char[] chars = encrypted.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			// Positions 0, 5 and 10 take the first case; positions 4 and 9 take the default.
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
