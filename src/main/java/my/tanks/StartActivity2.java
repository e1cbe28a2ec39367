/*
 * Main menu that shows the best score and star count stored in SharedPreferences, and launches the
 * game, help or exit. It also lets the player spend stars to set the zashita flag (20 stars) or
 * the pritsel flag (10 stars). ref(), run on every resume, reloads these values and shows or hides
 * the two marker images. The purchase handlers write the new star count and flag back, and the
 * start button passes both flags to GameActivity as the extras z1 and p1.
 */
package my.tanks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class StartActivity2 extends Activity {
	Button btStart;
	Button btHelp;
	Button btExit;
	/**
	 * mSettings is reassigned to whichever preference file is being read or written; each file
	 * keeps one string under a key equal to its own name.
	 */
	SharedPreferences mSettings, mStars;
	public static final String APP_PREFERENCES = "GamePrefs";
	public static final String APP_STARS = "GameStars";
	public static final String APP_SCORE = "GameScore";
	public static final String APP_ZASH = "GameZashita";
	public static final String APP_PRITSEL = "GamePritsel";
	
	/**
	 * zashita and pritsel hold "-2" only until the first ref() replaces them with the stored value
	 * or "0"; "1" marks a bought item. After ref(), stars holds display text such as " x 25", not
	 * a plain number.
	 */
	String lastscore,stars,zashita="-2",pritsel="-2";
	Animation 	fade1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.start2);
       
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        TextView tv2 = (TextView)findViewById(R.id.textView2);
        tv2.setText("Tankmaker42  ver.1.23");
       
        fade1 = AnimationUtils.loadAnimation(this, R.anim.t3);
      
      
        btStart = (Button) findViewById(R.id.button3);
        btHelp = (Button) findViewById(R.id.button1);
		btExit = (Button) findViewById(R.id.button2);
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consuming Back keeps the menu open, so leaving goes through buttonExit.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        return true;
    }
    return super.onKeyDown(keyCode, event);
}
public void buttonStartGame(View view) {
	
    btStart.startAnimation(fade1);
    // The 350 ms delay lets fade1 play on the button before the next screen opens; help and exit
    // use the same pattern.
    new Thread(new Runnable() {
        public void run() {
        	try {java.lang.Thread.sleep(350);}
        	catch (Exception e) {}
				Intent intent = new Intent(StartActivity2.this, GameActivity.class);
				intent.putExtra("z1", zashita);
				intent.putExtra("p1", pritsel);
		        startActivity(intent);  
	       }}).start();
    
}
public void buttonHelp(View view) {
	btHelp.startAnimation(fade1);
    new Thread(new Runnable() {
        public void run() {
        	try {java.lang.Thread.sleep(350);}
        	catch (Exception e) {}
				Intent intent = new Intent(StartActivity2.this, HelpActivity.class);
		        startActivity(intent);  
        
    }}).start();

}
public void buttonZashita(View view) {
	// A purchase is only attempted while the flag is unset; once it is "1" the handler does
	// nothing.
	if (this.zashita.equals("0") || this.zashita.equals("-2"))
	{
	mStars = getSharedPreferences(APP_STARS, Context.MODE_PRIVATE);
    // Reloaded because the stars field may hold display text with a " x " prefix that parseInt
    // would reject.
    stars = mStars.getString(APP_STARS, "0");
   
    try
    {
	
    // Example: 25 stored stars pass the check and leave "5" saved, while 15 only show the toast. A
    // non-numeric value throws and is swallowed below, so nothing changes.
    if ((Integer.parseInt(stars))>=20) 
	{
    	stars=Integer.toString((Integer.parseInt(stars))-20);
    	zashita="1";
    	TextView tvSTX = (TextView)findViewById(R.id.textView3);
    	tvSTX.setText(" x " + stars);    	
    	// setSminus saves the stars field, so it must follow the subtraction above.
    	setSminus();
    	setZ();
    	Toast.makeText(this,"Вы приобрели дополнительную защиту" ,  0).show();
	}		
	 else
		 Toast.makeText(this,"Защита. Нужно 20 звезд" ,  0).show();

    }
catch (Exception e){}
 
if (this.zashita.equals("1")){
	ImageView IVzashita = (ImageView) findViewById(R.id.imageView4);
	IVzashita.setVisibility(View.VISIBLE);}
	
	}	
	
}
public void buttonPritsel(View view) {
	if (this.pritsel.equals("0") || this.pritsel.equals("-2"))
	{
	mStars = getSharedPreferences(APP_STARS, Context.MODE_PRIVATE);
    stars = mStars.getString(APP_STARS, "0");
   
    
    
    try{
    
    // Same flow as buttonZashita with a 10-star price, e.g. 12 stars leave "2".
    if ((Integer.parseInt((String) this.stars))>=10) 
	{	    	
    	stars=Integer.toString((Integer.parseInt(stars))-10);
    	pritsel="1";
    	TextView tvSTX = (TextView)findViewById(R.id.textView3);
    	tvSTX.setText(" x " + stars);    	
    	setSminus();
    	setPritsel();
    	Toast.makeText(this,"Вы приобрели улучшенный прицел" ,  0).show();
	}
	 else
		 Toast.makeText(this,"Прицел. Нужно 10 звезд" ,  0).show();

    }
catch (Exception e){}
 
if (this.pritsel.equals("1")){
	ImageView Iv1 = (ImageView) findViewById(R.id.imageView5);
	Iv1.setVisibility(View.VISIBLE);}
	
	}	
	
}
public void buttonExit(View view) {
	btExit.startAnimation(fade1);
	new Thread(new Runnable() {
        public void run() {
        	try {java.lang.Thread.sleep(350);}
        	catch (Exception e) {}

  	      finish();
	       
	       
        
    }}).start();


		
	}


