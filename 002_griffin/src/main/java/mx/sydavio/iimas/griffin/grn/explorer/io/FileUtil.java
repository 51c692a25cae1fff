/*
 * Opens and closes UTF-8 text writers, logging each IOException before rethrowing it wrapped in a
 * RuntimeException.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

public class FileUtil {

	private static final Logger log = Logger.getLogger(FileUtil.class);

	public static BufferedWriter createWriter(String path) {
		try {
			// With no open options, an existing file is truncated and a missing one created.
			return Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException ioe) {
			log.error("Error creating file: " + path);
			throw new RuntimeException(ioe);
		}
	}

	public static void closeWriter(BufferedWriter writer) {
		try {
			// Closing flushes the buffer, so text written but never closed may not reach the file.
			writer.close();
		} catch (IOException ioe) {
			log.error("Error closing file");
			throw new RuntimeException(ioe);
		}
	}
}
