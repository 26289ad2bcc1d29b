/*
 * Hosts the Unity player and exposes entry points that each take a JSON string, parse it and
 * forward the request to the SDKManager singleton. Activity results and destruction are also
 * forwarded to SDKManager, which lets a pay channel such as GooglePay handle purchase results and
 * release its service. Any JSONException is printed and its text sent through
 * UnityMsg.sendException, and replies go back as named UnityMsg messages.
 */
package com.bribenix.shiningwar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
    @Override
	public void onDestroy(){
   	 super.onDestroy();
		// SDKManager.destroy runs after the Unity player's own teardown has finished.
		SDKManager.Instance().destroy(this);
   }
    public String getNation(){
    	// Returns the default locale's country code, such as "US"; this is empty when the locale
    	// has no country.
    	return Locale.getDefault().getCountry();
    }

	public void init(String json){
		try {
			JSONObject jo = new JSONObject(json);
			// Expects {"channel_id": n}, where n is passed to SDKManager together with this
			// activity.
			int cid=jo.getInt("channel_id");
			SDKManager.Instance().init(cid,this);
		} catch (JSONException e) {
	        e.printStackTrace();
	        UnityMsg.Instance().sendException(e.toString());
		}
	}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code is forwarded; GooglePay acts only on its own PayRequestCode.
		SDKManager.Instance().activityResult(requestCode,resultCode,data);
	 }
	public void getProductInfos(String json){
		try {
			JSONObject jo = new JSONObject(json);
			SDKManager.Instance().getProductInfos(jo);
		} catch (JSONException e) {
	        e.printStackTrace();
	        UnityMsg.Instance().sendException(e.toString());
		}
	}
	public void pay(String json){
		try {
			JSONObject jo = new JSONObject(json);
			 SDKManager.Instance().pay(jo);
		} catch (JSONException e) {
	        e.printStackTrace();
	        UnityMsg.Instance().sendException(e.toString());
		}
	}
	public void checkRecords(String json){
		try {
			JSONObject jo = new JSONObject(json);
			// Reads uid and replies with a "checkedRecords" message whose records entry is
			// SDKManager's map of string lists for that user.
			HashMap<String,ArrayList<String>> res= SDKManager.Instance().getOrderRecords(jo.getLong("uid"));
			HashMap<String,Object> paras=new HashMap<String,Object>();
			paras.put("records",res);
			UnityMsg.Instance().sendMsg(paras,"checkedRecords");
		} catch (JSONException e) {
	        e.printStackTrace();
	        UnityMsg.Instance().sendException(e.toString());
		}
	}
	public void deleteRecords(String json){
		try {
			JSONObject jo = new JSONObject(json);
			SDKManager.Instance().deleteRecords(jo.getLong("uid"),jo.getString("order_id"));
		} catch (JSONException e) {
	        e.printStackTrace();
	        UnityMsg.Instance().sendException(e.toString());
		}
	}
	public void showDialog(final String json){
		// Builds the dialog on the UI thread. Missing keys fall back to an empty title and
		// message, the labels "sure" and "cancel", and empty callback names.
		this.runOnUiThread(new Runnable(){
			public void run(){
				try {
					JSONObject jo = new JSONObject(json);
					final String title;
					final String sureLabel;
					final String cancelLabel;
					final String sureCallback;
					final String cancelCallback;
					String msg;
					
			        if (jo.has("title")){
			        	title=jo.getString("title");
			        }else{
			        	title="";
			        }
			        if (jo.has("sure_label")){
			        	sureLabel=jo.getString("sure_label");
			        }else{
			        	sureLabel="sure";
			        }
			        if (jo.has("cancel_label")){
			        	cancelLabel=jo.getString("cancel_label");
			        }else{
			        	cancelLabel="cancel";
			        }
			        if (jo.has("sure_callback")){
			        	sureCallback=jo.getString("sure_callback");
			        }else{
			        	sureCallback="";
			        }
			        if (jo.has("cancel_callback")){
			        	cancelCallback=jo.getString("cancel_callback");
			        }else{
			        	cancelCallback="";
			        }
			        if (jo.has("msg")){
			        	msg=jo.getString("msg");
			        }else{
			        	msg="";
			        }
					DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int btnTp) {
							switch (btnTp){
							case DialogInterface.BUTTON_POSITIVE:
								// The callback name is sent as a message name with an empty map;
								// an empty name sends nothing, so that button only dismisses the
								// dialog.
								if (!sureCallback.isEmpty())
									UnityMsg.Instance().sendMsg(new HashMap<String,Object>(),sureCallback);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								if (!cancelCallback.isEmpty())
									UnityMsg.Instance().sendMsg(new HashMap<String,Object>(),cancelCallback);
								break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle(title);
					builder.setNegativeButton(cancelLabel,listener);
					builder.setPositiveButton(sureLabel,listener);
					builder.setMessage(msg);
					builder.create().show();
				} catch (JSONException e) {
			        e.printStackTrace();
			        UnityMsg.Instance().sendException(e.toString());
				}
			}
		});
	}
}
