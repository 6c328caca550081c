/*
 * Uploads one local file over FTP using the host, port, credentials, remote folder and file path
 * from the task's UploadDTO. upload must run first because it stores the task's progress listener,
 * which ftpUpload and uploadFile use for every status message. ftpUpload connects, logs in,
 * switches to binary, checks the reply, optionally changes folder, enters passive mode, streams
 * the file under its base name, and confirms with completePendingCommand. Failures come back as
 * false with a status message, and the finally disconnects the client on every path.
 */
package com.jalroria.android.settinglibrary.upload;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUploader implements Uploader {
    /**
     * Set by upload; ftpUpload and uploadFile publish through it.
     */
    private ProgressListener progressPublisher;

    private String message = "";

    /**
     * 将文件内容写入上传流，并发布上传进度
     *
     * @throws IOException
     */
    private boolean uploadFile(FileInputStream in, OutputStream out, String sampleFile) throws IOException {
        // The file is opened again by path only for its existence and length; the bytes themselves
        // come from in.
        File uploadFile = new File(sampleFile);
        LogHelper.logWarn("uploadFile", "uploadFile.length() = " + uploadFile.length());
        long maxHadLen = 0;// 定义最大长度
        long hadLen = 0;// 已经读取的字符数
        if (uploadFile.exists()) {
            maxHadLen = uploadFile.length();// 获取最大长度值
            // Each read asks for min(available(), 10240) bytes; the loop ends when read returns 0
            // or -1, which happens once available() drops to 0.
            int len = Math.min(in.available(), 1024 * 10);// 每次发送字节大小，最多10k
            byte s[] = new byte[len];
            int readLen = in.read(s, 0, len);// 将字符读入s字符数组中，返回本次所读字节长度
            while (readLen > 0) {
                out.write(s, 0, readLen);
                hadLen += readLen;
                // For 5000 of 20000 bytes this gives 25 and the label reads "5k/20k"; an empty
                // file never enters the loop, so a maxHadLen of 0 is never a divisor.
                int progress = (int) ((hadLen * 100L) / maxHadLen);
                progressPublisher.publishProgress("正在上传:" + hadLen / 1000 + "k/" + maxHadLen / 1000 + "k", progress, 100);
                len = Math.min(in.available(), 1024 * 10);// 当前剩余字节数
                readLen = in.read(s, 0, len);// 将字符读入s字符数组中，返回本次所读字节长度
            }
            LogHelper.logWarn("uploadFile", "uploaded file size = " + hadLen);
        } else {
            // A missing file returns false without writing anything to out.
            progressPublisher.publishProgress("生成数据文件不存在!");
            return false;
        }
        return true;
    }

    private boolean uploadByDto(UploadTask uploadTask) {
        boolean result;
        UploadDTO uploadDTO = uploadTask.getDto();
        //获取需要上传的数据文件
        String sampleFile = uploadDTO.getFilePath();
        //获取url
        String url = uploadDTO.getUrl();
        //获取端口
        String port = uploadDTO.getPort();
        //获取用户名
        String userName = uploadDTO.getUserName();
        //获取密码
        String password = uploadDTO.getPassWord();
        //获取上传地址
        String serverContextPath = uploadDTO.getServerContextPath();
        result = ftpUpload(url, port, userName, password, serverContextPath, sampleFile);
        return result;
    }

    @Override
    public boolean upload(UploadTask uploadTask) {
        // The listener must be stored before uploadByDto runs, since every ftpUpload message goes
        // through it.
        this.progressPublisher = uploadTask.getProgress();
        return uploadByDto(uploadTask);
    }

    public boolean ftpUpload(String url, String port, String userName, String password, String serverContextPath, String sampleFile) {
        boolean result = false;
        FTPClient ftp = new FTPClient();
        try {
            progressPublisher.publishProgress("正在连接服务器...", 0, 100);
            // Each Thread.sleep adds a fixed one-second pause; an interrupt lands in the catch and
            // fails the upload.
            Thread.sleep(1000);
            // The port arrives as text; a non-numeric value throws NumberFormatException and is
            // reported as a connection error.
            ftp.connect(url, Integer.parseInt(port));// 连接FTP服务器
            // 设置超时时间
            ftp.setSoTimeout(1000);
            if (ftp.login(userName, password)) {// 登录
                // 二进制传输
                ftp.setFileType(2);
                // The code checked here is the reply to the file type command, the last one sent.
                int reply = ftp.getReplyCode();
                if (FTPReply.isPositiveCompletion(reply)) {
                    progressPublisher.publishProgress("服务器登陆成功...", 0, 100);
                    // An empty path keeps the login folder; a failed change returns false here,
                    // and the finally still disconnects.
                    if (StringUtils.isNotEmpty(serverContextPath) && !ftp.changeWorkingDirectory(serverContextPath)) {
                        progressPublisher.publishProgress("上传失败！");
                        return false;
                    }
                    ftp.setBufferSize(10 * 1024);
                    // 被动模式
                    ftp.enterLocalPassiveMode();
                    FileInputStream in = new FileInputStream(sampleFile);
                    try {
                        progressPublisher.publishProgress("开始上传数据...", 0, 100);
                        Thread.sleep(1000);
                        // The remote name is the part after the last "/", so "out/a.zip" is stored
                        // as "a.zip"; a path with no "/" is used whole.
                        String name = sampleFile.substring(sampleFile.lastIndexOf("/") + 1);
                        OutputStream out = ftp.storeFileStream(name);
                        result = uploadFile(in, out, sampleFile);
                        out.flush();
                        out.close();
                        // completePendingCommand reads the server's final reply once the stream is
                        // closed; result stays true only if both the copy and that reply succeed.
                        result = ftp.completePendingCommand() && result;
                    } finally {
                        in.close();
                    }
                    Thread.sleep(1000);
                    if (result) {
                        progressPublisher.publishProgress("上传完成！");
                    } else {
                        progressPublisher.publishProgress("上传失败！");
                    }
                } else {
                    progressPublisher.publishProgress("请求失败！");
                    result = false;
                }
            } else {
                progressPublisher.publishProgress("连接服务器失败，用户名与密码不匹配！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressPublisher.publishProgress("FTP连接出错，请重新尝试！");
            result = false;
        } finally {
            try {
                ftp.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
