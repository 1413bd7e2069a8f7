/*
 * Collects one stage's players, bases and pathways in insertion order, plus an optional boss and a
 * grade array. The index getters take positions in those lists and fail on out-of-range indices.
 */
package com.lanbedex.bugking;

import java.util.ArrayList;

public class StageData {
	
	private boolean isBoss = false;
	
	private ArrayList<Player> playerList = new ArrayList<Player>();
	private ArrayList<Base> baseList = new ArrayList<Base>();
	private ArrayList<Pathway> pathwayList = new ArrayList<Pathway>();
	
	private Boss boss;

	private int[] grade;
	
	public void addPlayer(Player p){
		playerList.add(p);
	}
	
	public void addBase(Base b){
		baseList.add(b);
	}
	
	public void addPathway(Pathway pw){
		pathwayList.add(pw);
	}
	
	public int getBaseCount(){
		return baseList.size();
	}
	
	public Base getBase(int idx){
		return baseList.get(idx);
	}
	
	public int getPathwayCount(){
		return pathwayList.size();
	}
	
	public Pathway getPathway(int idx){
		return pathwayList.get(idx);
	}
	
	public Player getPlayer(int idx){
		return playerList.get(idx);
	}
	
	public boolean getIsBoss(){
		return isBoss;
	}
	
	public Boss getBoss(){
		return boss;
	}
	/**
	 * This is the only place isBoss changes, and nothing sets it back to false.
	 */
	public void setBoss(Boss boss){
		this.boss = boss;
		isBoss = true;
	}

	public int[] getGrade() {
		return grade;
	}

	/**
	 * Keeps the caller's array itself, so later changes to it show through getGrade.
	 */
	public void setGrade(int[] grade) {
		this.grade = grade;
	}
}
