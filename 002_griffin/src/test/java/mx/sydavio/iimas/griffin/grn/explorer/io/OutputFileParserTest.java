/*
 * Checks that OutputFileParser reads networks from several files in order, in both iteration
 * modes, and rejects malformed networks with ParseException.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mx.sydavio.iimas.griffin.logic.parser.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OutputFileParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the lines, joined with newlines, to a new temporary file and returns its path.
	 */
	private String file(String... lines) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void readsTheFilesInTurn() throws Exception {
		for (boolean iterationMode : new boolean[] { true, false }) {
			// Network ids may contain spaces ('n 1') and '=' may be unspaced ('n3=C: C'); the
			// blank line and the '#' comment are tolerated, and each file's gene_set covers its
			// own networks.
			OutputFileParser parser = new OutputFileParser(new String[] {
					file("gene_set = A, B # genes", "", "n 1 = A: ~B; B: A = B"),
					file("gene_set = C", "n2 = C: ~C", "n3=C: C") });
			parser.setIterationMode(iterationMode);
			String read = "";
			while (parser.hasNext()) {
				parser.readNextNetwork();
				read += parser.getCurrentId() + "{" + parser.getCurrentNetwork() + "}";
			}
			// The expected text shows the formulas reprinted, with binary subformulas bracketed
			// and no spaces.
			assertEquals("n 1{A: ~B; B: (A=B)}n2{C: ~C}n3{C: C}", read);
			assertFalse(parser.hasNext());
		}
	}

	@Test
	public void refusesMalformedNetworks() throws Exception {
		// The cases are a formula missing its operand, a rule for a gene outside gene_set, a file
		// with no gene_set, and an id without '='.
		for (String[] malformed : new String[][] { { "gene_set = A", "n = A: ~" }, { "gene_set = A", "n = B: A" },
				{ "n = A: A" }, { "gene_set = A", "n A: A" } }) {
			OutputFileParser parser = new OutputFileParser(new String[] { file(malformed) });
			parser.setIterationMode(true);
			// The error is expected to surface already from hasNext.
			assertThrows(String.join("\n", malformed), ParseException.class, parser::hasNext);
		}
	}
}
