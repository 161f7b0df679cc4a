package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Base64;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static app helpers: assets, zips, streams, packages, serialization and image options.
 */
public class AppUtils {
	private static final String TAG = "AppUtils";

	/** Extra option handed to every filter's FilterConfigBuilder; none is set by default. */
	public static Object filterOption;

	/**
	 * Copies an asset file, or an asset directory with everything under it, to destPath.
	 * Existing files are overwritten.
	 */
	public static void copyAsset(Context context, String assetPath, String destPath) {
		AssetManager assetManager = context.getAssets();
		// Each recursive call catches its own failure, so one unreadable child is logged and its
		// siblings are still copied.
		try {
			String[] children = assetManager.list(assetPath);
			// A file lists no children, so an empty asset directory also takes this branch.
			if (children == null || children.length == 0) {
				// No children: a plain file
				InputStream in = assetManager.open(assetPath);
				try {
					copyToFile(in, new File(destPath));
				} finally {
					in.close();
				}
			} else {
				// The directory is made before recursing into it; files get their parent
				// directories from copyToFile.
				new File(destPath).mkdirs();
				for (String child : children) {
					copyAsset(context, assetPath + "/" + child, destPath + "/" + child);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to copy asset " + assetPath, e);
		}
	}

	/**
	 * Extracts zipPath into destDir. Returns 0 on success, -1 when the zip cannot be read or a
	 * file cannot be written.
	 */
	public static int unzip(String zipPath, String destDir) {
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(zipPath));
			new File(destDir).mkdirs();
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Reads only to the end of the current entry and leaves zin open for the next
					// one.
					copyToFile(zin, target);
				}
				zin.closeEntry();
			}
			// A zip with no entries also returns 0.
			return 0;
		} catch (IOException e) {
			Log.e(TAG, "Failed to unzip " + zipPath, e);
			return -1;
		} finally {
			// Closing zin also closes the FileInputStream under it.
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	/**
	 * Writes everything left in the stream to file, creating its directories. The stream is not
	 * closed.
	 */
	public static void copyToFile(InputStream in, File file) throws IOException {
		ImageFileUtils.ensureParentDirectory(file);
		OutputStream out = new FileOutputStream(file);
		// The caller keeps ownership of in; only out is closed here, even when a read or write
		// fails.
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
		}
	}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Decoded once at the end, so a multibyte character split across two reads stays
			// intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** The last path segment of a URL or path, e.g. "http://host/a/f.zip" gives "f.zip". */
	public static String getFileName(String url) {
		// Without a slash, lastIndexOf is -1 and the whole string is returned; a trailing slash
		// gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Java-serializes the object into a Base64 string; null when it cannot be serialized. */
	public static String serialize(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closed before the bytes are taken, so the block data still buffered in the stream is
			// flushed into them.
			out.close();
			// NO_WRAP keeps the result on one line; deserialize decodes with the same flag.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// A non-serializable object throws NotSerializableException, which is an IOException,
			// so it ends here.
			Log.e(TAG, "Failed to serialize", e);
			return null;
		}
	}

	/** Reverse of serialize; null when the string does not hold a readable object. */
	public static Object deserialize(String string) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to deserialize", e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Failed to deserialize", e);
		} catch (IllegalArgumentException e) {
			// not Base64
			Log.e(TAG, "Failed to deserialize", e);
		}
		return null;
	}

	/** Image loader options that cache in memory and on disk. */
	public static DisplayImageOptions.Builder createDisplayOptionsBuilder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}
}
