package com.evtevex.server;

import android.os.AsyncTask;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fetches one XML reply for a ServerRequest and hands the parsed ServerResponse to the listener.
 */
public class ServerInteractTask extends AsyncTask<Integer, Integer, ServerResponse> {
	
	private ServerResponse serverResponse;
	private ServerRequest serverRequest;
	private AsyncTaskListener listener;
	/**
	 * Set only when the reply has "en" 0; it is never reset, so reusing state across runs would
	 * skip serverFail.
	 */
	private boolean flag = false;

	public ServerInteractTask(ServerRequest serverRequest, AsyncTaskListener listener){
		this.serverRequest = serverRequest;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ServerResponse doInBackground(Integer... params) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Values are joined with bare "&" and no names or encoding, so their order is the contract
		// with the server.
		String url = serverRequest.getUrl()
				+ "?" + serverRequest.getGameId()
				+ "&" + serverRequest.getChannelId()
				+ "&" + serverRequest.getImei()
				+ "&" + serverRequest.getVersion()
				+ "&" + serverRequest.getLevel()
				+ "&" + serverRequest.getDpi();
		// Logs the exact URL sent below.
		System.out.println(url);
		HttpGet httpget = new HttpGet(url);
		// Execute HTTP Get Request
		InputStream instream = null;
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpget);
			// Any status other than 200 leaves flag false, which ends in serverFail.
			if(response.getStatusLine().getStatusCode() == 200){
			instream = response.getEntity().getContent();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it
			try {
				// Not every parser supports this feature, so a failure here is ignored and parsing
				// goes on.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(instream);
			Element rootElement = doc.getDocumentElement();
			
			// An empty root, a missing "en" or an "en" other than "0" counts as a failure.
			if(rootElement != null && rootElement.getChildNodes().getLength() > 0){
				// A missing "en" throws here and is caught below, with flag still false.
				Node en = rootElement.getElementsByTagName("en").item(0);
				String errno = en.getFirstChild().getNodeValue();
				// Only errno "0" yields a response; any other value ends in serverFail.
				if("0".equals(errno)){
					flag = true;
					serverResponse = parseXML(rootElement);
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// This runs on the background thread, not the UI thread, so the listener must not touch
		// views here.
		if(!flag){
			listener.serverFail();
		}
		return serverResponse;
	}

	/**
	 * Each field is read on its own; a missing tag or non-numeric text leaves that field at its
	 * default and parsing continues.
	 */
	public ServerResponse parseXML(Element rootNode) {
		ServerResponse result = new ServerResponse();
		
		//errno
		try{
			// Errno is the one required field: if it cannot be read, the rest is skipped and a
			// result with errno 0 is returned.
			Node errnoNode = rootNode.getElementsByTagName("en").item(0);
			int errno = Integer.parseInt(errnoNode.getFirstChild().getNodeValue());
			result.setErrno(errno);
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}
		
		//ad_id
		try{
			Node adNode = rootNode.getElementsByTagName("ai").item(0);
			int adId = Integer.parseInt(adNode.getFirstChild().getNodeValue());
			result.setAdId(adId);
		}catch(Exception e){
		}
		
		//award_id
		try{
			Node wiNode = rootNode.getElementsByTagName("wi").item(0);
			int awardId = Integer.parseInt(wiNode.getFirstChild().getNodeValue());
			result.setAwardId(awardId);
		}catch(Exception e){
		}
		
		//acm_id
		try{
			Node ciNode = rootNode.getElementsByTagName("ci").item(0);
			int acmId = Integer.parseInt(ciNode.getFirstChild().getNodeValue());
			result.setAcmId(acmId);
		}catch(Exception e){
		}		
		
		//special_id
		try{
			Node siNode = rootNode.getElementsByTagName("si").item(0);
			int specialId = Integer.parseInt(siNode.getFirstChild().getNodeValue());
			result.setSpecialId(specialId);
		}catch(Exception e){
		}
		
		//special_ad_times
		try{
			Node stNode = rootNode.getElementsByTagName("st").item(0);
			int specialAdTimes = Integer.parseInt(stNode.getFirstChild().getNodeValue());
			result.setSpecialAdTimes(specialAdTimes);
		}catch(Exception e){
		}
		
		//special_ad_interval
		try{
			Node slNode = rootNode.getElementsByTagName("sl").item(0);
			int specialAdInterval = Integer.parseInt(slNode.getFirstChild().getNodeValue());
			result.setSpecialAdInterval(specialAdInterval);
		}catch(Exception e){
		}
		
		//force_update
		try{
			Node fuNode = rootNode.getElementsByTagName("fu").item(0);
			int forceUpdate = Integer.parseInt(fuNode.getFirstChild().getNodeValue());
			result.setForceUpdate(forceUpdate);
		}catch(Exception e){
		}
		
		//update_url
		try{
			// Text values are kept as they are, without trimming or checks.
			Node uuNode = rootNode.getElementsByTagName("uu").item(0);
			String updateUrl = uuNode.getFirstChild().getNodeValue();
			result.setUpdateUrl(updateUrl);
		}catch(Exception e){
		}
		
		//pc
		try{
			Node pcNode = rootNode.getElementsByTagName("pc").item(0);
			int hasPromo = Integer.parseInt(pcNode.getFirstChild().getNodeValue());
			result.setHasPromo(hasPromo);
		}catch(Exception e){
		}
		
		//pi
		try{
			Node piNode = rootNode.getElementsByTagName("pi").item(0);
			String promoPicUrl = piNode.getFirstChild().getNodeValue();
			result.setPromoPicUrl(promoPicUrl);
		}catch(Exception e){
		}
		
		//pd
		try{
			Node pdNode = rootNode.getElementsByTagName("pd").item(0);
			String promoDownUrl = pdNode.getFirstChild().getNodeValue();
			result.setPromoDownUrl(promoDownUrl);
		}catch(Exception e){
		}	
		
		return result;
	}
	
	@Override
	protected void onPostExecute(ServerResponse result) {
		// Null means failure or a non-zero errno; serverFail was already sent for those.
		if(result != null) {
			listener.setResponse(result);
		}
		super.onPostExecute(result);
	}
}
