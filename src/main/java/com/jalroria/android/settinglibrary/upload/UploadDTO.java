/*
 * Holds one upload target's settings: display name and title, type, the linked ExportDTO, server
 * address and port, credentials, remote path or endpoint, request method, raw parameter text,
 * local file path and SQL statements. FtpUploader reads url, port, userName, passWord,
 * serverContextPath and filePath; HttpUploader reads url, port, mothed, parames, serverContextPath
 * and filePath. equals and hashCode cover every field except urlTag, so two targets that differ
 * only in urlTag compare equal and share a hash.
 */
package com.jalroria.android.settinglibrary.upload;

import com.jalroria.android.settinglibrary.export.ExportDTO;

import java.util.Arrays;

public class UploadDTO {
    // 上传地址名称
    private String uploadAddress;
    // 页面显示名称
    private String uploadShowTitle;
    // 上传类型
    private String uploadType;
    // 导出配置dto
    private ExportDTO exportDTO;
    // 上传的地址
    private String url;
    // url标签
    private String urlTag;
    // 上传的端口
    private String port;
    // ftp上传的用户名
    private String userName;
    // ftp上传的密码
    private String passWord;
    // ftp上传是服务器上文件路径（http为上传接口）
    private String serverContextPath;
    // 上传方式（post/get）
    private String mothed;
    // 上传参数
    private String parames;
    // 要上传的文件路径
    private String filePath;
    // sql语句
    private String[] sql;
    /**
     * Returns the stored array itself, so changing its elements changes what equals and hashCode
     * report for this object.
     */
    public String[] getSql() {
        return sql;
    }
    /**
     * Stores the caller's array without copying.
     */
    public void setSql(String[] sql) {
        this.sql = sql;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
    public String getUploadShowTitle() {
        return uploadShowTitle;
    }
    public String getUploadType() {
        return uploadType;
    }
    public ExportDTO getExportDTO() {
        return exportDTO;
    }
    public String getUrl() {
        return url;
    }
    public String getUrlTag() {
        return urlTag;
    }
    /**
     * Kept as text: FtpUploader parses it with Integer.parseInt, while HttpUploader places it
     * after ":" unchanged.
     */
    public String getPort() {
        return port;
    }
    public String getUserName() {
        return userName;
    }
    public String getPassWord() {
        return passWord;
    }
    /**
     * For FTP, an empty value keeps the login folder; HttpUploader needs it non-null, and a
     * leading "/" is optional.
     */
    public String getServerContextPath() {
        return serverContextPath;
    }
    /**
     * HttpUploader compares it to "get" ignoring case; any other value sends a multipart POST.
     */
    public String getMothed() {
        return mothed;
    }
    /**
     * Raw text that HttpUploader turns into a map with UploadUtils.parseParams.
     */
    public String getParames() {
        return parames;
    }
    /**
     * May name a single file or, for HttpUploader, a folder whose .zip files are each sent.
     */
    public String getFilePath() {
        return filePath;
    }
    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }
    public void setUploadShowTitle(String uploadShowTitle) {
        this.uploadShowTitle = uploadShowTitle;
    }
    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }
    public void setExportDTO(ExportDTO exportDTO) {
        this.exportDTO = exportDTO;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setUrlTag(String urlTag) {
        this.urlTag = urlTag;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
    public void setServerContextPath(String serverContextPath) {
        this.serverContextPath = serverContextPath;
    }
    public void setMothed(String mothed) {
        this.mothed = mothed;
    }
    public void setParames(String parames) {
        this.parames = parames;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 检测上传文件dto是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // UploadDTO and the check stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        UploadDTO uploadDTO = (UploadDTO) o;

        // Each field is compared null-safely: two nulls match, one null does not.
        if (uploadAddress != null ? !uploadAddress.equals(uploadDTO.uploadAddress) : uploadDTO.uploadAddress != null)
            return false;
        if (uploadShowTitle != null ? !uploadShowTitle.equals(uploadDTO.uploadShowTitle) : uploadDTO.uploadShowTitle != null)
            return false;
        if (uploadType != null ? !uploadType.equals(uploadDTO.uploadType) : uploadDTO.uploadType != null)
            return false;
        // Relies on ExportDTO.equals.
        if (exportDTO != null ? !exportDTO.equals(uploadDTO.exportDTO) : uploadDTO.exportDTO != null) return false;
        if (url != null ? !url.equals(uploadDTO.url) : uploadDTO.url != null) return false;
        if (port != null ? !port.equals(uploadDTO.port) : uploadDTO.port != null) return false;
        if (userName != null ? !userName.equals(uploadDTO.userName) : uploadDTO.userName != null)
            return false;
        if (passWord != null ? !passWord.equals(uploadDTO.passWord) : uploadDTO.passWord != null)
            return false;
        if (serverContextPath != null ? !serverContextPath.equals(uploadDTO.serverContextPath) : uploadDTO.serverContextPath != null)
            return false;
        if (mothed != null ? !mothed.equals(uploadDTO.mothed) : uploadDTO.mothed != null)
            return false;
        if (parames != null ? !parames.equals(uploadDTO.parames) : uploadDTO.parames != null)
            return false;
        if (filePath != null ? !filePath.equals(uploadDTO.filePath) : uploadDTO.filePath != null)
            return false;
        // Compares element by element, so distinct arrays with equal contents match, and two null
        // arrays match.
        return Arrays.equals(sql, uploadDTO.sql);
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, with 0 for null and the usual
        // multiply-by-31 step, so equal objects always hash alike.
        int result = uploadAddress != null ? uploadAddress.hashCode() : 0;
        result = 31 * result + (uploadShowTitle != null ? uploadShowTitle.hashCode() : 0);
        result = 31 * result + (uploadType != null ? uploadType.hashCode() : 0);
        result = 31 * result + (exportDTO != null ? exportDTO.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (port != null ? port.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (passWord != null ? passWord.hashCode() : 0);
        result = 31 * result + (serverContextPath != null ? serverContextPath.hashCode() : 0);
        result = 31 * result + (mothed != null ? mothed.hashCode() : 0);
        result = 31 * result + (parames != null ? parames.hashCode() : 0);
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        // Arrays.hashCode pairs with Arrays.equals above, hashing the contents rather than the
        // array reference.
        result = 31 * result + Arrays.hashCode(sql);
        return result;
    }
}
