/*
 * Static checks for typed network settings: a dotted IPv4 address and a port number.
 */
package com.jalroria.android.settingplugin.util;

import java.util.regex.Pattern;

/**
 * IP地址与端口号格式校验
 */
public class AddressValidator {

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$");

    /**
     * IPv4地址，如 192.168.1.235
     */
    public static boolean isValidIp(String ip) {
        return ip != null && IP_PATTERN.matcher(ip).matches();
    }

    /**
     * 端口号 1-65535
     */
    public static boolean isValidPort(String port) {
        // Allowing at most five digits keeps parseInt within int range. Signs, spaces and empty
        // text fail here.
        if (port == null || !port.matches("^[0-9]{1,5}$")) {
            return false;
        }
        int value = Integer.parseInt(port);
        // "0" and "65536" are rejected, and "00080" passes as 80.
        return value >= 1 && value <= 65535;
    }
}
