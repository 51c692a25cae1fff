/*
 * Walks every k-subset of {0..5} for each k, checking size, range and that no subset repeats. The
 * count must equal getCardinality, which is C(n, k).
 */
package mx.sydavio.iimas.griffin.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class CombinationsTest {

	@Test
	public void givesEveryKSubsetOnce() {
		int n = 6;
		for (int k = 1; k <= n; k++) {
			Combinations combinations = new Combinations(n, k);
			Set<Set<Integer>> subsets = new HashSet<>();
			long count = 0;
			while (combinations.hasNext()) {
				Set<Integer> subset = new TreeSet<>();
				for (int i : combinations.next())
					subset.add(i);
				// A TreeSet drops repeats, so size k also proves the k indices are distinct.
				assertEquals(k, subset.size());
				assertTrue(subset.stream().allMatch(i -> i >= 0 && i < n));
				subsets.add(subset);
				count++;
			}
			assertEquals(combinations.getCardinality(), count);
			assertEquals(count, subsets.size());
		}
		// C(6,3) = 20 and C(25,2) = 25*24/2 = 300.
		assertEquals(20, new Combinations(6, 3).getCardinality());
		assertEquals(300, new Combinations(25, 2).getCardinality());
	}
}
