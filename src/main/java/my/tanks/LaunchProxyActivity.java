/*
 * Forwards to StartActivity and finishes in onCreate without setting a layout, so it never shows a
 * screen of its own and leaves nothing to return to with Back.
 */
package my.tanks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

/*  Точка входа: запускает активити с логотипом и сразу закрывается
 */
 
public class LaunchProxyActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        startActivity(new Intent(this, StartActivity.class));
        finish();
	}

}
