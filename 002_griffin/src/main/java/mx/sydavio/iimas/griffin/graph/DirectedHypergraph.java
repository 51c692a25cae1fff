package mx.sydavio.iimas.griffin.graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// 
// DirectedHypergraph: definition of vertices and (hyper)edges
// D = <N, E>
// where D represents a directed hypergraph, N is a set of vertices and E a set of edges of the graph
// E is defined as follows:
//
// Each edge e in E (class DirectedHyperEdge) in the hypergraph represents a relation tail(e) -> head(e),
// and it is composed of two elements:
// e = (tail(e),head(e))
// tail(e) : set of vertices the edge leaves from
// head(e) : set of vertices the edge points to
//
public class DirectedHypergraph<T> {
	private Set<Vertex> vertices;
	private Set<DirectedHyperEdge> edges;
	
	private Map<Vertex, Set<DirectedHyperEdge>> incomingEdgesOf;
	private Map<Vertex, Set<DirectedHyperEdge>> outgoingEdgesOf;
	
	/**
	 * Leaves all fields null until a subclass calls setVertices and setEdges.
	 */
	protected DirectedHypergraph(){}
	
	public DirectedHypergraph(Set<Vertex> vertices, Set<DirectedHyperEdge> edges){
		setVertices(vertices);
		setEdges(edges);
	}
	
	public Set<Vertex> getVertices(){
		return this.vertices;
	}
	
	protected void setVertices(Set<Vertex> vertices){
		this.vertices = vertices;
	}

	/**
	 * Both indexes are rebuilt from scratch. A vertex that heads no edge gets no incoming entry,
	 * and one that tails no edge gets no outgoing entry.
	 */
	private void updateMaps(Set<DirectedHyperEdge> edges){
		this.incomingEdgesOf = new HashMap<Vertex, Set<DirectedHyperEdge>>();
		this.outgoingEdgesOf = new HashMap<Vertex, Set<DirectedHyperEdge>>();
		for(DirectedHyperEdge edge : edges){
			for(Vertex vertex : edge.getHead()){
				if(!this.incomingEdgesOf.containsKey(vertex))
					this.incomingEdgesOf.put(vertex, new HashSet<DirectedHyperEdge>());
				this.incomingEdgesOf.get(vertex).add(edge);
			}
			for(Vertex vertex : edge.getTail()){
				if(!this.outgoingEdgesOf.containsKey(vertex))
					this.outgoingEdgesOf.put(vertex, new HashSet<DirectedHyperEdge>());
				this.outgoingEdgesOf.get(vertex).add(edge);
			}
		}
	}
	
	/**
	 * The set is kept by reference. Edges added to it later are missing from the indexes until
	 * setEdges is called again.
	 */
	protected void setEdges(Set<DirectedHyperEdge> edges){
		this.edges = edges;
		updateMaps(edges);
	}

	public Set<DirectedHyperEdge> getEdges(){
		return this.edges;
	}
	
	/**
	 * Returns null, not an empty set, when the vertex has no incoming edge.
	 */
	public Set<DirectedHyperEdge> getIncomingEdges(Vertex vertex){
		return this.incomingEdgesOf.get(vertex);
	}
	
	/**
	 * Returns null when the vertex has no outgoing edge.
	 */
	public Set<DirectedHyperEdge> getOutgoingEdges(Vertex vertex){
		return this.outgoingEdgesOf.get(vertex);
	}
	
	public class Vertex{
		private T value;
		
		public Vertex(T value){
			this.value = value;
		}
		
		public T getValue(){
			return this.value;
		}
		
		@Override
		public String toString(){
			return this.value.toString();
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((getOuterType() == null) ? 0 : getOuterType().hashCode());
			result = prime * result + ((value == null) ? 0 : value.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Vertex other = (Vertex) obj;
			// Equality includes the owning graph, so vertices with equal values in two different
			// graphs are unequal. hashCode mixes in the owner for the same reason.
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (value == null) {
				if (other.value != null)
					return false;
			} else if (!value.equals(other.value))
				return false;
			return true;
		}

		private DirectedHypergraph<T> getOuterType() {
			return DirectedHypergraph.this;
		}	
	}

	public class DirectedHyperEdge{
		private Set<Vertex> head;
		private Set<Vertex> tail;
		
		/**
		 * Takes head first and then tail, while toString prints tail before head.
		 */
		public DirectedHyperEdge(Set<Vertex> head, Set<Vertex> tail){
			this.head = head;
			this.tail = tail;
		}
		
		public Set<Vertex> getHead(){
			return this.head;
		}
		
		public Set<Vertex> getTail(){
			return this.tail;
		}
		
		@Override
		public String toString(){
			return "{" + this.tail.toString() + "} -> {" + this.head.toString() + "}";
		}
	}
}
