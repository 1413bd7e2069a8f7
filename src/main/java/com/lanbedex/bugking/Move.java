/*
 * A plain holder for two int values, base1 and base2.
 */
package com.lanbedex.bugking;

public class Move {

	int base1;
	int base2;
	
	public Move(int base1,int base2){
		this.base1 = base1;
		this.base2 = base2;
	}
}
