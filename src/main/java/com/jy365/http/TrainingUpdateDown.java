/*
 * Cancels a user's place in a training class by posting to a url carrying the user and class IDs,
 * then turns the reply into a Chinese status message.
 */
package com.jy365.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public class TrainingUpdateDown extends HttpAppInterface{

	
	
	public TrainingUpdateDown(String UserID,String tcid) {
		super(null);
		// Replaces the inherited url; UserID and tcid are appended as given, and the POST has no
		// form body.
		url="http://www.training-portal.example/api/mobile/default.aspx?method=UpdateTrainningStudentdown&UserID="+UserID+"&tcid="+tcid;

		
		
	}
	
	
	@SuppressWarnings("deprecation")
	public String connect(){

		saveConnectlog(url);

		StringBuilder s=new StringBuilder ();
		String Result="";
		try {
			HttpPost lHttpPost =new HttpPost(url);
			lHttpPost.addHeader("Referer", "http://www.training-portal.example");
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if(200==lHttpResponse.getStatusLine().getStatusCode()){
				InputStream instream=lHttpResponse.getEntity().getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(instream,"UTF-8"));
				String sResponse;
				while((sResponse=reader.readLine())!=null){s=s.append(sResponse);}
				Result= s.toString();

			}
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			saveResultlog(s.toString(), url);
		}
		// Success needs the body to equal {"Result":"1"} exactly; an empty Result, left by an
		// exception or non-200 reply, gives 取消失败.
		return Result.equals("{\"Result\":\"1\"}") ? "取消成功" : "取消失败";
	}
	
	
}
