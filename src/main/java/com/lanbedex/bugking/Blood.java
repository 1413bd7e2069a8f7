/*
 * Stores x, y and the colour int exactly as given.
 */
package com.lanbedex.bugking;

public class Blood {

	int x;
	int y;
	int color; // 죽은 버그의 플레이어(색)
	
	public Blood(int x, int y, int color){
		this.x = x;
		this.y = y;
		this.color = color;
	}
}
