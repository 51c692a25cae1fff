package mx.sydavio.iimas.griffin.math;

import java.util.Iterator;

/**
 * Combination generator
 */
public class Combinations implements Iterator<int[]> {
    int x;
    int y;
    int z;

    int n, m;
    int p[];
    long cardinality;

    /**
     * Indicates whether more combinations remain to be returned
     */
    boolean notDone = true;

    /**
     * current combination
     */
    int[] combination;

    /**
     * Default constructor
     * 
     * @param n
     *            the number of symbols in the instance to combine
     * @param m
     *            the number of symbols to combine
     */
    public Combinations(int n, int m) {
	// m == 0 yields no combinations, even though cardinality stays 1.
	if(m == 0)notDone = false;
	this.n = n;
	this.m = m;
	// p[0] and p[n + 1] are sentinels around the n working slots. The last m slots start marked
	// 1..m.
	p = new int[n + 2];
	p[0] = n + 1;
	p[n + 1] = -2;
	p[n - m + 1] = 1;
	for (int i = n - m + 2; i <= n; i++) {
	    p[i] = p[i - 1] + 1;
	}
	combination = new int[m];
	// The first combination returned is the last m indices. For n = 5, m = 2 that is {3, 4}.
	for (int i = 0; i < m; i++) {
	    combination[i] = n - m + i;
	}
	// n!/(m!(n-m)!) as a product, each step a whole binomial, so that no factorial overflows
	cardinality = 1;
	// For n = 5, m = 2: 1 * 4 / 1 = 4, then 4 * 5 / 2 = 10. Each division is exact.
	for (int i = 1; i <= m; i++) {
	    cardinality = cardinality * (n - m + i) / i;
	}
    }

    @Override
    public boolean hasNext() {
	return notDone;
    }

    @Override
    public int[] next() {
	// The caller gets a copy, so later steps never change arrays already returned.
	int[] combination = this.combination.clone();
	if (notDone) {
	    twiddle();
	    // Successive combinations differ in one position: slot z takes value x.
	    this.combination[z] = x;
	    return combination;
	} else {
	    throw new IllegalStateException("Cannot iterate over empty set");
	}
    }

    /**
     * Interchanges values in p to construct the next combination
     */
    private void twiddle() {
	int i, j, k;

	// Step 1
	j = 0;
	while (p[++j] <= 0)
	    ;
	// step 2
	if (p[j - 1] == 0) {
	    for (i = j - 1; i > 1; i--) {
		p[i] = -1;
	    }
	    p[j] = 0;
	    p[1] = 1;
	    z = 0;
	    x = 0;
	    y = j - 1;
	} else {
	    // Step 3
	    if (j > 1) {
		p[j - 1] = 0;
	    }
	    // step 4
	    while (p[++j] > 0)
		;
	    k = j - 1;
	    i = j;
	    // step 5
	    while (p[i] == 0) {
		p[i++] = -1;
	    }
	    // step 6
	    if (p[i] == -1) {
		p[i] = p[k];
		z = p[k] - 1;
		x = i - 1;
		y = k - 1;
		p[k] = -1;
	    } else if (i == p[0]) { // step 7
		notDone = false; // step 8
		return;
	    } else {
		p[j] = p[i];
		z = p[i] - 1;
		p[i] = 0;
		x = j - 1;
		y = i - 1;
	    }
	}
    }

    /**
     * Returns the cardinality of the set this iterator computes
     * @return the number of combinations
     */
    public long getCardinality() {
	return cardinality;
    }

}
