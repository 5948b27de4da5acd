/*
 * Draws a full-screen recipe page: the dish picture and title cut from sprite sheets, then one
 * line per ingredient the recipe uses with its count, name and icon, plus paging arrows and a back
 * button. The caller sets canvas and calls setupPaging or setupSinglePage before paintBoard, which
 * draws the page held in currentPage; handleKey moves that page between 1 and pageCount.
 * paintPreview draws one given recipe and raises overlayOpen, which silences paging until the soft
 * key clears it. Sheets load lazily on first use and releaseImages drops them on exit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//print board , checks customer visibilty and calls arrows to be printed
public final class BoardPainter{
	/**
	 * Must be set before painting; it supplies rawMaterialStrip and recipeCount and receives
	 * day_state.
	 */
	public static GameScreen canvas;
	public static Image receiptTextImage=null;
	public static Image rawMaterialImage=null;
	public static Image numberImage=null;
	public static Image recipeLargeImage=null;//large board
	public static boolean imagesLoaded=false;
	public static byte pageCount=0;
	public static byte currentPage=0;
	public static byte visibleCount=0;
	public static short offsetX=0;
	public static short offsetY=0;
	/**
	 * Scratch shared by both paint methods; ingredientCount also holds a slotSortIndex position,
	 * and searchFrom serves as that loop's counter.
	 */
	public static byte ingredientIndex=0;
	public static byte pageIndex=0;
	public static byte ingredientCount=0;
	public static byte searchFrom=0;
	/**
	 * Set by paintPreview; while true, paging keys are ignored, arrows are hidden and the soft key
	 * only closes the preview.
	 */
	public static boolean overlayOpen=false;
	public static Image arrowUpImage=null;
	public static Image arrowDownImage=null;

	/**
	 * Loads only the sheets still null; imagesLoaded turns true only when all four load, otherwise
	 * the next paint retries.
	 */
	private static void loadImages(){
		try{
			if(receiptTextImage==null){
				receiptTextImage=Image.createImage("/cookbook/ReceipyText.png");
			}
			if(rawMaterialImage==null){
				rawMaterialImage=Image.createImage("/cookbook/RowMaterial.png");
			}
			if(numberImage==null){
				numberImage=Image.createImage("/cookbook/Number.png");
			}
			if(recipeLargeImage==null){
				recipeLargeImage=Image.createImage("/cookbook/Recipe_Large.png");
			}
			imagesLoaded=true;
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * One page per recipe of the canvas, plus one for a special customer; pages are 1-based and
	 * start at 1.
	 */
	public static void setupPaging(){

		if(!imagesLoaded) loadImages();

		visibleCount=1;
		currentPage=1;
		if(GameScreen.specialCustomer){
			pageCount=(byte)(canvas.recipeCount+1);
		}
		else{
			pageCount=canvas.recipeCount;
		}
	}

	public static void setupSinglePage(){

		if(!imagesLoaded) loadImages();
		
		visibleCount=1;
		currentPage=1;
		if(GameScreen.specialCustomer){
			pageCount=3;
		}
		else{
			pageCount=2;
		}
	}

	public static void paintBoard(Graphics g) {
		
		
		if(!imagesLoaded) loadImages();
		
		g.setColor(255,255,255);
		g.fillRect(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
		offsetX=0;//screenx
		offsetY=0;//screeny
		pageIndex=currentPage;

		// Pages are 1-based, hence the -1 on every table index. The dish sheet is a 7-by-3 grid
		// read column first: page 16 gives cell 18, column 18/3=6, row 18%3=0. The title is row
		// page-1 of a 20-row text sheet.
		while(pageIndex<currentPage+visibleCount){
			offsetX=0;
			//full board here
			g.drawRegion(
					recipeLargeImage,//src
					recipeLargeImage.getWidth()/7*((GameData.recipeCells[pageIndex-1])/3),//x
					recipeLargeImage.getHeight()/3*((GameData.recipeCells[pageIndex-1])%3),//y
					recipeLargeImage.getWidth()/7,//width
					recipeLargeImage.getHeight()/3,//height
					0,//transform
					offsetX,
					offsetY+7,
					0
					);

			//recipe text here
			g.drawRegion(
				receiptTextImage,//src
				0,//x
				receiptTextImage.getHeight()/20*(pageIndex-1),//y
				receiptTextImage.getWidth(),//width
				receiptTextImage.getHeight()/20,//height
				0,//transform
				offsetX+(recipeLargeImage.getWidth()/7+5),
				offsetY+10,
				0
				);

			offsetX=20;
			offsetY+=recipeLargeImage.getHeight()/3;
			ingredientIndex=0;

			// Visits ingredient ids 0 to 11 in order, adding a 46-pixel line only for ids the
			// recipe uses.
			while(ingredientIndex<GameData.ingredientCells.length){

				// Counts occurrences by wrapping the recipe in commas and searching for ",id,", so
				// id 1 never matches inside 10. Resuming one past each hit lets neighbours share a
				// comma: ",0,0,1," finds ",0," at 0 and 2, so ingredient 0 counts 2.
				ingredientCount=0;
				searchFrom=0;

				// count how often this ingredient appears in the recipe
				while((new StringBuffer()).append(",").append(GameData.recipeIngredients[pageIndex-1]).append(",").toString().indexOf( (new StringBuffer()).append(",").append(ingredientIndex).append(",").toString(),searchFrom)!=-1) {

					ingredientCount++;
					searchFrom=(byte) ((new StringBuffer()).append(",").append(GameData.recipeIngredients[pageIndex-1]).append(",").toString().indexOf( (new StringBuffer()).append(",").append(ingredientIndex).append(",").toString(),searchFrom)+1);
				}

				if(ingredientCount>0){
					// The count badge is row count-1 of a three-row number sheet; the name is row
					// id of a twelve-row sheet.
					g.drawRegion(
							numberImage,//src
							0,//x
							(ingredientCount-1)*(numberImage.getHeight()/3),//y
							numberImage.getWidth(),//width
							numberImage.getHeight()/3,//height
							0,//transform
							offsetX,
							offsetY+3,
							0
							);

					g.drawRegion(
							rawMaterialImage,//src
							0,//x
							(ingredientIndex)*(rawMaterialImage.getHeight()/12),//y
							rawMaterialImage.getWidth(),//width
							rawMaterialImage.getHeight()/12,//height
							0,//transform
							offsetX+20,
							offsetY,
							0
							);

					// Keeps the last slotSortIndex position holding this id; ingredientCells there
					// picks the icon from a 6-by-2 strip, so id 3 gives position 5, cell 9, column
					// 9%6=3, row 9/6=1.
					for (searchFrom=0;searchFrom<GameData.slotSortIndex.length; searchFrom++) {

						if(GameData.slotSortIndex[searchFrom]==ingredientIndex){

							ingredientCount = searchFrom;
						}
					}
					g.drawRegion(
							canvas.rawMaterialStrip,//src
							canvas.rawMaterialStrip.getWidth()/6*(GameData.ingredientCells[ingredientCount]%6),//x
							canvas.rawMaterialStrip.getHeight()/2*(GameData.ingredientCells[ingredientCount]/6),//y
							canvas.rawMaterialStrip.getWidth()/6,//width
							canvas.rawMaterialStrip.getHeight()/2,//height
							0,//transform
							offsetX+rawMaterialImage.getWidth()+20,
							offsetY-12,
							0
							);
					offsetY+=46;
				}
				ingredientIndex++;
			}
			pageIndex++;
		}
		g.setColor(0,0,0);
		
		// A down arrow appears unless on the last page and an up arrow unless on the first; the
		// back button is drawn only outside the tutorial.
		if(MenuScreen.tutorialShowing){
	
			if(currentPage!=pageCount){
					
				paintArrows(g,(byte)0);
			}
			
			 if(currentPage!=1){
					if(currentPage!=pageCount){
						paintArrows(g,(byte)1);
					}
					else{
						paintArrows(g,(byte)1);
					}
						
				}
			
		}
		else
		{
			
			if(currentPage!=pageCount){
					
				paintArrows(g,(byte)0);
			}
	
			 if(currentPage!=1){
					if(currentPage!=pageCount){
						
					}
					paintArrows(g,(byte)1);
				}
				
			g.drawImage(MenuScreen.backButtonImage,GameScreen.screenWidth-MenuScreen.backButtonImage.getWidth(),GameScreen.screenHeight-MenuScreen.backButtonImage.getHeight(),0);
			
			
		}
		
		
	}
	
	
	private static void nextPage() {
		if(currentPage < pageCount){
			currentPage++;
		}
	}
	
	private static void previousPage() {
		if(--currentPage == 0){
			currentPage = 1;
		}
	}
	/**
	 * Codes -1 and -2 turn the page and are ignored while a preview is open; -7 drops the sheets
	 * and sets day_state to 5 when closing a preview, or to 3 after resuming the GameData timer.
	 * Other codes do nothing.
	 */
	public static void handleKey(byte key) {
		
		switch(key){
		case -1: // up
			if(overlayOpen)return;
			previousPage();
			break;
		
		case -2: // down
			if(overlayOpen)return;
			nextPage();
			break;
			
	
		case -7: // soft key
			if(overlayOpen){
				BoardPainter.releaseImages();
				canvas.day_state = 5;
				overlayOpen=false;
				return;
			}
			GameData.setPaused(false);
			BoardPainter.releaseImages();
			canvas.day_state = 3;
			return;
		}
	}

	/**
	 * Draws recipe k, 1-based, with the same layout as paintBoard, ignoring currentPage, and marks
	 * the preview open.
	 */
	public static void paintPreview(byte k,Graphics g) {
		if(!imagesLoaded) loadImages();
		overlayOpen = true;
		
		
		g.setColor(255,255,255);
		g.fillRect(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
		offsetX=0;//screenx
		offsetY=0;//screeny

		//full board here
		offsetX=0;//screenx
		g.drawRegion(
				recipeLargeImage,//src
				recipeLargeImage.getWidth()/7*((GameData.recipeCells[k-1])/3),//x
				recipeLargeImage.getHeight()/3*((GameData.recipeCells[k-1])%3),//y
				recipeLargeImage.getWidth()/7,//width
				recipeLargeImage.getHeight()/3,//height
				0,//transform
				offsetX,
				offsetY+7,
				0
				);
		 
		//recipe text here
		g.drawRegion(
			receiptTextImage,//src
			0,//x
			receiptTextImage.getHeight()/20*(k-1),//y
			receiptTextImage.getWidth(),//width
			receiptTextImage.getHeight()/20,//height
			0,//transform
			offsetX+(recipeLargeImage.getWidth()/7+5),
			offsetY+10,
			0
			);

		offsetX=20;
		offsetY+=recipeLargeImage.getHeight()/3;
		ingredientIndex=0;

		while(ingredientIndex<GameData.ingredientCells.length){
			ingredientCount=0;

			searchFrom=0;

			// count how often this ingredient appears in the recipe
			while((new StringBuffer()).append(",").append(GameData.recipeIngredients[k-1]).append(",").toString().indexOf( (new StringBuffer()).append(",").append(ingredientIndex).append(",").toString(),searchFrom)!=-1) {

				ingredientCount++;
				searchFrom=(byte) ((new StringBuffer()).append(",").append(GameData.recipeIngredients[k-1]).append(",").toString().indexOf( (new StringBuffer()).append(",").append(ingredientIndex).append(",").toString(),searchFrom)+1);
			}

			if(ingredientCount>0){
				g.drawRegion(
						numberImage,//src
						0,//x
						(ingredientCount-1)*(numberImage.getHeight()/3),//y
						numberImage.getWidth(),//width
						numberImage.getHeight()/3,//height
						0,//transform
						offsetX,
						offsetY+3,
						0
						);

				g.drawRegion(
						rawMaterialImage,//src
						0,//x
						(ingredientIndex)*(rawMaterialImage.getHeight()/12),//y
						rawMaterialImage.getWidth(),//width
						rawMaterialImage.getHeight()/12,//height
						0,//transform
						offsetX+20,
						offsetY,
						0
						);

				for (searchFrom=0;searchFrom<GameData.slotSortIndex.length; searchFrom++) {
					
					if(GameData.slotSortIndex[searchFrom]==ingredientIndex){
						
						ingredientCount = searchFrom;
					}
				}
				g.drawRegion(
						canvas.rawMaterialStrip,//src
						canvas.rawMaterialStrip.getWidth()/6*(GameData.ingredientCells[ingredientCount]%6),//x
						canvas.rawMaterialStrip.getHeight()/2*(GameData.ingredientCells[ingredientCount]/6),//y
						canvas.rawMaterialStrip.getWidth()/6,//width
						canvas.rawMaterialStrip.getHeight()/2,//height
						0,//transform
						offsetX+rawMaterialImage.getWidth()+20,
						offsetY-12,
						0
					);
					
				offsetY+=46;

			}
			ingredientIndex++;
		}
		
		if(!MenuScreen.tutorialShowing){
		 
			g.drawImage(MenuScreen.backButtonImage,GameScreen.screenWidth-MenuScreen.backButtonImage.getWidth(),GameScreen.screenHeight-MenuScreen.backButtonImage.getHeight(),0);
		}

		paintArrows(g,(byte)0);
	}

	/**
	 * Arrow images load once and outlive releaseImages. Type 0 draws the down arrow at three
	 * quarters of the screen height, any other type the up arrow at one quarter, both
	 * right-aligned; nothing is drawn while overlayOpen is set.
	 */
	private static void paintArrows(Graphics g,byte type) {
		try {
			if(arrowUpImage==null) arrowUpImage= Image.createImage("/arrow_up.png");
			if(arrowDownImage==null)arrowDownImage= Image.createImage("/arrow_down.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!overlayOpen)
		if(type ==0){
			g.drawImage(arrowDownImage, GameScreen.screenWidth-arrowDownImage.getWidth(), GameScreen.screenHeight/2+GameScreen.screenHeight/4-arrowDownImage.getHeight()/2, 0);
		}
		else{
			
			g.drawImage(arrowUpImage, GameScreen.screenWidth-arrowUpImage.getWidth(), GameScreen.screenHeight/4-arrowUpImage.getHeight()/2, 0);
			
		}
	}

	/**
	 * Drops the four sheets and clears imagesLoaded so the next paint reloads them; the arrow
	 * images are kept.
	 */
	public static void releaseImages() {
		
		
		receiptTextImage=null;
		rawMaterialImage=null;
		numberImage=null;
		recipeLargeImage=null;//large board
		
		imagesLoaded=false;
		
	}


}
