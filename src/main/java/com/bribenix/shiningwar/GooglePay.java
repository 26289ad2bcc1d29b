/*
 * Implements in-app purchasing through the Play billing service (IInAppBillingService, API version
 * 3) on top of the PaySdk base. init stores the activity and binds the service; once connected,
 * mService is set, inited becomes true and owned in-app items are consumed. getProductInfos and
 * pay query SKU details on the UI thread, and pay launches the buy flow with PayRequestCode.
 * activityResult then receives the outcome, reports it to SDKManager and consumes the bought item.
 * Errors are sent to UnityMsg as exception text.
 */
package com.bribenix.shiningwar;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay extends PaySdk{	
	/**
	 * Request code for the purchase flow; activityResult handles only results that carry this
	 * value.
	 */
	static int PayRequestCode=1001;
	/**
	 * Null until onServiceConnected runs and again after a disconnect; consumeHistory,
	 * getProductInfos and pay call through it, so callers should check inited() first.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	@Override
	public void init(MainActivity act,int channelid){
		super.init(act,channelid);
		initGooglePay();
	}
	/**
	 * Consumes owned in-app purchases page by page so they can be bought again: a null ctoken
	 * fetches the first page, and a non-null INAPP_CONTINUATION_TOKEN in the reply triggers a
	 * recursive call for the next page. Any exception, such as a missing purchaseToken, stops the
	 * walk and is reported to UnityMsg.
	 */
	public void consumeHistory(String ctoken){
		try{
			Bundle ownedItems = mService.getPurchases(3, mainAct.getPackageName(), "inapp", ctoken);
		    int response = ownedItems.getInt("RESPONSE_CODE");
		    // 0 is the billing OK code; any other code skips consumption without a report.
		    if (response == 0) {
		       ArrayList<String> ownedSkus =
		          ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		       ArrayList<String>  purchaseDataList =
		          ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		       ArrayList<String>  signatureList =
		          ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		       String continuationToken =
		          ownedItems.getString("INAPP_CONTINUATION_TOKEN");
		
		       // The three lists are parallel by index; only the purchase data is used, to read
		       // its purchaseToken.
		       for (int i = 0; i < purchaseDataList.size(); ++i) {
		          String purchaseData = purchaseDataList.get(i);
		          String signature = signatureList.get(i);
		          String sku = ownedSkus.get(i);
				  JSONObject jObject=new JSONObject(purchaseData);
		          mService.consumePurchase(3, mainAct.getPackageName(), jObject.getString("purchaseToken"));
		       }
		
		       // if continuationToken != null, call getPurchases again 
		       // and pass in the token to retrieve more items
		       if (continuationToken != null) {
		       		consumeHistory(continuationToken);
		       }
		    }
		}catch (Exception e){
			UnityMsg.Instance().sendException(e.toString());
		}
	}
	public void initGooglePay(){
		mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }
		
		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       // mService must be set before consumeHistory runs, because consumeHistory calls
		       // through it.
		       mService = IInAppBillingService.Stub.asInterface(service);
			   inited=true;
			   consumeHistory(null);
		   }
		};
	 
		// The explicit package restricts the bind to the Play Store app; the callbacks above fill
		// mService asynchronously, so it is still null when this method returns.
		Intent serviceIntent = 
		   new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		mainAct.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
	}
	/**
	 * Keeps only digits and dots from a formatted price, e.g. "$4.99" gives "4.99" and then 4.99f.
	 * If none of these characters appear, numstr stays empty and Float.parseFloat throws
	 * NumberFormatException.
	 */
	float parsePrice(String str){
		String numstr="";
		for (int i=0;i<str.length();i++){
			if("0123456789.".contains(str.substring(i,i+1))){
				numstr+=str.charAt(i);
			}
		}
		return Float.parseFloat(numstr);
	}

	@Override
	public void getProductInfos(final JSONObject paras){
		mainAct.runOnUiThread(new Runnable(){
			public void run(){
				try{
					String packageName=mainAct.getPackageName();
					ArrayList<String> skuList = new  ArrayList<String> ();
					JSONArray ja=paras.getJSONArray("products");
					for (int i=0;i<ja.length();i++){
						// Product ids arrive as ints and are queried as their decimal strings,
						// e.g. 101 becomes "101".
						String cid=String.valueOf(ja.getInt(i));
						skuList.add(cid); 
					}
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
					Bundle skuDetails = mService.getSkuDetails(3, packageName, "inapp", querySkus);
					 
					int rescode = skuDetails.getInt("RESPONSE_CODE");
					if (rescode==0){
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						// Maps each productId to a table of id, numeric price, currency code
						// (stored under local_price), title and desc; it is sent as "gotProducts"
						// only when the query returns 0, otherwise nothing is sent.
						Dictionary<String,Object> products=new Hashtable<String,Object>();
						for (String thisResponse : responseList) {
							JSONObject object = new JSONObject(thisResponse);
							Dictionary<String,Object> info=new Hashtable<String,Object>();
							info.put("id",object.getString("productId"));
							info.put("price",parsePrice(object.getString("price")));
							info.put("local_price",object.getString("price_currency_code"));
							info.put("title",object.getString("title"));
							info.put("desc",object.getString("description"));
							products.put(object.getString("productId"),info);
							Log.d("unity",object.toString());
						}
						Map<String,Object> sendparas=new Hashtable<String,Object>();
						sendparas.put("products",products);
						UnityMsg.Instance().sendMsg(sendparas,"gotProducts");
					}
				}catch(JSONException e) {
					UnityMsg.Instance().sendException(e.toString());
				} catch (RemoteException e) {
					UnityMsg.Instance().sendException(e.toString());
				}
			}
		});
	}

	@Override
	public void pay(final JSONObject paras){
		// Stores paras in payInfo so that activityResult can later read commodity_id and uid.
		super.pay(paras);
		final String packageName=mainAct.getPackageName();
		mainAct.runOnUiThread(new Runnable(){
			
			public void run(){
				try{
					ArrayList<String> skuList = new  ArrayList<String> ();
					String cid=String.valueOf(paras.getInt("commodity_id"));
					skuList.add(cid); 
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
					Bundle skuDetails = mService.getSkuDetails(3, packageName, "inapp", querySkus);
					 
					int rescode = skuDetails.getInt("RESPONSE_CODE");
					if (rescode==0){
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						if (responseList.size()>0){
							// Each returned entry is checked against cid: a match requests a buy
							// intent, passing the price string as the developer payload, and a
							// non-matching entry reports "no such item" with the current rescode.
							for (String thisResponse : responseList) {
								JSONObject object = new JSONObject(thisResponse);
								String sku = object.getString("productId");
								String price = object.getString("price");
								if (sku.equals(cid)){
									Bundle buyIntentBundle = mService.getBuyIntent(3, packageName, sku, "inapp", price);
									rescode = buyIntentBundle.getInt("RESPONSE_CODE");
									if (rescode==0){
										PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
										// Opens the Play purchase UI; its result comes back
										// through MainActivity.onActivityResult into
										// activityResult with PayRequestCode.
										mainAct.startIntentSenderForResult(
												pendingIntent.getIntentSender(), PayRequestCode, new Intent(),
												0, 0, 0);
									}else{
										SDKManager.Instance().payFailed("",rescode,"buy fail");
									}
								}else{
									SDKManager.Instance().payFailed("",rescode,"no such item");
								}
							}
						}else{
							SDKManager.Instance().payFailed("",rescode,"no such item");
						}
					}else{
						SDKManager.Instance().payFailed("",rescode,"get item detail fail");
					}
				}catch(Exception e){
					 UnityMsg.Instance().sendException(e.toString());
				}
			}
		});
	}
	@Override
	public Boolean inited(){
		return inited;
	}
	@Override
	public void destroy(){
		// Unbinds the connection created in initGooglePay, so init must have run first.
		mainAct.unbindService(mServiceConn);
	}
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data){
		if (requestCode==PayRequestCode){
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// Wraps the raw purchase JSON and its signature as {"data":..., "signature":...}; this
			// string is passed to paySuccessed and has the shape compareOrderId expects for
			// getted.
			HashMap <String,String> orderinfo=new HashMap <String,String>();
			orderinfo.put("data",purchaseData);
			orderinfo.put("signature",dataSignature);
			JSONObject orderJo=new JSONObject(orderinfo);
		    if (resultCode == Activity.RESULT_OK) {
		        try {
		            JSONObject jo = new JSONObject(purchaseData);
					// Success is reported before the consume call, using commodity_id and uid
					// saved in payInfo by pay; if consuming throws, the success has already been
					// sent.
					SDKManager.Instance().paySuccessed(orderJo.toString(),payInfo.getInt("commodity_id"),payInfo.getLong("uid"));
		            mService.consumePurchase(3, mainAct.getPackageName(), jo.getString("purchaseToken"));					
		        }catch (Exception e){
					UnityMsg.Instance().sendException(e.toString());
				}
		    }else{
					SDKManager.Instance().payFailed("",resultCode,"");					
			}
		}
	}
	/**
	 * Matches a saved record against a purchase: saved holds order_id, itself JSON whose data
	 * field is JSON containing orderId, while getted holds data directly. If both resolve to
	 * orderId "A1", the result is true; any parse failure or missing key yields false.
	 */
	@Override
	public boolean compareOrderId(String saved,String getted){
		boolean same=false;
		try {
			JSONObject ja= new JSONObject(new JSONObject(new JSONObject(saved).getString("order_id")).getString("data"));
			JSONObject jb= new JSONObject(new JSONObject(getted).getString("data"));
			same=ja.getString("orderId").equals(jb.getString("orderId"));
		} catch (Exception e) {
		} 
		return same;
	}
}
