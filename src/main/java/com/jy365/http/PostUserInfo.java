/*
 * Sends the current user's ID, mobile number and a carrier label to the portal as a UTF-8 form
 * POST. connect reads the user from MyApplication.myUser and labels the number through the three
 * static carrier checks, which all call match. It then posts the pairs with a client it builds
 * itself, using 60-second timeouts. It returns "1" only when the server answers 200 with a body of
 * exactly "1", and null otherwise.
 */
package com.jy365.http;

import android.util.Log;

import com.jy365.application.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PostUserInfo {

	/**
	 * Carrier label sent before "|安卓" in ExtInfo; it stays empty when no pattern matches, so the
	 * value sent is then just "|安卓".
	 */
	private String phoneYY="";

	/**
	 * Both alternatives in each pattern are anchored with ^ and $, so only a whole 11-digit string
	 * can match; for example "13912345678" matches here through 3[4-9] followed by eight digits.
	 */
	private static final String CHINA_MOBILE_PATTERN = "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)"; // 中国移动
	private static final String CHINA_TELECOM_PATTERN = "(^1(33|53|77|8[019])\\d{8}$)|(^1700\\d{7}$)"; // 中国电信
	private static final String CHINA_UNICOM_PATTERN = "(^1(3[0-2]|4[5]|5[256]|7[6]|8[56])\\d{8}$)|(^1709\\d{7}$)"; // 中国联通



	List<NameValuePair> lNameValuePairs = new ArrayList<NameValuePair>();
	/**
	 * Prefix of the query-string form of the data written to the log and to totalUrl; the request
	 * itself goes to url with the data in the body.
	 */
	String urlHead="www.training-portal.example/ipad/default.aspx?Portal=1&method=Register&UserID=cs1&UserMobile=";
	String urlEnd="&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String urlEnd_test="&ExtInfo=中国移动|苹果&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String url="http://www.training-portal.example/api/mobile/default.aspx";
	String totalUrl;

	public String  connect() {

		lNameValuePairs.add(new BasicNameValuePair("method", "Register"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("UserMobile",  MyApplication.myUser.getMobileNUM()));
		// The checks run in the order mobile, telecom, unicom, so the first matching pattern sets
		// the label; a null or blank number fails all three without reaching match.
		if (isChinaMobilePhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国移动";
		} else if (isChinaTelecomPhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国电信";
		} else if (isChinaUnicomPhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国联通";
		}
		lNameValuePairs.add(new BasicNameValuePair("ExtInfo", phoneYY+"|安卓"));
		lNameValuePairs.add(new BasicNameValuePair("Type", "update"));

		lNameValuePairs.add(new BasicNameValuePair("UserName",""));
		lNameValuePairs.add(new BasicNameValuePair("UserDepart",""));
		lNameValuePairs.add(new BasicNameValuePair("UserPwd",""));
		lNameValuePairs.add(new BasicNameValuePair("UserEmail",""));
		lNameValuePairs.add(new BasicNameValuePair("UserGroupID",""));
		lNameValuePairs.add(new BasicNameValuePair("UserIdCard",""));
		lNameValuePairs.add(new BasicNameValuePair("UserZhiWu",""));
		lNameValuePairs.add(new BasicNameValuePair("UserDegree",""));
		lNameValuePairs.add(new BasicNameValuePair("UserSex",""));
		lNameValuePairs.add(new BasicNameValuePair("UserBrith",""));
		lNameValuePairs.add(new BasicNameValuePair("UserAddr",""));
		lNameValuePairs.add(new BasicNameValuePair("ZipCode",""));
		lNameValuePairs.add(new BasicNameValuePair("PhoneNo",""));
		lNameValuePairs.add(new BasicNameValuePair("Province",""));
		lNameValuePairs.add(new BasicNameValuePair("City",""));
		lNameValuePairs.add(new BasicNameValuePair("City1",""));
        Log.e("personalInfo", lNameValuePairs.toString());
		try {

			totalUrl=urlHead+MyApplication.myUser.getMobileNUM()+urlEnd_test;


			HttpPost lHttpPost =new HttpPost(url);
			// Encoding the form as UTF-8 keeps the Chinese ExtInfo value intact in the body.
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,"UTF-8"));

			// Both values are milliseconds, so connecting and each socket read may wait up to 60
			// seconds before an IOException ends the call.
			int timeoutConnection = 60000;
			int timeoutSocket = 60000;



			Log.e("update", "-->"+urlHead+MyApplication.myUser.getMobileNUM()+"&ExtInfo="+phoneYY+"|安卓"+urlEnd);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient lclient = new DefaultHttpClient(httpParameters);
			HttpResponse lHttpResponse = lclient.execute(lHttpPost);

			// Any other status skips reading the body and falls through to return null.
			if (lHttpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder s=new StringBuilder ();

				Log.e("update", "-->上传成功");

				InputStream instream=lHttpResponse.getEntity().getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(instream,"UTF-8"));
				String sResponse;
				// readLine drops line breaks, so a body of "1\n" still becomes "1" and counts as
				// success.
				while((sResponse=reader.readLine())!=null){s=s.append(sResponse);}
				if (s.toString().equals("1")) {
					Log.e("postInfo", s.toString());
					return "1";
				}
			}

		} catch (IOException e1) {
			// Only IOException is caught; unchecked exceptions, including any thrown while
			// building the pairs before the try, reach the caller.
			e1.printStackTrace();
		}
		return null;
	}

	  /**
	   * 正则匹配手机号段
	   *
	   * @param pat
	   *            正则表达式
	   * @param str
	   *            手机号 字符串
	   * @return 匹配则为真，否则为假
	   */
	  private static boolean match(String pat, String str) {
	    // The pattern is compiled on every call; find is used, but the anchors make each carrier
	    // test a whole-string match.
	    Pattern pattern = Pattern.compile(pat); // 正则表达式
	    Matcher match = pattern.matcher(str); // 操作的字符串
	    Log.e("MatchNum", "pat-->" + pat + ":str" + str);
	    return match.find();
	  }

	  /**
	   * 判断该手机号是否中国电信，电信号段 133 153 177 180 181 189
	   *
	   * @param phonenum
	   * @return 是电信则为真
	   */
	  public static boolean isChinaTelecomPhoneNum(String phonenum) {

	    // trim only affects the blank check; the untrimmed string is matched, so a number with
	    // surrounding spaces fails the anchored pattern.
	    if (phonenum == null || phonenum.trim().equals(""))
	      return false;
	    return match(CHINA_TELECOM_PATTERN, phonenum);
	  }

	  /**
	   * 判断该手机号是否为中国联通
	   *
	   * @param phonenum
	   * @return 是联通则为真
	   */
	  public static boolean isChinaUnicomPhoneNum(String phonenum) {
	    if (phonenum == null || phonenum.trim().equals(""))
	      return false;
	    return match(CHINA_UNICOM_PATTERN, phonenum);
	  }

	  /**
	   * 判断该手机号是否为中国移动，中国移动副号段 147
	   *
	   * @param phonenum
	   * @return 是移动则为真
	   */
	  public static boolean isChinaMobilePhoneNum(String phonenum) {
	    if (phonenum == null || phonenum.trim().equals(""))
	      return false;
	    return match(CHINA_MOBILE_PATTERN, phonenum);
	  }

}
