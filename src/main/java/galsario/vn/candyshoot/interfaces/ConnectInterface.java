/*
 * Declares the bridge through which shared game code asks the hosting platform for services:
 * sharing, rating, connectivity checks, the GPGS leaderboard, achievement and sign-in calls, ads,
 * links to other games and pages, and package or coin data. RateDialog reaches it through
 * MainStarter.getConnectInterfaceListener(), treats a null result as no bridge, and checks
 * checkconnectinternet before calling rateApp.
 */
package galsario.vn.candyshoot.interfaces;

import java.util.List;

public interface ConnectInterface {
		public void share(int maxscore);

		public void rateApp() ;
		public void shareImg(boolean isfacebook) ;
		public boolean checkconnectinternet();
		public String getcurrentVersion();
		public void getHightScore();
		public void showHightScore();
		public void submitScoreGPGS (int score);
		/**
		 * The boardID overloads let callers target one of several leaderboards.
		 */
		public void submitScoreGPGS(int score, int boardID);

		public void getLeaderboardGPGS ();
		public void getLeaderboardGPGS (int boardID);

		public void unlockAchievementGPGS(int achievementId) ;
		public void getAchievementsGPGS() ;

		public void loginGPGS ();
		public boolean getSignedInGPGS () ;

		public void showInfor();

		public void showAdmobAd(boolean isbnAdRequestShowing);
		
		public void showAdInters();

		public float getbestScore();
		public String[] getGameInfor();

		public void upHighScore(String packname);

		public void direct2OtherGame();


		public void followus();

		public void fanpageDirect();

		public void showDialogRate();

		public void updatepack(String packname);

		public List<String> getAllpackageInfo();
		
		public void initloadgetcoinsinfor();
		
		public String[][] loadgetcoinsinfor(); 

		public boolean getcheckupdatequestion();

		public String createDir();

		public String creatPath();

		public void showbannerplay();

		public void hidebannerplay();

		public void showMoregames();

		public String geteventlinks();

		public String geteventcontent();

		public void showAdColony();

		public void showurl(String _url, boolean b);
     
}
