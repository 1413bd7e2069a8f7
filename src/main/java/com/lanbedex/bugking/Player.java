/*
 * A plain field holder with no behaviour; every field is package-private.
 */
package com.lanbedex.bugking;

public class Player {
		int id;
		int species;
		int level;
		float lifeMax;
		float power;
		float speed;
		float production;
}
