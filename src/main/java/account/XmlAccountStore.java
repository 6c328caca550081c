/*
 * Keeps one account's fields as a plain XML file at the path configured under XML_FILE_PATH, which
 * is resolved again on every call. Saving serializes a single AccountInfo root with no Major
 * element and replaces the file. Loading parses the file with AccountInfoHandler and takes the
 * last record opened, not a record looked up by major code. Verification loads the stored record
 * and compares the display name, then the password, with the submitted values.
 */
package account;

import android.text.TextUtils;
import android.util.Xml;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.settinglibrary.config.StateEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FileUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

import app.report2.SettingDbHelper;

/**
 * 明文方式存储
 */
public class XmlAccountStore implements AccountStore {

    private SettingDbHelper settings;

    public XmlAccountStore(SettingDbHelper settings) {
        this.settings = settings;
    }

    /**
     * 验证帐号状态
     *
     * @param data 帐号信息
     * @param path 帐号文件存储路径
     */
    private StateEnum.AccountStatus resolveStatus(Map<String, String> data, String path) {
        if (data == null) {
            return StateEnum.AccountStatus.NOACCOUNT;
        } else {
            // Both keys must be present in data: a missing one makes toString throw
            // NullPointerException, which this method does not catch. The stored values read below
            // must likewise be present.
            String newUserName = data.get("AccountDisplayName").toString();
            String newPassword = data.get("AccountPwd").toString();
            // A missing file, a parse failure or a record without RegionCode all give null here
            // and count as no account.
            Map<String, String> settings = loadAccountInfo(path);
            if (settings == null || settings.size() == 0) {
                return StateEnum.AccountStatus.NOACCOUNT;
            } else {
                String userNameOldSave = settings.get("AccountDisplayName").toString();
                // The name is checked before the password, so a wrong name is reported even when
                // the password is also wrong; both comparisons are exact String.equals.
                if (!newUserName.equals(userNameOldSave)) {
                    return StateEnum.AccountStatus.USERNAME_ERROR;
                }
                String passwordOldSave = settings.get("AccountPwd").toString();
                if (!newPassword.equals(passwordOldSave)) {
                    return StateEnum.AccountStatus.PASSWORD_ERROR;
                }
                return StateEnum.AccountStatus.SUCCESS;
            }
        }
    }

    /**
     * 加载帐号信息
     *
     * @param path 帐号文件存储路径
     */
    private Map<String, String> loadAccountInfo(String path) {
        AccountInfoHandler handler = null;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            File file = new File(path);
            // A missing file leaves handler null, which the check below turns into a null result
            // without parsing.
            if (file.exists()) {
                handler = new AccountInfoHandler();
                xr.setContentHandler(handler);
                xr.setEntityResolver(handler);
                // try-with-resources closes the stream even when parse throws; the exception then
                // reaches the outer catch, which logs it and returns null.
                try (FileInputStream input = new FileInputStream(file)) {
                    xr.parse(new InputSource(input));
                }
            } else {
                handler = null;
            }
            // getAccountInfo is used because files written here have no Major element, so the
            // handler's lookup table keys their record under null. A record lacking RegionCode is
            // treated as no account.
            if (handler == null || handler.getAccountInfo() == null || !handler.getAccountInfo().containsKey("RegionCode")) {
                return null;
            }
            return handler.getAccountInfo();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logError(this, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 获取帐号存储路径
     */
    private String getFilePath() {
        // Read on every call, so a changed XML_FILE_PATH takes effect on the next load, save or
        // verify.
        String path = settings.getConfigValue("XML_FILE_PATH", "");
        return settings.buildAbsolutePath(path);
    }

    /**
     * 写帐号信息
     *
     * @param data 帐号信息
     * @param path 帐号文件存储路径
     */
    private boolean writeAccountFile(Map<String, String> data, String path) {
        boolean result = false;
        // A null map writes nothing and returns false.
        if (data == null) {
            return result;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        try {
            if (!parent.exists()) {
                FileUtils.forceMkdir(parent);
            }
            {
                // Built entirely in memory. A missing required key makes toString throw
                // NullPointerException inside the try, so the method returns false before the
                // existing file is touched.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(output, "UTF-8");
                serializer.startDocument("UTF-8", true);
                // AccountInfo is the root here and has no Major child, unlike the Accounts wrapper
                // written by EncryptedAccountStore.
                serializer.startTag(null, "AccountInfo");
                serializer.startTag("", "Version");
                serializer.attribute("", "code", "0");
                serializer.attribute("", "version", "");
                serializer.endTag("", "Version");
                serializer.startTag("", "AccountId");
                serializer.attribute("", "id", data.get("AccountId").toString());
                serializer.endTag("", "AccountId");
                serializer.startTag("", "AccountPwd");
                serializer.attribute("", "pwd", data.get("AccountPwd").toString());
                serializer.endTag("", "AccountPwd");
                serializer.startTag("", "AccountDisplayName");
                serializer.attribute("", "name", data.get("AccountDisplayName").toString());
                serializer.endTag("", "AccountDisplayName");
                serializer.startTag("", "PhoneNumber");
                serializer.attribute("", "phonenum", data.get("PhoneNumber").toString());
                serializer.endTag("", "PhoneNumber");
                serializer.startTag("", "RegionCode");
                serializer.attribute("", "value", data.get("RegionCode").toString());
                serializer.endTag("", "RegionCode");
                Object fjzd1 = data.get("FJZD1");
                // FJZD1 is omitted when the key is absent or its text is empty.
                if (fjzd1 != null && !TextUtils.isEmpty(fjzd1.toString())) {
                    serializer.startTag("", "FJZD1");
                    serializer.attribute("", "fjzd", fjzd1.toString());
                    serializer.endTag("", "FJZD1");
                }
                serializer.endTag(null, "AccountInfo");
                serializer.endDocument();
                serializer.flush();
                // result becomes true only after serialization completes. The old file is deleted
                // first, so a failed delete returns false and writes nothing.
                result = true;
                if (file.exists()) {
                    result = file.delete();
                }
                if (result) {
                    FileUtils.writeByteArrayToFile(file, output.toByteArray());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 加载帐号信息
     *
     * @return 返回帐号信息
     */
    @Override
    public Map<String, String> load() {
        String path = getFilePath();
        return loadAccountInfo(path);
    }

    /**
     * 保存帐号信息
     */
    @Override
    public boolean save(Map<String, String> accountInfo) {
        String path = getFilePath();
        return writeAccountFile(accountInfo, path);
    }

    /**
     * 验证帐号状态
     *
     * @param data 帐号信息
     */
    @Override
    public StateEnum.AccountStatus verify(Map<String, String> data) {
        // The path is resolved on this call, so verification checks against whatever file is
        // currently configured.
        return resolveStatus(data, getFilePath());
    }

}
