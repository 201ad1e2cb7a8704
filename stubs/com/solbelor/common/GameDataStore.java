package com.solbelor.common;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The maker's shared game data: one text file per app on external storage, a line per entry.
 */
public final class GameDataStore {
	private static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), name + ".dat");
	}

	public static void save(String name, List<String> lines) throws IOException {
		FileWriter writer = new FileWriter(file(name));
		try {
			for (String line : lines)
				writer.write(line + "\n");
		} finally {
			writer.close();
		}
	}
}
