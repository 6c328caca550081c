/*
 * Holds one menu entry's resource id, resource name, display name and content text as a mutable
 * bean, filled either by the four-argument constructor or field by field through the setters.
 */
package com.jalroria.android.settingplugin.module.mainmenu;

public class FunctionItem {

    /**
     * 功能资源ID
     */
    private int functionResId;

    private String functionResName;

    private String functionName;

    private String functionContent;

    /**
     * Leaves the int at 0 and the three strings at null, so the setters must fill them before use.
     */
    public FunctionItem() {
        super();
    }

    /**
     * Arguments come in the order id, resource name, name, content; the last three are all String,
     * so swapping them still compiles.
     */
    public FunctionItem(int functionResId, String functionResName,
                        String functionName, String functionContent) {
        this.functionResId = functionResId;
        this.functionName = functionName;
        this.functionContent = functionContent;
        this.functionResName = functionResName;
    }

    public String getFunctionContent() {
        return functionContent;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getFunctionResId() {
        return functionResId;
    }

    public String getFunctionResName() {
        return functionResName;
    }

    public void setFunctionContent(String functionContent) {
        this.functionContent = functionContent;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionResId(int functionResId) {
        this.functionResId = functionResId;
    }

    public void setFunctionResName(String functionResName) {
        this.functionResName = functionResName;
    }
}
