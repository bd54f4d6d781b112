/*
 * Builds per-user, per-house paths under the app's external files directory, in the form
 * "<root>/KYSOFT/<user>/<houseId>/...", and offers file copy, move, delete, zip, unzip and text
 * read/write helpers on top of them. A house is saved by serializing a KYHouse with the Gson
 * instance from getGSON, writing it to "<houseId>.lf" inside the house folder and then optionally
 * recording it in the LitePal KYProject table. Zipping walks a house folder recursively into a
 * temporary zip next to that folder and then moves the zip inside it. Unzipping rejects any entry
 * that would resolve outside the target directory. Most house-level methods take the user folder
 * name from KCLFApplication.context.loadUserInfo().PhoneNum, so the application context must be
 * set up before they run; the async helpers run on a new Thread and call their listener on that
 * thread.
 */
package com.kc.intelpaint.utils;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYDoorOrientation;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYFurnitureType;
import com.kc.intelpaint.draw.bean.KYGroundSignType;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYStairsType;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.draw.bean.KYWindowType;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.graph.KCanvas;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.kjl.FloorPlan;
import com.kc.intelpaint.kjl.KJLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.litepal.crud.DataSupport;

import app.dxf.DxfExporter;

import app.photo.CopyResultListener;
import app.photo.FileCheckCallback;

import app.geometry.DeepCopier;
import app.geometry.DoorTypeAdapter;
import app.geometry.KYFurnitureTypeAdapter;
import app.geometry.KYGroundSignTypeAdapter;
import app.geometry.KYDoorOrientationAdapter;
import app.geometry.KYPillarTypeAdapter;
import app.geometry.KYStairsTypeAdapter;
import app.geometry.KYWallSignTypeAdapter;
import app.geometry.KYWindowTypeAdapter;

/**
 * All members are static and there is no mutable state, so the helpers can be called from any
 * thread; concurrent writes to the same path are not coordinated.
 */
public class FileHelpUtils {
	private static final String TAG = FileHelpUtils.class.getSimpleName();
	/**
	 * Used as the read buffer size in copySdcardFile and unzipFileByKeyword.
	 */
	public static final int KB = 1024;
	
	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount reports a different state string and returns
	 * false.
	 */
	public static boolean haveSdcard(){
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}

