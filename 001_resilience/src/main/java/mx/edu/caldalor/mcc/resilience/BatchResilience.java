/*
 * Computes resilience figures for each network in a results file and writes one comma-separated
 * line per network. main takes the input path and the mutation probability from the arguments and
 * the output path from the configured parameters. computeResiliences builds one ResilienceAnalyzer
 * per network, and writeResiliences formats that analyzer's results. The parser and writer are
 * closed in main's finally block, so they are released even when a write fails.
 */
package mx.edu.caldalor.mcc.resilience;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.SynchronousAttractorBasin;
import mx.sydavio.iimas.griffin.grn.explorer.Parameters;
import mx.sydavio.iimas.griffin.grn.explorer.io.FileUtil;
import mx.sydavio.iimas.griffin.grn.explorer.io.OutputFileParser;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;

public class BatchResilience {
	private final static Logger log = Logger.getLogger(BatchResilience.class);

	private final static String FIELD_SEPARATOR = ",";

	private static String RESILIENCE_OUT_FILE = "app.option.resilience.out.file";

	public static void main(String[] args) {
		// args[1] is the per-gene mutation probability; args[0] is the single input file handed to
		// the parser.
		double mutationProbability = Double.parseDouble(args[1]);
		Parameters parameters = new Parameters();
		OutputFileParser parser = new OutputFileParser(new String[] { args[0] });
		parser.setIterationMode(true);
		BufferedWriter writer = FileUtil.createWriter(parameters.get(RESILIENCE_OUT_FILE));
		log.debug("computing resiliences with probability of mutation: " + mutationProbability);
		try {
			computeResiliences(writer, parser, mutationProbability);
		} finally {
			parser.close();
			FileUtil.closeWriter(writer);
		}
	}

	private static void computeResiliences(BufferedWriter writer, OutputFileParser parser, double mutationProbability) {
		while (parser.hasNext()) {
			// readNextNetwork must run before getCurrentNetwork and getCurrentId, which report the
			// network just read.
			parser.readNextNetwork();
			BooleanGeneRegulatoryNetwork network = parser.getCurrentNetwork();
			log.info(network);
			ResilienceAnalyzer analyzer = new ResilienceAnalyzer(network, mutationProbability);
			writeResiliences(writer, analyzer, parser.getCurrentId());
		}
	}

	private static void writeResiliences(BufferedWriter writer, ResilienceAnalyzer analyzer, String id) {
		try {
			// The line holds the id and the basin count, then five fields per basin: attractor
			// size, attractor formula, basin size, basin formula and resilience. The bracketed
			// transition rows come last, so two basins end like [0.9 0.1;0.2 0.8;].
			String line = id + FIELD_SEPARATOR + analyzer.resiliences().size();
			Map<SynchronousAttractorBasin, Double> resMap = analyzer.resiliences();
			List<SynchronousAttractorBasin> basins = analyzer.getBasins();
			Map<SynchronousAttractorBasin, double[]> iresMap = analyzer.instantaneousResiliences();
			// Iterating getBasins fixes the basin order, because the resilience map is keyed by
			// basin and gives no order of its own.
			for (SynchronousAttractorBasin basin : basins) {
				line += FIELD_SEPARATOR + analyzer.count(basin.getAttractorBDD()) + FIELD_SEPARATOR
						+ (analyzer.getBDDModule().asFormula(basin.getAttractorBDD())) + FIELD_SEPARATOR
						+ analyzer.count(basin.getBasin()) + FIELD_SEPARATOR
						+ (analyzer.getBDDModule().asFormula(basin.getBasin()));
				line += FIELD_SEPARATOR + resMap.get(basin);
			}
			line += FIELD_SEPARATOR + "[";
			for (SynchronousAttractorBasin basin : basins) {
				List<Double> ir = Arrays.asList(ArrayUtils.toObject(iresMap.get(basin)));
				line += ir.stream().map(i -> String.valueOf(i)).collect(Collectors.joining(" ")) + ";";
			}
			line += "]";
			log.debug("writing resilience info: " + line);
			writer.write(line + System.lineSeparator());
		} catch (IOException ioe) {
			log.error("Error writing to resilience file");
			// Rethrowing unchecked ends the loop in computeResiliences, and main's finally block
			// still closes both files.
			throw new RuntimeException(ioe);
		}

	}
}
