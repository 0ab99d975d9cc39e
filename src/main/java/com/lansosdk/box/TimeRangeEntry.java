/*
 * One time range in TimeRangeQueue, with the number of times it is still to be handed out;
 * remaining starts at the repeat count given.
 */
package com.lansosdk.box;

final class TimeRangeEntry {

	private int initialCount;

	private TimeRangeQueue queue;

	int remaining;

	long startUs;
	long endUs;
	
	public TimeRangeEntry(TimeRangeQueue timeRangeQueue, long startUs, long endUs,
			int repeat) {
		
		 this.queue = timeRangeQueue;
		 this.initialCount = 1;
		 this.remaining = this.initialCount;
		 
		 
		 this.startUs = startUs;
		 this.endUs = endUs;
		 this.initialCount = repeat;
		 this.remaining = this.initialCount;
		
	}
	
	

}
