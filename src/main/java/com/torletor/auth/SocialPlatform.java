package com.torletor.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.callback.ConfigStore;
import app.callback.FormatCallback;
import app.bootstrap.MainController;

public abstract class SocialPlatform {
		public void init(Context context, Runnable initializeThirdSdk){
		return ;
	}
		public void onStart(Activity activity){
		return ;
	}
		public void onResume(Activity activity){
		return ;
	}
		public void onPause(Activity activity){
		return ;
	}
		public void onNewIntent(Activity activity, Intent intent){
		return ;
	}
		public void onRestart(Activity activity){
		return ;
	}
		public void onStop(Activity activity){
		return ;
	}
		public void onDestroy(Activity activity){
		return ;
	}
		public void onCreate(Activity activity){
		return ;
	}
		public void onConfigurationChanged(Activity activity, Configuration newConfig){
		return ;
	}
		public void onSaveInstanceState(Activity activity, Bundle outState){
		return ;
	}
	
	abstract public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	
	abstract public void logout();
	
	abstract public boolean isSupport();
	
	
	abstract public void login(FormatCallback callback);
	public void openWxCustomer(String wxCorpId, String contact, FormatCallback callback){
		return ;
	}
	abstract public void share(HashMap<String, String> settings, FormatCallback callback);
	
	abstract public boolean isLogined();
	
	abstract public ConfigStore getLoginResult();
	
	
	
		public void launchMiniProgram(String path, String id){
		return ;
	}
		public void login(int loginType, FormatCallback callback){
		return ;
	}
	abstract public void updateUserInfo(FormatCallback callback);
	
	abstract public ConfigStore getUserInfo();

	abstract public void updateUserInfo(FormatCallback callback, int loginType);

	abstract public boolean isInited();
	
		public void showText(String text){
		
        Toast.makeText(MainController.getInstance2().getContext(), text, Toast.LENGTH_SHORT).show();
    }
		public void invite(HashMap<String, String> params) {
		
    }
		public HashMap<String, String> getBaseInfo() {
		return null;
	}
		public String getAppid() {
		return null;
	}
		public void openApplication() {
        return;
    }
	
	
	
	
	
		public void invite(HashMap<String, String> params, FormatCallback callback) {
        return;
    }
	
	
	public abstract void askPeopleForSomething(int denyTimes, String[] permission, String title, String content, FormatCallback callback);
	
	abstract public int getType();

		public void setUserInfo(HashMap<String, String> params) {
	}
		public Boolean inviteEnable() {
		return false;
	}

}
