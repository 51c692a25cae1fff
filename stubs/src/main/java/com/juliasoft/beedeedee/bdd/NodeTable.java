// Replaces BeeDeeDee (com.juliasoft.beedeedee), which no registry serves: written from the project's calls.
package com.juliasoft.beedeedee.bdd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The nodes of a reduced ordered BDD, ordered by variable index. A unique table
 * makes equal functions share one node, so a function is identified by the
 * number of its root node; 0 is false and 1 is true.
 */
public class NodeTable {

	static final int FALSE = 0;
	static final int TRUE = 1;

	static final int AND = 0;
	static final int OR = 1;
	static final int BIIMP = 2;
	static final int IMP = 3;

	private static final int TERMINAL_VAR = Integer.MAX_VALUE;

	private int[] var;
	private int[] low;
	private int[] high;
	private int[] next;
	private int[] buckets;
	private int size;

	private int[] cacheOp;
	private int[] cacheLeft;
	private int[] cacheRight;
	private int[] cacheResult;

	public NodeTable(int initialNodes, int initialCache) {
		int capacity = Integer.highestOneBit(Math.max(initialNodes, 16) - 1) << 1;
		var = new int[capacity];
		low = new int[capacity];
		high = new int[capacity];
		next = new int[capacity];
		buckets = new int[capacity];
		Arrays.fill(buckets, -1);
		var[FALSE] = var[TRUE] = TERMINAL_VAR;
		size = 2;
		resizeCache(Integer.highestOneBit(Math.max(initialCache, 16) - 1) << 1);
	}

	public BDD constant(boolean value) {
		return new BDD(this, value ? TRUE : FALSE);
	}

	public BDD variable(int index) {
		return new BDD(this, mk(index, FALSE, TRUE));
	}

	int var(int node) {
		return var[node];
	}

	int low(int node) {
		return low[node];
	}

	int high(int node) {
		return high[node];
	}

	private int mk(int v, int l, int h) {
		if (l == h)
			return l;
		int bucket = hash(v, l, h) & (buckets.length - 1);
		for (int node = buckets[bucket]; node >= 0; node = next[node])
			if (var[node] == v && low[node] == l && high[node] == h)
				return node;
		if (size == var.length) {
			grow();
			bucket = hash(v, l, h) & (buckets.length - 1);
		}
		int node = size++;
		var[node] = v;
		low[node] = l;
		high[node] = h;
		next[node] = buckets[bucket];
		buckets[bucket] = node;
		return node;
	}

	private static int hash(int a, int b, int c) {
		int h = a * 0x9E3779B1 + b * 0x85EBCA77 + c * 0xC2B2AE3D;
		return h ^ (h >>> 15);
	}

	private void grow() {
		int capacity = var.length << 1;
		var = Arrays.copyOf(var, capacity);
		low = Arrays.copyOf(low, capacity);
		high = Arrays.copyOf(high, capacity);
		next = Arrays.copyOf(next, capacity);
		buckets = new int[capacity];
		Arrays.fill(buckets, -1);
		for (int node = 2; node < size; node++) {
			int bucket = hash(var[node], low[node], high[node]) & (capacity - 1);
			next[node] = buckets[bucket];
			buckets[bucket] = node;
		}
		if (cacheOp.length < capacity)
			resizeCache(capacity);
	}

	private void resizeCache(int capacity) {
		cacheOp = new int[capacity];
		Arrays.fill(cacheOp, -1);
		cacheLeft = new int[capacity];
		cacheRight = new int[capacity];
		cacheResult = new int[capacity];
	}

	int apply(int op, int a, int b) {
		if (a <= TRUE && b <= TRUE)
			return evaluate(op, a == TRUE, b == TRUE) ? TRUE : FALSE;
		if (op == AND && (a == FALSE || b == FALSE) || op == OR && (a == TRUE || b == TRUE))
			return op == AND ? FALSE : TRUE;
		if ((op == AND || op == OR) && a == b)
			return a;
		int slot = hash(op, a, b) & (cacheOp.length - 1);
		if (cacheOp[slot] == op && cacheLeft[slot] == a && cacheRight[slot] == b)
			return cacheResult[slot];
		int v = Math.min(var[a], var[b]);
		int result = mk(v, apply(op, var[a] == v ? low[a] : a, var[b] == v ? low[b] : b),
				apply(op, var[a] == v ? high[a] : a, var[b] == v ? high[b] : b));
		slot = hash(op, a, b) & (cacheOp.length - 1);
		cacheOp[slot] = op;
		cacheLeft[slot] = a;
		cacheRight[slot] = b;
		cacheResult[slot] = result;
		return result;
	}

	private static boolean evaluate(int op, boolean a, boolean b) {
		switch (op) {
		case AND:
			return a && b;
		case OR:
			return a || b;
		case BIIMP:
			return a == b;
		default:
			return !a || b;
		}
	}

	int exist(int node, boolean[] quantified, Map<Integer, Integer> memo) {
		if (node <= TRUE || var[node] >= quantified.length)
			return node;
		Integer known = memo.get(node);
		if (known != null)
			return known;
		int l = exist(low[node], quantified, memo);
		int h = exist(high[node], quantified, memo);
		int result = quantified[var[node]] ? apply(OR, l, h) : mk(var[node], l, h);
		memo.put(node, result);
		return result;
	}

	int replace(int node, Map<Integer, Integer> renaming, Map<Integer, Integer> memo) {
		if (node <= TRUE)
			return node;
		Integer known = memo.get(node);
		if (known != null)
			return known;
		int l = replace(low[node], renaming, memo);
		int h = replace(high[node], renaming, memo);
		int v = mk(renaming.getOrDefault(var[node], var[node]), FALSE, TRUE);
		int result = apply(OR, apply(AND, v, h), apply(AND, apply(IMP, v, FALSE), l));
		memo.put(node, result);
		return result;
	}

	int replace(int node, Map<Integer, Integer> renaming) {
		return replace(node, renaming, new HashMap<>());
	}
}
