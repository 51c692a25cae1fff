/*
 * Computes n! recursively, memoising every intermediate value in a shared static map seeded with
 * 0! = 1.
 */
package mx.sydavio.iimas.griffin.math;

import java.util.HashMap;
import java.util.Map;

public class Factorial {
    private static Map<Integer, Long> factorials = new HashMap<Integer, Long>();
    static {
	factorials.put(0, 1l);
    }
    
    public static long factorial(int n) {
	return fact(n);
    }
    private static long fact(int i) {
        if(!factorials.containsKey(i))
            factorials.put(i, i * fact(i-1));
        return factorials.get(i);
    }

}
