/*
 * Hosts the Cocos2d-x game activity and the Java side of its JNI bridge: static Jni_* methods
 * called from native code, and native callbacks into the "game" library. Calls that touch the UI
 * are posted to mUIHandler or run through runOnUiThread; the rest read or write two
 * SharedPreferences files, "PrefName" for alarm times and "localData" for on/off flags. Alarm
 * scheduling, InMobi banners, in-app billing through the BillingService and PurchaseObserver
 * classes, and popup dialogs all use the static context set during onCreate. Any static Jni_*
 * method is therefore valid only after onCreate has run.
 */
package kr.lorlevia.smartstretch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billing.BillingService;
import com.android.billing.BillingService.RequestPurchase;
import com.android.billing.BillingService.RestoreTransactions;
import com.android.billing.Consts.PurchaseState;
import com.android.billing.Consts.ResponseCode;
import com.android.billing.PurchaseObserver;
import com.android.billing.ResponseHandler;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Activity that owns the game surface and implements SensorEventListener, so the same instance can
 * be registered for orientation events in onResume.
 */
public class smartstretch extends Cocos2dxActivity implements SensorEventListener {

	private Cocos2dxGLSurfaceView mGLView;
	
	private SensorManager sensorManager;
	private boolean sensorPresent = false;	
	/**
	 * Both statics point at the running instance: context is set inside startApp, and _appActivity
	 * is set right after it. Every static helper below dereferences one of them.
	 */
	private static Activity _appActivity;
	static Activity context;
	public static final int PLAYER_MOVIE = 1;
	static boolean isAdView = false;
	static boolean isAdViewBig = false;

	/**
	 * Per-instance alarm objects used by startApp; the static alarm methods create their own fresh
	 * instances instead.
	 */
	Alarm_one alarm_one = new Alarm_one();
	Alarm_two alarm_two = new Alarm_two();
	Alarm_three alarm_three = new Alarm_three();

	
	// 광고 적용
    private static IMBanner imbanner = null;
    private static IMBanner imbanner_big = null;
	/**
	 * 1 while the activity is created or resumed and 0 after onPause or onDestroy.
	 */
	public static int isInFront = 0;
	
	// 결제 적용
	
	private static BillingService mBillingService;
	/**
	 * Registered with ResponseHandler in onCreate and onStart and unregistered in onStop, so
	 * billing callbacks reach it only while the activity is started.
	 */
	private purchaseObserver purchaseObserver;
	private boolean billingEnable = false;
	private Handler handler = new Handler();
	private static final String TAG = "BillingTest";

	 /**
	  * Implemented in the "game" library loaded by the static block; the billing observer and
	  * dialogs call these to report results back to native code.
	  */
	 public static native void debugPrint(String id);
	 public static native void gameEnd();
	 public static native void exerciseStart();
	 public static native void inAppSuccess(String id);
	 public static native void inAppFailed();
	 
	 public static native void inAppProcessEnd();
	 public static native void inAppRestoreSuccess();
	 public static native void inAppRestoreFailed();
	 public static native void inAppRestoreCancel();
	 	 
	 public static native void exerciseTimeSave();
	 
	 public static native void gyroScopeUse(boolean state);
	 public static native void gyroScope(double pitch, double roll, double yaw);

	/**
     * 결제 시스템에 대한 인터페이스 처리르 제공한다.
     */
    private class purchaseObserver  extends PurchaseObserver {
        public purchaseObserver(Handler handler) {
            super(smartstretch.this, handler);
        }

        /**
         * Runs after checkBillingSupported; a null type is treated the same as "inapp".
         */
        @Override
        public void onBillingSupported(boolean supported, String type) {
            Log.i(TAG, "### supported: " + supported +" type : "+type);
            
            // When in-app billing is supported, earlier purchases are restored right away, and
            // each restored item comes back through onPurchaseStateChange.
            if (type == null || type.equals("inapp")) {
                if (supported) {
                	
                	Log.i(TAG, "### restoreTransactions");
                    mBillingService.restoreTransactions(); // 초기 결제복원

                }
            }
        }
        @Override
        public void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            Log.d(TAG, "### itemId : "+itemId + " / quantity : "+quantity + " / purchaseTime : " + purchaseTime + " / developerPayload : "+ developerPayload);

            // Only PURCHASED notifies native code through inAppSuccess(itemId); CANCELED, REFUNDED
            // and any other state are only logged.
            switch (purchaseState) {
                case PURCHASED:{
                	Log.i(TAG, "PurchaseStateChange Billing PURCHASED : "+itemId);
                	inAppSuccess(itemId);
                                
                    break;
                }                    
                case CANCELED: {
                	Log.i(TAG, "PurchaseStateChange Billing CANCELED");
                	
                    break;
                }                   
                case REFUNDED: {
                	Log.i(TAG, "PurchaseStateChange Billing REFUNDED");
                
                    break;
                }                    
                default:{
                	Log.i(TAG, "PurchaseStateChange Billing Something else");
                }
                   
            }
        }
        @Override
        public void onRestoreTransactionsResponse(RestoreTransactions request,
                ResponseCode responseCode) {
            // Reports the outcome of a restore to native code: RESULT_OK calls
            // inAppRestoreSuccess, and any other code calls inAppRestoreFailed.
            if (responseCode == ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request : "+request.getStartId());
                inAppRestoreSuccess();
            }else{
            	Log.d(TAG, "RestoreTransactions error: " + responseCode);
            	inAppRestoreFailed();
            }
        }
        @Override
        public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
        	
