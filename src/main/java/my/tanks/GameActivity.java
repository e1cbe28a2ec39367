/*
 * A portrait touch game in which the player turns a gun at the bottom of the screen and fires
 * instant shots at two descending enemies, a bonus box, a walking person to be spared and a
 * periodic boss. All game state lives in fields of the activity, which the inner GraphicsView both
 * advances and paints inside onDraw, then schedules the next frame with postInvalidate and sleeps
 * out the rest of a 40 ms period. onTouchEvent works on the same fields: it starts and stops
 * turning, places a mine and resolves a shot by stepping a ray across the field in one call. The
 * best score and an accumulated star count persist as strings in SharedPreferences when the game
 * ends, pauses or is destroyed.
 */
package my.tanks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Random;

/**
 * Holds every piece of game state as activity fields so the inner view can read and change them
 * from both drawing and touch handling; the three-slot enemy arrays are indexed only at 1 and 2.
 */
public class GameActivity extends Activity {

	private float touchX = 10, touchY = 10;
	private long curTime, lastBossTime;
	/**
	 * bossLife is set to 8 each time a boss appears and myLife is reset to 5; bossTick drives both
	 * the boss entry animation (negative values) and its attack cycle (0 to 70).
	 */
	private int screenWidth, screenHeight, bossTick, bossLife = 5, myLife = 5;
	/**
	 * grad is the gun angle in degrees, kept within -80..80 while turning; sinAngle and cosAngle
	 * are only recomputed at the moment of firing.
	 */
	private float cosAngle = 0, sinAngle = 0, grad = 0,
			centerX, centerY;
	/**
	 * stars holds a decimal count read from preferences; starsAdded records how many stars (score
	 * / 10) this session has already credited, so saveStars adds only the difference.
	 */
	private String stars;
	private int starsAdded = 0;
	/**
	 * Ring buffer of crater centres filled by shots; a value of -200 marks a free slot, because
	 * craters are drawn only when x is above -50.
	 */
	private final int vorArrayLen = 25;
	private final float vorx[] = new float[vorArrayLen],
			vory[] = new float[vorArrayLen];
	/**
	 * These starting positions are replaced on the first frame, once the screen size is known.
	 */
	private float tankX[] = new float[3], tankY[] = new float[3], boxX = 35,
			boxY = 110, shotX = 0, shotY = 0, tanksSpeed = 1;
	private Paint paint1, paint2, paintfon, paint3, paint4;
	/**
	 * mina1x of -100 parks the mine off screen; personX of -700 makes the first person walk in
	 * only after several seconds; takt_4ela1 cycles 1..4 to pick a sprite frame.
	 */
	private int score = 0, vorSide, minaSide,
			vorIndex, bSide, shotStep, tankW, tankH,
			aimFade, loopIndex, takt_4ela1 = 1, mina1x = -100, mina1y = -100,
			personX = -700, personY = 135, lastTextSize, xBoss, yBoss, bossW, bossH;
	private String lastscore;
	/**
	 * 10 means loaded; a shot sets it to 0, then onDraw recomputes it as elapsed ms / 150 until it
	 * passes 9, so a full reload takes 1500 ms. Values 1..3 select explosion frames and values
	 * below 2 show muzzle smoke.
	 */
	private long reloadProgress = 10;
	private float PeopleTimer, PeopleTimerCorr;
	/**
	 * Set on the first end-screen frame; taps within one second of it are ignored.
	 */
	private long endStartTime;
	private boolean end = false, povorot = false, first_load_onDraw = true;
	Bitmap backgroundBitmap;
	private Random myRandom = new Random();
	/**
	 * Frame countdowns per enemy: the respawn timer hides a destroyed enemy until it reaches 0,
	 * and the stop timer freezes an enemy that touched the mine.
	 */
	private int enemyRespawnTimer[] = new int[3];
	private int enemyStoptime[] = new int[3];
	private int vorArrayIndex;
	private int boxTimer;
	/**
	 * minaTimer equals minaTimerReady when a mine may be placed; it only counts upward from 0, so
	 * the -60 set on placement holds it until the mine is triggered and reset to 1, after which
	 * recharge takes 99 frames.
	 */
	private int minaTimer = 100, turnSpeed, minaTimerReady = 100;
	/**
	 * danger and final4el count frames of a red and a green full-screen tint.
	 */
	private int danger, final4el;
	private SharedPreferences mSettings, mStars;
	private static final String APP_SCORE = "GameScore",
			APP_STARS = "GameStars";
	/**
	 * Both values come from the launching intent's extras and are compared with "0" and "1";
	 * zashita "1" grants a single save when an enemy reaches the gun line.
	 */
	private String zashita = "-1", pritsel = "-1";
	/**
	 * Enemy and box start positions depend on screen size, which is only known inside onDraw, so
	 * the first frame applies them and clears this flag.
	 */
	private boolean boss = false, needBeginPositionForEnemy = true;
	/**
	 * The next boss may appear only after 30000 + bossNumber * 90000 ms of play, so the first
	 * comes after 30 s and the second after 120 s.
	 */
	private int bossNumber = 0;

	/**
	 * Scratch rectangles that the draw code resets each frame before use.
	 */
	private Rect destRect = new Rect(), dumRect = new Rect(),
			boardRect = new Rect(), svetdesc = new Rect(),
			svetsrc = new Rect(), boomRect = new Rect(),
			boomRectsrc = new Rect(), reloadRect = new Rect(),
			peoplesc = new Rect(), peoplerc = new Rect();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The best score defaults to a non-numeric placeholder, which saveScore handles in its
		// catch branch on the first save.
		mSettings = getSharedPreferences(APP_SCORE, Activity.MODE_PRIVATE);
		lastscore = mSettings.getString(APP_SCORE, "Пусто ");

