/*
 * Runs the certificate request off the UI thread for DownloadCAActivity. onPreExecute opens the
 * progress dialog, and doInBackground passes the activity's config, user name and password to
 * caApi.newCert. onPostExecute then turns the returned code into a final message through
 * updateProgress.
 */
package com.jalroria.android.settingplugin.activity;

import android.os.AsyncTask;

class CertDownloadTask extends AsyncTask{
    final DownloadCAActivity activity;

    CertDownloadTask(DownloadCAActivity activity) {
        super();

        this.activity = activity;
    }

    protected Integer requestCert(Object... params) {
        // The password is passed as both of the last two arguments.
        int rc = activity.caApi.newCert(activity.caLoginConfig, activity.userName, activity.password, activity.password);
        return rc;
    }

    protected void handleCertResult(Integer result){
        int resp = result;
        // 1 is the only code treated as success. Every outcome sets progress to 100 and leaves a
        // message that a touch can dismiss.
        if(resp == 1) {
            activity.updateProgress(100, "证书下载成功", true);
        } else if (resp == -345200008 || resp == -333700009) {
            // 用户ID或密码错误的返回码
            activity.updateProgress(100, "用户ID或者密码输入错误, 请重新输入", true);
        } else {
            activity.updateProgress(100, "证书下载失败, 请重试", true);
        }
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return requestCert(objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleCertResult((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress("下载证书中");
    }
}
