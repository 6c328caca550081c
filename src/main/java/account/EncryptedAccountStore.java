/*
 * Keeps one account's fields in an XML file whose path, major code, major name and encryption flag
 * come from configuration, and can store the file as DesCipher.encrypt output. Each public method
 * rereads that configuration first, so the private methods always see current values through the
 * fields it fills. Saving serializes an Accounts document holding a single AccountInfo record,
 * replaces the file, then encrypts it in place when flagged. Loading reads the text, decrypts it
 * if flagged, parses it with AccountInfoHandler and picks the record whose Major code matches.
 * Verification compares the display name and password with that record.
 */
package account;

import android.text.TextUtils;
import android.util.Xml;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.settinglibrary.config.StateEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FileUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

import app.report2.SettingDbHelper;
import app.storage.AppPaths;
import setting.update.DesCipher;

/**
 * 按专业存储，可选密文方式
 */
public class EncryptedAccountStore implements AccountStore {

    private SettingDbHelper settings;

    /**
     * Filled by loadSettings at the start of each public call; they keep their defaults until
     * load, save or verify runs.
     */
    private String filePath;
    private String majorCode;
    private String majorName;
    private boolean encrypted;

    public EncryptedAccountStore(SettingDbHelper settings) {
        this.settings = settings;
    }

