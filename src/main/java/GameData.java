/*
 * Holds static recipe tables, sprite-cell indexes, prices and sort orders, a wall-clock game timer
 * that leaves out paused time, and bitmap-font drawing helpers. The tables run in parallel: index
 * i of recipeIngredients, prices and recipeCells describes recipe i+1. setPaused brackets each
 * pause so updateElapsed can subtract it, and loadFonts must run before the text helpers.
 */
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//stores basic info of all levels
public final class GameData{

	public static boolean achievementsEnabled = true;
	public static BitmapFont alphabetFont;
	public static String storeName = "sushi";
	public static String achieveStoreName = "achieve";
	public static String soundStoreName = "sushi_sound";
	public static String tmpStoreName = "tmpSushiDB";


	public static byte[] recipeCells = {
		0,1,2,3,4,
		5,6,7,8,9,
		10,11,12,13,14,
		18,15,16,17,19
	};
	
	public static byte[] dishCells = {
		14         ,1,5,2,
		10,20,19,7,
		17,16,15
		
		,0,18,12,4,
		11,8,3,6
		,13,9		
				
	};

	public static byte[] orderCells = {
		13         ,1,5,2,
		9,19,18,7,
		16,15,14
		
		,0,17,11,4,
		10,8,3,6
		,12		
				
	};

	/**
	 * Maps a slotSortIndex position to an icon cell in the 6-by-2 raw material strip.
	 */
	public static byte ingredientCells[] = {
		2,1,0,
		4,
		10,
		
		9,6,
		5,8,
		
		11,7,3
	};

	//ingredient ids per recipe
	public static String recipeIngredients[] = {
		"0,0,1",//1
		"0,1,2",//2
		"0,1,3",//3
		"0,1,2,3,4",//4
		"0,1,5,5",//5 
		"0,1,6",//6
		"0,1,2,3,4,4,5",//7
		"0,1,2,4,5,6,7",//8
		"0,8,8",//9
		"0,1,2,3,4,6,8",//10
		"0,1,2,8,9",//11 
		"0,1,2,4,8,8",//12 
		"0,1,10,10",//13 
		"0,1,2,5,6,10",//14 
		"0,1,2,3,5,5,7,10",//15
		"0,1,2,3,6,6,7,8,9",//16
		"0,1,11,11",//17
		"0,1,2,2,2,4,5,7,11,11",//18
		"0,1,2,2,3,3,4,4,10,10,11,11",//19
		"0,1,3,3,4,4,6,6,7,8,8,10",//20
	};

	//price per recipe
	public static short prices[]={
		100,	//0,0,1
		100,	//0,1,2
		100,	//0,1,3
		200,	//0,1,2,3,4
		200,	//0,1,5,5
		200,	//0,1,6
		350,	//0,1,2,3,4,4,5
		400,	//0,1,2,4,5,6,7
		250,	//0,8,8
		500,	//0,1,2,3,4,6,8
		350,	//0,1,2,8,9
		550,	//0,1,2,4,8,8
		400,	//0,1,10,10
		
		550,
		550,
		600,
		
		400,
		750,
		1200,
		1500,
		
		0,
	};
	
	public static byte[] slotSortIndex = {0,1,2,5,4,3,6,7,8,9,10,11};
	public static byte orderSlotItem[] = {0,1,2,3,4,5,6,7,8,9,10,11};
	public static byte orderSortIndex[] = {0,1,2,5,4,3,6,7,8,9,10,11};
	
	public static String characterNames[] = {"2","3","4","5","6","7","8","9"};
	public static byte beltSpeed = 5;
	public static Image warningImage = null;


	//time stuff here

	public static java.util.Date now;

	public static boolean firstRun=true;
	public static long startTime=0;
	public static long currentTime;
	public static long elapsedSeconds =0;

	public static boolean paused=false;

	public static boolean pauseStarting=true;
	public static long pauseStart=0;
	public static long pauseNow=0;
	public static long pauseInterval=0;
	public static long pausedTotal=0;


	//time stuff ends

	public static byte indexOfRecipe(String str){
		// Returns the position of the exact string, order and commas included, or
		// recipeIngredients.length (20) when nothing matches, so callers must check the result.
		byte index=0;
		System.out.println(str);
			for(index=0;index<recipeIngredients.length;index++){
	        	if(str.equals(recipeIngredients[index]))return index;
	        }
		return index;
	}
	
	//exposed as public
	public static long updateElapsed(){

		// The first call fixes startTime. While paused, elapsedSeconds stays frozen and only the
		// current pause is measured in whole seconds; otherwise the result is wall time minus
		// pausedTotal. Example: a pause from 10 s to 25 s adds 15, so at 40 s the result is 25.
		now = new java.util.Date();
        currentTime = now.getTime ();
        

		if(firstRun)
        {
			firstRun=false;
			startTime = currentTime;
			paused =false;
			pausedTotal=0;
			pauseInterval=0;
        }


        if(paused){
        	//measure the current pause
        	pauseNow = now.getTime ();
        	if(pauseStarting){
        		pauseStarting=false;
        		pauseStart = pauseNow ;
        	}
        	
        	pauseInterval = (pauseNow - pauseStart )/1000;
        	System.out.println("pauseInterval : "+pauseInterval);
        }
        else{
        	//elapsed seconds minus paused time
    		elapsedSeconds =(( currentTime - startTime )/1000)-pausedTotal;
        }
        
        
        return elapsedSeconds;
	}

	public static void setPaused(boolean flag){

		// Pausing sets paused before calling updateElapsed so that call records pauseStart;
		// resuming calls updateElapsed while still paused so the interval runs up to now, then
		// folds it into pausedTotal. Reordering either pair would miss the pause start or its last
		// seconds.
		if(flag==true){
			pauseInterval=0;
			pauseNow=0;
			pauseStart=0;
			pauseStarting=true;
			
			paused=true;
			updateElapsed();
		}
		else{
			
			updateElapsed();
			paused=false;
			pausedTotal+=pauseInterval;
			pauseInterval=0;
		}
	}
	
	/**
	 * Renders value in white with the primary font, so loadFonts must have set alphabetFont first.
	 */
	public static void drawAlphabetText(Graphics g, String value, short x, short y) {

		g.drawImage(alphabetFont.drawText(value, 0xffffff), x, y, 0);
	}
	/**
	 * Uses the secondary font; any failure is printed and nothing is drawn.
	 */
	public static void drawButtonText(Graphics g, String value, short x, short y) {

		try {
			g.drawImage(BitmapFont.getSecondary().drawText(value, 0xffffff), x, y, 0);

		} catch (Exception e) {
			System.out.println("Font : "+e.toString());
		}

	}
	public static void loadFonts()
	{
		try {
			BitmapFont.loadPrimary("/alphabets.bin");
			BitmapFont.loadSecondary("/ButtonFont.bin");
			alphabetFont=BitmapFont.getPrimary();
			Image.createImage("/buttons.png");
			
		} catch (Exception e) {
			System.out.println("Img : "+e.toString());
		}
		
	}
	
}
