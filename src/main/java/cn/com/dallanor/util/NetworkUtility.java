/*
 * Wraps one Apache HttpClient with 20-second connect and read timeouts to send GET and POST
 * requests and turn response bodies into UTF-8 strings. The public get and post methods prepare
 * the payload and call the private httpGet or httpPost, which return the body bytes only on HTTP
 * 200 and null otherwise. The reply is then optionally decrypted with DecStr and uncompressed with
 * ZipStr, in that order, while uploads are compressed first and encrypted second. The
 * string-returning methods report any failure as Exceptions.ERROR. The lengthn field carries a
 * header from httpGet to the later split step, so an instance keeps state between calls.
 */
package cn.com.dallanor.util;

import cn.com.dallanor.constants.Exceptions;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class NetworkUtility {
	/**
	 * 20 * 1000 ms gives 20 seconds for opening a connection; SO_TIMEOUT applies the same limit to
	 * waiting for data.
	 */
	private final static int CONNECTION_TIMEOUT = 20 * 1000;
	private final static int SO_TIMEOUT = 20 * 1000;
	private HttpClient httpClient;
	/**
	 * Holds the lengthn header of the last 200 GET response; it is set by httpGet and read by the
	 * list-returning get to split the body.
	 */
	private String lengthn;

	public NetworkUtility() {
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
	}

	/**
	 * When httpGet yields null and neither transform is requested, new String throws, and the
	 * caller gets Exceptions.ERROR.
	 */
	public String get(String url, boolean needDecrypt,
			boolean needUncompress) {
		String result = null;
		try {
			byte[] response = httpGet(url);
			// Decrypting comes before uncompressing, which reverses the compress-then-encrypt
			// order used for uploads.
			if (needDecrypt) {
				response = DecStr.decrypt(response);
			}
			if (needUncompress) {
				response = ZipStr.uncompress(response);
			}
			result = new String(response, "UTF-8");
		} catch (Exception e) {
			result = Exceptions.ERROR;
		}
		return result;
	}

	/**
	 * Splits one body into pieces by the captured lengthn value, decrypts each piece if asked and
	 * always uncompresses it. An exception before the list exists returns null, and one inside the
	 * loop returns the pieces decoded so far.
	 */
	public List<String> get(String url, boolean needDecrypt) {
		List<String> result = null;
		try {
			byte[] response = httpGet(url);
			// Must follow httpGet on the same instance, because that call sets lengthn from this
			// response.
			List<byte[]> splitBytes = ZipStr.splitByte(response, lengthn);
			result = new ArrayList<String>();
			for (byte[] splitByte : splitBytes) {
				if (needDecrypt) {
					splitByte = DecStr.decrypt(splitByte);
				}
				splitByte = ZipStr.uncompress(splitByte);
				result.add(new String(splitByte, "UTF-8"));
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the body bytes only for status 200; any other status or an exception yields null.
	 */
	private byte[] httpGet(String url) {
		byte[] responseData = null;
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			response.addHeader("Content-Type", "text/html");
			if (response != null) {
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					responseData = EntityUtils.toByteArray(response.getEntity());
					// If the header is missing, the exception is caught after responseData was
					// assigned, so the body is still returned and lengthn keeps its earlier value.
					lengthn = response.getFirstHeader("lengthn").getValue();
				}
			}
		} catch (Exception e) {
		} finally {
			// Aborting releases the connection whether or not the body was read; expired pooled
			// connections are then closed after each request.
			httpGet.abort();
			httpClient.getConnectionManager().closeExpiredConnections();
		}
		return responseData;
	}

	/**
	 * PushService passes false, true, true, false: the UTF-8 bytes of queryString are encrypted
	 * only, and the reply is decrypted only, then decoded as UTF-8.
	 */
	public String post(String url, String queryString, boolean needCompress,
			boolean needEncrypt, boolean needDecrypt, boolean needUncompress) {
		String result = null;
		try {
			byte[] upload = queryString.getBytes("UTF-8");
			if (needCompress) {
				upload = ZipStr.compress(upload);
			}
			if (needEncrypt) {
				upload = DecStr.encrypt(upload);
			}
			byte[] response = httpPost(url, upload);

			if (needDecrypt) {
				response = DecStr.decrypt(response);
			}
			if (needUncompress) {
				response = ZipStr.uncompress(response);
			}
			result = new String(response, "UTF-8");
		} catch (Exception e) {
			result = Exceptions.ERROR;
		}
		return result;
	}
	
	/**
	 * Multipart variant: it sends the fields as form parts and applies the same optional
	 * decrypt-then-uncompress steps and ERROR fallback to the reply.
	 */
	public String post(String url, Map<String, String> stringParams,Map<String, byte[]> byteArrayParams,boolean needDecrypt,boolean needUncompress) {
		String result = null;
		try {
			byte[] response = httpPost(url, stringParams,byteArrayParams);
			if (needDecrypt) {
				response = DecStr.decrypt(response);
			}
			if (needUncompress) {
				response = ZipStr.uncompress(response);
			}
			result = new String(response, "UTF-8");
		} catch (Exception e) {
			result = Exceptions.ERROR;
		}
		return result;
	}

	private byte[] httpPost(String url, byte[] queryString) {
		byte[] responseData = null;
		HttpPost httpPost = new HttpPost(url);
		// Sends the prepared bytes unchanged as an application/octet-stream body.
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(queryString);
		byteArrayEntity.setContentType("application/octet-stream");
		httpPost.setEntity(byteArrayEntity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					responseData = EntityUtils.toByteArray(response.getEntity());
				}
			}
		} catch (Exception e) {

		} finally {
			httpPost.abort();
			httpClient.getConnectionManager().closeExpiredConnections();
		}
		return responseData;
	}
	
	private byte[] httpPost(String url, Map<String, String> stringParams, Map<String, byte[]> byteArrayParams) {
		byte[] responseData = null;
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		try {
			// String parameters with a null or blank (after trim) value are skipped, as are byte
			// parameters that are null or empty. Each byte part uses its key as its file name too.
			if (stringParams != null && !stringParams.isEmpty()) {
				for (Entry<String, String> entry : stringParams.entrySet()) {
					if (entry.getValue() != null&&entry.getValue().trim().length()>0) {
						entity.addPart(entry.getKey(), new StringBody(entry.getValue(),Charset.forName("UTF-8")));
					}
				}
			}
			if(byteArrayParams!=null&&!byteArrayParams.isEmpty()){
				for (Entry<String, byte[]> entry : byteArrayParams.entrySet()) {
					if (entry.getValue() != null&&entry.getValue().length>0) {
						entity.addPart(entry.getKey(), new ByteArrayBody(entry.getValue(), entry.getKey()));
					}
				}
			}
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					responseData = EntityUtils.toByteArray(response.getEntity());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpPost.abort();
			httpClient.getConnectionManager().closeExpiredConnections();
		}
		return responseData;
	}
 
}
