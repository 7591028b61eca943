/*
 * Handles Play Games sign-in and the achievement, leaderboard and snapshot clients for one
 * Activity, and reports sign-in changes to native code through JNIManager.receive using MESSAGE
 * ordinals. A silent sign-in runs on each onResume, and an interactive sign-in returns through
 * onActivityResult. Both paths end in onConnect, which builds the clients for a new account, or in
 * onDisconnected, which clears them. signIn can name a follow-up screen that onConnect opens once
 * the clients exist. Achievement and leaderboard calls return without effect when their client is
 * missing, and most of them also do so when no account is signed in.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.cpp.AppActivity.MESSAGE;

public class GooglePlayService {

    private String TAG = "GooglePlayService";
    /**
     * Request codes tag the started activities; only RC_SIGN_IN results are handled in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;
    private final String mCurrentSaveName = "mbsavedgame";

    private boolean _isSavedGameSaveAble = false;

    private String _jsonData = null;

	private GoogleSignInAccount mSignedInAccount = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;
    private SnapshotsClient mSnapshotsClient = null;

    Activity _activity = null;
	/**
	 * MESSAGE ordinal of the screen to open after the next connect; reset to 0 once that connect
	 * is handled.
	 */
	private int _signInWith = 0;
	byte[] _multiData = null;
	
	public GooglePlayService( Activity a ) {
        _activity = a;
    }


	public void onResume() {
        // Refreshes sign-in state on each resume, so native code gets SIGNIN for a new account or
        // SIGNOUT on failure.
        signInSilently();
	}

    /**
     * 로그인 콜백
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the achievement and leaderboard screens are ignored.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                onConnect(result.getSignInAccount());
            } else {
                onDisconnected();
            }
        }
    }

    /**
     * 이미 로그인 되어있을 경우 로그인 하지 않음
     */
    private void signInSilently() {

        if(_activity == null)
            return;

        // Silent sign-in uses the default games options without the Drive app folder scope that
        // signIn requests.
        GoogleSignInOptions signInOption =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();

        GoogleSignInClient signInClient = GoogleSignIn.getClient(_activity, signInOption);
        signInClient.silentSignIn().addOnCompleteListener(_activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            onConnect(task.getResult());
                        } else {
                            onDisconnected();
                        }
                    }
                });
    }

    public void signIn(int withSignIn,byte[] withData) {
		// The follow-up and data are stored before the sign-in screen opens; the result returns
		// through onActivityResult.
		_signInWith = withSignIn;
		_multiData = withData;
		
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();

        GoogleSignInClient signInClient = GoogleSignIn.getClient(_activity, signInOptions);
        Intent intent = signInClient.getSignInIntent();
        _activity.startActivityForResult(intent, RC_SIGN_IN);
    }



    /**
     * 로그아웃
     */
    public void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(_activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // onDisconnected runs whatever the outcome of the sign-out task.
        signInClient.signOut().addOnCompleteListener(_activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        onDisconnected();
                    }
                });
    }

    /**
     * 로그인 된 정보를 저장, 각종 Client를 구글 play service와 연결
     */
    private void onConnect(GoogleSignInAccount googleSignInAccount) {
        // Compares object references, not account ids. A new object for the same account rebuilds
        // the clients and sends SIGNIN again, while the same object skips everything, including
        // any pending follow-up.
        if (mSignedInAccount != googleSignInAccount) {

            mSignedInAccount = googleSignInAccount;

            mAchievementsClient = Games.getAchievementsClient(_activity, googleSignInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(_activity, googleSignInAccount);
            mSnapshotsClient = Games.getSnapshotsClient(_activity, googleSignInAccount);
            
            // The follow-up runs after the clients exist. The leaderboards path also goes through
            // isSignedIn.
            if(_signInWith == MESSAGE.SHOW_ACHIEVEMENTS.ordinal())
        		showAchievements();
        	else if(_signInWith == MESSAGE.SHOW_LEADERBOARDS.ordinal())
        		showLeaderboards();
        	JNIManager.receive(MESSAGE.SIGNIN.ordinal());
        	// Cleared so a later silent reconnect does not reopen the screen.
        	_signInWith = 0;
        }
    }

    /**
     * 로그아웃하거나 로그인 연결이 끊길 경우 Client들 저장한 것 삭제
     */
    private void onDisconnected() {
        mSignedInAccount = null;

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mSnapshotsClient = null;

        // Sent on every failed silent sign-in too, even when no account was signed in before.
        JNIManager.receive(MESSAGE.SIGNOUT.ordinal());
    }

    /**
     * 로그인 여부를 판단
     */
    private boolean isSignedIn() {
        if( _activity == null  ){
            return false;
        }
        // Reads the library's last signed-in account, not mSignedInAccount, so this can be true
        // while the clients are still null; callers therefore also check their client.
        return GoogleSignIn.getLastSignedInAccount(_activity) != null;
    }

    /**
     * 업적 표시
     */
    public void showAchievements() {
        // Checks only the Activity and the client, not isSignedIn.
        if(_activity == null)
            return;
        if(mAchievementsClient == null)
            return;
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    /**
     * 업적 잠금해제
     */
    public void unlockAchievement(String achiId) {
     	if(!isSignedIn())
    		return;
        if(mAchievementsClient == null)
            return;
    	// The outcome is only logged; native code is not told.
    	mAchievementsClient.unlockImmediate(achiId)
    	.addOnCompleteListener(new OnCompleteListener<Void>() {
			
			@Override
			public void onComplete(Task<Void> task) {
				// A task passed to onComplete has already completed, so success is what tells
				// the branches apart.
				if(task.isSuccessful()){
		            Log.d(TAG, "unlockAchievement complete");
		        }
		        else if(task.isSuccessful()){
		            Log.d(TAG, "unlockAchievement success");
		        }
		        else{
		            Log.d(TAG, "unlockAchievement fail");
		        }
			}
		});
    }

    public void setStepsAchievement(final String achiID, final int step) {
        if(!isSignedIn())
            return;
        if(mAchievementsClient == null)
            return;
        // Only a successful task calls JNIManager.callbackAchievement with the id; the task's
        // Boolean result is not read.
        mAchievementsClient.setStepsImmediate(achiID, step)
        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // A task passed to onComplete has already completed, so only a successful one
                // sends the achievement callback to native code.
                if(task.isSuccessful())
                {
                    Log.d(TAG, "setStepsAchievements complete : "+step);
                    JNIManager.callbackAchievement(achiID);
                }
                else if(task.isSuccessful()){
                    Log.d(TAG, "setStepsAchievements success : "+step);
                }
                else
                {
                    Log.d(TAG, "setStepsAchievements fail : "+step);
                }
            }
        });
    }

    /**
     * 리더보드 리스트 표시
     */
    public void showLeaderboards(){
        if(!isSignedIn())
            return;
        if(mLeaderboardsClient == null)
            return;
        mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });
    }

	public void showLeaderBoard(String leaderBoardID)
	{
        // Checks only the client, not isSignedIn.
        if(mLeaderboardsClient == null)
            return;
        mLeaderboardsClient.getLeaderboardIntent(leaderBoardID)
        .addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });
	}

    /**
     * 리더보드 score 추가
     */
    public void submitLeaderboard(String leaderBoardId, int score) {
        if(!isSignedIn())
            return;
        if(mLeaderboardsClient == null)
            return;
        // The score is submitted without waiting for or checking the result.
        mLeaderboardsClient.submitScore(leaderBoardId, score);
    }

    private void Log(String msg) {
		Log.d(TAG, msg);
	}
    
    public boolean checkConnect() {
    	// Always returns false; sign-in state is tracked by isSignedIn and the client fields
    	// instead.
    	return false;
    }
    public GoogleApiClient getApiClient() {
    	return null;
    }
}
