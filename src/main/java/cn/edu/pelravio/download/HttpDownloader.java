package cn.edu.pelravio.download;

import android.util.Log;

import cn.edu.pelravio.utils.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

//下载模块
public class HttpDownloader {
	private FileUtils fileUtils=new FileUtils();
	/**
	 * Every download method overwrites this field, so it only ever holds the URL of the most
	 * recent call.
	 */
	private URL url=null;
	/**
	 * Only getInputStreamFromUrl sets this. It stays 0 until then, and is -1 when the server sent
	 * no Content-Length.
	 */
	private int lenghtOfFile=0;//文件大小
	
	public int getLenghtOfFile(){
		return lenghtOfFile;
	}
	
	public int getTotalFromFileUtils(){
		return fileUtils.getTotal();
	}
	
	/**
	 * 根据URL下载网页内容，以文本形式返回网页内容
	 */
	public String download(String urlStr,String enc){
		// On any failure the method returns whatever was read so far, possibly an empty string,
		// and never null.
		StringBuffer sb=new StringBuffer();
		String line=null;
		BufferedReader buffer=null;
		try {
			url=new URL(urlStr);
			HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();
			urlConn.setConnectTimeout(6000);
			// A non-200 status is thrown here and caught below, so the caller just gets an empty
			// string.
			if(urlConn.getResponseCode() != 200)
				 throw new RuntimeException("请求url失败");
			buffer=new BufferedReader(new InputStreamReader(urlConn.getInputStream(),enc));
			while((line=buffer.readLine())!=null){
				// readLine drops line terminators, so the lines come back joined with no
				// separator.
				sb.append(line);
			}
		} catch (Exception e) {
			Log.v("iBTBU", "download失败");
			e.printStackTrace();
		}finally{
			try {
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 根据URL下载文件，先判断SD卡上是否存在要下载的文件
	 */
	public int downFile(String urlStr,String path,String fileName){
		//文件下载状态 -1代表失败，0代表成功，1代表文件已经存在
		int result=-1;
		InputStream inputStream=null;
		File resultFile=null;
		try {
			// If the file is already there, the result is 1 and no network request is made.
			if(!fileUtils.isFileExist(fileName, path)){
			//下载来的文件是InputStream形式---开始
				inputStream=getInputStreamFromUrl(urlStr);
			//下载来的文件是InputStream形式---结束
			
				resultFile=fileUtils.write2SDFromInput(path,fileName,inputStream);
				// A null file means the write failed, so -1 is returned. The finally block still
				// closes the stream on this early return.
				if(resultFile==null){
					return result;
				}else{
					result=0;
				}
			}else{
				result=1;
			}
		} catch (Exception e) {
			// Any exception leaves the result at -1.
			e.printStackTrace();
		}finally{
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 根据URL得到InputStream输入流
	 * @throws IOException 
	 * @throws MalformedURLException 
	 */
	//异常会抛出
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException  {
		url=new URL(urlStr);
		HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();
		urlConn.setRequestMethod("GET");
		InputStream inputStream=urlConn.getInputStream();
		// getContentLength returns -1 when the response has no length header.
		lenghtOfFile=urlConn.getContentLength();
		return inputStream;
	}
	
	/**
	 * 以JOSN形式下载网络数据
	 */
	public String downloadJosn(String urlStr){
		// 1．得到实例
		HttpClient httpclient = HttpClientHelper.useProxySetting(new DefaultHttpClient());
		try {
			// 2．创建方法  
			HttpGet get = new HttpGet(urlStr);  
			// 添加http头信息  
			get.addHeader("Content-Type", "application/json");  
			System.out.println(urlStr);  
			// 3．执行get请求并返回结果  
			HttpResponse response = httpclient.execute(get);  
			if (response.getStatusLine().getStatusCode() != 200) { 
				System.out.println("请求url失败");
				throw new RuntimeException("请求url失败");
				}  
			// Any failure, including a non-200 status, makes this method return null.
			String rev=EntityUtils.toString(response.getEntity());
			System.out.println("rev-->"+rev);
			return rev;
		} catch (Exception e) {
			System.out.println("downloadJosn出现异常");
			System.out.println(e);
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	//下载图片
	public byte[] getImage(String urlStr){
		 byte[]data=null;
		 HttpURLConnection conn=null;
		 try{
			 url=new URL(urlStr);
			 conn=(HttpURLConnection)url.openConnection();
			 conn.setRequestMethod("GET");
			 conn.setConnectTimeout(6000);
			 if(conn.getResponseCode()!=200){
				 throw new RuntimeException("请求URL失败");
			 }
			 InputStream in =conn.getInputStream();
			 ByteArrayOutputStream out = new ByteArrayOutputStream();
			 byte[] b = new byte[1024];
			 int len;
			 // Reads in 1024-byte chunks until end of stream, so the whole image is held in
			 // memory.
			 while( (len=in.read(b))!=-1){
				 out.write(b, 0,len);
			 }
			 data=out.toByteArray();
		 }catch(Exception e){
			 System.out.println("getImage出现异常");
			 System.out.println(e);
			 e.printStackTrace();
			 // Callers get null rather than an exception on any failure.
			 return null;
		 }finally{
			 if(conn!=null)
				 conn.disconnect();
		 }return data;
	}
}
