/*
 * Serves download requests made over local HTTP. It opens the market screen's download manager for
 * the app described in the query and answers with a JSONP script. handle decodes the whole URI as
 * UTF-8 and passes it to buildJsonpResponse. That method reads the parameters, packs them into an
 * AppInfo and starts MarketActivity. Only then does it return the script text that handle writes
 * as the response body.
 */
package com.quadanor.market.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadanor.market.MarketActivity;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRequestHandler implements HttpRequestHandler {

	/**
	 * Used only to call startActivity, so it must be able to start activities from outside an
	 * activity.
	 */
	private Context context;
	public DownloadRequestHandler(Context context) {
        this.context = context;
    }

	
	private String buildJsonpResponse(String requestUrl) {
		String params[];
		params = requestUrl.split("\\?");
		String[] list = params[params.length-1].split("&");

		String url = null;
		String callback = null;
		String icon = null;
		String name = null;
		String packagename = null;
		String version = null;
		String versioncode = null;
		String size = null;
		    for(int i=0;i<list.length;i++){
		        params = list[i].split("=");
		        // A pair with no value, such as a bare "size", is skipped.
		        if(params.length < 2) continue;
		        if(params[0].equalsIgnoreCase("url")){
		           url = params[1].replace("\"", "");
		        }else if(params[0].equalsIgnoreCase("shorturl")){
		           // shorturl is ignored
		        }else if(params[0].equalsIgnoreCase("callback")){
		           // only a script name (letters, digits, _, $ and dots) may wrap the answer
		           callback = params[1].replaceAll("[^\\w$.]", "");
		        }else if(params[0].equalsIgnoreCase("icon")){
		           icon = params[1].replace("\"", "");
		        }else if(params[0].equalsIgnoreCase("name")){
		           name = params[1].replace("\"", "");
		        }else if(params[0].equalsIgnoreCase("packagename")){
		           packagename = params[1].replace("\"", "");
		        }else if(params[0].equalsIgnoreCase("version")){
			           version = params[1].replace("\"", "");
		        }else if(params[0].equalsIgnoreCase("versioncode")){
			           versioncode = params[1];
		        }else if(params[0].equalsIgnoreCase("size")){
		           size = params[1];
		        }
		    }		

		JSONObject json = new JSONObject();
		try {
			json.put("err", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String respone = "";
		// When url is missing or shorter than two characters, the result is an empty string and no
		// activity is started.
		if(url == null || url.length() < 2)
			return respone;
    	AppInfo appInfo = new AppInfo();
    	appInfo.downloadUrl = url;
		appInfo.iconUrl = icon;
		appInfo.title = name;
		appInfo.packageName = packagename;
		appInfo.version = version;
		// If versioncode is missing or not a number, versionCode keeps its default.
		try{
			appInfo.versionCode = Integer.parseInt(versioncode);
		}catch(Exception e){}
		appInfo.size = size;
		
    	if(!TextUtils.isEmpty(appInfo.downloadUrl)){
			Intent intent = new Intent();
			intent.setClass(context, MarketActivity.class);
			intent.putExtra("target", "down_manager");
			intent.putExtra("detail_info",appInfo);
			// 因为此时是从非activity中启动，要设置flag
			// NEW_TASK
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
    	}
		// With callback "cb", the response is cb({"err":0});
		respone = callback + "(" + json.toString() + ");";		
		return respone;
	}

	@Override
	public final void handle(final HttpRequest request,final HttpResponse response,
			final HttpContext context) throws IOException {
		String content = null;
        // Decoding runs before any splitting, so an encoded '&' or '=' inside a value also becomes
        // a separator.
        final String target = URLDecoder.decode(
            request.getRequestLine().getUri(), "UTF-8");
        response.setStatusCode(HttpStatus.SC_OK);
        content = buildJsonpResponse(target);
        final StringEntity entity = new StringEntity(content);
        response.setEntity(entity);
        response.setHeader("Content-Type", "text/javascript");
        response.setHeader("Content-Type", "charset=utf-8");
	}

}
