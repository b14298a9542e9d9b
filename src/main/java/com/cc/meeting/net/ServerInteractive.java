/*
 * Sends HTTP POST requests with the Apache HttpClient and reports the outcome to a ServiceResponse
 * callback before returning. The upload paths build multipart bodies: one holds only file parts,
 * the other holds a text part for each JSON key followed by the file parts. request posts the JSON
 * object itself as a UTF-8 body. Each method creates its own client and shuts its connection
 * manager down in finally, so calls share no state. All of them use the same mapping: HTTP 200
 * gives SERVICE_SUCCESS with the body decoded as UTF-8, any other status gives SERVICE_ERROR, and
 * any exception gives SERVICE_TIMEOUT.
 */
package com.cc.meeting.net;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerInteractive {

    /**
     * Each regular file in files becomes a part named "file", so several files arrive under one
     * repeated name. Directories and missing paths are skipped. A null array throws inside the try
     * and is reported as SERVICE_TIMEOUT. This client uses default parameters, not the 20-second
     * timeouts from setHttpParam.
     */
    public void uploadFile(String url, File[] files, ServiceResponse mResponse) {

        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("charset", "UTF-8");

            MultipartEntity reqEntity = new MultipartEntity();
            FileBody fileBody = null;
            for(int i=0; i<files.length; i++){
                File file = files[i];
                if(file.isFile()){
                    fileBody = new FileBody(file);
                    reqEntity.addPart("file", fileBody);
                }
            }

            httppost.setEntity(reqEntity);

            HttpResponse response = httpclient.execute(httppost);

            if(response.getStatusLine().getStatusCode() == 200){
                mResponse.onResponse(ServiceResponse.SERVICE_SUCCESS, EntityUtils.toString(response.getEntity(), "UTF-8"));
            }else{
                mResponse.onResponse(ServiceResponse.SERVICE_ERROR, "服务器异常，请稍候重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception ends up here, including a failure to read the response body, so
            // SERVICE_TIMEOUT also covers errors that are not timeouts.
            mResponse.onResponse(ServiceResponse.SERVICE_TIMEOUT, "连接超时，请稍候重试");
        }finally{
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * A null log still yields a one-element array; uploadMultiEntity then throws on it inside its
     * try, which gives SERVICE_TIMEOUT.
     */
    public void uploadMultiLog(String url, JSONObject params, File log, ServiceResponse mResponse){
        uploadMultiEntity(url, params, new File[]{log}, mResponse);
    }

    /**
     * Text parts come first, one per key of params, with each value's toString sent as UTF-8; the
     * file parts follow. Unlike uploadFile, a null files array just sends the text parts. For
     * params {"uid":7} and one log file, the body holds a part "uid" with "7" and a part "file".
     */
    public void uploadMultiEntity(String url, JSONObject params, File[] files, ServiceResponse mResponse) {

        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("charset", "UTF-8");

            MultipartEntity multiEntity = new MultipartEntity();
            Iterator<String> keys = params.keys();
            while(keys.hasNext()){
                String key = keys.next();
                String value = params.get(key).toString();
                StringBody stringBody = new StringBody(value,  Charset.forName("UTF-8"));
                multiEntity.addPart(key, stringBody);
            }

            FileBody fileBody = null;
            if(files!= null){
                for(int i=0; i<files.length; i++){
                    File file = files[i];
                    if(file.isFile()){
                        fileBody = new FileBody(file);
                        multiEntity.addPart("file", fileBody);
                    }
                }
            }
            httppost.setEntity(multiEntity);

            HttpResponse response = httpclient.execute(httppost);

            if(response.getStatusLine().getStatusCode() == 200){
                mResponse.onResponse(ServiceResponse.SERVICE_SUCCESS, EntityUtils.toString(response.getEntity(), "UTF-8"));
            }else{
                mResponse.onResponse(ServiceResponse.SERVICE_ERROR, "服务器异常，请稍候重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mResponse.onResponse(ServiceResponse.SERVICE_TIMEOUT, "连接超时，请稍候重试");
        }finally{
            httpclient.getConnectionManager().shutdown();
        }
    }

    public void request(String url, JSONObject params, ServiceResponse response){
        BasicHttpParams con = setHttpParam();
        DefaultHttpClient client = new DefaultHttpClient(con);
        HttpPost post = new HttpPost(url);

        try {
            post.setHeader("Content-Type", "application/json;charset=UTF-8");
            StringEntity se = new StringEntity(params.toString(), "UTF-8");
            post.setEntity(se);
            HttpResponse httpResponse = client.execute(post);
            if(httpResponse.getStatusLine().getStatusCode()== 200){
                response.onResponse(ServiceResponse.SERVICE_SUCCESS, EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
            }else{
                response.onResponse(ServiceResponse.SERVICE_ERROR, "服务器异常，请稍候重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.onResponse(ServiceResponse.SERVICE_TIMEOUT, "连接超时，请稍候重试");
        }finally{
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Sets connection and socket timeouts of 20000 ms each, so request gives up after 20 seconds
     * waiting to connect or waiting between reads.
     */
    private BasicHttpParams setHttpParam(){
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        return httpParams;
    }
}
