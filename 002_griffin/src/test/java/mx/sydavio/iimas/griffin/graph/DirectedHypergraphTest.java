/*
 * Builds a three-vertex directed hypergraph with one edge from a to b and one from {a, b} to c,
 * then checks the incoming and outgoing edge lookups of each vertex.
 */
package mx.sydavio.iimas.griffin.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class DirectedHypergraphTest {

	@Test
	public void incomingAndOutgoingEdges() {
		DirectedHypergraph<String> graph = new DirectedHypergraph<>();
		DirectedHypergraph<String>.Vertex a = graph.new Vertex("a"), b = graph.new Vertex("b"),
				c = graph.new Vertex("c");
		DirectedHypergraph<String>.DirectedHyperEdge ab = graph.new DirectedHyperEdge(Collections.singleton(b),
				Collections.singleton(a));
		DirectedHypergraph<String>.DirectedHyperEdge abToC = graph.new DirectedHyperEdge(Collections.singleton(c),
				new HashSet<>(Arrays.asList(a, b)));
		graph.setVertices(new HashSet<>(Arrays.asList(a, b, c)));
		graph.setEdges(new HashSet<>(Arrays.asList(ab, abToC)));

		// A new Vertex with the same label finds a's edges, so lookups go by vertex equality
		// rather than identity.
		assertEquals(new HashSet<>(Arrays.asList(ab, abToC)), graph.getOutgoingEdges(graph.new Vertex("a")));
		assertEquals(Collections.singleton(abToC), graph.getOutgoingEdges(b));
		assertEquals(Collections.singleton(ab), graph.getIncomingEdges(b));
		assertEquals(Collections.singleton(abToC), graph.getIncomingEdges(c));
		// A vertex with no edges in a direction yields null, not an empty set.
		assertNull(graph.getIncomingEdges(a));
		assertNull(graph.getOutgoingEdges(c));
	}
}
