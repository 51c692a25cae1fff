// Replaces BeeDeeDee (com.juliasoft.beedeedee), which no registry serves: written from the project's calls.
package com.juliasoft.beedeedee.factories;

public abstract class Factory {

	public static ResizingAndGarbageCollectedFactory mkResizingAndGarbageCollected(int utSize, int cacheSize) {
		return new ResizingAndGarbageCollectedFactory(utSize, cacheSize);
	}
}
