/*
 * Hosts a YibaBaseREFragment in the contentView container and reports resume and pause to
 * YibaStatistics; ScrollOpenActivity starts it with request code 1 and reads its "result" extra.
 */
package com.braterix.www.hotspot.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenletro.app.zxing.YibaBaseREFragment;
import com.braterix.yibastatistics.YibaStatistics;

public class ConnectWifiActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	       super.onCreate(savedInstanceState);  
	       setContentView(R.layout.activity_connect_wifi);  
	       
	       // A recreated screen gets its scan fragment back from the saved state.
	       if (savedInstanceState == null) {
	           getSupportFragmentManager().beginTransaction()  
	                   .add(R.id.contentView, new YibaBaseREFragment())
	                   .commit();
	       }
	}
	
	
	
    @Override
    protected void onResume()
    {
        super.onResume();
        YibaStatistics.getInstance().onResume(this);
    }

    @Override
    protected void onPause()
    {
        // Here statistics hear of the pause after super.onPause, the reverse of
        // BaseCommonActivity.
        super.onPause();
        YibaStatistics.getInstance().onPause(this);
      
    }
	

}
