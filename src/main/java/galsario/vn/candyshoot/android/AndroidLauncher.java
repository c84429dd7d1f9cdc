/*
 * Hosts the libGDX game in an Android activity and acts as its platform bridge. onCreate stacks a
 * banner ad over the game view, starts loading an interstitial, makes sure a device ID is stored,
 * and then begins the storage-permission loop. The game calls the ConnectInterface methods: UI
 * work such as intents and ad visibility is posted through runOnUiThread, while server calls go
 * out as form-encoded POSTs through Gdx.net. Each POST carries device_id, game_id, request_id and
 * a checksum. Response listeners write into fields that the matching getters return, so a getter
 * shows fresh data only after its request's listener has run.
 */
package galsario.vn.candyshoot.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsario.vn.candyshoot.MainStarter;
import galsario.vn.candyshoot.interfaces.ConnectInterface;

public class AndroidLauncher extends AndroidApplication implements
		ConnectInterface {

	/**
	 * Created and first loaded in onCreate, then reused by showAdInters for every later display.
	 */
	private InterstitialAd admobInterstitialAd;	
	/**
	 * Banner added at the top centre of the layout in onCreate; showAdmobAd switches it between
	 * VISIBLE and GONE.
	 */
	private AdView adview;
	/**
	 * Set by createDir to external storage or the app cache, depending on whether external storage
	 * is mounted.
	 */
	private File cacheDir;
	/**
	 * High score parsed from the last get_highscore response; it stays 0 until such a response
	 * arrives.
	 */
	private float bestNo;
	/**
	 * status holds the raw body of the most recent response from any request, or "failed"; every
	 * listener writes it, so a later reply overwrites an earlier one.
	 */
	private String status, currentVersion, eventcontent, eventlink;
	/**
	 * Four rows (game_name, value, link, images) with one column per entry, so [1][2] is the value
	 * of the third entry; null until initloadgetcoinsinfor's response is parsed.
	 */
	private String[][] loadgetcoinsinfo;
	/**
	 * Filled in place by initInfor in the order server_version, update_ask, must_update,
	 * update_pack, push_message; slots stay null until a response with result OK.
	 */
	private String[] resultgetinfor = new String[5];
	/**
	 * Only ever set to true, by the checkupdatequestion listener, and never reset here.
	 */
	private boolean checkupdatequestion = false;

	// Runtime permissions requested at startup
	private static final int RCODE_PERMISSION_ALL = 1;
	/**
	 * The same array is used both to check and to request, so all entries are asked for together
	 * under RCODE_PERMISSION_ALL.
	 */
	private static String[] STR_ALL_PERMITTIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private String mHash = "";
	/**
	 * Counts askPermissions calls on API 23 and above; it caps how many times the request dialog
	 * is shown before the activity gives up.
	 */
	private int iAskingCounter = 0;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title window feature must be requested before setContentView, which runs later in
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The interstitial starts loading right at startup so it has time to become ready before
		// the game first calls showAdInters.
		admobInterstitialAd = new InterstitialAd(this);	
		admobInterstitialAd.setAdUnitId(AdUtils.ADMOB_INTERS);
		AdRequest adRequest = new AdRequest.Builder().build();		
		AdRequest adRequestInters = new AdRequest.Builder().build();
		admobInterstitialAd.loadAd(adRequestInters);
		
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(AdUtils.ADMOB_BANNER);
		adview.loadAd(adRequest);
	
		RelativeLayout layout = new RelativeLayout(this);
		AndroidApplicationConfiguration cfg= new AndroidApplicationConfiguration();
		
		// Builds the libGDX view and hands this activity to MainStarter as its ConnectInterface,
		// which is how the game reaches every method below.
		View gameView = initializeForView(new MainStarter(this), cfg);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);   
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);   
	    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		
		// The game view is added first so the banner, added after it, is drawn on top of it.
		layout.addView(gameView);	
		layout.addView(adview, params);		
	
		// The banner starts hidden; the game must call showAdmobAd(true) to reveal it.
		showAdmobAd(false);		
		
		// Runs before any request so the checksum and device_id parameters have a stored ID to
		// read.
		generateDeviceID();	
		
		setContentView(layout);
		
		// Check permission first
		this.askPermissions();
	}
	
	@Override
	public void rateApp() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent rateuintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(rateuintent);
			}
		});
	}
	
	@Override
	public void share(int score) {
	}

	@Override
	public void showMoregames() {
		Intent intent = new Intent(this,ListGames.class);
		startActivity(intent);
	}

	@Override
	public void showDialogRate() {
	}

	@Override
	public void fanpageDirect() {
	}

	@Override
	public void getLeaderboardGPGS() {
	}
	
	@Override
	public boolean getSignedInGPGS() {
		// Always reports not signed in.
		return false;
	}

	@Override
	public void loginGPGS() {
	}

	@Override
	public void submitScoreGPGS(int score) {
	}

	@Override
	public void getAchievementsGPGS() {
	}

	@Override
	public void unlockAchievementGPGS(int achievementId) {
	}

	@Override
	public void direct2OtherGame() {
	}
	
	@Override
	public void showAdmobAd(final boolean isShow) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isShow)
					adview.setVisibility(View.VISIBLE);
				else {
					// GONE removes the banner from layout entirely, rather than only making it
					// invisible.
					adview.setVisibility(View.GONE);
				}
			}			
		});		
	}
	
	@Override
	public void showAdInters() 
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{				
				// A loaded interstitial is shown at once; otherwise a new ad request is issued
				// first.
				if(admobInterstitialAd.isLoaded())
				{					
					admobInterstitialAd.show();					
				}
				else 
				{
					AdRequest adRequest = new AdRequest.Builder().build();
			        admobInterstitialAd.loadAd(adRequest);
					admobInterstitialAd.show();
				}
			}			
		});		
	}
	
	@Override
	public void shareImg(final boolean _isCapturedOK) 
	{
		runOnUiThread(new Runnable(){
			@SuppressWarnings("deprecation")
			@Override
			public void run() 
			{
				Intent sharingIntent;
				
				// When true, shares the PNG at <external storage>/<app_name>/<app_name>.png, which
				// the game must already have written there; when false, shares a text line holding
				// the store link for this package.
				if(_isCapturedOK){
					File fileWithinMyDir = new File(Environment.getExternalStorageDirectory()
							+ "/"+ AndroidLauncher.this.getString(R.string.app_name) +"/",
							AndroidLauncher.this.getString(R.string.app_name)+ ".png");
					
					sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/png");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AndroidLauncher.this.getString(R.string.app_name));
					sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
					
					startActivity(Intent.createChooser(sharingIntent,"Share to "));
				}
				else{
					sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AndroidLauncher.this.getString(R.string.app_name));
					sharingIntent.putExtra(Intent.EXTRA_TEXT,
								AndroidLauncher.this.getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + AndroidLauncher.this.getPackageName());
					startActivity(Intent.createChooser(sharingIntent,"Share To "));
				}
				
			}			
		});		
	}

	@Override
	public String createDir() {
		// Uses a folder named after the app on external storage when it is mounted, otherwise the
		// app's private cache directory; mkdirs runs only if the folder is missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));			
		} else {
			cacheDir = getApplicationContext().getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Returns the app name rather than the directory path.
		return getString(R.string.app_name);
	}

	@Override
	public String creatPath() {
		return getString(R.string.app_name);
	}

	@Override
	public void followus() 
	{
	}

	@Override
	public void submitScoreGPGS(int score, int leaderboardId) {		
	}

	@Override
	public void getLeaderboardGPGS(int leaderboardId) {
	}

	@Override
	public void showHightScore() {
		// Builds a GET URL carrying the same four fields used in the POST requests, stores it in
		// Constant, and only then starts OpenUrl.
		runOnUiThread(new Runnable() {
			public void run() {
				// Open the high score page
				
		        String device_id = Methods.getDeviceID(getApplicationContext());
		        String request_id = Methods.getRequestID(getApplicationContext());
		        String general = Constant.GAME_ID + request_id + Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY;
		        String checksum = Methods.getMD5EncryptedStrings(general);		
		       
				String urlString = Constant.URL_SHOW + "?device_id=" + device_id + "&game_id=" + Constant.GAME_ID + "&request_id=" + request_id + "&checksum=" + checksum;
				Constant.seturlString(urlString);
				Intent intent = new Intent(AndroidLauncher.this,OpenUrl.class);
				startActivity(intent);				
			}
		});
	}

	/**
	 * If no device ID is stored, falls back to the advertising ID, then to request ID plus a
	 * random number, and saves the result with an AND_ prefix; for example, advertising ID "abc"
	 * is saved as "AND_abc".
	 */
	private void generateDeviceID(){
		String sDeviceID= Methods.getDeviceID(getApplicationContext());
		if(sDeviceID== null || sDeviceID.trim().length()<= 0){
			String pDeviceID= Methods.getDeviceID(getApplicationContext());
			if(pDeviceID== null || pDeviceID.trim().length()<= 0){
				pDeviceID= Methods.getAdvertisementID(getApplicationContext());	
				// An advertising ID that is empty, begins with "000", or equals "unknown" in any
				// letter case is rejected.
				if(pDeviceID ==null || pDeviceID.trim().length()<= 0
						|| pDeviceID.startsWith("000") || pDeviceID.equalsIgnoreCase("unknown")){
					String sTime= Methods.getRequestID(getApplicationContext());
					// The final fallback appends Math.random() to the request ID, giving a value
					// such as "<requestID>0.4821…".
					pDeviceID= sTime+ String.valueOf(Math.random());
				}

				// The AND_ prefix is applied to whichever source supplied the ID.
				sDeviceID= "AND_" + pDeviceID;
				Methods.saveDeviceID(sDeviceID, getApplicationContext());
			}
		}
	}
	
	@Override
	public float getbestScore() 
	{
		return bestNo;
	}
	
	@Override
	public void getHightScore() 
	{
		 // Asynchronous: the method returns at once, and bestNo changes only when the listener
		 // runs.
		 String lvRequestID = Methods.getRequestID(getApplicationContext());
		 String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID+ Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY);		 
		 
		 Map<String, String> parameters = new HashMap<String, String>();
		 parameters.put("action", "get_highscore");
		 parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		 parameters.put("game_id", Constant.GAME_ID);
		 parameters.put("request_id", lvRequestID);
		 parameters.put("checksum", lvChecksum);		
	
		 Net.HttpRequest httpGet = new Net.HttpRequest("POST");
		 httpGet.setUrl(Constant.URL_POST);
		 httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));	
		 
		 Gdx.net.sendHttpRequest (httpGet, new HttpResponseListener() 
		 {			
			 public void handleHttpResponse(HttpResponse httpResponse) 
			 {
				 status = httpResponse.getResultAsString();
				 String lvJsonContent = new String(status);
				 JSONObject lvObjAdvInfo = null;				
				 try 
				 {
					lvObjAdvInfo = new JSONObject(lvJsonContent);
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
					 
				 try 
				{				
					// A body such as {"high_score":"120"} sets bestNo to 120.0.
					String lvResult =lvObjAdvInfo.getString("high_score");
					if(lvResult != null) {
						bestNo = Float.valueOf(lvResult);
					}
				} catch (JSONException e) 
				{
					 e.printStackTrace();
				}									
			}
         
			@Override
			public void failed(Throwable t) 
			{
				status = "failed";
			}

			@Override
			public void cancelled() {
			}
		});			  
	}
	
	@Override
	public void upHighScore(final String hightscore) 
	{
		// Sends the score string exactly as the game passes it; the response is kept only in
		// status.
		String lvRequestID = Methods.getRequestID(getApplicationContext());
		String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID+ Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY);	
		
		Map<String, String> parameters = new HashMap<String, String>();
	    parameters.put("action", "save_high_score");	     
	    parameters.put("high_score", hightscore);
		 parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		 parameters.put("game_id", Constant.GAME_ID);
		 parameters.put("request_id", lvRequestID);
		 parameters.put("checksum", lvChecksum);
		 		 		

		 Net.HttpRequest httpPost = new Net.HttpRequest("POST");
		 httpPost.setUrl(Constant.URL_POST);
		 httpPost.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		 
		 Gdx.net.sendHttpRequest (httpPost, new HttpResponseListener() 
		 {			
			 public void handleHttpResponse(HttpResponse httpResponse) 
			 {
				 status = httpResponse.getResultAsString();
			 }

			@Override
			public void failed(Throwable t) {
				status = "failed";
			}

			@Override
			public void cancelled() {
			}
	    });	
	}

	@Override
	public void showbannerplay() 
	{
	}
	
	@Override
	public void hidebannerplay() 
	{
	}
	
	@Override
	public boolean checkconnectinternet() 
	{
		// Checks Wi-Fi, then mobile data, then the active network, and returns false only if none
		// is connected; for example, Wi-Fi off with mobile connected returns true at the second
		// check.
		boolean connected = true;
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((networkInfo == null) || !networkInfo.isConnected()) {
            networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((networkInfo == null) || !networkInfo.isConnected())
            {
                networkInfo = cm.getActiveNetworkInfo();
                if ((networkInfo == null) || !networkInfo.isConnected())
                    connected = false;
            }
        }
		return connected;						
	}

	@Override
	public void showAdColony() 
	{
	}
	
	@Override
	public String[] getGameInfor() 
	{
		// Returns the same array instance, so the caller sees slots change in place once
		// initInfor's response lands.
		return resultgetinfor;
	}
	
	@SuppressLint("DefaultLocale")
	public void initInfor() 
	{  
		    	 
	     String lvRequestID = Methods.getRequestID(getApplicationContext());
		 String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID+ Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY);			
		
		 Map<String, String> parameters = new HashMap<String, String>();
		 parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		 parameters.put("game_id", Constant.GAME_ID);
		 parameters.put("request_id", lvRequestID);
		 parameters.put("checksum", lvChecksum);
		 // This request sends an empty action value, unlike the other POSTs.
		 parameters.put("action", "");

		 Net.HttpRequest httpPost = new Net.HttpRequest("POST");
		 httpPost.setUrl(Constant.URL_POST);
		 httpPost.setContent(HttpParametersUtils.convertHttpParameters(parameters));	
		 
		 Gdx.net.sendHttpRequest (httpPost, new HttpResponseListener() {
				
				public void handleHttpResponse(HttpResponse httpResponse) {
					status = httpResponse.getResultAsString(); 
					String lvJsonContent = new String(status);
					JSONObject lvObjAdvInfo = null;				
					try {
						lvObjAdvInfo = new JSONObject(lvJsonContent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {				
						String lvResult =lvObjAdvInfo.getString("result");
						// The comparison upper-cases the value first, so "ok" and "Ok" are
						// accepted too.
						if(lvResult != null && lvResult.toUpperCase().equals("OK")) {
							
							resultgetinfor[0] =	lvObjAdvInfo.getString("server_version");
							resultgetinfor[1] =	lvObjAdvInfo.getString("update_ask");
							resultgetinfor[2] =	lvObjAdvInfo.getString("must_update");
							resultgetinfor[3] =	lvObjAdvInfo.getString("update_pack");
							resultgetinfor[4] =	lvObjAdvInfo.getString("push_message");

						}
					} catch (JSONException e) {
						 e.printStackTrace();
					}											
				} 

				@Override
				public void failed(Throwable t) {
					status = "failed";
				}

				@Override
				public void cancelled() {
				}
	 		});	
	}
	
	@Override
	public void showurl(final String _urlString, final boolean isid) {
		runOnUiThread(new Runnable() {
			public void run() {
				Constant.seturlString(_urlString);
				if (!isid) {
					Intent intent = new Intent(AndroidLauncher.this,OpenUrl.class);
					startActivity(intent);
				} else {
					Intent showapplinks = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _urlString));
					startActivity(showapplinks);
				}
			}
		});

	}
	
	@Override
	public void updatepack(final String _string) {
		runOnUiThread(new Runnable() {
			public void run() {			
				// Opens any URI string with ACTION_VIEW.
				Intent updatepack = new Intent(Intent.ACTION_VIEW, Uri.parse(_string));
				startActivity(updatepack);				
			}
		});
		
	}
	
	@Override
	public String getcurrentVersion(){
		// Falls back to a single space when the package lookup fails.
		currentVersion = " ";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			currentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return currentVersion;
	}
	
	@SuppressLint("DefaultLocale")
	public void initEvent()
	{
		 Map<String, String> parameters = new HashMap<String, String>();
		 // Asks for event info; the response fills eventcontent and eventlink.
		 parameters.put("action", "runner_get_event_info");
		 
		 String lvRequestID = Methods.getRequestID(getApplicationContext());
		 String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID+ Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY);			
					 
		 parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		 parameters.put("game_id", Constant.GAME_ID);
		 parameters.put("request_id", lvRequestID);
		 parameters.put("checksum", lvChecksum);

		 Net.HttpRequest httpPost = new Net.HttpRequest("POST");
		 httpPost.setUrl(Constant.URL_POST);
		 httpPost.setContent(HttpParametersUtils.convertHttpParameters(parameters));	
		 
		 Gdx.net.sendHttpRequest (httpPost, new HttpResponseListener() {
				
				public void handleHttpResponse(HttpResponse httpResponse) {
					status = httpResponse.getResultAsString(); 
					String lvJsonContent = new String(status);
					JSONObject lvObjAdvInfo = null;				
					try {
						lvObjAdvInfo = new JSONObject(lvJsonContent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {				
						String lvResult =lvObjAdvInfo.getString("result");
						// Both fields change only on result OK; otherwise they keep their earlier
						// values, which are null before the first success.
						if(lvResult != null && lvResult.toUpperCase().equals("OK")) {					
							eventcontent = lvObjAdvInfo.getString("event_content");
							eventlink = lvObjAdvInfo.getString("event_link");
						}
					} catch (JSONException e) {
						 e.printStackTrace();
					}											
				} 

				@Override
				public void failed(Throwable t) {
					status = "failed";
				}

				@Override
				public void cancelled() {
				}
	 		});	
	}
	
	@Override
	public String geteventcontent() {
		return eventcontent;
	}
	
	@Override
	public String geteventlinks() {
		return eventlink;
	}
	
	@Override
	public void showInfor()
	{		
		runOnUiThread(new Runnable() {
			public void run() {
				
				String device_id = Methods.getDeviceID(getApplicationContext());
		        String request_id = Methods.getRequestID(getApplicationContext());
		        String general = Constant.GAME_ID + request_id + Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY;
		        String checksum = Methods.getMD5EncryptedStrings(general);		
		       
				// Same pattern as showHightScore, but the URL is built from
				// Constant.URL_GET_INFOR.
				String urlString = Constant.URL_GET_INFOR + "?device_id=" + device_id + "&game_id=" + Constant.GAME_ID + "&request_id=" + request_id + "&checksum=" + checksum;
				Constant.seturlString(urlString);
				Intent intent = new Intent(AndroidLauncher.this,OpenUrl.class);
				startActivity(intent);				
			}
		});
	}
	
	/**
	 * Sends the same load_getcoins_info action as initloadgetcoinsinfor, but reads only the
	 * check_update key from the reply.
	 */
	public void checkupdatequestion()
	{	
		 String lvRequestID = Methods.getRequestID(getApplicationContext());
		 String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID+ Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY);	
		 
		 Map<String, String> parameters = new HashMap<String, String>();
		 parameters.put("action", "load_getcoins_info");
		 parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		 parameters.put("game_id", Constant.GAME_ID);
		 parameters.put("request_id", lvRequestID);
		 parameters.put("checksum", lvChecksum);

		 Net.HttpRequest httpGet = new Net.HttpRequest("POST");
		 httpGet.setUrl(Constant.URL_POST);
		 httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));	
		 
		 Gdx.net.sendHttpRequest (httpGet, new HttpResponseListener() 
		 {
			 public void handleHttpResponse(HttpResponse httpResponse) 
			 {
				 status = httpResponse.getResultAsString();
				 String lvJsonContent = new String(status);
				 JSONObject lvObjAdvInfo = null;				
				 try 
				 {
					lvObjAdvInfo = new JSONObject(lvJsonContent);
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
					 
				 try 
				{				
					String lvResult =lvObjAdvInfo.getString("check_update");
					// A case-sensitive substring test: "OK" or "OK_2" sets the flag, while "ok"
					// does not.
					if(lvResult.contains("OK")) {
						checkupdatequestion = true;
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}									 
			 }

			@Override
			public void failed(Throwable t) 
			{
				status = "failed";
			}

			@Override
			public void cancelled() {
			}
	    });	
	}
	
	@Override
	public boolean getcheckupdatequestion() {
		return checkupdatequestion;
	}
	
	@Override
	public void initloadgetcoinsinfor()
	{				
		 String lvRequestID = Methods.getRequestID(getApplicationContext());
		 String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID+ Methods.getDeviceID(getApplicationContext())+ Constant.SECRET_KEY);	
		 
		 Map<String, String> parameters = new HashMap<String, String>();
		 parameters.put("action", "load_getcoins_info");
		 parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		 parameters.put("game_id", Constant.GAME_ID);
		 parameters.put("request_id", lvRequestID);
		 parameters.put("checksum", lvChecksum);

		 Net.HttpRequest httpGet = new Net.HttpRequest("POST");
		 httpGet.setUrl(Constant.URL_POST);
		 httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));	
		 
		 Gdx.net.sendHttpRequest (httpGet, new HttpResponseListener() 
		 {
			 public void handleHttpResponse(HttpResponse httpResponse) 
			 {
				 status = httpResponse.getResultAsString();
				 String lvJsonContent = new String(status);
				 
				 // Logs the raw response body under the tag TEST.
				 Gdx.app.log("TEST", status);
				 
				 JSONObject lvObjAdvInfo = null;				
				 try 
				 {
					lvObjAdvInfo = new JSONObject(lvJsonContent);
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
					 
				 try 
				{				
					 JSONArray lvResult =lvObjAdvInfo.getJSONArray("game_coins");				
					 // Reallocated on each response; an empty game_coins array gives four rows of
					 // length zero.
					 loadgetcoinsinfo = new String[4][lvResult.length()];
					 
					 for(int icount = 0; icount < lvResult.length(); icount++) 
					 {
						loadgetcoinsinfo[0][icount] = lvResult.getJSONObject(icount).getString("game_name");
						loadgetcoinsinfo[1][icount] = lvResult.getJSONObject(icount).getString("value");
						loadgetcoinsinfo[2][icount] = lvResult.getJSONObject(icount).getString("link");
						loadgetcoinsinfo[3][icount] = lvResult.getJSONObject(icount).getString("images");
					}					
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}									 
			 }

			@Override
			public void failed(Throwable t) 
			{
				status = "failed";
			}

			@Override
			public void cancelled() {
			}
	    });	
	}
	
	@Override
	public String[][] loadgetcoinsinfor() {
		return loadgetcoinsinfo;
	}
	
	
	@Override
	public List<String> getAllpackageInfo()
    {		
		// Collects the package name of every installed application that the package manager
		// returns.
		List<String> list = new ArrayList<String>(); 
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        
        for (ApplicationInfo packageInfo : packages) {
        	list.add(packageInfo.packageName);
        }
           
       return list;
    }
	
	// Runtime permissions are only needed from Android 6.0 (API 23)
	private boolean doesAppNeedPermissions(){
		// Runtime permissions apply from API 23, hence the test SDK_INT > 22.
		return Build.VERSION.SDK_INT > 22;
	}
	
	private void askPermissions() {
		// Below API 23 the flow goes straight to playHandler without any dialog.
		if(!this.doesAppNeedPermissions()){
			this.playHandler();
			return;
		}
		
		iAskingCounter++;
		
		try 
		{			
			boolean bIsPermitted = this.isPermittedAllPermissions(this, STR_ALL_PERMITTIONS);
			
			if(!bIsPermitted)
			{
				// Each denial comes back here through onRequestPermissionsResult. Calls one to
				// five show the dialog, and the sixth call without permission finishes the
				// activity, so the user sees at most five requests.
				if (iAskingCounter >= 6)
				{
					finish();
				}
				else
				{
					ActivityCompat.requestPermissions(this, STR_ALL_PERMITTIONS, RCODE_PERMISSION_ALL);
				}
			}
			else
			{
				this.playHandler();
			}
		}
		catch (Exception e) 
		{
			// If the check or request throws, the exception is printed and playHandler is not
			// reached on this pass.
			e.printStackTrace();
		}
	}
	
	private boolean isPermittedAllPermissions(Context context, String... sArrPermissions) 
	{
		// Returns false at the first permission not granted, and true when every permission is
		// granted or when context or the array is null.
		boolean result = false;
		if (context != null && sArrPermissions != null) 
		{
			for (String permission : sArrPermissions) 
			{
		          ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
		          int iCheckSelfPermission = ContextCompat.checkSelfPermission(context, permission);
		          
		          if (iCheckSelfPermission != PackageManager.PERMISSION_GRANTED) 
		          {
		        	 return result;
		          }
			}
			return true;
		}
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions,  int[] grantResults) {
		switch (requestCode) {
		case RCODE_PERMISSION_ALL: {
			// An empty result array, which the platform can deliver when the request is
			// interrupted, counts as denied and triggers another askPermissions round.
			final boolean isGranted = grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
			
			if (isGranted) {
				this.playHandler();
			} else {
				// Re-enters askPermissions, which rechecks every permission and increments the
				// attempt counter.
				this.askPermissions();
			}
			break;
		}
		}
	}
	
	/**
	 * Reached once the permissions are granted or not needed on this API level.
	 */
	public void playHandler() {		
	}
}