		mStars = getSharedPreferences(APP_STARS, Activity.MODE_PRIVATE);
		stars = mStars.getString(APP_STARS, "0");
		zashita = getIntent().getExtras().getString("z1");
		pritsel = getIntent().getExtras().getString("p1");

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		GraphicsView myview = new GraphicsView(this);
		setContentView(myview);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// These coordinates are overwritten on the first frame, because needBeginPositionForEnemy
		// starts true.
		tankX[1] = 100;
		tankY[1] = 0;
		tankX[2] = 170;
		tankY[2] = -60;
		enemyRespawnTimer[1] = 0;
		enemyRespawnTimer[2] = 0;
		enemyStoptime[1] = 0;
		enemyStoptime[2] = 0;
		// Only the first four entries are ever picked for the speech bubble, since the random
		// index is drawn with nextInt(4).
		dialogVar[0] = "Помогите!";
		dialogVar[1] = "   !!!   ";
		dialogVar[2] = "Спасите!";
		dialogVar[3] = "   :-O   ";
		dialogVar[4] = "Защитите!";

		// Marks every crater slot as empty, so nothing is drawn until shots land.
		for (int i = 0; i < vorArrayLen; i++) {
			vorx[i] = -200;
		}

	}

	/**
	 * Custom view that runs the game loop in onDraw and handles input in onTouchEvent; every
	 * bitmap below is decoded from resources when the view is constructed.
	 */
	class GraphicsView extends View {
		private final Bitmap   voronka = BitmapFactory.decodeResource(
				getResources(), R.drawable.voronka_2);
		private final Bitmap   snar = BitmapFactory.decodeResource(
								getResources(), R.drawable.sn);
		private final Bitmap   flameBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.flame);
		private final Bitmap   decorBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.big_bg_decor2y);
		private final Bitmap   gran = BitmapFactory.decodeResource(
								getResources(), R.drawable.brevno);
		private final Bitmap   pen = BitmapFactory.decodeResource(
								getResources(), R.drawable.pen);
		private final Bitmap   pt = BitmapFactory.decodeResource(
								getResources(), R.drawable.ptmy1);					
		private final Bitmap   ptalpha = BitmapFactory.decodeResource(
								getResources(), R.drawable.ptmy1alpha);
		private final Bitmap   pesok = BitmapFactory.decodeResource(
								getResources(), R.drawable.pesok);
		private final Bitmap   box = BitmapFactory.decodeResource(
								getResources(), R.drawable.bo4ki);
		private final Bitmap   people1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.people1);
		private final Bitmap   sled = BitmapFactory.decodeResource(
								getResources(), R.drawable.sled1);
		private final Bitmap   grass1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.grass1);
		private final Bitmap   tank = BitmapFactory.decodeResource(
								getResources(), R.drawable.tankvrag1);
		private final Bitmap   coin = BitmapFactory.decodeResource(
								getResources(), R.drawable.coin);
		private final Bitmap   dialog = BitmapFactory.decodeResource(
								getResources(), R.drawable.dialog);
		private final Bitmap   tree1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.tree1);
		private final Bitmap   kamen1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.kamen1);
		private final Bitmap   boss1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.boss1);
		private final Bitmap   svet = BitmapFactory.decodeResource(
								getResources(), R.drawable.svet);
		private final Bitmap   shield = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield1);
		private final Bitmap   dum = BitmapFactory.decodeResource(
								getResources(), R.drawable.dum);
		private final Bitmap   boom = BitmapFactory.decodeResource(
								getResources(), R.drawable.boom);
		private final Bitmap   pritsel1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.pritsel1);			
		private final Bitmap   star1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.star);
		private final Bitmap   kamenimage = BitmapFactory.decodeResource(
								getResources(), R.drawable.kamen1image);
		private final Bitmap   doska = BitmapFactory.decodeResource(
								getResources(), R.drawable.doska);
		/**
		 * 40 ms per frame gives the 25 frames per second target used by the sleep at the end of
		 * onDraw.
		 */
		private static final int FRAME_PERIOD = 40; // Период обновления экрана в
													// мс
		private static final int MAX_FPS = 25;

		long beginTime; // время начала прорисовки
		/**
		 * Start of play; TotalTime is measured from here and feeds enemy speed and boss timing.
		 */
		long beginTimeT = System.currentTimeMillis(); // время начала игры
		long timeDiff = 0; // время за которое обновили экран
		long TotalTime = 0; // время с начала игры
		int sleepTime = 0; // время простоя экрана
		int resTime = 0;

		/**
		 * Sets up the shared paints and picks one of two backgrounds with equal chance.
		 */
		public GraphicsView(Context context) {
			super(context);
			
			paint1 = new Paint();
			paint1.setColor(Color.WHITE);
			paint1.setStyle(Paint.Style.FILL);
			paint1.setAntiAlias(true);
			paint1.setTextSize(15);
			
			paint2 = new Paint();
			paint2.setAlpha(60);
			paint2.setColor(Color.WHITE);
			
			paint3 = new Paint();
			paint3.setAlpha(130);
			
			paint4 = new Paint();
			paint4.setColor(Color.WHITE);
			paint4.setAlpha(150);
			
			
			paintfon = new Paint();
			paintfon.setColor(Color.RED);
			paintfon.setAlpha(50);
			paintfon.setTextSize(95);
			paintfon.setAntiAlias(true);
			paintfon.setStrokeWidth(2);

			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.fongreen);
			if (myRandom.nextInt(2) == 1)
				backgroundBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.fongreen02);
			}

		/**
		 * Each call advances the game by one frame and paints it back to front: background, end
		 * screen or field objects, boss, explosion, trees, gun, then HUD. The order of steps
		 * matters, because later drawings cover earlier ones.
		 */
		@Override
		public void onDraw(Canvas canvas) {
			TotalTime = System.currentTimeMillis() - beginTimeT;
			beginTime = System.currentTimeMillis();
			
			PeopleTimer = (System.currentTimeMillis() - beginTimeT) / 1000
					- PeopleTimerCorr;

			screenWidth = canvas.getWidth();
			screenHeight = canvas.getHeight();
			// The gun sits screenHeight/10 + 20 px above the bottom, e.g. 700 on an 800 px tall
			// screen.
			centerX = screenWidth / 2;
			centerY = screenHeight - ((screenHeight / 10) + 20);
			
			// Enemy speed in px per frame grows with screen height and with play time, e.g. 1200
			// px tall after 100 s gives 2 + 0.5 = 2.5.
			tanksSpeed = ((float) (screenHeight) / 600) + ((float)TotalTime/200000);
			destRect.set(0, 0, screenWidth, screenHeight);
			canvas.drawBitmap(backgroundBitmap, null, destRect, null);
			canvas.drawBitmap(decorBitmap, null, destRect, null);
			// Enemy size scales with width, e.g. 480 px wide gives 48 x 96.
			tankW=screenWidth/10;
			tankH=tankW*2;
			if(needBeginPositionForEnemy)
				{
				 tankX[1] =(float) (tankW*1.5);
				 tankY[1] = 0;
				 tankX[2] = (float) (tankW*3.5);
				 tankY[2] =-(screenHeight/10);
				 
				 boxX = screenWidth - (tankW*2);
				 boxY = screenHeight / 4;
				 needBeginPositionForEnemy=false;
				}
				// The end screen draws craters and a board with score and best score, shadow text
				// offset by a tenth of the text size and then white text. Nothing after this block
				// runs while end is set, postInvalidate included, so new frames stop being
				// requested from here on.
				if (end) {
				
	        	if (endStartTime == 0) endStartTime  = System.currentTimeMillis();
	            tmpRect.set(0, screenHeight-(screenHeight/3), screenHeight/4,screenHeight);
	            canvas.drawBitmap(flameBitmap, null, tmpRect, paint3);
	            
				vorIndex = 0;
				while (vorIndex < vorArrayLen) {
					if (vorx[vorIndex] > -50) {
						tmpRect.set((int) vorx[vorIndex] - vorSide, (int) vory[vorIndex] - vorSide, (int)vorx[vorIndex] + vorSide, (int)vory[vorIndex] + vorSide);
						canvas.drawBitmap(voronka, null, tmpRect, paint3); 
					}
					vorIndex++;
				}
				boardRect.set((screenWidth/2)-(screenWidth/3), (screenHeight/2)-(screenWidth/6)-(screenWidth/50),(screenWidth/2)+(screenWidth/3),(screenHeight/2)+(screenWidth/6));
				canvas.drawBitmap(doska, null, boardRect, null);
				
				int textSize=screenWidth/20, diff = textSize/10;
				paint1.setTextSize(textSize);
				paint1.setColor(Color.BLACK);
				canvas.drawText("Отступаем!", ((screenWidth/2)-textSize*4)+diff, ((screenHeight/2)-textSize*1.3f)+diff, paint1);
				canvas.drawText("Счёт: "+Integer.toString(score), ((screenWidth/2)-textSize*4)+diff, ((screenHeight/2))+diff, paint1);
				canvas.drawText("Лучший счёт: "+lastscore, ((screenWidth/2)-textSize*4)+diff, ((screenHeight/2)+textSize*1.3f)+diff, paint1);
				paint1.setColor(Color.WHITE);
				canvas.drawText("Отступаем!", ((screenWidth/2)-textSize*4), ((screenHeight/2)-textSize*1.3f), paint1);
				canvas.drawText("Счёт: "+Integer.toString(score), ((screenWidth/2)-textSize*4), ((screenHeight/2)), paint1);
				canvas.drawText("Лучший счёт: "+lastscore, ((screenWidth/2)-textSize*4), ((screenHeight/2)+(textSize*1.3f)), paint1);
				saveScore();
			}
				if (!end) {
					// A boss becomes eligible once play time passes the bossNumber threshold and
					// 30 s have passed since the last boss. It appears only when both enemies are
					// above -30, the person is left of -10 and the box is counting down (boxTimer
					// > 0). Spawning then parks every other object and resets the life counters.
					if(!boss && TotalTime>30000+bossNumber*90000 && (System.currentTimeMillis()>lastBossTime+30000) )// новый босс 
					{
						boolean f1=false,f2=false,f3=false;
						if(tankY[1]<-30)f1=true;
						if(tankY[2]<-30)f2=true;
						if(personX<-10)f3=true;
						if(f1&f2&f3 & boxTimer>0)
						{
							bossNumber++;
							lastBossTime=System.currentTimeMillis();
							boss=true;
							xBoss=(screenWidth/4)+myRandom.nextInt(screenWidth/2);
							yBoss=-80;
							bossLife=8;
							myLife=5;
							boxTimer=-1;
							boxX=-50;
							tankY[1]=-100;
							tankY[2]=-150;
							personX=-50;
							// Starting at -180, bossTick rises by 2 each frame during entry (here
							// and in the boss drawing block), so the boss slides in over about 90
							// frames.
							bossTick=-180;
							
						}
					}

					// Updates enemies 1 and 2, outside boss fights only.
					if(!boss)
					for(loopIndex = 0; loopIndex < 2; loopIndex++)	
					{
						int index=loopIndex+1;
						if(enemyStoptime[index]>0) enemyStoptime[index]--;
						if (enemyRespawnTimer[index] > 0) {
							enemyRespawnTimer[index]--;
								// When the respawn countdown reaches zero, the enemy is placed a
								// third of the screen above the top at a fresh x, and the rest of
								// this frame's update is skipped.
								if(enemyRespawnTimer[index]==0)
								{
									tankY[index] = -(screenHeight/3);
									generateEnemyX(index);
									continue;
								}
							}
							// The mine, which sits at y 40, is hit when the enemy's x is within
							// tankW/2 + minaSide/2 of it and the enemy's y is between -20 and 50.
							// The enemy then stops for 75 frames, the mine is removed and its
							// recharge starts at 1.
							if (mina1x - tankW / 2 - (minaSide / 2) < tankX[index]
									&& mina1x + tankW / 2 + (minaSide / 2) > tankX[index]
									&& tankY[index] > -20 && tankY[index] < 50) {
								enemyStoptime[index] =  75;
								minaTimer = 1;
								mina1x = -100;
							}
							// Only an enemy that is neither respawning nor stopped moves. While
							// moving, it can collect the box (hidden for 50 frames) or run over
							// the person.
							if (enemyRespawnTimer[index] == 0 && enemyStoptime[index]==0) {
								tankY[index] = tankY[index]+tanksSpeed;
								
							if(tankY[index]+ tankH/2 > boxY & tankY[index]- tankH/2 < boxY & tankX[index]+ tankW/2>boxX & tankX[index]- tankW/2<boxX)
							{
							boxTimer=50;
							boxX=-50;
							}
							
							boolean     f1=false,f2=false,f3=false,f4=false;
							if(tankY[index]+ tankH/2 > personY)f1=true;
							if(tankY[index]< personY+(tankH/2))f2=true;
							if(tankX[index]+ tankW/2 > personX)f3=true;
							if(tankX[index]< personX+(tankW/2))f4=true;
							if(f1&f2&f3&f4)
							{
							// Moving the person to screenWidth + 20 puts it past the reward window
							// in the walking code, so the walk ends without points.
							personX= screenWidth+20;
							}	
							// Reaching screenHeight/7 above the gun centre ends the game when
							// zashita is "0". With "1", the save is used up, the screen flashes
							// red for 4 frames and the enemy is sent back to the top; any other
							// value lets the enemy keep moving.
							if (tankY[index] > centerY - (screenHeight / 7)) {
								if(zashita.equals("0"))
									{
									end=true;									
									}
								if(zashita.equals("1"))
									{
									zashita="0";
									danger=4;
									tankY[index]= (-screenHeight/3);
									generateEnemyX(index);
									}
							}
						}
					}
					// boxTimer 0 means the box is on screen. A positive value counts down and
					// respawns the box at x in [tankW, screenWidth - tankW) and y in [30, centerY
					// - 135). That needs centerY above 165, since nextInt rejects a bound of zero
					// or less.
					if(boxTimer>0 && !boss)
					{
						boxTimer--;
						if(boxTimer==0)
							{
							boxX = tankW+myRandom.nextInt(screenWidth-(tankW*2));
							boxY = myRandom.nextInt((int)(centerY-165))+30;
							}
					}
					vorSide = screenWidth / 10;
						// воронки
					vorIndex = 0;
					while (vorIndex < vorArrayLen) {
						if (vorx[vorIndex] > -50) {
							tmpRect.set((int) vorx[vorIndex] - vorSide, (int) vory[vorIndex] - vorSide, (int)vorx[vorIndex] + vorSide, (int)vory[vorIndex] + vorSide);
							canvas.drawBitmap(voronka, null, tmpRect, paint3); 
						}
						vorIndex++;
		
					}
					// зарядбар
					int reloadStep = screenWidth/75,
							relLeft = screenWidth/100,
							relTop = (int) (centerY - (screenWidth/30));

					// While reloading, the bar and its source crop grow with progress, e.g. 900 ms
					// after a shot gives 6, so 6 * reloadStep px wide from the left 30 px of the
					// image. Once progress passes 9 it is no longer updated, so it keeps that
					// value until the next shot.
					if (reloadProgress < 10) {
						reloadProgress = ((System.currentTimeMillis() - curTime)) / 150;
						Rect r1 = new Rect(0, 0, (int) (50 * reloadProgress / 10),
								15);
						Rect r2 = new Rect(relLeft, relTop, (int) (relLeft
								+ (reloadStep * reloadProgress)), (reloadStep*10/3) + relTop);
						canvas.drawBitmap(snar, r1, r2, null);
					}
					if (reloadProgress > 9) {
						reloadRect.set(relLeft, relTop,
								relLeft+(reloadStep*10), relTop + (reloadStep*10/3));
						canvas.drawBitmap(snar, null, reloadRect, null);
					}
					 // камни
						int top = (int) centerY - screenHeight / 10,
						len = screenWidth / 5;
						tmpRect.set(0, top, len, (int) (len * 0.42f) + top);
						canvas.drawBitmap(gran, null, tmpRect, null); 
					    tmpRect.set(screenWidth - len, top,	screenWidth, (int) (len * 0.42f) + top);
						canvas.drawBitmap(gran, null, tmpRect, null);
						
					minaSide = screenWidth / 14;
					// The two stones stay visible only while the one-time save (zashita "1") is
					// unused.
					if (zashita.equals("1")) { // мины камни стена
						tmpRect.set((screenWidth / 2)- (screenWidth / 5)	- minaSide / 2, top, (screenWidth / 2)- (screenWidth / 5)	+ minaSide / 2, minaSide + top);
						canvas.drawBitmap(kamen1, null, tmpRect, null);
						tmpRect.set( (screenWidth / 2)+ (screenWidth / 5)- minaSide / 2, top, (screenWidth / 2)+ (screenWidth / 5)+ minaSide / 2, minaSide + top);
						canvas.drawBitmap(kamen1, null, tmpRect, null);
					}
					// трава
					int grassSide = screenWidth/10;
					int grassLeft = screenWidth/5;
					int grassTop = screenHeight/20;
					tmpRect.set(grassLeft, grassTop, grassLeft+grassSide, grassTop+grassSide);
					canvas.drawBitmap(grass1, null, tmpRect, null); 
					
					grassLeft = (screenWidth/5) + (screenWidth/5);
					grassTop = screenHeight/100;
					tmpRect.set(grassLeft, grassTop, grassLeft+grassSide, grassTop+grassSide);
					canvas.drawBitmap(grass1, null, tmpRect, null);
					
					grassLeft = (screenWidth/2);
					grassTop = screenHeight/8;
					tmpRect.set(grassLeft, grassTop, grassLeft+grassSide, grassTop+grassSide);
					canvas.drawBitmap(grass1, null, tmpRect, null);
					
					grassLeft = (screenWidth/2) + (screenWidth/4);
					grassTop = screenHeight/50;
					tmpRect.set(grassLeft, grassTop, grassLeft+grassSide, grassTop+grassSide);
					canvas.drawBitmap(grass1, null, tmpRect, null);
					
					grassLeft = (screenWidth/2) + (screenWidth/3);
					grassTop = screenHeight/12;
					tmpRect.set(grassLeft, grassTop, grassLeft+grassSide, grassTop+grassSide);
					canvas.drawBitmap(grass1, null, tmpRect, null);
					// перья
					int penSide = screenWidth/14;
					int penLeft = screenWidth/4;
					int penTop = screenHeight-(screenHeight/3);
					tmpRect.set(penLeft, penTop, penLeft+penSide, penTop+penSide);
					canvas.drawBitmap(pen, null, tmpRect, null); 
					
					penLeft = screenWidth-(screenWidth/4);
					penTop = screenHeight-(screenHeight/8);
					tmpRect.set(penLeft, penTop, penLeft+penSide, penTop+penSide);
					canvas.drawBitmap(pen, null, tmpRect, null);
					
					penLeft = screenWidth-(penSide*2);
					penTop = screenHeight/2;
					tmpRect.set(penLeft, penTop, penLeft+penSide, penTop+penSide);
					canvas.drawBitmap(pen, null, tmpRect, null); 
										
					// The mine is drawn every frame; while parked at -100,-100 it is off screen.
					if (minaTimer >= 0 & minaTimer < minaTimerReady)
						minaTimer++;
					tmpRect.set( mina1x - minaSide / 2, mina1y - minaSide / 2, mina1x + minaSide / 2, mina1y + minaSide / 2);
					canvas.drawBitmap(kamen1, null, tmpRect, null);
					
					// bSide is assigned only here and is also read by the shot hit tests for the
					// box and the person.
					if (boxTimer == 0) {
						bSide = screenWidth / 10;	
						int x= (int) boxX, y= (int)boxY;
						tmpRect.set(x - bSide / 2, y - bSide / 2, bSide / 2 + x, bSide / 2 + y);
						canvas.drawBitmap(box, null, tmpRect, null);
					}
					
					// Each visible enemy (y above -30) is drawn as an offset shadow rectangle, two
					// track sprites just above it, then the body.
					if (!boss) {
					for (loopIndex = 0; loopIndex < 2; loopIndex++) {
						if(tankY[loopIndex+1] > -30){
							
							paintfon.setColor(Color.BLACK);
							paintfon.setAlpha(150);
							int sDiff=screenWidth/200;
							tmpRect.set( (int)tankX[loopIndex+1] - tankW / 2+sDiff*2, (int)tankY[loopIndex+1] - tankH / 2+sDiff*3, (int)tankX[loopIndex+1] + tankW / 2, (int)tankY[loopIndex+1] + tankH / 2);
							canvas.drawRect(tmpRect, paintfon);
							
							int left = (int)tankX[loopIndex+1] - tankW / 2 + tankW/10, width=tankW/8, height=tankH/2;
							int top1 =(int) (tankY[loopIndex+1] - tankH / 2 - (height*0.9f));
							tmpRect.set(left, top1, left + width, top1 + height);
							canvas.drawBitmap(sled, null, tmpRect, null);
							left = (int)tankX[loopIndex+1] + tankW / 2 - tankW/10 - width;
							tmpRect.set(left, top1, left + width, top1 + height);
							canvas.drawBitmap(sled, null, tmpRect, null);
						
							tmpRect.set( (int)tankX[loopIndex+1] - tankW / 2, (int)tankY[loopIndex+1] - tankH / 2, (int)tankX[loopIndex+1]  + tankW / 2, (int)tankY[loopIndex+1] + tankH / 2);
							canvas.drawBitmap(tank, null, tmpRect, null);
							}
					}
					//люди
					int humanSpeed = screenWidth/160;
					personX = personX+humanSpeed;
					if(personX> screenWidth-0){
						if(personX < screenWidth + 7) {
							final4el = 4;
							score+=10;
							}
						personX = myRandom.nextInt(300) - 900;
						personY = screenHeight / 4
								+ myRandom.nextInt(screenHeight / 4) - 15;
						dialogText = dialogVar[myRandom.nextInt(4)];

					}
					
					takt_4ela1++;
					if (takt_4ela1 > 4)
						takt_4ela1 = 1;
					int humanW = screenWidth/16;
					int humanH = (int) (humanW*1.25f);
					
					// The sprite sheet holds four 33 x 42 frames side by side, and takt_4ela1
					// steps through them one per frame.
					peoplerc.set( (takt_4ela1-1)* 33,
							0,
							(takt_4ela1)* 33,
							42);
					peoplesc.set(personX -humanW/2 ,
							 personY -humanH/2 , personX
							+humanW/2 ,	personY + humanH/2);
					canvas.drawBitmap(people1, peoplerc, peoplesc, null);
					

					
					// The speech bubble shows while the person is between -10 and width/8, just
					// after it walks in.
					if ( personX>-10 & personX<screenWidth/8) {
						int dialogW = screenWidth/4, dialogH = (int)((screenWidth/5)*0.6f);
						tmpRect.set(personX,(int)(personY-(dialogH*0.75f)),personX+dialogW, (int)(personY+(dialogH*0.25f)));
						canvas.drawBitmap(dialog, null, tmpRect, null);
						paint1.setColor(Color.BLACK);
						canvas.drawText(dialogText, personX
								+(dialogW/8), personY -(dialogH/4), paint1);
					}
				}
				
					//дочищаем босса
					if (bossLife==0 & boss) {
						boss = false;
						boxTimer = 50;
						score=score + 30;	
						bossTick=500;
					}
				
					// рисуем босса
					if (boss) {
						bossTick++;
						bossW		=			screenWidth/6;
						bossH		=		(int)(bossW*1.28f);
						int shadow = screenWidth/100;
						paintfon.setColor(Color.BLACK);
						paintfon.setAlpha(90);
						canvas.drawRect(xBoss - bossW / 2 + shadow, yBoss - bossH / 2 + shadow, xBoss + bossW / 2 + shadow, yBoss + bossH / 2 + shadow,	paintfon);
						tmpRect.set( xBoss - bossW / 2, yBoss - bossH / 2, xBoss + bossW / 2, yBoss + bossH / 2);
						canvas.drawBitmap(boss1, null, tmpRect, null);
						if(bossTick > 66)
						{
						int smokeSide = screenWidth/10;
						int xDiff = screenWidth/60;
						dumRect.set(xBoss+xDiff-smokeSide, yBoss+bossH/2, xBoss+xDiff, yBoss+bossH/2+smokeSide);
						canvas.drawBitmap(dum, null, dumRect, paint3);
						}
						// Once entered, the boss hits the player every 71 frames, with smoke from
						// frame 67 and sparks on frames 68..70. Five lives therefore last about
						// 355 frames (about 14 s at 25 fps) to land 8 hits; the last one ends the
						// game.
						if (bossTick > 70) {
							bossTick = 0;
							myLife--;
								if(myLife==0)
									end = true;
								danger=3;
						}
					}
					// рисуем выстрел
					if (reloadProgress < 4) {
						if(reloadProgress == 1) {
							int svetSide = screenWidth/7;
							svetdesc.set((int) (shotX - svetSide),
								(int) (shotY - svetSide),
								(int) (shotX + svetSide),
								(int) (shotY + svetSide));
							svetsrc.set(0, 0, 40, 40);
							canvas.drawBitmap(svet, svetsrc, svetdesc, null);
							int boomSide = screenWidth/8;
							boomRect.set((int) (shotX - boomSide),
									(int) (shotY - boomSide), 
									(int) (shotX + boomSide),
									(int) (shotY + boomSide));
							boomRectsrc.set(0, 0, 50, 50);
							canvas.drawBitmap(boom, boomRectsrc, boomRect, null);
						}
						if(reloadProgress == 2) {
							int svetSide = screenWidth/3;
							svetdesc.set((int) (shotX - svetSide),
									(int) (shotY - svetSide),
									(int) (shotX + svetSide),
									(int) (shotY + svetSide));
								svetsrc.set(0, 0, 40, 40);
								canvas.drawBitmap(svet, svetsrc, svetdesc, null);
								int boomSide = screenWidth/7;
								boomRect.set((int) (shotX - boomSide),
										(int) (shotY - boomSide), 
										(int) (shotX + boomSide),
										(int) (shotY + boomSide));
								boomRectsrc.set(50, 0, 100, 50);
								canvas.drawBitmap(boom, boomRectsrc, boomRect, null);
							
						}
						if(reloadProgress == 3) {
							int svetSide = screenWidth/3;
							svetdesc.set((int) (shotX - svetSide),
									(int) (shotY - svetSide),
									(int) (shotX + svetSide),
									(int) (shotY + svetSide));
								svetsrc.set(0, 0, 40, 40);
								canvas.drawBitmap(svet, svetsrc, svetdesc, null);
								int boomSide = screenWidth/8;
								boomRect.set((int) (shotX - boomSide),
										(int) (shotY - boomSide),
										(int) (shotX + boomSide),
										(int) (shotY + boomSide));
								boomRectsrc.set(100, 0, 150, 50);
								canvas.drawBitmap(boom, boomRectsrc, boomRect, null);
						}
					}
					
					//деревья
					int treeSide = screenWidth/10;
					tmpRect.set((screenWidth/50)-treeSide, -treeSide, (screenWidth/50)+treeSide, treeSide);
					canvas.drawBitmap(tree1, null, tmpRect, null);
					
					// Tree rows step further apart lower down: each row is y + screenHeight/7 +
					// y/10. For 800 px tall, rows fall at 15, 130, 257 and 396, and the loop stops
					// after drawing the row past 320.
					loopIndex	=-90;
					while (loopIndex < screenHeight*0.4f){
						loopIndex= loopIndex+(screenHeight /7) + (loopIndex/10);
						tmpRect.set((screenWidth/100)-treeSide, loopIndex-treeSide, (screenWidth/100)+treeSide, loopIndex+treeSide);
						canvas.drawBitmap(tree1, null, tmpRect, null);
						
						tmpRect.set(screenWidth-(screenWidth/100)-treeSide, loopIndex-treeSide, screenWidth-(screenWidth/100)+treeSide, loopIndex+treeSide);
						canvas.drawBitmap(tree1, null, tmpRect, null); 
					}
		
					// Mine-ready icon, hidden during a boss fight.
					if (minaTimer == minaTimerReady & !boss){
						int side=screenWidth/15;
						tmpRect.set((screenWidth/3), screenHeight/100, (screenWidth/3)+side, screenHeight/100+side);
						canvas.drawBitmap(kamenimage, null, tmpRect, null);	
					}

					// Turning adds turnSpeed degrees per frame, e.g. 2 takes 40 frames to go from
					// 0 to the 80 degree limit.
					if (povorot) {
						grad = grad + turnSpeed;
						if (grad < -80) grad = -80;
						if (grad > 80) grad = 80;
					}

					int selfSide = screenWidth/7;
					tmpRect.set((int)centerX-selfSide, (int)centerY-selfSide, (int)centerX+selfSide, (int)centerY+selfSide);
					canvas.drawBitmap(pesok, null, tmpRect, null);
					
					int shadowDiff = screenWidth/100;
					int yCorr = selfSide/4;
					tmpRect.set((int)(centerX - (selfSide*0.57f))+shadowDiff, (int)centerY-selfSide+shadowDiff-yCorr, (int)(centerX + (selfSide*0.57f))+shadowDiff, (int)centerY+selfSide+shadowDiff-yCorr);
					// The shadow is drawn rotated about a shifted pivot and that rotation is
					// undone at once. The gun's own rotation then stays in effect, so the aim line
					// and muzzle smoke follow the barrel until it is undone before the HUD.
					canvas.rotate(grad, centerX+shadowDiff, centerY+shadowDiff);
					canvas.drawBitmap(ptalpha, null, tmpRect, paint1);
					canvas.rotate(-grad, centerX+shadowDiff, centerY+shadowDiff);
					canvas.rotate(grad, centerX, centerY);
					tmpRect.set((int)(centerX - (selfSide*0.57f)), (int)centerY-selfSide-yCorr, (int)(centerX + (selfSide*0.57f)), (int)centerY+selfSide-yCorr);
					canvas.drawBitmap(pt, null, tmpRect, paint1);
					
					
//прямая наводка
					if (povorot & pritsel.equals("1")) {
						paintfon.setColor(Color.rgb(80, 70, 10));
						paintfon.setAlpha(120);
						canvas.drawLine(centerX, centerY - 110 - screenHeight/5, centerX,centerY - 110 - screenHeight/5 - ((screenHeight / 10) + 20), paintfon);
					}
					if (!povorot & aimFade > 0 & pritsel.equals("1")) {
						aimFade--;
						paintfon.setColor(Color.rgb(80, 70, 10));
						paintfon.setAlpha(aimFade * 11);
						canvas.drawLine(centerX, centerY - 110 - screenHeight/5, centerX,
								centerY - 110 - screenHeight/5 - ((screenHeight / 10) + 20),
								paintfon);
					}
					// дым при выстреле
					if (reloadProgress < 2) {
						int side=screenWidth/16;
						dumRect.set((int) (centerX - side),
								(int) (centerY - (selfSide*1.9f)),
								(int) (centerX + side),
								(int) (centerY - (selfSide*1.9f)+(side*2)));
						canvas.drawBitmap(dum, null, dumRect, paint3);
					}
					
					// The rotation must be undone here, or the sparks, counter and shields would
					// be drawn tilted.
					canvas.rotate(-grad, centerX, centerY);
					
					// искры 
					if ((bossTick > 67) && boss) {
						svetdesc.set((int) (centerX - 130),
									   (int) (centerY - 160),
									   (int) (centerX + 90),
									   (int) (centerY + 60));
						
						
						canvas.drawBitmap(svet, null, svetdesc, null);
						canvas.drawBitmap(svet, null, svetdesc, null);
						
						}
						// Message window after a boss defeat: bossTick counts from 500 to 540
						// here, one frame each.
						if (bossTick >= 500 & bossTick < 540) {
						bossTick++;
						canvas.drawBitmap(dialog,centerX, centerY-70, null);
						paint1.setColor(Color.BLACK);
						canvas.drawText("Остынь", (centerX)+20, (centerY-45), paint1);
						}
						// During entry, yBoss follows bossTick/2 + 10, e.g. -179 gives -79, and it
						// reaches 10 when bossTick hits 0.
						if (boss & (bossTick) < 0) {
							bossTick++;
							yBoss = bossTick/2+10; // босс въезжает
						}
					
					//эпичный счётчик
					int coinW = screenWidth/22;
					int coinH = (int)(coinW*1.2f);
					int coinTop = screenHeight-(screenHeight/12);
					int coinLeft =screenWidth/50;
					tmpRect.set(coinLeft, coinTop, coinLeft+coinW, coinTop+coinH);
					canvas.drawBitmap(coin, null, tmpRect, null);
					
					int textSize=screenWidth/22;
					// Text size is set only when the width-based size changes.
					if(lastTextSize!=textSize){
					paint1.setTextSize(textSize);
					lastTextSize=textSize;
					}
					int shadowDiffSmall = textSize/10;
					paint1.setColor(Color.BLACK);
					canvas.drawText("x "+Integer.toString(score), coinLeft+coinW*1.2f+shadowDiffSmall, coinTop+(coinH*0.75f)+shadowDiffSmall, paint1);
					paint1.setColor(Color.WHITE);
					canvas.drawText("x "+Integer.toString(score), coinLeft+coinW*1.2f, coinTop+(coinH*0.75f), paint1);
					
					//жизни босса и мои жизни
					
					if (boss) {
						loopIndex =0;
						int shieldSide = screenWidth/35;
						while (loopIndex < bossLife) {
							loopIndex++;
							int shieldY= 12, shieldX = xBoss-bossLife*shieldSide/2+loopIndex*shieldSide;
							tmpRect.set(shieldX-shieldSide/2, shieldY, shieldX+shieldSide/2, shieldY+shieldSide);
							canvas.drawBitmap(shield, null, tmpRect, null);
						}
						loopIndex =0;
						while (loopIndex < myLife) {
							loopIndex++;
							int shieldY = screenHeight-20-shieldSide, shieldX = (int)centerX-myLife*shieldSide/2+loopIndex*shieldSide;
							tmpRect.set(shieldX-shieldSide/2, shieldY, shieldX+shieldSide/2, shieldY+shieldSide);
							canvas.drawBitmap(shield, null, tmpRect, null);
						}
					}			
					if (danger > 0) {
						paintfon.setColor(Color.RED);
						paintfon.setAlpha(50);
						canvas.drawRect(0, 0, screenWidth, screenHeight, paintfon);
						danger--;
					}
					if (final4el > 0) {
						paintfon.setColor(Color.GREEN);
						paintfon.setAlpha(50);
						canvas.drawRect(0, 0, screenWidth, screenHeight, paintfon);
						final4el--;
					}
					// postInvalidate requests the next onDraw, then the thread sleeps out the rest
					// of 40 ms, e.g. a 15 ms frame sleeps 25 ms. Frames taking 39 ms or more do
					// not sleep.
					postInvalidate();
	             
				   // Вычисляем время, которое ушло на обновление экрана
					timeDiff = System.currentTimeMillis() - beginTime;
					// рассчитываем время, которое надо проспать, чтобы удержать частоту кадров
					
					sleepTime = (int) (FRAME_PERIOD - timeDiff);
					if (sleepTime > 1) {
						try {
							Thread.sleep(sleepTime);

						} catch (Exception e) {
						}
					}
				}
			}

		

		/**
		 * Picks x in [tankW, screenWidth - tankW) for the given enemy. It re-rolls that enemy
		 * while the two centres are less than tankW apart, so the two enemies never overlap
		 * sideways.
		 */
		private void generateEnemyX(int index) {
		tankX[index] = tankW
		+ myRandom.nextInt(screenWidth - (tankW*2));
		if(index==1){
		while(tankX[1]>tankX[2]-tankW & tankX[1]<tankX[2]+tankW)
		tankX[1] = tankW
		+ myRandom.nextInt(screenWidth - (tankW*2));}
		if(index==2) {
		while(tankX[1]>tankX[2]-tankW & tankX[1]<tankX[2]+tankW)
			tankX[2] = tankW
			+ myRandom.nextInt(screenWidth - (tankW*2));}
		}

		
		/**
		 * Touches on the top third place the mine. Touches on the bottom third turn the gun (left
		 * or right of a centre zone) or fire (inside it). On the end screen, a tap after one
		 * second closes the activity.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			touchX = event.getX();
			touchY = event.getY();
			
			 if (end & event.getAction() == MotionEvent.ACTION_DOWN & (System.currentTimeMillis()-endStartTime)/ 1000 >=1) 
				 finish();
			 
			// A mine can only be placed when fully recharged; it goes at the touch x and y 40, the
			// band the enemy mine test checks.
			if (touchY < screenHeight / 3 & event.getAction() == MotionEvent.ACTION_DOWN ) {
				
				if (minaTimer == minaTimerReady) {
					minaTimer = -60;
					mina1y = 40;
					mina1x = (int) touchX;
				}
			}
			if (touchY > screenHeight - screenHeight / 3){
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
					{
					// The centre zone has a half-width of 20 + width/12, e.g. 60 px either side of
					// 240 on a 480 px screen. Screens under 450 px always turn at 2 degrees per
					// frame; wider ones turn at 1 in the outer sixth, for fine aim, and at 2
					// elsewhere.
					if (touchX < centerX - (20 + screenWidth/12)) 
						{
						povorot = true;
						if (screenWidth < 450) {
							turnSpeed = -2;
							} else 
							if (touchX < screenWidth / 6) turnSpeed = -1;
								else turnSpeed = -2;
						}
					if (touchX > centerX + (20 + screenWidth/12)) {
						povorot = true;
						if (screenWidth < 450) {
							turnSpeed = 2;
							} else 
							if (touchX > screenWidth - (screenWidth / 6)) 
								turnSpeed = 1;
							else 
								turnSpeed = 2;
							}
					}
				if(event.getAction() == MotionEvent.ACTION_UP) 
					{
					povorot = false;
					// Starts the aim-line fade only if the finger was lifted outside the centre
					// zone.
					if (touchX < centerX - (20+ (screenWidth/12)) || touchX > centerX + (20+ (screenWidth/12))) aimFade = 10;
					}
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& touchX > centerX - (20+ (screenWidth/12))
						&& touchX < centerX + (20+ (screenWidth/12))
						&& reloadProgress > 9
						&& end == false) {
						shotStep = 0;
						shotX = centerX;
						shotY = centerY;
						// Dividing by 57.296 converts degrees to radians. grad 0 gives -90
						// degrees, so sin -1 and cos 0, and the shot goes straight up; grad 30
						// aims up and to the right.
						sinAngle = FloatMath.sin((float) ((grad - 90) / 57.296));
						cosAngle = FloatMath.cos((float) ((grad - 90) / 57.296));
	//цикл выстрела
						int maxStep = 250;
						while (shotStep < maxStep) {
							shotStep++;
							shotY = shotY + (7 * sinAngle);
							shotX = shotX + (7 * cosAngle);
							if (shotY < 10) shotStep = maxStep;
							if (shotX < 0) shotStep = maxStep;
							if (shotX > screenWidth) shotStep = maxStep;
							if(!boss){
							for (loopIndex = 0; loopIndex < 2; loopIndex++) { 
								if (tankY[loopIndex+1] > -30
									&& shotX > (tankX[loopIndex+1] - tankW / 2)
									&& shotX < (tankX[loopIndex+1] + tankW / 2)
									&& shotY > (tankY[loopIndex+1] - tankH / 2)
									&& shotY < (tankY[loopIndex+1] + tankH / 2)) 
									{
											// A destroyed enemy stays hidden for 6 frames (first)
											// or 12 frames (second), and the phone vibrates for 50
											// ms.
											enemyRespawnTimer[loopIndex+1]=(loopIndex+1)*6;
											shotStep = maxStep;
											Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
											if(end==false){
											vib.vibrate(50);
											score++;
											}
									}
							}
							// Hitting the box gives 3 points and hides it for 50 frames; the box
							// and person tests run only outside boss fights.
							if (shotX > boxX - bSide / 2 & shotX < boxX + bSide / 2 & shotY > boxY - bSide / 2 & shotY < boxY + bSide / 2) {
										boxTimer =50;
										shotStep = maxStep;
										boxX = -50;
										Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
										vib.vibrate(50);
										score=score+3;
							}
							// Hitting the person costs 10 points (never below 0), flashes red and
							// sends the person past the reward window.
							if (shotX > (personX - bSide / 4) & shotX < (personX + bSide / 4) & shotY > (personY - bSide / 4) & shotY < (personY + bSide / 4)) 
							{
								shotStep = maxStep;
								danger=4;
							score=score-10;
							if(score<0) score=0;
							personX= screenWidth+20;
							}
						
							}
							// Only the lower half of the boss stops the shot, and damage counts
							// only when x lies between xBoss - bossW/3 and xBoss; other hits are
							// absorbed.
							if(boss & shotX > xBoss - bossW/2 & shotX < xBoss + bossW/2 & shotY > yBoss & shotY < yBoss + bossH/2) 
							{
								shotStep = maxStep;
								
									if(shotX > xBoss - bossW/3 & shotX<xBoss)
									{
										bossLife--;
										Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
										vib.vibrate(50);
									}
							}
						}
						
						//finish while
						curTime = System.currentTimeMillis();
						reloadProgress = 0;
						vorx[vorArrayIndex] = shotX;
						vory[vorArrayIndex] = shotY - 10
								+ myRandom.nextInt(20);
						vorArrayIndex++;
						if (vorArrayIndex >= vorArrayLen)
							vorArrayIndex = 0;
					}
				//finish if
				}
			return true;
		}
	}

	
	
	/**
	 * Shared scratch rectangle that nearly every draw call resets before use.
	 */
	private final Rect tmpRect = new Rect();

	@Override
	public void onPause() {
		super.onPause();
		// Stars are saved on pause, not in onDestroy.
		saveScore();
		saveStars();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		saveScore();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private String dialogText = "  Aaaa!  ";
	private static final String[] dialogVar = new String[5];

	/**
	 * Stores the score when it beats the stored best, e.g. "25" against 30 stores "30". If the
	 * stored value does not parse, as with the first-run placeholder, the current score is stored
	 * outright. Called every end-screen frame, it writes again only if the score has risen.
	 */
	public void saveScore(){ 
		try{
			if (Integer.parseInt(lastscore) < score) { 
				lastscore = Integer.toString(score);
				SharedPreferences.Editor editor = mSettings.edit();
			editor.putString(APP_SCORE, lastscore);
			editor.commit();
			}
		}
		catch (Exception e){
			lastscore = Integer.toString(score);
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putString(APP_SCORE, lastscore);
			editor.commit();
			
		}
	}

	/**
	 * Credits one star per 10 points, adding only the part not yet credited, e.g. 47 points adds 4
	 * and a later 63 adds 2 more. If the stored count does not parse, nothing is saved and
	 * starsAdded stays unchanged.
	 */
	public void saveStars(){ 
		if (score/10 > starsAdded){
			try{
			stars = Integer.toString((Integer.parseInt(stars)) + score/10 - starsAdded);		
			SharedPreferences.Editor editor = mStars.edit();
			editor.putString(APP_STARS, stars);
			editor.commit();
			starsAdded = score/10;
			}
			catch (Exception e){			
			}
		}
	}
	
}
