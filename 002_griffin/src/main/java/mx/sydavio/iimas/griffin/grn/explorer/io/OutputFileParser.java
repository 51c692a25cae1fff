package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;

import org.apache.log4j.Logger;

/**
 * Reads the networks of Griffin's output files, in turn. Each file has a
 * <code>gene_set = ...</code> line, then a line <code>ID = RULES</code> a
 * network, the rules written as those of update_rules.
 */
public class OutputFileParser {

	private static final Logger log = Logger.getLogger(OutputFileParser.class);

	/**
	 * The left side is everything before the first '='; the right side must be non-empty.
	 */
	private static final Pattern ASSIGNMENT = Pattern.compile("(?<left>[^=]+)=(?<right>.+)");

	private String[] files;
	/**
	 * -1 before the first file is opened; afterwards, the index of the current or last opened
	 * file.
	 */
	private int fileIndex = -1;
	private BufferedReader reader;
	private Map<Integer, Gene> geneOf;
	private boolean iterationMode;
	/**
	 * ids and networks are filled and polled together, so the same position holds a network and
	 * its ID.
	 */
	private Deque<String> ids = new ArrayDeque<>();
	private Deque<BooleanGeneRegulatoryNetwork> networks = new ArrayDeque<>();
	private String currentId;
	private BooleanGeneRegulatoryNetwork currentNetwork;

	public OutputFileParser(String[] files) {
		this.files = files;
	}

	/**
	 * With true, the files are read line by line as the networks are asked for; with false, all the networks
	 * are read at the first call.
	 */
	public void setIterationMode(boolean iterationMode) {
		this.iterationMode = iterationMode;
	}

	/**
	 * Outside iteration mode, the first call with an empty queue reads every remaining file, and
	 * later calls are served from the queue. In iteration mode, a call reads at most one network.
	 */
	public boolean hasNext() {
		if (networks.isEmpty()) {
			if (iterationMode)
				readNetwork();
			else
				while (readNetwork())
					;
		}
		return !networks.isEmpty();
	}

	public void readNextNetwork() {
		if (!hasNext())
			throw new IllegalStateException("There is no next network");
		currentId = ids.poll();
		currentNetwork = networks.poll();
	}

	public BooleanGeneRegulatoryNetwork getCurrentNetwork() {
		return currentNetwork;
	}

	public String getCurrentId() {
		return currentId;
	}

	/**
	 * Reads lines until a network is read; false at the end of the last file.
	 */
	private boolean readNetwork() {
		try {
			while (true) {
				// reader is null before the first file and after each file ends.
				String line = reader != null ? reader.readLine() : null;
				if (line != null) {
					if (parseLine(GeneRegulationFileParser.removeComments(line)))
						return true;
					continue;
				}
				// At the end of a file, close it and open the next one. geneOf is reset, so every
				// file needs its own gene_set.
				close();
				// Once the files run out this stays false on every later call, and an empty array
				// gives false at once.
				if (fileIndex + 1 >= files.length)
					return false;
				reader = Files.newBufferedReader(Paths.get(files[++fileIndex]), StandardCharsets.UTF_8);
				geneOf = null;
			}
		} catch (IOException ioe) {
			// fileIndex is already advanced when opening fails, so the message names the file that
			// failed.
			log.error("Error reading output file: " + files[fileIndex]);
			throw new RuntimeException(ioe);
		} catch (ParseException pe) {
			// A parse error closes the current file. A later call carries on with the next file.
			close();
			throw pe;
		}
	}

	/**
	 * Closes the file being read, for a caller that stops before the last network.
	 */
	public void close() {
		// Does nothing when no file is open; reader is cleared so the next read opens the
		// following file.
		try {
			if (reader != null)
				reader.close();
			reader = null;
		} catch (IOException ioe) {
			log.error("Error closing output file: " + files[fileIndex]);
			throw new RuntimeException(ioe);
		}
	}

	private boolean parseLine(String line) {
		// Blank lines, including lines left empty by comment removal, produce no network.
		if (line.trim().isEmpty())
			return false;
		Matcher matcher = ASSIGNMENT.matcher(line);
		if (!matcher.matches())
			throw new ParseException("ID = RULES expected, found: " + line.trim());
		// A gene_set line later in the same file replaces the gene positions for the lines after
		// it.
		if (matcher.group("left").matches(AssignmentType.GENE_SET.getKey())) {
			geneOf = new GeneListValue(matcher.group("right")).getGeneOf();
			return false;
		}
		if (geneOf == null)
			throw new ParseException("gene_set expected before the networks of " + files[fileIndex]);
		// The ID is trimmed; the rules are parsed against the current gene positions.
		ids.add(matcher.group("left").trim());
		networks.add(new BooleanGeneRegulatoryNetwork(
				new UpdateRulesValue(matcher.group("right"), geneOf).getStateTransitionRules()));
		if (log.isDebugEnabled())
			log.debug("network read: " + ids.peekLast());
		return true;
	}
}