public void onResume(){
	super.onResume();
	// Also runs on return from the game or help, so values changed while this screen was hidden
	// are shown.
	ref();
}
public void ref(){
	mSettings = getSharedPreferences(APP_SCORE, Context.MODE_PRIVATE);
	mStars = getSharedPreferences(APP_STARS, Context.MODE_PRIVATE);
    // The default text appears when no score has been saved yet.
    lastscore = "  Лучший результат: "+mSettings.getString(APP_SCORE, "Пусто ");
    stars = " x " + mStars.getString(APP_STARS, "0");
    TextView tv = (TextView)findViewById(R.id.textView1);
    TextView tvSTX = (TextView)findViewById(R.id.textView3);
	    tv.setText(lastscore);
	    tvSTX.setText(stars);
	//Защита и прицел
	 mSettings = getSharedPreferences(APP_ZASH, Context.MODE_PRIVATE);
	zashita = mSettings.getString(APP_ZASH, "0");	
	 mSettings = getSharedPreferences(APP_PRITSEL, Context.MODE_PRIVATE);
		pritsel = mSettings.getString(APP_PRITSEL, "0");

		ImageView IVzashita = (ImageView) findViewById(R.id.imageView4);
	 // The stored defaults are "0", so "-2" only matters before the first load. A value other than
	 // "0", "-2" or "1" leaves the image as it was.
	 if (this.zashita.equals("0") || this.zashita.equals("-2"))
		 IVzashita.setVisibility(View.INVISIBLE);	 
		        
	 if (this.zashita.equals("1"))
		 IVzashita.setVisibility(View.VISIBLE);	

	 ImageView Iv1 = (ImageView) findViewById(R.id.imageView5);
	 if (this.pritsel.equals("0") || this.pritsel.equals("-2"))
		 Iv1.setVisibility(View.INVISIBLE);	 
		        
	 if (this.pritsel.equals("1"))
		 Iv1.setVisibility(View.VISIBLE);	
	
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.gameoptions, menu);
    menu.findItem(R.id.help_menu_item).setIntent(new Intent(this, HelpActivity.class));
    return true;

}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	super.onOptionsItemSelected(item);

    startActivity(item.getIntent());
    return true;
}

/**
 * Writes the current stars field as the new count. commit() is synchronous, so the value is stored
 * before the handler continues.
 */
public void setSminus(){
	mSettings = getSharedPreferences(APP_STARS, Context.MODE_PRIVATE);
	Editor editor = mSettings.edit();
    editor.putString(APP_STARS, stars);
    editor.commit();
}
/**
 * setPritsel and setZ each store "1" in their own file; no code here resets either flag to "0".
 */
public void setPritsel(){
	mSettings = getSharedPreferences(APP_PRITSEL, Context.MODE_PRIVATE);
	Editor editor = mSettings.edit();
    editor.putString(APP_PRITSEL, "1");
    editor.commit();
}
public void setZ(){
	mSettings = getSharedPreferences(APP_ZASH, Context.MODE_PRIVATE);
	Editor editor = mSettings.edit();
    editor.putString(APP_ZASH, "1");
    editor.commit();
}
}
