/*
 * Loads the whole specification file into memory, decodes it as UTF-8 and passes the text to
 * GeneRegulationFileParser.parse, which builds the specification.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import mx.sydavio.iimas.griffin.grn.explorer.GeneRegulationSpecification;

import org.apache.log4j.Logger;

/**
 * Reads a specification file (UTF-8).
 */
public class SpecificationFileReader {

	private static final Logger log = Logger.getLogger(SpecificationFileReader.class);

	private String path;

	public SpecificationFileReader(String path) {
		this.path = path;
	}

	public GeneRegulationSpecification read() {
		try {
			return GeneRegulationFileParser.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (IOException ioe) {
			// An unreadable file is logged with its path and rethrown unchecked, so read()
			// declares no checked exception.
			log.error("Error reading specification file: " + path);
			throw new RuntimeException(ioe);
		}
	}
}
