/*
 * Sends a single form request with Apache HttpClient and returns the response parsed as a fastjson
 * object. Callers set the base URL in the constructor and the service and method through
 * Protocal's setters, then add string parameters and files before calling post or get. Both calls
 * build the URL from these fields, append the parameters as an encoded query, and use a new client
 * with 20-second timeouts. They return null on a non-200 status or on any exception. The calls
 * block, so on Android they belong off the main thread.
 */
package com.welrira.hztourapp.utils.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpProtocal extends Protocal {

	private HttpParams httpParams = new BasicHttpParams();
	private List<ParamsPair> params = new ArrayList<ParamsPair>();
	private List<UploadFile> files = new ArrayList<UploadFile>();

	public HttpProtocal(String _url) {
		url = _url;
	}

	public HttpParams getHttpParams() {
		// 20000 ms is 20 s; these values are set on whatever HttpParams object is held, so they
		// overwrite matching values in one passed to setHttpParams.
		httpParams.setIntParameter("http.socket.timeout", 20000).setIntParameter("http.connection.timeout", 20000).setBooleanParameter("http.connection.stalecheck", true);
		return httpParams;
	}

	public void setHttpParams(HttpParams httpParams) {
		this.httpParams = httpParams;
	}

	public List<ParamsPair> getParams() {
		return params;
	}

	public void setParams(List<ParamsPair> params) {
		this.params = params;
	}

	public List<UploadFile> getFiles() {
		return files;
	}

	public HttpProtocal setFiles(List<UploadFile> files) {
		this.files = files;
		return this;
	}

	private MultipartEntity getMultipartFile() {
		MultipartEntity entity = null;
		// Each file becomes a part named by its UploadFile name; a null list yields a null entity.
		if (files != null) {
			entity = new MultipartEntity();
			for (UploadFile up : files) {
				entity.addPart(up.getName(), up);
			}
		}
		return entity;
	}

	@Override
	public JSONObject post() {
		JSONObject result = null;
		String url;
		// With both set, the path becomes url + service + ! + method + .action; for example base/,
		// user and login give base/user!login.action.
		if (this.url == null || method == null) {
			url = this.url;
		}else {
			url = this.url+service+"!"+method+".action";
		}
		String pm="";
		// Parameters go into the query string only when both service and method are set
		if(service!=null&&!service.trim().equals("")&&method!=null&&!method.trim().equals("")){
			if (getParams().size() > 0) {
				for (ParamsPair pp : getParams()) {
					// Example: a=1 and b=2 build &a=1&b=2, the first & becomes ?, giving ?a=1&b=2,
					// and encodeQuery then percent-encodes characters not allowed in a query.
					pm = pm + "&" + pp.getName() + "=" + pp.getValue();
					
				}
				try {				
					pm=URIUtil.encodeQuery(pm.replaceFirst("&", "?"));	
				} catch (URIException e) {
					e.printStackTrace();				
				}
				
			}
		}
		
		url=url+pm;
		Log.e("HttpProtocal",url);
		HttpPost httpPost = new HttpPost(url);

		
		
		httpPost.setHeader("User-Agent", "Mozilla/4.5");
		httpPost.setParams(getHttpParams());
		try {
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(getParams(), HTTP.UTF_8);
			httpPost.setEntity(urlEncodedFormEntity);
			// A non-empty file list replaces the form entity with the multipart one, so the
			// parameters then travel only in the query string, if it was built.
			if (files != null && !files.isEmpty())
				httpPost.setEntity(getMultipartFile());
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				String resp = EntityUtils.toString(resEntity);
				result = JSON.parseObject(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// abort releases the connection both after the body is read and after a caught
			// exception.
			httpPost.abort();
		}
		return result;
	}

	public JSONObject get() {
		JSONObject result = null;
		String url;
		String pm="";		
		if(service==null||method==null){
			url = this.url;
		}else{			
			url = this.url+service+"!"+method+".action";
		}
		
		// Unlike post, this appends the query whenever parameters exist, whatever service and
		// method are.
		if (getParams().size() > 0) {
			for (ParamsPair np : getParams()) {
				pm = pm + "&" + np.getName() + "=" + np.getValue();
				
			}
			if (getParams().size() > 0) {
				try {
					pm=URIUtil.encodeQuery(pm.replaceFirst("&", "?"));	
				} catch (Exception  e) {
					e.printStackTrace();
				}
				
			}

		}
		url=url+pm;
		Log.e("输出",url );
		
		HttpGet httpGet = new HttpGet(url);
		try {
			httpGet.setParams(getHttpParams());
			httpGet.setHeader("User-Agent", "Mozilla/4.5");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(resEntity);
				result = JSON.parseObject(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpGet.abort();
		}
		return result;

	}

	@Override
	public Protocal addParam(String key, Object value) {
		// Only String values are kept and others are dropped silently, so a number has to be
		// passed as text, e.g. String.valueOf(5).
		if(value instanceof String){
			getParams().add(new ParamsPair(key, (String)value));
		}		
		return this;
	}
	
	public void addFile(String name, File file, String filename, String mimeType, String charset){
		getFiles().add(new UploadFile(name, file, filename, mimeType, charset));
	}

}
