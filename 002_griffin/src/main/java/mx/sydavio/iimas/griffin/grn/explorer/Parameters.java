package mx.sydavio.iimas.griffin.grn.explorer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The options of a program: those of <code>app.properties</code> on the
 * classpath, each one overridden by the Java system property of its name.
 */
public class Parameters {

	private static final Logger log = Logger.getLogger(Parameters.class);

	private static final String FILE = "app.properties";

	private Properties properties = new Properties();

	/**
	 * Each instance reads app.properties once from the classpath. A missing file or a read error
	 * fails the constructor with a RuntimeException that wraps an IOException.
	 */
	public Parameters() {
		try (InputStream input = Parameters.class.getClassLoader().getResourceAsStream(FILE)) {
			if (input == null)
				throw new IOException(FILE + " not found on the classpath");
			properties.load(input);
		} catch (IOException ioe) {
			log.error("Error reading " + FILE);
			throw new RuntimeException(ioe);
		}
	}

	public String get(String key) {
		// A system property of the same name wins; the result is null when neither source defines
		// the key.
		return System.getProperty(key, properties.getProperty(key));
	}
}
