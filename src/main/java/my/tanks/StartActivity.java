/*
 * Splash screen that shows the start layout and then, on a background thread, waits 1.5 s, opens
 * StartActivity2, waits another 0.5 s and finishes itself, so Back from the menu does not return
 * here.
 */
package my.tanks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_start); 
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new Thread(new Runnable() {
        public void run() {
        	// An interrupted sleep is ignored and the thread carries on.
        	try {java.lang.Thread.sleep(1500);}
        	catch (Exception e) {}
         	
				Intent intent = new Intent(StartActivity.this, StartActivity2.class);
				startActivity(intent);
				try {java.lang.Thread.sleep(500);}
	         	catch (Exception e) {}
				finish();
         
        }}).start();
        
        
        
	}
}
