package com.hp.lft.report.internal;

import java.io.File;

public class Constants {

	/**
	 * Image folders, relative to the report folder.
	 */
	public static class Snapshots {
		/**
		 * Built with File.separator: backslashes on Windows, slashes elsewhere.
		 */
		public static final String SnapshotsFolder = "Resources" + File.separator + "Snapshots";
		public static final String UserFolder = "Resources" + File.separator + "User";
	}
}
