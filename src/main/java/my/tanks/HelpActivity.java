/*
 * Loads the bundled help text from a raw resource into a TextView and offers a button that opens
 * the app's store page. The text is read once in onCreate. Any failure is shown both as a toast
 * and in the view in place of the help.
 */
package my.tanks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends Activity {
@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.help); 
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        
        TextView tv = (TextView)findViewById(R.id.textView2);
        
        InputStream is = getResources().openRawResource(R.raw.help);
        if (is!=null) {
        	try {
        		InputStreamReader isr = new InputStreamReader(is, "UTF8")  ;  
        		BufferedReader reader = new BufferedReader(isr);
		    	StringBuilder buf=new StringBuilder();
		    	String line;
		    	while ((line=reader.readLine())!=null) {
		    		// readLine strips line breaks, so each one is put back, and the text always
		    		// ends with a newline.
		    		buf.append(line).append("\n");
		    	}
		    	is.close();
		    	tv.setText(buf.toString()); 
		    	}
        	catch (Throwable t) {
             // Any Throwable, such as a read or encoding error, replaces the help with the error
             // text.
             Toast.makeText(getApplicationContext(), "Exception: " + t.toString()  , Toast.LENGTH_LONG).show();
             tv.setText("Exception: " + t.toString());
                    }
        }        

        
	}
public void buttonMarket(View view) {
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=my.tanks"));
	startActivity(browserIntent);
}
}
