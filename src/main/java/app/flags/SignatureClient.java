/*
 * Gets a string from a bound remote service by identifying this app with its package name and a
 * hex digest of its first signing certificate. fetchValue binds on demand and blocks a background
 * thread on lock until onServiceConnected stores the proxy and notifies, or three seconds pass. It
 * then calls querySignedValue, which computes and caches the name and hash once and sends them
 * with the key. Every failure path yields an empty string. isInstalled separately checks that the
 * service's host package exists with a positive version code.
 */
package app.flags;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.repackage.a.a.a.a;

/**
 * 用于远程字串的获取
 */
public class SignatureClient {

    //远程的服务（黑匣子），用于传递特定字串
    public a service = null;
    //获取字串所需的包名和包签名hash
    public String packageName = null;
    /**
     * Stays null when the lookup or digest fails, and since isEmpty treats null as empty, the next
     * query retries the computation.
     */
    public String signatureHash = null;

    //用来同步服务绑定的线程状态
    public final Object lock = new Object();
    //服务连接（连接后保存服务并唤醒等待的线程）
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assigned before notifying, because the thread woken in fetchValue reads this field
            // right after waking.
            SignatureClient.this.service = a.a_2.a(service);
            synchronized (lock) {
                //服务连接后通知等待绑定的线程
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //置空黑匣子这样下次使用时就可以判断是否为空的，从而再重新尝试打开服务
            service = null;
        }
    };

    /*禁止默认构造*/
    private SignatureClient() {
    }

    /**
     * 静态内部类的单例模式
     */
    public static class InstanceHolder {
        /**
         * Built on first access to InstanceHolder, and class initialization ensures only one
         * instance is created.
         */
        public static final SignatureClient INSTANCE = new SignatureClient();
    }

    /**
     * 向远程服务请求字串，请求前先得到本应用的包名和签名摘要
     *
     * @param context 包内容环境
     * @param key 传递的参数（特定的字串标识）
     * @return 字串，为空时返回空字串
     * @throws RemoteException 远程调用异常
     */
    public final String querySignedValue(Context context, String key) throws RemoteException {
        //得到打算获取字串的包名以及签名hash
        if (TextUtils.isEmpty(packageName)){
            packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)){
            String packageName = this.packageName;
            PackageInfo packageInfo = null;
            Signature[] signatures = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String signatureHash = null;
            if (signatures != null && signatures.length > 0) {
                // Only the first certificate is hashed, so any further signers are ignored.
                Signature signature = signatures[0];
                String algorithm = HexDecryptUtils.decrypt(new byte[]{}, 9);
                byte[] rawCert = signature.toByteArray();

                try {
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    if (digest != null) {
                        byte[] encryptedCert = digest.digest(rawCert);
                        StringBuilder signatureHashBuilder = new StringBuilder();
                        int len = encryptedCert.length;
                        int i = 0;
                        while (true) {
                            if (i >= len) {
                                break;
                            }
                            byte element = encryptedCert[i];
                            //每个字节输出两位十六进制
                            String appendString = Integer.toHexString(element & 255 | 256).substring(1, 3);
                            signatureHashBuilder.append(appendString);
                            ++i;
                        }

                        signatureHash = signatureHashBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            // Written even when null, so a failed attempt is not cached and the next call tries
            // again.
            this.signatureHash = signatureHash;
        }
        //尝试从黑匣子中读取特定字串
        a myService = this.service;
        String curPackageName = this.packageName;
        String signatureHash = this.signatureHash;
        a.a_2.a_3 proxIntf = (a.a_2.a_3) myService;
        // A RemoteException from this call propagates to fetchValue, which turns it into an empty
        // string.
        String ps = proxIntf.a(curPackageName, signatureHash, key);
        // Both null and empty replies become "", so callers never receive null.
        if (TextUtils.isEmpty(ps)){
            ps = "";
        }
        return ps;
    }

    /**
     * 请求黑匣子传递指定的字串信息
     *
     * @param context 包上下文信息
     * @param key 传给服务的字串标识
     * @return 字串，失败时返回空字串
     */
    public synchronized String fetchValue(Context context, String key) {
        //不允许在主线程调用，绑定服务需要等待
        if (Looper.myLooper() == Looper.getMainLooper()){
            // The wait below can block for up to three seconds, and onServiceConnected is normally
            // delivered on the main thread, so waiting there would just run out the timeout.
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 146));
        }
        //检测远程服务的状态，如果不存在则默认尝试绑定，等待成功后才尝试获取信息
        if (service == null) {
            //尝试绑定并由此得到黑匣子服务
            Intent intent = new Intent();
            ComponentName svrName = new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 95));
            intent.setComponent(svrName);
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 0));
            // BIND_AUTO_CREATE starts the service if it is not running, and the connection stays
            // registered after this method returns.
            boolean ret = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            //如果绑定成功就等待服务连接，超过3秒则中断等待
            if (ret){
                synchronized (lock){
                    try {
                        // wait releases lock so onServiceConnected can take it and notify. If the
                        // notify comes before this wait starts, the wait runs the full 3000 ms and
                        // the null check below still sees the stored service.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //如果远程服务还是空，那么只能返回空字串啦
            if (service == null){
                return "";
            }
            //尝试读取字串，失败则返回空字串
            try {
                return querySignedValue(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            //如果远程服务已经存在了，那么就利用现有服务读取字串数据即可，失败则返回空字串
            try {
                return querySignedValue(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 检测远程服务所在的应用是否已经安装
     *
     * @param context 目标包的运行环境
     * @return true if yes
     */
    public boolean isInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String encrypted = Base64DecryptUtils.decrypt(new byte[]{}, 142);
            //API 28起使用长版本号
            if (Build.VERSION.SDK_INT >= 0x1c){
                PackageInfo pkgInfo = pm.getPackageInfo(encrypted, 0);
                if (pkgInfo == null){
                    return false;
                }
                long verCode = pkgInfo.getLongVersionCode();
                // A version code of 0 or below counts as not installed.
                return verCode >= 1;
            } else {
                //低于28则使用旧的版本号
                PackageInfo pkgInfo = pm.getPackageInfo(encrypted, 0);
                if (pkgInfo == null){
                    return false;
                }
                int verCode = pkgInfo.versionCode;
                return verCode >= 1;
            }
        }catch (PackageManager.NameNotFoundException e){
            // A missing package lands here and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

}
