/*
 * Fetches one page of articles by keyword and channel and returns them as ArticleInfo objects. The
 * constructor stores the query in the inherited form list. connect posts that list to the
 * inherited url through lClient, parses the JSON body, and maps its articleInfoList array with
 * Gson. It returns null on an exception, a status other than 200, or a totalCount not above zero.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.ArticleInfo;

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

public class SearchArticle extends HttpAppInterface {

	public SearchArticle(int PageCount, int Page,String ChannelName,String keyword) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getArticleInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		// The channel argument is sent under the key Channel_id.
		lNameValuePairs.add(new BasicNameValuePair("Channel_id", ChannelName));

		Log.e("GetArticleInfoList_Url=",url+"?method=getArticleInfoList&PageCount="+String.valueOf(PageCount)+"&page="+String.valueOf(Page)+"&Channel_id="+ChannelName+"&keyword="+keyword);
	}

	@SuppressWarnings("deprecation")
	public List<ArticleInfo>connect(){
		saveConnectlog(url);

		StringBuilder s=new StringBuilder ();

		try {
			HttpPost lHttpPost =new HttpPost(url);
			lHttpPost.addHeader("Referer", "http://www.training-portal.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,"UTF-8"));
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if(200==lHttpResponse.getStatusLine().getStatusCode()){
				InputStream instream=lHttpResponse.getEntity().getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(instream,"UTF-8"));
				String sResponse;
				while((sResponse=reader.readLine())!=null){s=s.append(sResponse);}
				JSONObject jsonObject=new JSONObject(s.toString());
				System.out.println("kkkkkkkkkk   "+jsonObject);
				// totalCount is read through toString, so a number or a numeric string both work;
				// a missing key or non-numeric value throws and the catch returns null.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					Type type=new TypeToken<List<ArticleInfo>>(){}.getType();
					List<ArticleInfo> data=gson.fromJson(jsonObject.get("articleInfoList").toString(),type);
					return data;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			// finally runs before either return, so saveResultlog gets the body read so far on
			// every path, empty if the failure came before reading.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
