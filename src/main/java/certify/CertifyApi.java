/*
 * Posts form fields to the certify and certify_verify endpoints through HTTPCaller, with each path
 * turned into a full URL by RuntimeData. The response is parsed as AliverifyP and handed to the
 * caller's callback. certify sends a name, a number, an empty-able biz code and a return URL.
 * verify sends a certify_id and verify_no.
 */
package certify;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;

import java.util.ArrayList;

public class CertifyApi {
    public static String verifyPath = "/api/users/certify_verify";
    public static String certifyPath = "/api/users/certify";


    public void verify(String certifyId, String verifyNo, RequestDataCallback<AliverifyP> callback) {
        String url = RuntimeData.getInstance().getURL(verifyPath);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new NameValuePair("certify_id", certifyId));
        arrayList.add(new NameValuePair("verify_no", verifyNo));
        HTTPCaller.Instance().post(AliverifyP.class, url, arrayList, callback);
    }


    public void certify(String bizCode, String certName, String certNo, RequestDataCallback<AliverifyP> callback) {
        String url = RuntimeData.getInstance().getURL(certifyPath);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new NameValuePair("biz_code", bizCode));
        arrayList.add(new NameValuePair("cert_name", certName));
        arrayList.add(new NameValuePair("cert_no", certNo));
        //支付宝返回screme
        String schemeUrl = "{scheme}alpverify://result?queryResult=true";
        schemeUrl = schemeUrl.replace("{scheme}", RuntimeData.getInstance().getAppConfig().xCode);
        arrayList.add(new NameValuePair("return_url", schemeUrl));
        HTTPCaller.Instance().post(AliverifyP.class, url, arrayList, callback);
    }
}
