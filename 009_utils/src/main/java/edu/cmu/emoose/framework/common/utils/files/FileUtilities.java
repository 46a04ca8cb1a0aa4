package edu.cmu.emoose.framework.common.utils.files;

import java.io.File;

/**
 * Assorted filesystem-specific utilities. 
 */
public class FileUtilities {
	
	
	/**
	 * Creates the system path associated with the given path, if it
	 * doesn't already exist (e.g., if path is "C:\stuff\emoose\feburary", 
	 * this method ensures that C:\stuff\emoose\feburary exists).
	 * 
	 */
	public static boolean createPathIfNecessary(String path) {
		// Returns true if the path already exists, even when it is a file rather than a directory.
		try {
			File f = new File(path);
			if (f.exists()) {
				return true;
			}

			// mkdirs also creates any missing parent directories; false means the full path could
			// not be created.
			boolean success = (new File(path)).mkdirs();
			if (success) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Gets the path separator associated with the underlying OS. 
	 * e.g., "\" for Windows, "/" for *nix
	 */
	public static String getPathSeparator() {
		try {
			// Returns null if the property is not set; the "/" fallback is used only when reading
			// it throws.
			String osFileSep = System.getProperty("file.separator");
			return osFileSep;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "/";
	}
	
	/**
	 * Instead of requiring the caller to remember the path separator and/or 
	 * building the underlying path string by hand, this method prepends the
	 * current user's home directory to the path.
	 */
	public static String createPathUnderUserHome(String subpath) {
		try {
			String osArch = System.getProperty("os.arch");
			String osName = System.getProperty("os.name");
			String osFileSep = System.getProperty("file.separator");
			String osPathSep = System.getProperty("path.separator");
			String userHome = System.getProperty("user.home");
			String userAccount = System.getProperty("user.account");
			
			// For user.home "/home/u" and subpath "docs" on a "/" system this gives
			// "/home/u/docs".
			String path = userHome + osFileSep + subpath;
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			
		}		
		// Empty result signals that reading a system property threw.
		return "";
	}
}
