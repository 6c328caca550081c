/*
 * Zip helpers for measuring unpacked size, opening or reading single entries with or without a
 * password, checking whether an entry exists, zipping files or directory contents, unzipping into
 * a directory and pruning old files. Plain archives are written and read with java.util.zip
 * streams through addToZip and unzip. Password archives are written with ZipWriter through
 * backupFiles and read with ZipReader. Single entries are looked up through ZipArchive. Both unzip
 * paths strip one leading slash and pass each entry name through resolveEntryFile, which rejects
 * paths that would land outside the target directory.
 */
package aw;

import android.util.Log;

import com.jalroria.android.commonlibrary.log.LogHelper;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import zipcrypto.ZipEntry2;
import zipcrypto.ZipReader;
import zipcrypto.ZipWriter;
import zipstream.EntryStream;
import zipmodel.FileHeader;
import ziparchive.ZipArchive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.exception.ZipException;

public class ZipUtils {

	/**
	 * Sums the uncompressed size of every file header, so entries of 10 and 25 bytes give 35. Each
	 * entry is logged at error level, and any failure is rethrown as an unchecked
	 * RuntimeException.
	 */
	public static long getUnzippedSize(String zipPath) {
		long dataSize = 0;
		try {
			ZipArchive lZip = new ZipArchive(zipPath);
			List<FileHeader> list = lZip.getFileHeaders();
			for (FileHeader ch : list) {
				long gg = ch.getHeader().getUncompressedSize();
				dataSize += gg;
				Log.e("FileHeader Name: " + ch.getFileName(), gg + "");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

		return dataSize;
	}


	/**
	 * Uses the archive object as given, so a password already set on it by openEncryptedEntry
	 * applies to the stream; returns null when the lookup or open throws.
	 */
	private static InputStream openZipEntry(ZipArchive zipFile, String entryName) {
		EntryStream zipStream = null;
		try {
			FileHeader e = zipFile.getFileHeader(entryName);
			zipStream = zipFile.getInputStream(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return zipStream;
	}

	/**
	 * 打开zip包中指定的文件流
	 */
	public static InputStream openZipEntry(File zipFile, String entryName) {
		EntryStream zipStream = null;
		try {
			ZipArchive zipFileObj = new ZipArchive(zipFile);
			FileHeader e = zipFileObj.getFileHeader(entryName);
			zipStream = zipFileObj.getInputStream(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return zipStream;
	}

	/**
	 * Joins the entry's lines with '\n' and drops the final line terminator, so "a\r\nb\n" gives
	 * "a\nb". Text is decoded with the default charset, and a stream that could not be opened
	 * yields an empty string rather than null.
	 */
	public static String readTextEntry(File zipFile, String entryName, String pwd)
			throws IOException {
		InputStream stream = openEntry(zipFile, entryName, pwd);

		StringBuilder builder = new StringBuilder("");
		if (stream != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String line = "";
			boolean first = true;
			while ((line = reader.readLine()) != null) {
				if (!first) {
					builder.append('\n');
				}
				builder.append(line);
				first = false;
			}
			reader.close();
		}

		return builder.toString();
	}

	/**
	 * Passes an empty password, which openEntry uses only when the archive is encrypted.
	 */
	public static String readTextEntry(String zipFilePath, String entryName) throws IOException {
		return readEncryptedTextEntry(zipFilePath, entryName, "");
	}

	public static String readEncryptedTextEntry(String zipFilePath, String entryName,
			String pwd) throws IOException {
		// A null or empty path returns null, while an unopenable entry returns an empty string.
		if (StringUtils.isNotEmpty(zipFilePath)) {
			return readTextEntry(new File(zipFilePath), entryName, pwd);
		}

		return null;
	}

	/**
	 * These are compared against bare file names in backupFiles, so files with these names are
	 * left out of encrypted backups at any depth.
	 */
	private static List<String> getIgnoredZipFiles() {
		List<String> list = new ArrayList<String>();

		list.add("common_mb.db");
		list.add("common_mb.db-journal");

		return list;
	}

	/**
	 * Recursively writes file into zipOut under baseDir. The top-level call passes "" and each
	 * directory level appends its own name plus the separator, so zipping folder a puts a/b/c.txt
	 * in as entry a/b/c.txt. Directories get no entries of their own, so empty folders do not
	 * appear in the archive.
	 */
	public static void backupFiles(File file, ZipWriter zipOut, String baseDir) throws IOException {
		if (file.isDirectory()) {
			if (".assets".equals(file.getName())) {
				return;
			}
			// This is a substring test on the absolute path, so any directory whose path contains
			// temp/data, including something like temp/database, is skipped with all its contents.
			if (file.getAbsolutePath().contains("temp/data")) {
				return;
			}
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File fileSec : files) {
					backupFiles(fileSec, zipOut, baseDir + file.getName() + File.separator);
				}
			}
		} else {
			if (!getIgnoredZipFiles().contains(file.getName())) {
				String name = baseDir + file.getName();
				ZipEntry2 entry = new ZipEntry2(name);
				// Entries are written one at a time: putNextEntry starts this one, and closeEntry
				// after the copy ends it before recursion moves on.
				zipOut.putNextEntry(entry);
				FileInputStream in = new FileInputStream(file);
				try {
					long st = System.currentTimeMillis();
					LogHelper.logWarn("备份", file.getName() + "开始复制");
					IOUtils.copy(in, zipOut);
					long et = System.currentTimeMillis();
					// Elapsed time is logged in seconds, so 2500 ms logs 2.5.
					LogHelper.logWarn("备份", file.getName() + "备份完成，用时：" + (et - st) / 1000f);
					zipOut.closeEntry();
				} finally {
					in.close();
				}
			}
		}
	}

	/**
	 * Uses the same entry-name layout as backupFiles but on a plain ZipOutputStream, with no
	 * skipped names or folders; a file passed at top level becomes an entry with just its name.
	 */
	public static void addToZip(File file, ZipOutputStream zipOut, String baseDir)
			throws IOException {

		if (file.isDirectory()) {

			File[] files = file.listFiles();
			for (File fileSec : files) {
				addToZip(fileSec, zipOut, baseDir + file.getName() + File.separator);
			}

		} else {

			String name = baseDir + file.getName();
			ZipEntry entry = new ZipEntry(name);
			zipOut.putNextEntry(entry);
			FileInputStream in = new FileInputStream(file);
			try {
				IOUtils.copy(in, zipOut);
				zipOut.closeEntry();
			} finally {
				in.close();
			}
		}

	}

	/**
	 * 解压zip对象中的文件到指定目录
	 * 
	 * @throws IOException
	 */
	public static void unzip(InputStream zipStream, String baseDir) throws IOException {

		// Wrapping the caller's stream means closing inZip in the finally block also closes
		// zipStream.
		ZipInputStream inZip = new ZipInputStream(zipStream);
		try {
			ZipEntry zipEntry = null;
			while ((zipEntry = inZip.getNextEntry()) != null) {

				String entryName = zipEntry.getName();
				// Only one leading / or \ is removed, so "/x/y" becomes "x/y"; resolveEntryFile
				// still checks whatever remains.
				if (entryName.startsWith("/") || entryName.startsWith("\\")) {
					entryName = entryName.substring(1);
				}

				// The check runs before anything is created, so an entry like ../x stops the whole
				// extraction with an IOException, while files already written stay on disk.
				File file = resolveEntryFile(baseDir, entryName);
				if (zipEntry.isDirectory()) {
					if (!file.exists()) {
						file.mkdirs();
					}
				} else {
					// openOutputStream creates missing parent directories, so file entries extract
					// even when the archive lists no directory entries; existing files are
					// overwritten.
					FileOutputStream fos = FileUtils.openOutputStream(file);
					try {
						// Copying from inZip reads only the current entry's data, and getNextEntry
						// then advances to the next entry.
						IOUtils.copy(inZip, fos);

						fos.flush();
					} finally {
						fos.close();
					}
				}
			}
		} finally {
			inZip.close();
		}
	}

	// Keeps the first keepCount entries of each sorted listing and removes the rest
	public static void trimOldFiles(String filePath, int keepCount) {
		File logDir = new File(filePath);

		// A missing path or a plain file returns without deleting anything.
		if (!logDir.exists() || logDir.isFile()) {
			return;
		}
		// With keepCount 3 and five matching files, the fourth and fifth in TrimComparator order
		// are deleted; a keepCount of 0 or less deletes every match.
		File[] logFiles = logDir.listFiles(new TrimFilter());
		Arrays.sort(logFiles, new TrimComparator());
		int count = 0;
		for (File logFile : logFiles) {
			if (count >= keepCount) {
				try {
					// forceDelete throws on failure; the exception is printed and the loop
					// continues with the next file.
					FileUtils.forceDelete(logFile);
					FileUtils.deleteQuietly(logFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			count++;
		}

		// A second pass applies the same keepCount to entries chosen by DirTrimFilter and ordered
		// by DirTrimComparator; deleteQuietly removes each surplus directory with its contents and
		// swallows errors.
		File[] crashDirs = logDir.listFiles(new DirTrimFilter());
		Arrays.sort(crashDirs, new DirTrimComparator());
		count = 0;
		for (File crash : crashDirs) {
			if (count >= keepCount) {
				FileUtils.deleteQuietly(crash);
			}

			count++;
		}
	}

	/**
	 * 根据文件对象读取zip文件中指定的文件，自动根据是否加密加载
	 * @param entryName 文件路径名
	 */
	public static InputStream openEntry(File zipFile, String entryName, String pwd) {
		InputStream stream = null;
		try {
			ZipArchive zipFileObj = new ZipArchive(zipFile);
			if (zipFileObj.isEncrypted()) {
				stream = openEncryptedEntry(zipFile, entryName, pwd);
			} else {
				stream = openZipEntry(zipFile, entryName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stream;
	}

	/**
	 * 根据文件路径判断zip包中是否存在指定的文件
	 * @param zipFilePath 文件路径
	 * @param entryName 文件路径名
	 * @throws IOException
	 */
	public static boolean hasZipEntry(String zipFilePath, String entryName) throws IOException {
		// Only ZipException is caught and reported as false, and a null header also gives false;
		// other IOExceptions reach the caller.
		try {
			FileHeader entry = new ZipArchive(zipFilePath).getFileHeader(entryName);
			if (entry != null) {
				return true;
			}
		} catch (ZipException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 根据文件路径判断zip加密包中是否存在指定的文件
	 * @param zipFilePath 文件路径
	 * @param entryName 文件路径名
	 * @throws IOException
	 */
	public static boolean hasEncryptedZipEntry(String zipFilePath, String entryName, String pwd)
			throws IOException {
		try {
			ZipArchive zFile = new ZipArchive(zipFilePath);
			// The password is set only for encrypted archives; the header lookup is otherwise the
			// same as in hasZipEntry.
			if (zFile.isEncrypted()) {
				zFile.setPassword(pwd);
			}
			FileHeader entry = zFile.getFileHeader(entryName);
			if (entry != null) {
				return true;
			}
		} catch (ZipException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Sets the password on a fresh archive and delegates to the private openZipEntry, which opens
	 * the stream with that password; returns null on failure.
	 */
	private static InputStream openEncryptedEntry(File zipFile, String entryName, String pwd) {
		InputStream stream = null;
		try {
			ZipArchive zFile = new ZipArchive(zipFile);
			zFile.setPassword(pwd);

			stream = openZipEntry(zFile, entryName);
		} catch (ZipException e) {
			e.printStackTrace();
		}

		return stream;
	}

	/**
	 * Canonicalizes both the base and the entry path, which resolves .. segments and symbolic
	 * links, and accepts the entry only if it equals the base or lies beneath it; the returned
	 * file is the uncanonicalized path.
	 */
	private static File resolveEntryFile(String baseDir, String entryName) throws IOException {
		File base = new File(baseDir, "").getCanonicalFile();
		File file = new File(baseDir, entryName);
		String canonical = file.getCanonicalPath();
		String basePath = base.getPath();
		// Appending the separator keeps a base of /data/out from accepting /data/outside/x by
		// plain prefix match.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// For example, entry ../evil.txt under /data/out canonicalizes to /data/evil.txt, matches
		// neither test and throws.
		if (!canonical.equals(base.getPath()) && !canonical.startsWith(basePath)) {
			throw new IOException("Entry is outside of the target dir: " + entryName);
		}
		return file;
	}

	public static void unzipFile(String zipPath, String baseDir) throws IOException {

		File zipFile = new File(zipPath);
		// unzip closes this stream when it closes its ZipInputStream.
		InputStream zipStream = new FileInputStream(zipFile);
		unzip(zipStream, baseDir);
	}

	/**
	 * Mirrors unzip but reads through ZipReader with the password. Directory entries are made with
	 * forceMkdir, which throws if a plain file already occupies that path.
	 */
	public static void unzipEncryptedFile(String zipPath, String baseDir, String pwd)
			throws IOException {

		File zipFile = new File(zipPath);
		FileInputStream fileIn = new FileInputStream(zipFile);
		ZipReader inZip = null;
		try {
			inZip = new ZipReader(fileIn, pwd);
			ZipEntry2 zipEntry = null;
			while ((zipEntry = inZip.getNextEntry()) != null) {

				String entryName = zipEntry.getName();
				if (entryName.startsWith("/") || entryName.startsWith("\\")) {
					entryName = entryName.substring(1);
				}

				File file = resolveEntryFile(baseDir, entryName);
				if (zipEntry.isDirectory()) {
					FileUtils.forceMkdir(file);
				} else {
					FileOutputStream fos = FileUtils.openOutputStream(file);
					try {
						IOUtils.copy(inZip, fos);

						fos.flush();
					} finally {
						fos.close();
					}
				}
			}
		} finally {
			// inZip stays null if the ZipReader constructor threw, so fileIn is closed on its own
			// in every case.
			if (inZip != null) {
				inZip.close();
			}
			fileIn.close();
		}
	}

	/**
	 * zipPath names the source file or directory and destPath the archive to create; a source
	 * directory named docs becomes the top-level folder docs/ inside the archive.
	 */
	public static void zipFile(String zipPath, String destPath) throws IOException {

		File srcFile = new File(zipPath);
		File destFile = new File(destPath);

		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(destFile));
		try {
			zipOut.setMethod(ZipOutputStream.DEFLATED);
			// BEST_COMPRESSION is deflate level 9, favouring smaller output over speed.
			zipOut.setLevel(Deflater.BEST_COMPRESSION);
			addToZip(srcFile, zipOut, "");
		} finally {
			zipOut.close();
		}
	}

	/**
	 * Works like zipFile but writes through ZipWriter with pwd and uses backupFiles, so the
	 * .assets, temp/data and ignored-name exclusions apply.
	 */
	public static void zipEncryptedFile(String zipPath, String destPath, String pwd)
			throws IOException {

		File srcFile = new File(zipPath);
		File destFile = new File(destPath);

		ZipWriter zipOut = new ZipWriter(new FileOutputStream(destFile), pwd);
		try {
			zipOut.setMethod(ZipOutputStream.DEFLATED);
			zipOut.setLevel(Deflater.BEST_COMPRESSION);

			backupFiles(srcFile, zipOut, "");
		} finally {
			zipOut.close();
		}
	}

	/**
	 * Adds each child of the base directory with an empty prefix, so the base folder is not part
	 * of entry names: base/docs/a.txt becomes docs/a.txt. A path that is not a directory adds no
	 * entries.
	 */
	public static void zipDirectoryContents(String baseDirPath, String zipPath) throws IOException {
		File destFile = new File(zipPath);

		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(destFile));
		try {
			zipOut.setMethod(ZipOutputStream.DEFLATED);
			zipOut.setLevel(Deflater.BEST_COMPRESSION);

			File zipFile = new File(baseDirPath);

			if (zipFile.isDirectory()) {
				File[] files = zipFile.listFiles();
				for (File f : files) {
					ZipUtils.addToZip(f, zipOut, "");
				}
			}
		} finally {
			zipOut.close();
		}
	}

	/**
	 * Encrypted counterpart of zipDirectoryContents; each child goes through backupFiles, so its
	 * exclusions apply, including a top-level child named .assets.
	 */
	public static void zipEncryptedDirectoryContents(String baseDirPath, String zipPath, String pwd)
			throws IOException {
		File destFile = new File(zipPath);

		ZipWriter zipOut = new ZipWriter(new FileOutputStream(destFile), pwd);
		try {
			zipOut.setMethod(ZipOutputStream.DEFLATED);
			zipOut.setLevel(Deflater.BEST_COMPRESSION);

			File zipFile = new File(baseDirPath);

			if (zipFile.isDirectory()) {
				File[] files = zipFile.listFiles();
				for (File f : files) {
					ZipUtils.backupFiles(f, zipOut, "");
				}
			}
		} finally {
			zipOut.close();
		}
	}

	/**
	 * Returns an open ZipWriter set up like the other encrypted writers; the caller adds entries,
	 * for example with backupFiles, and closing it is left to the caller.
	 */
	public static ZipWriter createEncryptedZip(String zipPath, String pwd) throws IOException {
		File destFile = new File(zipPath);

		ZipWriter zipOut = new ZipWriter(new FileOutputStream(destFile), pwd);
		zipOut.setMethod(ZipOutputStream.DEFLATED);
		zipOut.setLevel(Deflater.BEST_COMPRESSION);

		return zipOut;
	}
}
