/*
 * Lazily created singleton that holds three lists parsed from XML assets: per-level unit stats,
 * per-level experience values and stage layouts. Each load method clears its list, opens one asset
 * and walks XmlPullParser events, building objects from tag attributes. IO and parse errors are
 * printed, and the list keeps whatever was added before the failure. loadLevelData chooses its
 * file from Data.difficulty, and loadStageData copies Data's player fields into player-0 bases, so
 * those globals must be set before the matching load call. The getters index straight into the
 * lists.
 */
package com.lanbedex.bugking;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GameDataManager {
	private static GameDataManager INSTANCE = null;
	private ArrayList<StageData> stageDataList;
	private ArrayList<Integer> experienceList; // 레벨에 따른 경험치
	private ArrayList<LevelData> levelDataList;
	
	/** 생성자 */
	private GameDataManager() {
		stageDataList = new ArrayList<StageData>();
		experienceList = new ArrayList<Integer>();
        levelDataList = new ArrayList<LevelData>();
	}
	
	/** Singleton 인스턴스를 리턴 */
	public static GameDataManager getInstance() {
		// The instance is created on the first call with no synchronization, so the first call
		// should come from a single thread.
		if (INSTANCE == null) {
			INSTANCE = new GameDataManager();
		}
		return INSTANCE;
	}
	
	/** 스테이지의 개수를 구한다. */
	public int getStageCount() {
		return stageDataList.size();
	}
	
	public StageData getStageData(int number) {
		// The index is zero-based in the order the Stage elements appear; an index outside the
		// list throws IndexOutOfBoundsException.
		return stageDataList.get(number);
	}
	
	/** 레벨별 경험치의 개수를 구한다. */
	public int getExperienceCount() {
		return experienceList.size();
	}
	
	public Integer getExperienceData(int number) {
		return experienceList.get(number);
	}
	
	/** 레벨별 능력치의 개수를 구한다. */
	public int getLevelDataCount() {
		// Two entries are excluded from the count, so a file with 12 Data entries reports 10.
		return levelDataList.size() - 2;
	}
	
	public LevelData getLevelData(int level) {
		// The level is used directly as a list index, so entry 0 is the first Data element in the
		// file.
		return levelDataList.get(level);
	}

	public void loadLevelData(Context context) {

		AssetManager assetMg = context.getAssets();
		levelDataList.clear();
	    InputStream is = null;
	    try {
	    	// Easy and hard each have their own file; normal and any other difficulty value load
	    	// the default file.
	    	if (Data.difficulty == Data.DIFFICULT_EASY) {
	    		is = assetMg.open("leveldata(easy).xml");
	    	} else if (Data.difficulty == Data.DIFFICULT_HARD) {
	    		is = assetMg.open("leveldata(hard).xml");
	    	} else {
	    		is = assetMg.open("leveldata.xml");
	    	}
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser xpp = factory.newPullParser();
	
	        xpp.setInput(is, "UTF-8");
	        int eventType = xpp.getEventType();
	        
	        LevelData levelData = null;

	        // Only START_TAG events named Data are handled, and every other event is skipped by
	        // reading the next event.
	        while (eventType != XmlPullParser.END_DOCUMENT) {

	            switch (eventType) {

	                case XmlPullParser.START_TAG:
	                    String tag = xpp.getName();
	                    if (tag.equals("Data")) {
	                        levelData = new LevelData(); 
	                       // Life is multiplied by LIFE_MULTIPLE (5), so life="2" becomes 10. A
	                       // missing or non-numeric attribute throws an unchecked exception that
	                       // the catch blocks below do not handle.
	                       levelData.life = Float.valueOf(xpp.getAttributeValue(null, "life")) * Data.LIFE_MULTIPLE;
	                       levelData.power = Float.valueOf(xpp.getAttributeValue(null, "attack"));
	                       levelData.speed = Float.valueOf(xpp.getAttributeValue(null, "speed"));
	                       levelData.production = Float.valueOf(xpp.getAttributeValue(null, "production"));
	                       levelDataList.add(levelData);
	                    }
	            }
	            eventType = xpp.next();
	        }
	
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (XmlPullParserException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (is != null) is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
		
	}
	
	public void loadExperienceData(Context context) {

		AssetManager assetMg = context.getAssets();
		experienceList.clear();
	    InputStream is = null;
	    try {
	        is = assetMg.open("experiencedata.xml");
	
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser xpp = factory.newPullParser();
	
	        xpp.setInput(is, "UTF-8");
	        int eventType = xpp.getEventType();
	
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	
	            switch (eventType) {
	                case XmlPullParser.START_TAG:
	                    String tag = xpp.getName();
	                    if (tag.equals("Data")) {
	                        // Values are appended in document order, so index n holds the n-th
	                        // Data element's experience.
	                        experienceList.add(Integer.valueOf(xpp.getAttributeValue(null, "experience")));
	                    }
	            }
	            eventType = xpp.next();
	        }
	
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (XmlPullParserException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (is != null) is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
		
	}

	public void loadStageData(Context context) {
		AssetManager assetMg = context.getAssets();
		stageDataList.clear();
	    InputStream is = null;
	    // The grade array is declared outside the loop because it is filled by Grade tags and only
	    // handed to the stage when the closing GradeData tag is reached.
	    int[] grade = null;
	    try {
	        is = assetMg.open("stagedata.xml");
	
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser xpp = factory.newPullParser();
	
	        xpp.setInput(is, "UTF-8");
	        int eventType = xpp.getEventType();
	
	        StageData stageData = null;
	
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	
	            switch (eventType) {
	                case XmlPullParser.START_DOCUMENT:
	                    break;
	                case XmlPullParser.START_TAG:
	                    String tag = xpp.getName();
	                    if (tag.equals("StageData")) {
	                    }
	                    else if (tag.equals("Stage")) {
	                        stageData = new StageData();
	                    }
	                    else if (tag.equals("Base")) {
	                    	Base base = new Base();
	                        // idx is the base count before this base is added, which makes it the
	                        // zero-based position within the current stage.
	                        base.idx = stageData.getBaseCount();
	                        base.x = Integer.valueOf(xpp.getAttributeValue(null, "x"));
	                        base.y = Integer.valueOf(xpp.getAttributeValue(null, "y"));
	                        base.size = Integer.valueOf(xpp.getAttributeValue(null, "size"));
	                        base.player = Integer.valueOf(xpp.getAttributeValue(null, "player"));
	                        base.number = Integer.valueOf(xpp.getAttributeValue(null, "number"));
	                        // Player 0 takes its stats from Data's player fields. Any other value
	                        // looks up the stage's player at index player-1, so that Player tag
	                        // must come before the Base tag within the same stage.
	                        if (base.player == 0) {
	                        	base.species = Data.playerSpecies;
	                        	base.power = Data.playerPower;
	                        	base.lifeMax = Data.playerLifeMax;
	                        	base.life = Data.playerLifeMax;
	                        	base.level = Data.playerLv;
	                        	base.production = Data.playerProduction;
	                        	base.speed = Data.playerSpeed;
	                        } else {
	                        	Player player = stageData.getPlayer(base.player - 1);
	                        	base.species = player.species;
	                        	base.power = player.power;
	                        	base.lifeMax = player.lifeMax;
	                        	base.life = player.lifeMax;
	                        	base.level = player.level;
	                        	base.production = player.production;
	                        	base.speed = player.speed;
	                        }
	                        stageData.addBase(base);
	                    }
	                    else if (tag.equals("Pathway")) {
	                    	// 기지의 위치에 따라 Pathway의 양 끝 순서를 정하기 위해 먼저 해당 Base를 구한다.
	                    	int idxBase1 = Integer.valueOf(xpp.getAttributeValue(null, "base1")); // starting from 1
							int idxBase2 = Integer.valueOf(xpp.getAttributeValue(null, "base2"));
	                        // Base IDs in the XML are 1-based, and the referenced Base tags must
	                        // come earlier in the stage.
	                        Base base1 = stageData.getBase(idxBase1 - 1);
	                        Base base2 = stageData.getBase(idxBase2 - 1);
	                        Pathway pathway = new Pathway();
	                        // Endpoints are ordered left to right, and a tie in x is broken by the
	                        // smaller y. For base1 at (300,100) and base2 at (200,400), the pair
	                        // is swapped: pathway.base1 is the base at x 200 and baseIndex1 is
	                        // idxBase2-1, so the indices always match the ordered bases.
	                        if (base1.x < base2.x || (base1.x == base2.x && base1.y < base2.y)) {
	                        	pathway.base1 = base1;
	                        	pathway.base2 = base2;
	                        	pathway.baseIndex1 = idxBase1 - 1;
	                        	pathway.baseIndex2 = idxBase2 - 1;
	                        } else {
		                        pathway.base1 = base2;
		                        pathway.base2 = base1;
	                        	pathway.baseIndex1 = idxBase2 - 1;
	                        	pathway.baseIndex2 = idxBase1 - 1;
	                        }
	                        pathway.setLengthProc();
	                        stageData.addPathway(pathway);
	                    }
	                    else if (tag.equals("Player")) {
	                        Player player = new Player();
	                        player.id = Integer.valueOf(xpp.getAttributeValue(null, "ID"));
	                        player.species = Integer.valueOf(xpp.getAttributeValue(null, "species"));
	                        player.level = Integer.valueOf(xpp.getAttributeValue(null, "level"));
	                        // lifeMax is scaled by 5 and speed by DEFAULT_SPEED (5), so
	                        // speed="1.2" becomes 6.0. Power and production are used as written.
	                        player.lifeMax = Float.valueOf(xpp.getAttributeValue(null, "lifeMax")) * Data.LIFE_MULTIPLE;
	                        player.speed = Float.valueOf(xpp.getAttributeValue(null, "speed")) * Data.DEFAULT_SPEED;
	                        player.power = Float.valueOf(xpp.getAttributeValue(null, "power"));
	                        player.production = Float.valueOf(xpp.getAttributeValue(null, "production"));
	                        stageData.addPlayer(player);
	                    }
	                    else if (tag.equals("Boss")) {
	                    	Boss boss = new Boss();
	                        boss.species = Integer.valueOf(xpp.getAttributeValue(null, "species"));
	                        boss.speed = Float.valueOf(xpp.getAttributeValue(null, "speed")) * Data.DEFAULT_SPEED;
	                        boss.power = Float.valueOf(xpp.getAttributeValue(null, "power"));
	                        boss.lifeMax = Float.valueOf(xpp.getAttributeValue(null, "lifeMax")) * Data.LIFE_MULTIPLE;
	                        boss.level = Integer.valueOf(xpp.getAttributeValue(null, "level"));
	                        // baseID is converted to a zero-based index, and base2 = -1 marks that
	                        // no second base is set.
	                        boss.base1 = Integer.valueOf(xpp.getAttributeValue(null, "baseID")) - 1;
	                        boss.base2 = -1; // none by default
	                        stageData.setBoss(boss);
	                    }
	                    else if (tag.equals("GradeData")) {
	                    	// A fresh five-slot array is made for each GradeData, so stages do not
	                    	// share grade arrays.
	                    	grade = new int[5];
	                    }
	                    else if (tag.equals("Grade")) {
	                    	int gradeNum = Integer.valueOf(xpp.getAttributeValue(null, "num"));
	                    	// num 1..5 maps to slots 0..4. Any other num throws
	                    	// ArrayIndexOutOfBoundsException, and a Grade tag before any GradeData
	                    	// tag hits a null array.
	                    	grade[gradeNum - 1] = Integer.valueOf(xpp.getAttributeValue(null, "time"));
	                    }

	                    break;
	                case XmlPullParser.TEXT:
	                	break;
	                case XmlPullParser.END_TAG:
	                    String endtag = xpp.getName();
	                    if (endtag.equals("Stage")) {
	                    	// A stage is added only when its closing tag is reached, so a file cut
	                    	// off inside a Stage does not add that partial stage.
	                    	if (stageData != null) stageDataList.add(stageData);
	                    }
	                    else if (endtag.equals("GradeData")) {
	                    	// The grade array goes to whichever stage is current, so GradeData
	                    	// must sit inside a Stage element.
	                    	stageData.setGrade(grade);
	                    }
	                    break;
	            }
	            eventType = xpp.next();
	        }
	
	    } catch (IOException e) {
	        // Parse and IO failures are only printed, leaving stageDataList with the stages
	        // completed before the error.
	        e.printStackTrace();
	    } catch (XmlPullParserException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (is != null) is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
		
	}

}