    /**
     * 验证帐号状态
     *
     * @param data 帐号信息
     * @param path 帐号文件存储路径
     */
    private StateEnum.AccountStatus resolveStatus(Map<String, String> data, String path) {
        // Returns NOACCOUNT for null input or when nothing usable is stored. It then checks the
        // display name before the password, so a wrong name is reported even if the password is
        // also wrong; both checks are exact, case-sensitive String.equals.
        if (data == null) {
            return StateEnum.AccountStatus.NOACCOUNT;
        } else {
            String newUserName = data.get("AccountDisplayName");
            String newPassword = data.get("AccountPwd");
            Map<String, String> settings = loadAccountInfo(path);
            // loadAccountInfo yields null for a missing file, a read, decrypt or parse failure, no
            // record for the configured major, or a record without RegionCode. All of these count
            // as no account.
            if (settings == null || settings.size() == 0) {
                return StateEnum.AccountStatus.NOACCOUNT;
            } else {
                String userNameOldSave = settings.get("AccountDisplayName");
                String passwordOldSave = settings.get("AccountPwd");
                if (!newUserName.equals(userNameOldSave)) {
                    return StateEnum.AccountStatus.USERNAME_ERROR;
                }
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
        AccountInfoHandler handler;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            File file = new File(path);
            // Returns before parsing, so a missing file is reported as no account rather than
            // logged as an error.
            if (!file.exists()) {
                return null;
            }

            handler = new AccountInfoHandler();
            xr.setContentHandler(handler);
            // Registering the handler as entity resolver makes external entity references resolve
            // to empty input.
            xr.setEntityResolver(handler);

            // The whole file is read as one string because decryption works on text. The stored
            // content must match the current XML_IS_ENCRPY flag, since the same text goes either
            // to decrypt or straight to the parser.
            String fileContent = FileUtils.readFileToString(file);
            if(encrypted) {
                fileContent = DesCipher.decrypt(fileContent);
            }
            // getBytes() uses the platform default charset, which on Android is UTF-8, the
            // encoding writeAccountFile declares.
            InputStream userInput = new ByteArrayInputStream(fileContent.getBytes());
            xr.parse(new InputSource(userInput));

            // Lookup uses the configured MAJOR_CODE. Example: a file whose record has Major code
            // "A1" loads that record when MAJOR_CODE is "A1" and yields null when it is "B2".
            if(handler.getAccount(majorCode) == null)
                return null;

            // A record lacking RegionCode is treated as absent.
            if(!handler.getAccount(majorCode).containsKey("RegionCode"))
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logError(this, e.getMessage(), e);
            return null;
        }
        return handler.getAccount(majorCode);
    }

    private void loadSettings() {
        String path = settings.getConfigValue("XML_FILE_PATH", "");
        this.filePath = settings.buildAbsolutePath(path);
        this.majorCode = settings.getConfigValue("MAJOR_CODE", "");
        this.majorName = settings.getConfigValue("MAJOR_NAME", "");
        // The flag defaults to the string "0" when the key is unset, and AppPaths.isTrueFlag turns
        // the stored string into the boolean.
        this.encrypted = AppPaths.isTrueFlag(settings.getConfigValue("XML_IS_ENCRPY", "0"));
    }

    /**
     * Replaces the file with DesCipher.encrypt of its whole current text. save calls it only after
     * writeAccountFile has succeeded, so it always encrypts freshly written plain XML. The two log
     * lines record the length before and after encryption.
     */
    private boolean encryptFile(String path) {
        try {
            File file = new File(path);
            String fileContent = FileUtils.readFileToString(file);
            LogHelper.logInfo(this, "加密前 : " + fileContent.length());
            fileContent = DesCipher.encrypt(fileContent);
            LogHelper.logInfo(this, "加密后 : " + fileContent.length());
            FileUtils.writeStringToFile(file, fileContent);
        } catch(Exception e) {
            e.printStackTrace();
            LogHelper.logError(this, e.getMessage(), e);
            return false;
        }
        return true;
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
                // forceMkdir also creates missing ancestor directories and throws if it cannot,
                // which lands in the catch and returns false.
                FileUtils.forceMkdir(parent);
            }
            result = true;
            if (result) {
                // The document is built entirely in memory first, so a serializer error leaves any
                // existing file untouched.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(output, "UTF-8");
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "Accounts");
                {
                    serializer.startTag(null, "AccountInfo");
                    // Major code and name come from configuration, not from data; this ties the
                    // record to the major that loadAccountInfo later looks up.
                    serializer.startTag("", "Major");
                    serializer.attribute("", "code", this.majorCode);
                    serializer.attribute("", "name", this.majorName);
                    serializer.endTag("", "Major");
                    serializer.startTag("", "Version");
                    // Version is written with an empty version attribute, which AccountInfoHandler
                    // stores as the Version value.
                    serializer.attribute("", "code", "0");
                    serializer.attribute("", "version", "");
                    serializer.endTag("", "Version");
                    serializer.startTag("", "AccountId");
                    serializer.attribute("", "id", data.get("AccountId"));
                    serializer.endTag("", "AccountId");
                    serializer.startTag("", "AccountPwd");
                    serializer.attribute("", "pwd", data.get("AccountPwd"));
                    serializer.endTag("", "AccountPwd");
                    serializer.startTag("", "AccountDisplayName");
                    serializer.attribute("", "name", data.get("AccountDisplayName"));
                    serializer.endTag("", "AccountDisplayName");
                    serializer.startTag("", "PhoneNumber");
                    serializer.attribute("", "phonenum", data.get("PhoneNumber"));
                    serializer.endTag("", "PhoneNumber");
                    serializer.startTag("", "RegionCode");
                    serializer.attribute("", "value", data.get("RegionCode"));
                    serializer.endTag("", "RegionCode");
                    String fjzd1 = data.get("FJZD1");
                    // TextUtils.isEmpty also treats null as empty, so an absent FJZD1 key omits
                    // the element.
                    if (!TextUtils.isEmpty(fjzd1)) {
                        serializer.startTag("", "FJZD1");
                        serializer.attribute("", "fjzd", fjzd1);
                        serializer.endTag("", "FJZD1");
                    }
                    serializer.endTag(null, "AccountInfo");
                }
                serializer.endTag(null, "Accounts");
                serializer.endDocument();
                serializer.flush();
                output.close();
                // The old file is deleted first. If deletion fails, result turns false and nothing
                // is written, leaving the old file in place.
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
        // loadSettings must run first, because loadAccountInfo reads majorCode and encrypted from
        // the fields it fills.
        loadSettings();
        return loadAccountInfo(filePath);
    }

    /**
     * 保存帐号信息
     */
    @Override
    public boolean save(Map<String, String> data) {
        loadSettings();
        boolean result = writeAccountFile(data, filePath);
        // Encryption runs only after a successful plain write. If it fails, save returns false
        // even though the plain file is already written.
        if (result && encrypted) {
            result = encryptFile(filePath);
        }
        return result;
    }

    /**
     * 验证帐号状态
     *
     * @param data 帐号信息
     */
    @Override
    public StateEnum.AccountStatus verify(Map<String, String> data) {
        loadSettings();
        // Settings are refreshed first, so the check runs against the file and major currently
        // configured.
        return resolveStatus(data, filePath);
    }

}
