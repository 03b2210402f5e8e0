/*
 * Searches courses by channel, keyword and user and returns one page of CourseListInfo objects.
 * The constructor loads the search terms plus a fixed Portal=1 into the inherited form list.
 * connect posts them to the inherited url through lClient, and Gson maps the CourseInfoList array
 * of the JSON reply. A null result means an exception, a status other than 200, or a totalCount of
 * zero or less.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.CourseListInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SearchCourseInfoList extends HttpAppInterface {

	public SearchCourseInfoList(String channelname,int PageCount, int Page,String Keyword, String userid) {
	super(null);
		
		lNameValuePairs.add(new BasicNameValuePair("method", "getCourseInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("channelname", channelname));
		lNameValuePairs.add(new BasicNameValuePair("UserID",userid));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("Keyword",Keyword));
		lNameValuePairs.add(new BasicNameValuePair("Portal","1"));
        Log.e("SearchCourseInfoList", url+"?method=getCourseInfoList&channelname="+channelname+"&UserID="+userid+"&PageCount="+String.valueOf(PageCount)+"&Page="+String.valueOf(Page)+"&Keyword="+Keyword+"&Portal=1");
	}

	@SuppressWarnings("deprecation")
	public List<CourseListInfo>connect(){
		
		// Declared outside the try so the finally block can pass whatever body was read to
		// saveResultlog, even after a failure.
		StringBuilder s=new StringBuilder ();
		try {
			HttpPost lHttpPost =new HttpPost(url);
			lHttpPost.addHeader("Referer", "http://www.training-portal.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,"UTF-8"));
			Log.e("aaaa", url+lNameValuePairs);
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if(200==lHttpResponse.getStatusLine().getStatusCode()){
				InputStream instream=lHttpResponse.getEntity().getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(instream,"UTF-8"));
				String sResponse;
				while((sResponse=reader.readLine())!=null){s=s.append(sResponse);}
				JSONObject jsonObject=new JSONObject(s.toString());
				System.out.println("ooooooooooooooo    "+jsonObject);
				// Example: a reply with "totalCount":"0" skips parsing and returns null, the same
				// result a failed request gives.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){		
					Gson gson=GsonFactory.getGsonInstance();
					Type type=new TypeToken<List<CourseListInfo>>(){}.getType();
					List<CourseListInfo> data=gson.fromJson(jsonObject.get("CourseInfoList").toString(),type);
					return data;
				}
			}
		} catch (Exception e) {
			// Network, JSON and number-format errors all land here and fall through to return
			// null.
			e.printStackTrace();

		}finally{
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
