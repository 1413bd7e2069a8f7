/*
 * Connects two Base objects and keeps per-end bug lists and status counters. The copy constructor
 * carries over only the ends, indices, degrees and length, so its lists start empty.
 */
package com.lanbedex.bugking;

import java.util.ArrayList;

public class Pathway {
	ArrayList<Bug> bugs1 = new ArrayList<Bug>();
	ArrayList<Bug> bugs2 = new ArrayList<Bug>();
	ArrayList<Bug> boss1 = new ArrayList<Bug>();
	ArrayList<Bug> boss2 = new ArrayList<Bug>();

	Base base1;
	Base base2;

	int baseIndex1;
	int baseIndex2;
	int length;
	float degrees;
	int status1;
	int standby1;
	int standbyFrame1;
	
	int status2;
	int standby2;
	int standbyFrame2;

	int smokeFrame;
	
	int smokeX;
	int smokeY;
	
	public Pathway(Pathway pw) {
		base1 = pw.base1;
		base2 = pw.base2;
		baseIndex1 = pw.baseIndex1;
		baseIndex2 = pw.baseIndex2;
		degrees = pw.degrees;
		length = pw.length;
	}

	public Pathway() {
	}

	public void setLengthProc() {
		int xv = Math.abs(base1.x - base2.x);
		int yv = Math.abs(base1.y - base2.y);

		// Straight-line distance, truncated; a 3 by 4 offset gives 5. Both bases must be set
		// first.
		length = (int) Math.sqrt(xv * xv + yv * yv);
	}
}