            // Reports whether the purchase request was accepted. The item itself is delivered
            // separately through onPurchaseStateChange.
            if (responseCode == ResponseCode.RESULT_OK) {
                
                Log.d(TAG, "구매성공");
                
                if (request.mProductId.equals("s002")) {
                	Log.i(TAG, "s002 구매 완료");
                }
                else if (request.mProductId.equals("s003")) {
                	Log.i(TAG, "s003 구매 완료");
                }else if (request.mProductId.equals("w001")) {
                	Log.i(TAG, "w001 구매 완료");
                
                }else if (request.mProductId.equals("member001")) {
                	Log.i(TAG, "member001 구매 완료");
                
                }
                
                // Called for every accepted request, including product ids that match none of the
                // four logged above.
                inAppProcessEnd();
                
            } else {
            	Log.d(TAG, "구매실패");
            	Log.i(TAG, "Billing Error ### responseCode != ResponseCode.RESULT_OK ###");
            	inAppFailed();
            }
        }

    }
	  
	/**
	 * Message.what codes handled by mUIHandler; they only need to differ from one another and from
	 * the ad codes below.
	 */
	private static final int SHOW_MOVIE = 12023;
	private static final int SHOW_EMAIL = 12024;
	private static final int SCREEN_ON = 12025;
	private static final int SCREEN_OFF = 12026;
	private static final int VIBRATE = 12027;
	
	private static final int AD_SHOW = 10003;
	private static final int AD_HIDE = 10004;
	
	private static final int AD_SHOW_BIG = 10005;
	private static final int AD_HIDE_BIG = 10006;	

		
    private static final Intent ALRAM_ACTION = null;
    /**
     * In-memory copies of the "localData" flags of the same names. They are loaded in startApp and
     * updated together with the stored value by Jni_setAlarm and Jni_cancelAlarm.
     */
    static boolean IsAlramOff1 = false;
    static boolean IsAlramOff2 = false;
    static boolean IsAlramOff3 = false;

    /**
     * Runs once when the class is initialized, so the native library is loaded before any native
     * method here can be called.
     */
    static
    {
        System.loadLibrary("game");  
    }
    
    public static float tmp_pitch = 0.0f;
	public static float tmp_roll  = 0.0f;
	/**
	 * Last orientation values stored by onOrientChanged and returned as text by Jni_getPitch and
	 * Jni_getRoll; each stays 0.0 until an event arrives.
	 */
	public static float pitch = 0.0f;
	public static float roll = 0.0f;
	float[] rotationMatrix;
	
	/**
	 * Created without an explicit Looper, so it is bound to the thread that initializes the class.
	 * Native calls post messages here, and this handler routes each code to its UI helper.
	 */
	private static Handler mUIHandler = new Handler() {
		 @Override
		 	public void handleMessage(Message msg) {
		 
			 if (msg.what == SHOW_MOVIE) {
					Log.d("mUIHandler", (String) msg.obj);
					showMovie((String) msg.obj);
				}
				else if (msg.what == SHOW_EMAIL) {
					Log.d("mUIHandler", (String) msg.obj);
					showEmail((String) msg.obj);
				}
				else if ( msg.what  ==  SCREEN_ON )
				{
					Log.d("mUIHandler", (String) msg.obj);
					screen_on(); 
				}
				else if ( msg.what  ==  SCREEN_OFF )
				{
					Log.d("mUIHandler", (String) msg.obj);
					screen_off(); 
				}				
				else if ( msg.what  ==  VIBRATE )
				{
					Log.d("mUIHandler", (String) msg.obj);
					vibrate(); 
				}				
				else if(msg.what  == AD_SHOW)
	            {
	                 show_ad();
	            }
	            else if(msg.what == AD_HIDE)
	            {
	                hide_ad();
	            }
				else if(msg.what  == AD_SHOW_BIG)
	            {
	                 show_ad_big();
	            }
	            else if(msg.what == AD_HIDE_BIG)
	            {
	                hide_ad_big();
	            }
            } 		
    };

	/**
	 * Holds the last dialog shown by any popup path, so the next popup can cancel it first and no
	 * two of these dialogs stack up.
	 */
	static DialogInterface mPopupDlg = null;
	 
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		
		// Launches that carry a "SERVICE" extra equal to "EXERCISE" make native code record
		// exercise time through exerciseTimeSave; a missing extra gives null, which skips the
		// check.
		String SERVICE_MSG = getIntent().getStringExtra("SERVICE");

		Log.d("onPostCreate", "SERVICE = [" + SERVICE_MSG + "]");
		
			if(SERVICE_MSG != null) {
				if(SERVICE_MSG.equals("EXERCISE")){
					exerciseTimeSave();
				}
		}
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);
    	Log.d("smartstretch", "onCreate");
    	
    	// startApp runs before _appActivity is assigned, so the code inside startApp depends only
    	// on context, which it sets itself.
    	startApp(savedInstanceState);
    	
    	//set Context
    	smartstretch._appActivity = this;
    	
    	InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
    	
    	isInFront = 1;
    	    	
    	// The observer must exist before it is registered, and the service needs its context
    	// before checkBillingSupported runs, so these steps stay in this order.
    	purchaseObserver = new purchaseObserver(handler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        
                
        ResponseHandler.register(purchaseObserver);
        // The answer arrives later in onBillingSupported, which may then start a restore.
        mBillingService.checkBillingSupported();
        
    }
    
	/**
	 * Seeds default alarm times, schedules the enabled alarms, decides whether the orientation
	 * sensor is used, and blocks the app with a dialog if the device has no accelerometer.
	 */
	private void startApp(Bundle savedInstanceState){
		Log.d("startApp .!!","");

		context = this;
		
		//Alram Init
		SharedPreferences prefs = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE); 
		SharedPreferences.Editor ed = prefs.edit();
		// A missing key reads as the empty default, and only those keys get a default time. A
		// stored "09:00", for example, is left unchanged.
		String final_str1 = prefs.getString("alram1", "");
		String final_str2 = prefs.getString("alram2", "");
		String final_str3 = prefs.getString("alram3", "");
		 
		 if(final_str1.equals("")){
		    ed.putString("alram1", "10:30");
			}
		
		if(final_str2.equals("")){
		      ed.putString("alram2", "12:30");
		}
		    
		if(final_str3.equals("")){
		       ed.putString("alram3", "14:30");
		}
		    
		// A single commit writes whichever defaults were added; if none were added, it saves
		// nothing new.
		ed.commit(); 
		
        //alram on off check
        SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
        // Off flags default to false, so an alarm counts as on until the user turns it off.
        IsAlramOff1 = settings.getBoolean("IsAlramOff1", false);
        IsAlramOff2 = settings.getBoolean("IsAlramOff2", false);           
        IsAlramOff3 = settings.getBoolean("IsAlramOff3", false);         
        
        // Every alarm is cancelled before any is set again, and SetAlarm is called only for alarms
        // whose off flag is false.
        alarm_one.CancelAlarm(this);
        alarm_two.CancelAlarm(this);
        alarm_three.CancelAlarm(this);
        
        if( !IsAlramOff1 ) alarm_one.SetAlarm(this);
        if( !IsAlramOff2 ) alarm_two.SetAlarm(this);
        if( !IsAlramOff3 ) alarm_three.SetAlarm(this);

		final PackageManager PM = getPackageManager();
		
		//Check Basic Sensor (orientation sensor use is switched off)
		boolean useOrientationSensor = false;
		boolean hasAccelerometer = PM.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
		// With useOrientationSensor false, the else branch always runs here: sensorPresent stays
		// false, and native code is told through gyroScopeUse(false) not to use the gyro.
		if(useOrientationSensor) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorPresent = true;
			gyroScopeUse(true);
			
		}else
		{
			sensorPresent = false;
			
			gyroScopeUse(false);
			
			// The accelerometer check happens only on this branch. A device without one gets a
			// dialog that cannot be cancelled, and its only button ends the app.
			if( !hasAccelerometer)
			{
				//AlertDialog 설정
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
				TextView msg = new TextView(context);
				msg.setPadding(10, 10, 10, 10);
				msg.setGravity(Gravity.CENTER);
				msg.setTextSize(18);
				alert.setView(msg);
				
				boolean kor = false;
				// Only the country code chooses the language: a "KR" country gives Korean text,
				// and any other country gives English.
				String locate_str = Locale.getDefault().getCountry();
		        String confirm_str;
		        if (locate_str.toLowerCase().equalsIgnoreCase("kr"))
		        {
					kor = true;
		        }

		         
				if( kor ){
					msg.setText("\n죄송합니다.\n스마트스트레칭에서 필요한\n기능이 없어 이용하실수 없습니다.\n");
					alert.setIcon(R.drawable.icon);
					alert.setCancelable(false);
						 confirm_str = "확인";
				}
				else
				{
					msg.setText("\nSorry Smart Stretching do not have the required\ncapabilities are not available.\n");	
					alert.setIcon(R.drawable.icon);
					alert.setCancelable(false);
						 confirm_str = "Ok";

				}
				// Dismisses the dialog, finishes the activity, and then tells native code through
				// gameEnd.
				alert.setPositiveButton(confirm_str, new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
	
					// 액티비티 종료
					finish();
					gameEnd();
					}
	
				});
					
				alert.setCancelable(false);
				
				// Alert 띄워주기
				if ( mPopupDlg != null ) mPopupDlg.cancel();
				// Any earlier popup is cancelled on the line above, so this becomes the only
				// tracked dialog.
				mPopupDlg = alert.show();
			}
		
		}
			
	}
	
	/*    
	 * gyro
	 */
	 
    @Override
    public void onSensorChanged(SensorEvent event) {
    
	    // Only TYPE_ORIENTATION events update the stored angles; events from any other sensor type
	    // are ignored.
	    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
	    	onOrientChanged(event);
	    }	 
	    
    }
    
    private void onOrientChanged(SensorEvent event) {
    	
	    // values[2] is stored as pitch and values[1] as roll, and yaw is not kept.
	    pitch = event.values[2];
		roll = event.values[1];
			
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    @Override
    protected void onResume() {
            super.onResume();

            
            // Registration happens only when startApp enabled the sensor, at the SENSOR_DELAY_UI
            // rate; otherwise sensorManager was never assigned.
            if(sensorPresent) {
                    sensorManager.registerListener(this, sensorManager
                                    .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                                    SensorManager.SENSOR_DELAY_UI); /* 설정한 주기 */
            }      
            isInFront = 1;
            
    }

    @Override
    protected void onPause() {
            super.onPause();

            // Mirrors onResume, so a listener is removed only on the same condition under which it
            // was added.
            if(sensorPresent) {
                    sensorManager.unregisterListener(this);
            }
            
            isInFront = 0;
    }

	    
    //Jni_getAppVer
	public static String Jni_getAppVer(){
		Log.d("Jni_getAppVer","Jni_getAppVer");
		String version = "-";
		PackageInfo i;
		// Returns the versionName from the package manager; if the package cannot be found, the
		// exception is swallowed and "-" is returned.
		try {
			i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = i.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
					
		return version;      	    
	}
    
    //screen_on
	public static void Jni_onIdle(){
		Log.d("Jni_onIdle","Jni_onIdle");      
		
        // Keeping the screen on changes window flags, so the change is posted to mUIHandler
        // instead of being done on the calling native thread.
        mUIHandler.obtainMessage(SCREEN_ON, "").sendToTarget();
	    
	}
    
	public static void Jni_offIdle(){
		Log.d("Jni_offIdle","Jni_offIdle");      
		
        mUIHandler.obtainMessage(SCREEN_OFF, "").sendToTarget();
	    
	}

    //get getPitch
	public static String Jni_getPitch() {
	    Log.d("pitch .!!", "");
	    // Returns the last stored pitch as text; 12.5f, for example, becomes "12.5".
	    return Float.toString(pitch);
	}
    
    //get getRoll
	public static String Jni_getRoll() {
	    Log.d("roll .!!", "");
	    return Float.toString(roll);
	}
	 
	//vibrate
	public static void Jni_vibrate() {
	    Log.d("Jni_vibrate", "Jni_vibrate");
	    
	    // Unlike the other Jni_* helpers, this vibrates directly for 500 ms without posting a
	    // message.
	    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    v.vibrate(500);
	    
	}
	
	//Jni_getLanguage
	public static String Jni_getLanguage(){
		
		// Returns the lowercased country code of the default locale, not its language: a KR locale
		// gives "kr".
		String locate_str = Locale.getDefault().getCountry();
        return locate_str.toLowerCase();
	}
    //sendEmail
    public static void Jni_sendEmail(String to_str){
            Log.d("Jni_sendEmail", to_str );
            
            // The address travels as msg.obj, and the SHOW_EMAIL branch casts it back to String
            // before calling showEmail.
            mUIHandler.obtainMessage(SHOW_EMAIL, to_str).sendToTarget();

    }
    
    //startMovie
	public static void Jni_setStartMovie(String fileName) {
	
	    Log.d("Jni_setStartMovie", fileName);
	
	    // The file name travels as msg.obj, and showMovie receives it on the handler's thread.
	    mUIHandler.obtainMessage(SHOW_MOVIE, fileName).sendToTarget();
	    
		
	}
 
	
	// maps "{width,height}" to the InMobi ad unit id
	private static int getAdSize(String adFormat)
	{
	    // Removes the braces and splits on the first comma. "{300,250}", for example, becomes 300
	    // and 250 and returns 10, and any size not listed returns 15.
	    adFormat = adFormat.replace("{", "");
	    adFormat = adFormat.replace("}", "");

	    String [] vals = adFormat.split(",", 2);
	    
	    // Throws NumberFormatException on non-numeric parts and ArrayIndexOutOfBoundsException
	    // when there is no comma.
	    int width = Integer.parseInt(vals[0]);
	    int height = Integer.parseInt(vals[1]);
	    
	    if(width == 120 && height == 600)
	    {
	        return 13;
	    }
	    if(width == 300 && height == 250)
	    {
	        return 10;
	    }
	    if(width == 468 && height == 60)
	    {
	        return 12;
	    }
	    if(width == 728 && height == 90)
	    {
	        return 11;
	    }else
	    {
	    	return 15;	
	    }
	}
	
	private static LinearLayout.LayoutParams getLayoutParams(String adFormat)
	{
	    // Display density converts the dp sizes in the string into pixels.
	    final float scale = smartstretch.context.getResources().getDisplayMetrics().density;
	    int pixW = 0, pixH = 0;
	    
	    adFormat = adFormat.replace("{", "");
        adFormat = adFormat.replace("}", "");
        
        String [] vals = adFormat.split(",", 2);

        // Set Scaed Width & Height
        pixW = (int) (Integer.parseInt(vals[0])*scale + 0.5f);
  		// Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, "{320,50}"
  		// gives 320*2+0.5 = 640.5, stored as 640, and 50*2+0.5 = 100.5, stored as 100.
  		pixH = (int) (Integer.parseInt(vals[1])*scale + 0.5f);   
        
  		// Bottom gravity applies inside a LinearLayout parent; the banners below are also moved
  		// with setX and setY.
  		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			pixW, pixH );
  		
  		layoutParams.gravity = (Gravity.BOTTOM);
  		
    return layoutParams;
	}
	
    private static void show_ad()
    {
    	// 광고Show
   	 
    	 _appActivity.runOnUiThread(new Runnable() {

             public void run() {

            	// A new banner object is created on every show; hide_ad only removes the one
            	// currently held in imbanner.
            	imbanner = new IMBanner(context, "YOUR_INMOBI_APP_ID", 15);		
     	 		imbanner.setRefreshInterval(60);
     	 		imbanner.loadBanner();
            		
     	 		// All dp offsets below are multiplied by this density to get pixels.
     	 		float scale = smartstretch.context.getResources().getDisplayMetrics().density;
         		
     	 		if(iphone5)
 				{
 	     	 		// Subtracts half of the 320 dp banner width from the screen midpoint. On a
 	     	 		// 1080-pixel-wide display at density 3.0, that is 540 − 480.5 = 59.5, added to
 	     	 		// getX(); integer division rounds an odd width down.
 	     	 		float center_x = imbanner.getX() + context.getWindowManager().getDefaultDisplay().getWidth()/2 - (160.0f * scale + 0.5f);

     	 			imbanner.setX(center_x);
     	 			
     	 			// The top edge is placed at 588 dp when the flag is true and at 480 dp
     	 			// otherwise, both scaled and rounded as above.
     	 			imbanner.setY(588.0f * scale + 0.5f);

 				}else
 				{
 	     	 		float center_x = imbanner.getX() + context.getWindowManager().getDefaultDisplay().getWidth()/2 - (160.0f * scale + 0.5f);
 					
     	 			imbanner.setX(center_x);
     	 			
     	 			imbanner.setY(480.0f * scale + 0.5f);
 				}

    	        // Adds the banner as a 320x50 dp view on top of the existing content.
    	        context.addContentView(imbanner, getLayoutParams("{320,50}"));
             }
         });
      
    }
    
    private static void hide_ad()
    {
    	// 광고Hide
            
        _appActivity.runOnUiThread(new Runnable() {

            public void run() {
            
        		// The banner is detached only if one exists; getParent() assumes it was added with
        		// addContentView.
        		if(imbanner != null)
           	 	{
        			imbanner.removeAllViews();
        			((ViewGroup) imbanner.getParent()).removeView(imbanner);
           	 	}
           	   
        		// Cleared in either case, so a second hide does nothing.
        		imbanner = null;
            }
        });
      
    }
            
    private static void show_ad_big()
    {
    	// 광고Show
   	 	 		   	
		imbanner_big = new IMBanner(context, "YOUR_INMOBI_APP_ID", 10);
		// Builds the 300x250 dp banner directly, with no runOnUiThread, so it runs on whichever
		// thread handles AD_SHOW_BIG.
		imbanner_big.setRefreshInterval(60);
        imbanner_big.loadBanner();
				
		float scale = smartstretch.context.getResources().getDisplayMetrics().density; 			

		if(iphone5)
		{
	 		// Centers horizontally by subtracting half of the 300 dp width from the screen
	 		// midpoint.
	 		float center_x = imbanner_big.getX() + context.getWindowManager().getDefaultDisplay().getWidth()/2 - (150.0f * scale + 0.5f);
			imbanner_big.setX(center_x);
	 		
			// Vertical placement subtracts 284 dp when the flag is true and 240 dp otherwise from
			// half of the display height.
			float center_y = imbanner_big.getY() + context.getWindowManager().getDefaultDisplay().getHeight()/2 - (284.0f * scale + 0.5f);
			imbanner_big.setY(center_y);
	 		
		}else
		{
	 		float center_x = imbanner_big.getX() + context.getWindowManager().getDefaultDisplay().getWidth()/2 - (150.0f * scale + 0.5f);
			imbanner_big.setX(center_x);
	 		
			float center_y = imbanner_big.getY() + context.getWindowManager().getDefaultDisplay().getHeight()/2 - (240.0f * scale + 0.5f);
			imbanner_big.setY(center_y);

		}
		
    	context.addContentView(imbanner_big, getLayoutParams("{300,250}"));
        
    }
    
    private static void hide_ad_big()
    {
    	// 광고Hide
            
        _appActivity.runOnUiThread(new Runnable() {

            public void run() {
            
        		if(imbanner_big != null)
           	 	{            		
        			// Same detach-and-clear sequence as hide_ad, applied to the large banner.
        			imbanner_big.removeAllViews();
        			((ViewGroup) imbanner_big.getParent()).removeView(imbanner_big);
           	 	}
        		imbanner_big = null;
            }
        });
      
    }
    
	/**
	* method : vibrate
	* function : does nothing
	*/	 
	 private static void vibrate()
	 {
		 
	 }
	 
	 /**
		* method : screen_on
		* function : screen_on
		*/	 
		 private static void screen_on()
		 {
		    Log.d("screen_on", "screen_on");
		
	        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible; screen_off
	        // clears it.
	        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

		}
		 
		/**
		* method : screen_off
		* function : screen_off
		*/
		private static void screen_off()
		{
			// Clearing the flag lets the normal screen timeout apply again.
			context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
				

		}
		     
    private static void showEmail(String to_str)
    {
        
    	Log.d("showEmail", to_str );
    	 
    	// ACTION_SENDTO with a "mailto:" URI opens a mail composer with the given recipient; no
    	// subject or body is added.
    	context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to_str)));
    }

  
    //showMovie	    
	private static void showMovie(String filename){    
	    		
		Log.d("showMovie", filename);
	    
	     // Passes the file name as the "path" extra and starts the player for a result with
	     // request code PLAYER_MOVIE, which onActivityResult hands to the superclass.
	     Intent i = new Intent(context, MoviePlayer.class);
	     i.putExtra("path", filename);
	     
	     context.startActivityForResult(i, PLAYER_MOVIE);
 
	}

	public static void Jni_gameEnd(){
	        	
    	Log.d("Jni_gameEnd", "Jni_gameEnd");
		
        // Dialogs must be built on the UI thread, so this native-facing call posts the whole
        // construction there.
        smartstretch.context.runOnUiThread(new Runnable() {
            public void run() {
				
				//AlertDialog 설정
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
				TextView msg = new TextView(context);
				msg.setPadding(10, 10, 10, 10);
				msg.setGravity(Gravity.CENTER);
				msg.setTextSize(18);
				alert.setView(msg);
				
				boolean kor = false;
				String locate_str = Locale.getDefault().getCountry();
		        String yes_str, no_str;
		        if (locate_str.toLowerCase().equalsIgnoreCase("kr"))
		        {
					kor = true;
		        }
					
				
				// Picks the quit prompt and button labels for the locale, using the same country
				// test as startApp.
				if( kor ){
					msg.setText("\n스마트 스트레칭을 종료하시겠습니까?\n");
					alert.setIcon(R.drawable.icon);
					alert.setCancelable(false);
						yes_str = "예";
						no_str  = "아니오";
				}
				else
				{
					msg.setText("\nDo You Want to Quit?\n");	
					alert.setIcon(R.drawable.icon);
					alert.setCancelable(false);
						yes_str = "Yes";
						no_str  = "No";
				
				
				}
			
				// "Yes" ends the game through native gameEnd without calling finish() here, while
				// "No" only cancels the dialog.
				alert.setPositiveButton(yes_str, new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					gameEnd();
					
					}
	
				});
					
				alert.setNegativeButton(no_str, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						}
					});
				
					
				// Alert 띄워주기
				if ( mPopupDlg != null ) mPopupDlg.cancel();
				// Cancels any earlier popup and keeps the new one in mPopupDlg.
				mPopupDlg = alert.show();
            }
        });
    
	}
	
	public static void exercisePopUp(){
    	
        // Same dialog pattern as Jni_gameEnd, except that confirming calls native exerciseStart.
        smartstretch.context.runOnUiThread(new Runnable() {
            public void run() {
            
				//AlertDialog 설정
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
				TextView msg = new TextView(context);
				msg.setPadding(10, 10, 10, 10);
				msg.setGravity(Gravity.CENTER);
				msg.setTextSize(18);
				alert.setView(msg);
				
				boolean kor = false;
				String locate_str = Locale.getDefault().getCountry();
		        String yes_str, no_str;
		        if (locate_str.toLowerCase().equalsIgnoreCase("kr"))
		        {
					kor = true;
		        }
					
				
				if( kor ){
					msg.setText("\n스마트 스트레칭을 시작하겠습니다.\n");
					alert.setIcon(R.drawable.icon);
					alert.setCancelable(false);
						yes_str = "예";
						no_str  = "아니오";
				}
				else
				{
					msg.setText("\nWe will now start smart stretching.\n");	
					alert.setIcon(R.drawable.icon);
					alert.setCancelable(false);
						yes_str = "Yes";
						no_str  = "No";
				
				
				}
			
				// Only the positive button reaches native code; "No" just closes the dialog.
				alert.setPositiveButton(yes_str, new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					exerciseStart();
					
					}
	
				});
					
				alert.setNegativeButton(no_str, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						}
					});
				
					
				// Alert 띄워주기
				if ( mPopupDlg != null ) mPopupDlg.cancel();
				mPopupDlg = alert.show();
            }
        });
	
	}

	/**
	 * Reschedules from the static flags alone, so it works with any Context and needs no activity
	 * instance.
	 */
	public static void setAlarm(Context context)
 	{
 		Log.d("setAlarm", "setAlarm");
 		 
 		Alarm_one alarm_one = new Alarm_one();
 		Alarm_two alarm_two = new Alarm_two();
 		Alarm_three alarm_three = new Alarm_three();

 		alarm_one.CancelAlarm(context);
 		alarm_two.CancelAlarm(context);
 		alarm_three.CancelAlarm(context);

  		if( !IsAlramOff1 ) alarm_one.SetAlarm(context);
      	if( !IsAlramOff2 ) alarm_two.SetAlarm(context);
      	if( !IsAlramOff3 ) alarm_three.SetAlarm(context);

 	}
 	
 	/**
 	 * Cancels all three alarms without touching the stored flags, so a later setAlarm brings back
 	 * every alarm whose flag is still false.
 	 */
 	public static void cancelAlarm(Context context)
 	{
 		Log.d("cancelAlarm", "cancelAlarm");
 		
 		Alarm_one alarm_one = new Alarm_one();
 		Alarm_two alarm_two = new Alarm_two();
 		Alarm_three alarm_three = new Alarm_three();
 		
 		alarm_one.CancelAlarm(context);
 		alarm_two.CancelAlarm(context);
 		alarm_three.CancelAlarm(context);
 	}
	
	/**
	 * Turns alarm num back on: it stores the flag, updates the static copy, and then reschedules
	 * all three.
	 */
	public static void Jni_setAlarm(int num)
 	{
 		Log.d("Jni_setAlarm", Integer.toString(num));
 		
 		//저장영역
        SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Only 1, 2 and 3 change a flag. Any other num changes nothing but still commits and
        // reschedules.
        if (num == 1)
        {
        	editor.putBoolean("IsAlramOff1", false);
        	IsAlramOff1 = false;
        }
        else if(num == 2)
        {
        	editor.putBoolean("IsAlramOff2", false);
        	IsAlramOff2 = false;
        }
        else if(num == 3)
        {
        	editor.putBoolean("IsAlramOff3", false);
        	IsAlramOff3 = false;
        }
        
        // The flag is saved before rescheduling, so the stored and in-memory states agree.
        editor.commit();

		Alarm_one alarm_one = new Alarm_one();
		Alarm_two alarm_two = new Alarm_two();
		Alarm_three alarm_three = new Alarm_three();

		// Reschedules the same way as setAlarm, but after the flag change above.
		alarm_one.CancelAlarm(context);
		alarm_two.CancelAlarm(context);
		alarm_three.CancelAlarm(context);
		
 		if( !IsAlramOff1 ) alarm_one.SetAlarm(context);
     	if( !IsAlramOff2 ) alarm_two.SetAlarm(context);
     	if( !IsAlramOff3 ) alarm_three.SetAlarm(context);

	}
	    
 	/**
 	 * Mirror of Jni_setAlarm that stores true; num 2, for example, turns alarm two off and leaves
 	 * the other two as they were.
 	 */
 	public static void Jni_cancelAlarm(int num)
 	{
 		Log.d("Jni_cancelAlarm", Integer.toString(num));

 		//저장영역
        SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        if (num == 1)
        {
        	editor.putBoolean("IsAlramOff1", true);
        	IsAlramOff1 = true;
        }
        else if(num == 2)
        {
        	editor.putBoolean("IsAlramOff2", true);
        	IsAlramOff2 = true;
        }
        else if(num == 3)
        {
        	editor.putBoolean("IsAlramOff3", true);
        	IsAlramOff3 = true;
        }

        editor.commit();
        	
 		Alarm_one alarm_one = new Alarm_one();
 		Alarm_two alarm_two = new Alarm_two();
 		Alarm_three alarm_three = new Alarm_three();

 		alarm_one.CancelAlarm(context);
 		alarm_two.CancelAlarm(context);
 		alarm_three.CancelAlarm(context);
		
  		if( !IsAlramOff1 ) alarm_one.SetAlarm(context);
      	if( !IsAlramOff2 ) alarm_two.SetAlarm(context);
      	if( !IsAlramOff3 ) alarm_three.SetAlarm(context);
 		
 	}
 	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            super.onActivityResult(requestCode, resultCode, data);
     }
 

	//URL 열기
	public static void Jni_openURL(String strURL) {

	   Intent	   browserIntent	=	new	Intent(Intent.ACTION_VIEW,
			   	Uri.parse(strURL));
	   
	   context.startActivity(browserIntent);
	}
 
	//Jni_inApp
	public static void Jni_inApp(String to_str){
		
        Log.d("Jni_inApp", to_str);
		
		// A false return is only logged, and native code gets no failure call from this path.
		// Results for an accepted request arrive later in onRequestPurchaseResponse and
		// onPurchaseStateChange.
		if (!mBillingService.requestPurchase(to_str, "inapp", "REQUEST_PURCHASE")) {
			Log.d("Jni_inApp", "Billing Error");

        }
		else
        {						
			Log.d("Jni_inApp", "Billing Start");
        }
	}
	
	//Jni_inAppRestore
	public static void Jni_inAppRestore(){

        Log.d("Jni_inAppRestore", "Jni_inAppRestore");
		
		// As with purchases, an accepted restore reports its outcome later through
		// onRestoreTransactionsResponse.
		if (!mBillingService.restoreTransactions()) {
			Log.d("Jni_inAppRestore", "Billing Restore Error");

        }
		else
        {						
			Log.d("Jni_inAppRestore", "Billing Restore Start");
        }
	}
	
	/**
	* method : Jni_setNotiSoundOn
	* function : 운동종료 음성 알림 설정 (켠상태)
	*/
	public static void Jni_setNotiSoundOn(){
		
		 Log.d("Jni_setNotiSound", "Jni_setNotiSound");		 
		 
		 SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		         	
		 // Stores the sound flag in "localData" under "IsNotiSoundOff", where false means sound is
		 // on.
		 editor.putBoolean("IsNotiSoundOff", false);
		         	 
		 editor.commit();
	}
	
	/**
	* method : Jni_setNotiSoundOff
	* function : 운동종료 음성 알림 설정 (끈상태)
	*/
	public static void Jni_setNotiSoundOff(){
		
		 Log.d("Jni_setNotiSound", "Jni_setNotiSound");		 
		 
		 SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		         	
		 // The same key set to true marks sound as off.
		 editor.putBoolean("IsNotiSoundOff", true);
		         	 
		 editor.commit();
	}
	
	/**
	* method : Jni_setNotiVibrateOn
	* function : 운동종료 진동 알림 설정 (켠상태)
	*/
	public static void Jni_setNotiVibrateOn(){
		
		 Log.d("Jni_setNotiVibrateOn", "Jni_setNotiVibrateOn");		 
		 
		 SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		         	
		 // Stores the vibration flag under "IsNotiVibrateOff", where false means vibration is on.
		 editor.putBoolean("IsNotiVibrateOff", false);
		         	 
		 editor.commit();
	}
	
	/**
	* method : Jni_setNotiVibrateOff
	* function : 운동종료 진동 알림 설정 (끈상태)
	*/
	public static void Jni_setNotiVibrateOff(){
		
		 Log.d("Jni_setNotiVibrateOff", "Jni_setNotiVibrateOff");		 
		 
		 SharedPreferences settings = context.getSharedPreferences("localData", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		         	
		 // The same key set to true marks vibration as off.
		 editor.putBoolean("IsNotiVibrateOff", true);
		         	 
		 editor.commit();
	}
	
	/**
	 * Reads the stored time text for alarm num; any num other than 1 or 2, such as 0 or 7, reads
	 * "alram3".
	 */
	public static String Jni_loadAlram(int num)
	{
		Log.d("Jni_loadAlram", Integer.toString(num));

		String final_str = "";
		
		 //alram shared reference init
		 SharedPreferences prefs = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE); 
		 
		 	 // 공유 설정안에 있는 key를 통해서 값을 가져온다
		 if(num == 1){
			  final_str = prefs.getString("alram1", "");
		}
		 else if(num == 2){
			 final_str = prefs.getString("alram2", "");
		}else{
			  final_str = prefs.getString("alram3", "");
	}		 
		return final_str;
	}

	/**
	 * Overwrites the time text for alarm num, with the same fallback to "alram3" as Jni_loadAlram;
	 * it does not reschedule the alarms.
	 */
	public static void Jni_saveAlram(int num, String str_time)
	{
		Log.d("----------","---------");
		Log.d("Jni_saveAlram:str_time", str_time);
		Log.d("Jni_saveAlram:num", Integer.toString(num));
		
		//alram shared reference init
		 SharedPreferences prefs = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE); 
		  
		 SharedPreferences.Editor ed = prefs.edit();
		 
		 	 // 공유 설정안에 있는 key를 통해서 값을 수정한다
		 
		if(num == 1){
			 Log.d("Jni_saveAlram","알람저장1");
			ed.putString("alram1", str_time);
		    ed.commit();   // 변경된 값을 적용한다
		}
		else if(num == 2){
			 Log.d("Jni_saveAlram","알람저장2");
			ed.putString("alram2", str_time);
		    ed.commit();   // 변경된 값을 적용한다
		}
		else{
			 Log.d("Jni_saveAlram","알람저장3");
			 ed.putString("alram3", str_time);
			 ed.commit();   // 변경된 값을 적용한다
		}
	}
	
	
	
	/**
	 * Read by show_ad and show_ad_big to choose the vertical placement; it holds whatever the
	 * latest jni_showAD or jni_showAdBig call set.
	 */
	public static boolean iphone5 = false;
	
	public static void jni_showAD(boolean value)
    {
		// The flag is set before the message is posted, and the handler reads it when the message
		// is processed.
		iphone5 = value;
    	mUIHandler.sendEmptyMessage(AD_SHOW);
    }

    public static void jni_hideAD()
    {
    	mUIHandler.sendEmptyMessage(AD_HIDE);
    }
    
	public static void jni_showAdBig(boolean value)
    {
		iphone5 = value;
    	mUIHandler.sendEmptyMessage(AD_SHOW_BIG);
    }
    
    public static void jni_hideAdBig()
    {
    	mUIHandler.sendEmptyMessage(AD_HIDE_BIG);
    }
    
    
    @Override
    protected void onStop() {
            super.onStop();
            // Paired with the register in onStart, so billing callbacks stop while the activity is
            // not visible.
            ResponseHandler.unregister(purchaseObserver);
            
    }
    
    @Override
    protected void onStart() {
            super.onStart();
            // Re-registers after onStop, since onCreate runs only once per activity instance.
            ResponseHandler.register(purchaseObserver);
            
    }
       
    @Override
    protected void onDestroy()
  {
	  // Drops the sensor manager and alarm object references; scheduled alarms are not cancelled
	  // here.
	  if(sensorManager != null)	sensorManager = null;    
	  if(alarm_one != null)	alarm_one = null;
	  if(alarm_two != null) alarm_two = null;
	  if(alarm_three != null) alarm_three = null;	
	
	  isInFront = 0;
	
	 // Releases the billing service connection before the superclass tears the activity down.
	 mBillingService.unbind();
	 super.onDestroy();
	  
  }
    
}