	/**
	 * Adds a writability check on the storage root to the mounted check in haveSdcard.
	 */
	public static boolean sdCardIsAvailable() {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return new File(Environment.getExternalStorageDirectory().getPath()).canWrite();
		}
		return false;
	}

	/**
	 * Folder of a house inside the user's folder.
	 *
	 * @param userName
	 * @param houseId
	 * @return
	 */
	public static String getFilePath(String userName, String houseId) {
		// No argument checks here, so a null user or house is appended as the text "null"; for
		// example ("u", "h") gives "<root>/KYSOFT/u/h".
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId);
		return sb.toString();
	}

	/**
	 * Returns null when the user or house is empty or "null". An empty file name falls back to the
	 * house id, so ("u", "h", null, "lf") gives "<root>/KYSOFT/u/h/h.lf"; ext is not checked.
	 */
	public static String getFilePath(String userName, String houseId, String fileName, String ext) {
		if (isNullString(userName)) {
			return null;
		}
		if (isNullString(houseId)) {
			return null;
		}
		if (isNullString(fileName)) {
			fileName = houseId;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append(fileName);
		sb.append(".").append(ext);
		return sb.toString();
	}

	/**
	 * Unlike the four-argument overload, the result sits at user level beside the house folder,
	 * with a dot between the parts: ("u", "h", "zip") gives "<root>/KYSOFT/u/h.zip".
	 */
	public static String getFilePath(String userName, String houseId, String fileName) {
		if (isNullString(userName)) {
			return null;
		}
		if (isNullString(houseId)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(".").append(fileName);
		return sb.toString();
	}

	/**
	 * Edited photos go to "<root>/KYSOFT/<user>/<houseId>/photos"; SaveEditedPhotoShot adds an
	 * "editor" subfolder below it.
	 */
	public static String getEditPhotoPath(String userName, String houseId) {
		if (isNullString(userName)) {
			return null;
		}
		if (isNullString(houseId)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append("photos");
		return sb.toString();
	}

	/**
	 * The suffix is appended directly with no dot added, so it must carry its own separator, e.g.
	 * ".zip".
	 */
	public static String getZipPath(String userName, String houseId, String fileName, String suffix) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append(fileName);
		sb.append(suffix);
		return sb.toString();
	}

	/**
	 * These resource path builders do no null checks and build the path whatever the arguments
	 * hold.
	 */
	public static String getResFilePath(String userName, String houseId, String cameraImageName) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append(cameraImageName);
		return sb.toString();
	}

	public static String getResPhotoPath(String userName, String houseId, String floorName, String cameraImageName) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append(floorName).append(File.separator);
		sb.append(cameraImageName);
		return sb.toString();
	}

	public static String getResTextPath(String userName, String houseId, String folderName, String cameraImageName, String ext) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append(folderName).append(File.separator);
		sb.append(cameraImageName);
		sb.append(".").append(ext);
		return sb.toString();
	}

	public static String getResDxfPath(String userName, String houseId, String floor, String fileName, String cad) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("KYSOFT").append(File.separator);
		sb.append(userName).append(File.separator);
		sb.append(houseId).append(File.separator);
		sb.append(floor).append(File.separator);
		sb.append(fileName).append(".").append(cad);
		return sb.toString();
	}

	/**
	 * The relative folder is appended to the app's external files root; houseId and fileName are
	 * joined with no separator between them.
	 */
	public static String getQQSharePath(String houseId, String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(getRootPath().getPath()).append(File.separator).append("Android/data/com.tencent.mobileqq/cache/share").append(File.separator);
		sb.append(houseId);
		sb.append(fileName);
		return sb.toString();
	}

	/**
	 * Every path builder in this class starts from this directory.
	 */
	public static File getRootPath() {
		return KCLFApplication.context.getApplicationContext().getExternalFilesDir("");
	}

	/**
	 * "a.b.png" gives "png". A name with no dot, or with a dot as its last character, is returned
	 * unchanged, and so are null and "".
	 */
	public static String getExtensionName(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			final int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * File not exist, create a new one.
	 *
	 * @param file The file.
	 * @return {@code true}: exists or creates successfully<br>{@code false}: not exists or creates unsuccessfully
	 */
	public static boolean createOrExistsFile(final File file) {
		if (file == null) return false;
		// An existing directory at this path returns false rather than true.
		if (file.exists()) return file.isFile();
		// The parent folders are created first so that createNewFile does not fail on a missing
		// directory.
		if (!createOrExistsDir(file.getParentFile())) return false;
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Return whether the directory exists.
	 *
	 * @param file The file.
	 * @return {@code true}: yes<br>{@code false}: no
	 */
	public static boolean createOrExistsDir(final File file) {
		// 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建成功
		return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
	}

	/**
	 * Return whether it's a string is null or empty.
	 *
	 * @param s The string
	 * @return {@code true}: yes<br>{@code false}: no
	 */
	public static boolean isNullString(@Nullable String s) {
		// The literal text "null" is also treated as empty, so a value that was stringified from
		// null is rejected too.
		return s == null || s.length() == 0 || "".equals(s) || "null".equals(s);
	}

	/**
	 * File rename.
	 *
	 * @param srcPath The path of source file.
	 * @param destPath The path of target file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean renameFile2(final String srcPath, final String destPath) {
		return new File(srcPath).renameTo(new File(destPath));
	}

	// 复制文件
	private static boolean copySdcardFile(String fromFile, String toFile) {
		// Copies in KB-sized chunks and stops when read returns 0 or -1; any exception, including
		// a missing source, returns false.
		try {
			InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[KB];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Copies the content of a directory, recursing into sub directories.
	 *
	 * @param fromDir The source directory.
	 * @param toDir The target directory.
	 * @param extra Handed on unchanged to the recursive calls.
	 * @return {@code true}: source exists<br>{@code false}: source doesn't exist
	 */
	public static boolean copyFiles(String fromDir, String toDir, String extra) {
		// Returns true as soon as the source exists, even if some file copies fail, because
		// copyFile results are not checked; existing target files are kept, since copyOrMoveFile
		// refuses to overwrite them.
		File dir = new File(fromDir);
		if (!dir.exists()) {
			return false;
		}
		File[] files = dir.listFiles();
		File targetDir = new File(toDir);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Recursion rebuilds the same subfolder layout under toDir, using "/" as the
				// separator.
				copyFiles(files[i].getPath() + "/", toDir + "/" + files[i].getName() + "/", extra);
			} else {
				copyFile(files[i].getPath(), toDir + "/" + files[i].getName());
			}
		}
		return true;
	}

	/**
	 * File delete.
	 * Delete all file.
	 *
	 * @param directory The full path of directory.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean delAllFile(String directory) {
		// A plain file is deleted and reported as true. A directory is emptied depth-first, and
		// only the final delete of the directory itself decides the result, so it fails if any
		// child was left.
		File dir = new File(directory);
		if (!dir.exists()) {
			return false;
		}
		if (dir.isFile()) {
			dir.delete();
			return true;
		}
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				delAllFile(files[i].getAbsolutePath());
			} else {
				files[i].delete();
			}
		}
		return dir.delete();
	}

	/**
	 * File delete.
	 * Delete a file; a missing file counts as deleted, an existing directory is not deleted.
	 *
	 * @param file file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean deleteFile(File file) {
		return file != null && (!file.exists() || file.isFile() && file.delete());
	}

	/**
	 * File rename.
	 *
	 * @param srcPathFile The path of source File.
	 * @param newName The new name of file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean renameFile(String srcPathFile, String newName) throws Exception {
		// Backslashes are normalized to "/" first, and the new file is placed in the same parent
		// folder. A failed renameTo returns false; otherwise the result compares the old and new
		// names.
		srcPathFile = srcPathFile.replace("\\", "/");
		File oldFile = new File(srcPathFile);
		if (!oldFile.exists()) {
			return false;
		}

		System.out.println(oldFile.exists());
		oldFile.getName();
		String newPath = oldFile.getParent() + "/" + newName;

		File newFile = new File(newPath);
		if (!oldFile.renameTo(newFile)) {
			return false;
		}

		return !newFile.getName().equals(oldFile.getName());
	}

	/**
	 * Closes the given streams, ignoring null ones.
	 *
	 * @param closeables
	 */
	public static void closeIO(Closeable... closeables) {
		// A null array and null elements are skipped; an IOException is printed and not rethrown.
		if (closeables == null) return;
		try {
			for (Closeable closeable : closeables) {
				if (closeable != null) {
					closeable.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * File copy.
	 *
	 * @param srcPath The path of source file.
	 * @param destPath The path of target file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		// Empty or "null" paths become null Files, and copyOrMoveFile then returns false.
		return copyFile(getFileByPath(srcPath), getFileByPath(destPath));
	}

	/**
	 * Get file by path.
	 *
	 * @param filePath The path of file.
	 * @return file
	 */
	public static File getFileByPath(String filePath) {
		return isNullString(filePath) ? null : new File(filePath);
	}

	/**
	 * File copy.
	 *
	 * @param srcFile The source file.
	 * @param destFile The path of target file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	private static boolean copyFile(File srcFile, File destFile) {
		return copyOrMoveFile(srcFile, destFile, false);
	}

	/**
	 * Never overwrites: an existing file at destFile returns false. An existing directory there
	 * passes this check, but writeFileFromIS then fails in createOrExistsFile.
	 */
	private static boolean copyOrMoveFile(File srcFile, File destFile, boolean isMove) {
		if (srcFile == null || destFile == null) return false;
		// srcFile doesn't exist or isn't a file then return false
		if (!srcFile.exists() || !srcFile.isFile()) return false;
		// destFile exists and is a file then return false
		if (destFile.exists()) {
			if (destFile.isFile()) {
				return false;
			}
		}
		// make directory
		if (!createOrExistsDir(destFile.getParentFile())) return false;
		try {
			// For a copy, isMove is false and the second term is always true. For a move, the
			// source is deleted only after the write succeeded; if that delete fails, the copy
			// stays in place but false is returned.
			return writeFileFromIS(destFile, new FileInputStream(srcFile), false)
					&& !(isMove && !deleteFile(srcFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Write file from input stream.
	 *
	 * @param file The file.
	 * @param is The input stream.
	 * @param append Whether to append to the end of the file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean writeFileFromIS(File file, InputStream is, boolean append) {
		// The caller's stream is consumed and closed in the finally block, so it cannot be reused.
		// With append false, any existing content is truncated.
		if (file == null || is == null) {
			closeIO(is);
			return false;
		}
		if (!createOrExistsFile(file)) {
			closeIO(is);
			return false;
		}
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file, append));
			byte data[] = new byte[KB];
			int len;
			while ((len = is.read(data, 0, 1024)) != -1) {
				os.write(data, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeIO(is, os);
		}
	}


	/**
	 * Empty or "null" paths map to null Files, which the private overload turns into false.
	 */
	public static boolean zipFile(String folderFilePath, String destZipFilePath, String comment, String rootName) throws IOException {
		return zipFile(getFileByPath(folderFilePath), getFileByPath(destZipFilePath), comment, rootName);
	}

	/**
	 * Zip file.
	 *
	 * @param srcFile The source file.
	 * @param zipFile The target file.
	 * @param comment The comment.
	 * @param rootName Leading folder name removed from the entry names.
	 * @return {@code true}: success<br>{@code false}: fail
	 * @throws IOException if an I/O error has occurred
	 */
	private static boolean zipFile(final File srcFile, final File zipFile, final String comment, String rootName) throws IOException {
		// Opening the output stream truncates any existing zip. finish and close run in the
		// finally block, so the archive is completed even when an entry throws, and the
		// IOException still propagates.
		if (srcFile == null || zipFile == null) return false;
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			return zipFile(srcFile, "", zos, comment, rootName);
		} finally {
			if (zos != null) {
				zos.finish();
				closeIO(zos);
			}
		}
	}

	/**
	 * Zip file.
	 *
	 * @param resFile      The resource file.
	 * @param rootPath     The root of file.
	 * @param zos          The ZipOutputStream.
	 * @param comment      The comment.
	 * @param destParentDir Leading folder name removed from the entry names.
	 * @return {@code true}: success<br>{@code false}: fail
	 * @throws IOException if an I/O error has occurred
	 */
	private static boolean zipFile(final File resFile, String rootPath, final ZipOutputStream zos, final String comment, String destParentDir)
			throws IOException {
		// Builds each entry's path from the top folder down. Starting from "" with source folder
		// "h" gives "h", and its child "plan.lf" gives "h/plan.lf".
		rootPath = rootPath + (isNullString(rootPath) ? "" : File.separator) + resFile.getName();
		if (resFile.isDirectory()) {
			final File[] fileList = resFile.listFiles();
			// 如果文件夹是空的,则添加到压缩包中
			if (fileList.length <= 0) {
				// An empty folder is kept as an entry whose name ends in "/", so it is recreated
				// on extraction.
				final ZipEntry zipEntry = new ZipEntry(rootPath + '/');
				if (!isNullString(comment)) {
					zipEntry.setComment(comment);
				}
				zos.putNextEntry(zipEntry);
				zos.closeEntry();
			} else {
				for (File file : fileList) {
					// Stops at the first child that returns false; entries already written stay in
					// the archive.
					if (!zipFile(file, rootPath, zos, comment, destParentDir)) {
						return false;
					}
				}
			}
		} else {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(resFile));
				final String newRootPath = DeepCopier.copy(rootPath);
				final String dest = destParentDir + "/";
				// Strips the leading "<destParentDir>/" so files land at the zip root: with
				// destParentDir "h", "h/plan.lf" becomes "plan.lf", while a name without that
				// prefix is kept whole.
				String fileName = newRootPath.startsWith(dest) ? newRootPath.substring(dest.length()) : newRootPath;
				ZipEntry entry = new ZipEntry(fileName);
				if (!isNullString(comment)) {
					entry.setComment(comment);
				}
				zos.putNextEntry(entry);
				int len;
				byte buffer[] = new byte[KB];
				while ((len = bis.read(buffer, 0, 1024)) != -1) {
					zos.write(buffer, 0, len);
				}
				zos.closeEntry();
			} finally {
				closeIO(bis);
			}
		}
		return true;
	}

	/**
	 * Empty or "null" paths become null Files, and unzipFileByKeyword then returns null, which
	 * counts as failure.
	 */
	public static boolean unzipFile(String zipFilePath, String destDirPath) throws IOException {
		return unzipFile(getFileByPath(zipFilePath), getFileByPath(destDirPath));
	}

	public static boolean unzipFile(File zipFile, File destDir) throws IOException {
		// Success requires a non-null result with at least one entry. The zip is deleted only
		// then, so a failed or empty extraction leaves it in place.
		boolean unzipSuccess = false;
		if (unzipFileByKeyword(zipFile, destDir, null) != null && unzipFileByKeyword(zipFile, destDir, null).size() > 0) {
			unzipSuccess = true;
		}
		if (unzipSuccess) {
			deleteFile(zipFile);
		}
		return unzipSuccess;
	}

	/**
	 * Decompression files according to keywords
	 *
	 * @param zipFile      The ZIP file.
	 * @param destDir      The directory of destination.
	 * @param keyword    The keyword.
	 * @return the unzipped files
	 * @throws IOException if an I/O error has occurred
	 */
	public static List<File> unzipFileByKeyword(File zipFile, File destDir, String keyword) throws IOException {
		// A null or empty keyword extracts every entry. Otherwise the keyword is matched
		// case-insensitively against the last path segment of each entry name.
		if (zipFile == null || destDir == null) return null;
		List<File> files = new ArrayList<>();
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<?> entries = zip.entries();
			ZipEntry entry;
			while (entries.hasMoreElements()) {
				entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (!isNullString(keyword)) {
					if (!getFileName(entryName).toUpperCase().contains(keyword.toUpperCase())) {
						continue;
					}
				}
				// The target path is plain string concatenation, so an entry name with ".." or nested
				// folders is resolved only by the check below.
				String filePath = destDir + File.separator + entryName;
				File file = new File(filePath);
				// Runs before anything is written for this entry. The thrown IOException aborts the
				// remaining entries, while files written for earlier entries stay on disk.
				if (!isInsideDir(destDir, file)) {
					throw new IOException("Zip entry is outside of the target directory: " + entryName);
				}
				files.add(file);
				if (entry.isDirectory()) {
					// A folder or file that cannot be created makes the whole call return null, which
					// unzipFile treats as failure.
					if (!createOrExistsDir(file)) return null;
				} else {
					if (!createOrExistsFile(file)) return null;
					BufferedInputStream bis = null;
					OutputStream os = null;
					try {
						bis = new BufferedInputStream(zip.getInputStream(entry));
						os = new BufferedOutputStream(new FileOutputStream(file));
						byte[] buffer = new byte[KB];
						int len;
						while ((len = bis.read(buffer)) != -1) {
							os.write(buffer, 0, len);
						}
					} finally {
						closeIO(bis, os);
					}
				}
			}
			return files;
		} finally {
			closeIO(zip);
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator to
	 * the prefix keeps a sibling such as "/a/bc" from passing as inside "/a/b".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

	/**
	 * "dir/sub/a.txt" gives "a.txt"; a path with no separator, "" or "null" comes back unchanged.
	 */
	public static String getFileName(String path) {
		if (isNullString(path)) return path;
		int slash = path.lastIndexOf(File.separator);
		if (slash != -1) {
			return path.substring(slash + 1);
		}
		return path;
	}

	public static boolean zipFile(String houseId) {
		if (isNullString(houseId)){
			return false;
		}
		String folderPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, houseId);
		// The temporary zip is built at user level, as "<root>/KYSOFT/u/h.zip", outside the folder
		// being zipped, so the archive never tries to include itself.
		String tempZipPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, houseId + ".zip");
		String zipPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, houseId, houseId, "zip");
		if (isNullString(folderPath)) return false;
		if (isNullString(tempZipPath)) return false;
		File file = new File(zipPath);
		// The previous "<houseId>.zip" inside the folder is removed first, both so it is not
		// packed into the new archive and because moveFile refuses to overwrite an existing file.
		if (file.exists()) {
			//覆盖存在的文件
			deleteFile(file);
		}
		try {
			// Passing houseId as rootName strips the "houseId/" prefix, so the archive holds the
			// folder's contents at its root.
			boolean b = zipFile(folderPath, tempZipPath, null, houseId);
			if (b) {
				return moveFile(tempZipPath, zipPath);
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * File move.
	 *
	 * @param srcPath The path of source file.
	 * @param destPath The path of target file.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean moveFile(String srcPath, String destPath) {
		return moveFile(getFileByPath(srcPath), getFileByPath(destPath));
	}

	private static boolean moveFile(final File srcFile, final File destFile) {
		return copyOrMoveFile(srcFile, destFile, true);
	}

	/**
	 * Reads "<root>/KYSOFT/<user>/<houseId>/<houseId>.zip" and extracts it into
	 * "<root>/KYSOFT/<user>/kyHouseId"; the zip is deleted when extraction succeeds.
	 */
	public static boolean unzipFile(String houseId) throws IOException {
		String zipPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, houseId, houseId, "zip");
		String destPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, "kyHouseId");
		return unzipFile(zipPath, destPath);
	}

	public static boolean writeFileFromString(String filePath, String content) {
		return writeFileFromString(getFileByPath(filePath), content);
	}

	/**
	 * Write file from string.
	 *
	 * @param file The file.
	 * @param content The string of content.
	 * @return {@code true}: success<br>{@code false}: fail
	 */
	public static boolean writeFileFromString(File file, String content) {
		// Null content returns false, while empty content writes an empty file. Existing content
		// is replaced, and FileWriter uses the platform default charset.
		if (file == null || content == null) return false;
		if (!createOrExistsFile(file)) return false;
		FileWriter fw = null;
		try {
			fw = new FileWriter(file, false);
			fw.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeIO(fw);
		}
	}

	public static boolean SaveKYHouse(KYHouse house, boolean updateTime) {
		try {
			// The JSON goes to "<root>/KYSOFT/<user>/<id>/<id>.lf". A null house or user throws
			// inside the try and is returned as false.
			String filepath = getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(), house.getId(), "lf");
			String filedata = getGSON().toJson(house);
			boolean success = WriteStrTOFile(filedata, filepath);
			// The database record is written only after the file write succeeded, and only when
			// updateTime is set, so a failed save never touches the KYProject table.
			if (success) {
				if (updateTime) {
					saveToDB(house);
				}
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean SaveEditedPhotoShot(Bitmap shotScreen, Bitmap editedbitmapResult, KYPhoto mKYPhoto) {

		if(shotScreen==null){
			return false;
		}

		if( editedbitmapResult ==null){
			return false;
		}
		String userName = KCLFApplication.context.loadUserInfo().PhoneNum;
		String picpath = FileHelpUtils.getEditPhotoPath(userName,mKYPhoto.getHouseId());
		if (FileHelpUtils.isNullString(picpath)) {
			return false;
		}

		String str_file = File.separator;
		// Only shotScreen is written, to "<photos>/editor/<photoId>.png";
		// ScreenShotUtil.saveBitmap decides the success that is returned.
		if (ScreenShotUtil.saveBitmap(shotScreen, picpath+str_file+"editor"+str_file+mKYPhoto.getId() + ".png"))// 保存位图
		{
			mKYPhoto.setEdtiPhotoPath(picpath+str_file+"editor"+str_file+mKYPhoto.getId() + ".png");
			return true;
		} else {
			// On failure the stored path is cleared, so the photo does not point at an image that
			// was not saved.
			mKYPhoto.setEdtiPhotoPath("");
			return false;
		}

	}

	public static boolean ScreenShot(Bitmap shotScreen, KYHouse house) {
		if (shotScreen == null) {
			return false;
		}
		String userName = KCLFApplication.context.loadUserInfo().PhoneNum;
		// The thumbnail is written to "<id>.ppng" in the house folder, and its path becomes the
		// house's image URL, which saveToDB later copies into KYProject.
		String picpath = FileHelpUtils.getFilePath(userName, house.getId(), house.getId(),"ppng");
		if (FileHelpUtils.isNullString(picpath)) {
			return false;
		}
		if (ScreenShotUtil.saveBitmap(shotScreen, picpath)) // 保存位图
		{
			house.setImgUrl(picpath);
			return true;
		} else {
			house.setImgUrl("");
			return false;
		}
	}

	public static boolean SaveDxf(KYHouse kyHouse,KCanvas mKC) {
		// Two DXF files are produced in the house folder, "house<id>.dxf" and "<id>.dxf",
		// differing only in the boolean passed to DxfExporter.
		String folderPath = getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, kyHouse.getId(), "house" + kyHouse.getId(), "dxf");
		String tempZipPath = getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, kyHouse.getId(), kyHouse.getId(), "dxf");
		if (isNullString(folderPath)){
			return false;
		}
		if (isNullString(tempZipPath)){
			return false;
		}
		try {
			// If the second export throws, the first file is already written but false is
			// returned.
			DxfExporter.exportDxf(kyHouse,folderPath, mKC,false);
			DxfExporter.exportDxf(kyHouse,tempZipPath, mKC,true);
			return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A new Gson is built on every call. Loading and saving both use it, so a KYHouse is read back
	 * with the same type adapters it was written with. serializeSpecialFloatingPointValues lets
	 * NaN and Infinity be written; Gson rejects them otherwise.
	 */
	public static Gson getGSON() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(KYDoorOrientation.class, new KYDoorOrientationAdapter());
		builder.registerTypeAdapter(KYDoorType.class, new DoorTypeAdapter());
		builder.registerTypeAdapter(KYWindowType.class, new KYWindowTypeAdapter());
		builder.registerTypeAdapter(KYWallSignType.class, new KYWallSignTypeAdapter());
		builder.registerTypeAdapter(KYFurnitureType.class, new KYFurnitureTypeAdapter());
		builder.registerTypeAdapter(KYGroundSignType.class, new KYGroundSignTypeAdapter());
		builder.registerTypeAdapter(KYStairsType.class, new KYStairsTypeAdapter());
		builder.registerTypeAdapter(KYPillarType.class, new KYPillarTypeAdapter());
		builder.serializeSpecialFloatingPointValues();
		return builder.create();
	}

	private static boolean WriteStrTOFile(String data, String filepath) {
		File f = new File(filepath);
		File FileDir = f.getParentFile();
		// Missing parent folders are created. The existing file is deleted and recreated, so the
		// new data fully replaces the old content and is never appended to it.
		if (!FileDir.exists()) {
			FileDir.mkdirs();
		}
		if (f.exists())// 判断对于文件是否存在
		{
			f.delete();
		}
		try {
			f.createNewFile();
			// PrintWriter(File) encodes with the platform default charset, which must match the
			// FileReader used in readFromFile.
			PrintWriter myprintWriter = new PrintWriter(f);
			myprintWriter.print(data);
			myprintWriter.flush();
			myprintWriter.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null when the file is missing or the JSON does not parse, because every exception is
	 * caught here; callers must check for null.
	 */
	public static KYHouse LoadKYHouse(String filepath) {
		KYHouse house = null;
		try {
			String data = readFromFile(filepath);
			house = getGSON().fromJson(data, KYHouse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return house;
	}

	public static boolean saveHouseKJL(KYHouse kyHouse) {
		try {
			// A house with no regions, or storage that isn't mounted, returns false before any
			// conversion or write is done.
			if(kyHouse.getRegions().size()==0)return  false;
			if (!haveSdcard()) return false;
			com.kc.intelpaint.kjl.FloorPlan floorPlan = KJLUtil.getFloorPlan(kyHouse);
			String data = getGSON().toJson(floorPlan);
			// The KJLUtil floor plan JSON goes to "<id>.kjl" in the house folder; any exception
			// during conversion or writing gives false.
			String folderPath = getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, kyHouse.getId(), kyHouse.getId(), "kjl");
			boolean success = WriteStrTOFile(data, folderPath);
			if (success) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads with the platform default charset and appends "\n" after every line, including the
	 * last; for JSON this extra whitespace is harmless.
	 */
	private static String readFromFile(String strfilepath) {
		StringBuilder sb = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(
					new FileReader(new File(strfilepath)));
			String line;
			sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeIO(br);
		}
		return sb.toString();
	}

	/**
	 * Decodes explicitly as UTF-8, unlike readFromFile, which relies on the default charset. Every
	 * line, including the last, is followed by "\n".
	 */
	public static String getFileString(String filePath) {
		InputStreamReader inputStreamReader = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try {
			inputStreamReader = new InputStreamReader(fis, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIO(reader);
		}
		return sb.toString();
	}

	private static void saveToDB(KYHouse house) {
		// The project is matched on the active token's user id and the lower-cased house id;
		// saveToDB always stores the id lower-cased.
		KYProject project = DataSupport.select("*").where("UserId = ? and houseUUID = ?",KCLFApplication.context.loadActiveToken().getUserId(),house.getId().toLowerCase()).findFirst(KYProject.class);
		if (project!=null) {
			ContentValues values = new ContentValues();
			values.put("CreateTime",house.getDate());
			// An existing project gets the house date, and HouseState and hasUpload are reset to
			// false. Its thumbnail is only filled in when it is empty, so an existing one is kept.
			values.put("HouseState",false);
			values.put("hasUpload",false);
			if (TextUtils.isEmpty(project.getThumbnailUrl())) {
				values.put("ThumbnailUrl",house.getImgUrl());
			}
			// The update matches on the user id and houseUUID, so only this user's row is changed.
			DataSupport.updateAll(KYProject.class,values,"UserId = ? and houseUUID = ?",KCLFApplication.context.loadActiveToken().getUserId(),project.getHouseUUID());
		} else {
			String cityArea = house.getCityArea();
			project = new KYProject();
			project.setHouseUUID(house.getId().toLowerCase());
			project.setCreateTime(house.getDate());
			project.setMeasureDate(house.getMeasureDate());
			project.setThumbnailUrl(house.getImgUrl());
			project.setHouseVersion("House_KC_New");
			project.setHouseState(false);
			project.setLocal(true);
			project.setHasUpload(false);
			project.setUserId(KCLFApplication.context.loadActiveToken().getUserId());
			if (!TextUtils.isEmpty(cityArea)) {
				// "A-B-C" gives province A, city B, region C, and a shorter string fills the
				// missing parts with the literal defaults. An empty cityArea leaves all three
				// unset.
				String[] strings = cityArea.split("-");
				project.setProvince(strings.length > 0?strings[0]:"xxxProvince");
				project.setCity(strings.length > 1?strings[1]:"xxxCity");
				project.setRegion(strings.length > 2?strings[2]:"xxxRegion");
			}
			project.setProjectName(house.getHouseName());
			project.setLocation(house.getAddress());
			project.setHouseType(house.getHouseType());
			project.save();
		}
	}

	public static void checkPath(final File file, final FileCheckCallback listener) {
		// Runs on a new background thread, and the listener is called on that thread, so UI work
		// in the callback must be posted to the main thread. An existing path reports success even
		// when it is a regular file.
		new Thread() {
			@Override
			public void run() {
				if (!file.exists()) {
					//文件夹不存在时，先创建文件夹
					boolean isMkDir = file.mkdirs();
					if (isMkDir) {
						listener.onSuccess();
					} else {
						listener.onFailure();
					}
				} else {
					listener.onSuccess();
				}
			}
		}.start();
	}

	public static void checkFilePath(final File file, final FileCheckCallback listener) {
		new Thread() {
			@Override
			public void run() {
				// The mkdirs result is not checked; if the folder still doesn't exist,
				// createNewFile throws and the listener gets onFail.
				File file1 = file.getParentFile();
				if (!file1.exists()) {
					//文件夹不存在时，先创建文件夹
					file1.mkdirs();
				}
				if (!file.exists()) {
					try {
						boolean success = file.createNewFile();
						if (success) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					} catch (IOException e) {
						e.printStackTrace();
						listener.onFailure();
					}
				} else {
					listener.onSuccess();
				}
			}
		}.start();
	}

	public static void asyncCopyFile(final String fromPath, final String toPath, final CopyResultListener listener) {
		new Thread() {
			@Override
			public void run() {
				// Follows copyOrMoveFile rules, so it fails when the target file already exists;
				// the variable holds the copy result.
				boolean isMkDir = copyFile(getFileByPath(fromPath),getFileByPath(toPath));
				if (isMkDir) {
					listener.onSuccess();
				} else {
					listener.onFailure();
				}
			}
		}.start();
	}

	public static String getJsonFromObject(Object obj) {
		if (obj != null) {
			// Uses a plain Gson without the type adapters registered in getGSON. Returns null for
			// a null object or when serialization throws.
			Gson gson = new Gson();
			String jsonStr = null;
			try {
				jsonStr = gson.toJson(obj);
				return jsonStr;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Modify file
	 *
	 * @param filePath   file path
	 * @param contentStr modify content
	 * @param append     is append, if true, write to file end; false, overwrite file
	 */
	public static void modifyFile(String filePath, String contentStr, boolean append) {
		try {
			// FileWriter creates a missing file but not missing parent folders; any IOException is
			// printed and swallowed, so callers get no failure signal.
			FileWriter writer = new FileWriter(filePath, append);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.append(contentStr);
			bufferedWriter.flush();
			bufferedWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteLocalProject(String houseUUID) {
		// Files are removed first. The result depends only on whether any KYProject row with
		// exactly this houseUUID was deleted; saveToDB stores ids lower-cased, so the value must
		// match that case.
		delAllFile(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, houseUUID.toUpperCase()));
		int i =DataSupport.deleteAll(KYProject.class,"houseUUID = ?",houseUUID);
		return i > 0;
	}
}
