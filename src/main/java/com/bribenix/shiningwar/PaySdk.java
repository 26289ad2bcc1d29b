/*
 * Base for pay channels: init stores the channel id and activity, pay remembers the latest request
 * in payInfo, and subclasses supply readiness, cleanup, activity-result handling, product lookup
 * and order comparison.
 */
package com.bribenix.shiningwar;

import android.content.Intent;

import org.json.JSONObject;

public abstract class PaySdk{
	public int channelId;
	public MainActivity mainAct;
	public boolean inited=false;
	public JSONObject payInfo;
	public void init(MainActivity act,int channelid){
		channelId=channelid;
		mainAct=act;
	}
	public void pay(final JSONObject paras){
		payInfo=paras;
	}
	abstract public Boolean inited();

	abstract public void destroy();

	abstract public void activityResult(int requestCode, int resultCode, Intent data);

	abstract public void getProductInfos(final JSONObject paras);

	abstract public boolean compareOrderId(String saved, String getted);
}
