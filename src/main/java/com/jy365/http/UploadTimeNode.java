/*
 * Uploads a playback time node for a course. The constructor records user ID, course number and
 * time node as form pairs. connect posts them to the inherited url and returns the reply body as
 * plain text.
 */
package com.jy365.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class UploadTimeNode extends HttpAppInterface {
	public UploadTimeNode(String UserID, String CourseNumber,String TimeNode){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UploadTimeNode"));
		lNameValuePairs.add(new BasicNameValuePair("userid", UserID));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber", CourseNumber));
		// TimeNode is sent exactly as the caller formats it; this class neither checks nor
		// converts it.
		lNameValuePairs.add(new BasicNameValuePair("timenode", TimeNode));

        Log.e("UploadTimeNode", url+"?method=UploadTimeNode&UserID="+UserID+"&coursenumber="+CourseNumber+"&timenode="+TimeNode);
	}
	
	@SuppressWarnings("deprecation")
	public String connect(){

		saveConnectlog(url);

		StringBuilder s=new StringBuilder ();
		// Holds the result apart from the builder, so non-200 replies and exceptions return an
		// empty string rather than null.
		String ss="";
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
				ss=s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			saveResultlog(s.toString(), url);
		}
		// Callers receive the unparsed body and must interpret it themselves.
		return ss;

	}

}
